/*
 * Edits a meeting request. An EventLoader with loader id 0 builds an Event from the activity's
 * intent and the fragment's current Event, and each finished load rebuilds the whole form from it.
 * Changes that alter the data behind the form, such as picking another time slot or adding or
 * removing a participant, first copy the typed title and description into mEvent, clear slots
 * and/or locations, then restart the loader, which receives the edited mEvent. requestMeeting
 * turns the form and mEvent into a MeetingForm and runs a RequestMeetingTask.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.adapters.EventParticipantAutocompleteListAdapter;
import com.galvotor.adapters.EventParticipantListEditorAdapter;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.TimeSlotDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.asynctasks.RequestMeetingTask;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.loaders.EventLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingEditorFragment extends BaseFragment
    implements LoaderManager.LoaderCallbacks<Event> {
  private static final String TAG = "MeetingEditorFragment";

  /**
   * Cursor adapter behind the participant autocomplete; the click listener reads the chosen row
   * back from it by position.
   */
  private EventParticipantAutocompleteListAdapter mAdapter;
  /**
   * The Event being edited; null until the first load finishes, and replaced on every reload.
   */
  private Event mEvent;
  private View mRootView;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getLoaderManager().initLoader(0, null, this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Kept so every form lookup can search this tree; methods that use it must run after
    // onCreateView.
    mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_meeting_editor, container, false);
    return mRootView;
  }

  public void hideLoadingView() {
    mRootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
    mRootView.findViewById(R.id.meeting_editor_layout).setVisibility(View.VISIBLE);
  }

  public void showLoadingView() {
    mRootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
    mRootView.findViewById(R.id.meeting_editor_layout).setVisibility(View.GONE);
  }

  /**
   * Initializes the meeting editor form.
   */
  public void initMeetingEditorForm() {
    EditText titleEditText = (EditText) mRootView.findViewById(R.id.title);
    titleEditText.setText(mEvent.getTitle());

    EditText descriptionEditText = (EditText) mRootView.findViewById(R.id.description);
    // Content is shown as plain text converted from HTML; saveCurrentInput later stores the edited
    // plain text back as the content.
    descriptionEditText.setText(UIUtils.htmlToText(mEvent.getContent()));

    final Spinner timeSlotSpinner = (Spinner) mRootView.findViewById(R.id.time_slot);
    // With no slots the spinner's adapter is cleared, so the listener below, which reads the tag
    // as an Integer, is not called.
    if (!mEvent.getSlots().isEmpty()) {
      // The slot objects themselves are the spinner entries, so each row shows the TimeSlotDTO's
      // toString value.
      ArrayAdapter<TimeSlotDTO> timeSlotAdapter = new ArrayAdapter<TimeSlotDTO>(getActivity(),
          android.R.layout.simple_spinner_item, mEvent.getSlots());
      timeSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      timeSlotSpinner.setAdapter(timeSlotAdapter);

      if (mEvent.getCurrentSlot() != null) {
        // i is declared outside the loop so that a match leaves it below the slot count and no
        // match leaves it equal to the count; for example, three slots with no match end with i =
        // 3.
        int i;

        for (i = 0; i < mEvent.getSlots().size(); i++) {
          TimeSlotDTO timeSlotDTO = mEvent.getSlots().get(i);

          if (timeSlotDTO.match(mEvent.getCurrentSlot())) {
            // The tag records the position the form was built with, so the listener can tell the
            // spinner's own selection callback from a user change.
            timeSlotSpinner.setTag(i);
            timeSlotSpinner.setSelection(i);
            break;
          }
        }

        if (i >= mEvent.getSlots().size()) {
          // no slot matched the current one, fall back to the first
          timeSlotSpinner.setTag(0);
          timeSlotSpinner.setSelection(0);
        }
      } else {
        timeSlotSpinner.setTag(0);
        timeSlotSpinner.setSelection(0);
      }
    } else {
      timeSlotSpinner.setAdapter(null);
    }
      timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
              // A spinner also reports its initial selection; comparing with the tag skips that,
              // so with tag 2, pos 2 does nothing while pos 0 switches to the first slot.
              int taggedPosition = (Integer) timeSlotSpinner.getTag();
              if (taggedPosition != pos) {
                  // Only react when the selection differs from the position stored in the tag.
                  timeSlotSpinner.setOnItemSelectedListener(null);
                  TimeSlotDTO timeSlotDTO = mEvent.getSlots().get(pos);
                  mEvent.setCurrentSlot(timeSlotDTO);
                  saveCurrentInput();
                  // Only locations are cleared here, so the new current slot and the slot list
                  // stay on mEvent for the reload.
                  resetLocation();
                  restartLoader();
              }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }
      });

    // setup the timezone
    TextView timeZoneTextView = (TextView) mRootView.findViewById(R.id.timezone);
    String timeZoneLabel = getConfig().getConference().getFriendlyTimezone();

    timeZoneTextView.setText("(Timezone: " + timeZoneLabel + ")");

    // add the current location (if any) to local cache in case it's not setup.
    List<String> locations = mEvent.getLocationNamesForEditing();
    // The event's own location is added when it is missing from the editable names, so the spinner
    // can show it and the indexOf below finds it.
    if (!TextUtils.isEmpty(mEvent.getLocation()) && !locations.contains(mEvent.getLocation())) {
      locations.add(mEvent.getLocation());
    }

    final Spinner locationNameSpinner = (Spinner) mRootView.findViewById(R.id.location_name);
    if (!locations.isEmpty()) {
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, locations);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      locationNameSpinner.setAdapter(adapter);

      // With no location set, the first name is preselected.
      if (TextUtils.isEmpty(mEvent.getLocation())) {
        locationNameSpinner.setSelection(0);
      } else {
        locationNameSpinner.setSelection(locations.indexOf(mEvent.getLocation()));
      }

    }

    setupEventParticipantAutocompleteView();

    setupParticipants();
  }

  /**
   * Sets up the event participant autocomplete view.
   */
  public void setupEventParticipantAutocompleteView() {
    final AutoCompleteTextView autocomplete =
        (AutoCompleteTextView) mRootView.findViewById(R.id.event_participant_autocomplete_list);

    mAdapter = new EventParticipantAutocompleteListAdapter(getActivity(), null, 0);
    autocomplete.setAdapter(mAdapter);
    autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // get the item
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        // The clicked row is read back through the adapter's cursor into an Item, whose id,
        // display value, icon and type fill a new participant in the pending state.
        Item item = new Item();
        item.initFromRowSet(new AndroidDbRowSet(cursor));

        EventParticipant participant = new EventParticipant();
        participant.setId(item.getZId());
        participant.setName(item.getDisplayValue());
        participant.setIconUri(item.getIconUri());
        participant.setTypeId(item.getZTypeId());
        participant.setState("pending");
        // The participant goes into mEvent's own list; resetForm then reloads, and the rebuilt
        // form is what shows the new row.
        mEvent.getParticipants().add(participant);

        // clear the autocomplete view
        autocomplete.setText("");

        resetForm();
      }
    });
  }

  /**
   * Sets up the participants
   */
  public void setupParticipants() {
    final List<EventParticipant> participants = mEvent.getParticipants();

    EventParticipantListEditorAdapter adapter = new EventParticipantListEditorAdapter(getActivity());
    adapter.setData(participants);

    final ViewGroup participantsContainer =
        (ViewGroup) mRootView.findViewById(R.id.participants_container);
    // The container is refilled on every load, so it is emptied first; otherwise rows would pile
    // up across reloads.
    participantsContainer.removeAllViews();

    if (participants != null && !participants.isEmpty()) {
      for (int position = 0; position < participants.size(); ++position) {
        // Rows are built directly from the adapter instead of through a ListView, and each row is
        // followed by a section divider.
        View participantListItem = adapter.getView(position, null, participantsContainer);
        adapter.bindView(position, participantListItem, participants.get(position));
        participantsContainer.addView(participantListItem);

        // Sets up the section info
        View sectionDivider =
            getActivity().getLayoutInflater()
                .inflate(R.layout.section_divider, participantsContainer, false);
        participantsContainer.addView(sectionDivider);

        // setup the onclick
        final int i = position;
        View btnRemove = participantListItem.findViewById(R.id.btn_remove);
        btnRemove.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Removal edits the list mEvent holds, then resetForm reloads, which rebuilds the
            // buttons with the shifted positions.
            participants.remove(i);
            mEvent.setParticipants(participants);
            resetForm();
          }
        });
      }
    }
  }

  @Override
  public Loader<Event> onCreateLoader(int id, Bundle args) {
    // Shown here so every load, including restarts, hides the editor until onLoadFinished.
    showLoadingView();

    // Passing mEvent lets each reload start from the edited event; on the first load it is still
    // null.
    return new EventLoader(getConfig(), getActivity().getIntent(), mEvent);
  }

  @Override
  public void onLoadFinished(Loader<Event> loader, Event data) {
    mEvent = data;

    // A null result means no event could be loaded, so the user sees a retry message and the
    // activity closes.
    if (mEvent == null) {
      Toast.makeText(getActivity(), R.string.error_try_again, Toast.LENGTH_LONG).show();
      getActivity().finish();
    } else {
      initMeetingEditorForm();
      hideLoadingView();
    }
  }

  @Override
  public void onLoaderReset(Loader<Event> loader) {
    // nop
  }

  /**
   * Request the meeting
   */
  public void requestMeeting() {
    MeetingForm form = new MeetingForm();
    // -1 is sent when there is no event or its id is 0; otherwise the absolute id is sent, so an
    // event id of -42 sends 42.
    long meetingId = -1;

    // set the meeting ID
    if (mEvent != null && mEvent.getId() != 0) {
      meetingId = Math.abs(mEvent.getId());
    }

    EditText titleEditText = (EditText) mRootView.findViewById(R.id.title);
    form.setSubject(titleEditText.getText().toString());

    EditText descriptionEditText = (EditText) mRootView.findViewById(R.id.description);
    form.setMessage(descriptionEditText.getText().toString());

    Spinner locationNameSpinner = (Spinner) mRootView.findViewById(R.id.location_name);
    Object selectedLocation = locationNameSpinner.getSelectedItem();
    // When nothing is selected, for example when the spinner has no adapter, a null location name
    // is sent.
    form.setLocationName(selectedLocation != null ? selectedLocation.toString() : null);

    // set the participants
    List<MeetingParticipantDTO> meetingParticipants = new ArrayList<MeetingParticipantDTO>();
    // Only the id, type and state of each participant are sent; names and icons stay local.
    for (int i = 0; i < mEvent.getParticipants().size(); i++) {
      EventParticipant participant = mEvent.getParticipants().get(i);

      MeetingParticipantDTO meetingParticipant = new MeetingParticipantDTO();
      meetingParticipant.id = participant.getId();
      meetingParticipant.type = participant.getType();
      meetingParticipant.state = participant.getState();
      meetingParticipants.add(meetingParticipant);
    }
    form.setParticipants(meetingParticipants);

    // Start and finish are sent only when a slot is chosen.
    if (mEvent.getCurrentSlot() != null) {
      form.setStart(mEvent.getCurrentSlot().start);
      form.setFinish(mEvent.getCurrentSlot().finish);
    }

    // The cast requires the host activity to be a MeetingEditorActivity.
    RequestMeetingTask requestMeetingTask = new RequestMeetingTask((MeetingEditorActivity) getActivity(), meetingId, form);
    requestMeetingTask.execute();
  }

  /**
   * Used after participant changes: the keyboard is hidden, the typed text is saved so it survives
   * the reload, and both slots and locations are cleared before the loader restarts.
   */
  public void resetForm() {
    UIUtils.hideKeyboard(getBaseActivity());

    saveCurrentInput();

    resetTimeSlot();

    resetLocation();

    restartLoader();
  }

  /**
   * Copies the typed title and description into mEvent; without this, the reload would refill both
   * fields with the old values.
   */
  public void saveCurrentInput() {
    EditText titleEditText = (EditText) mRootView.findViewById(R.id.title);
    mEvent.setTitle(titleEditText.getText().toString());

    EditText descriptionEditText = (EditText) mRootView.findViewById(R.id.description);
    mEvent.setContent(descriptionEditText.getText().toString());
  }

  public void resetLocation() {
      mEvent.setLocation(null);
      mEvent.setLocationNamesForEditing(Collections.<String>emptyList());
  }

  public void resetTimeSlot() {
      mEvent.setCurrentSlot(null);
      mEvent.setSlots(Collections.<TimeSlotDTO>emptyList());
  }

  public void restartLoader() {
    // restartLoader discards the previous load and calls onCreateLoader again, so the current
    // mEvent is handed to a new EventLoader.
    getLoaderManager().restartLoader(0, null, this);
  }
}

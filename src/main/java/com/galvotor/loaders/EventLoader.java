/*
 * Builds the Event shown in a meeting editing form. The constructor reads the intent: a nonzero
 * event_id selects an existing event, otherwise the invitee extras describe a new meeting between
 * the current user and that invitee. loadInBackground creates or fetches the event, then attaches
 * the free time slots and the location names, in that order, because the location lookup reads the
 * current slot that the slot step may choose. Any exception discards the event and is logged, so
 * the loader delivers null. The loaded event is cached and redelivered on later starts until
 * content or configuration changes.
 */
package com.galvotor.loaders;

import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.TimeSlotDTO;
import com.galvotor.api.forms.ScheduleAvailabilityForm;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Meeting;
import com.galvotor.db.models.User;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventLoader extends AsyncTaskLoader<Event> {
    static private final String TAG = "EventLoader";
    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    // args
    private Config mConfig;
    /**
     * Null means a new event is being created; the invitee fields are only filled in that case.
     */
    private Long mEventId;
    private Long mInviteeId;
    private String mInviteeName;
    private int mInviteeTypeId;
    // data
    private boolean mDataLoaded;
    /**
     * May be handed in by the caller; loadInBackground then skips creation or lookup but still
     * replaces its slots and location names.
     */
    private Event mEvent;

    public EventLoader(Config config, Intent intent, Event event) {
        super(config.getContext());
        mConfig = config;
        // getLongExtra yields 0 when the extra is absent, so a missing event_id is treated as a
        // new event.
        Long eventId = intent.getLongExtra("event_id", 0);

        if (eventId == 0) {
            mInviteeId = intent.getLongExtra("invitee_id", 0);
            mInviteeName = intent.getStringExtra("invitee_name");
            mInviteeTypeId = intent.getIntExtra("invitee_type_id", DbConstants.TYPE_USER);
        }
        else
            mEventId = eventId;

        // Stays false until a load finishes, so a caller-supplied event is not redelivered by
        // onStartLoading and still causes a load.
        mDataLoaded = false;

        mEvent = event;
    }

    @Override
    public Event loadInBackground() {
        try {
            if (mEvent == null) {
                
                if (mEventId == null) {
                    Event event = new Event();

                    List<EventParticipant> participants = new ArrayList();

                    // The current user is always the first participant, marked as organizer, and
                    // the invitee follows with state pending.
                    EventParticipant organizer = new EventParticipant();
                    organizer.setId(mConfig.getUserId());
                    organizer.setName(mConfig.getUser().getFullName());
                    organizer.setState("organizer");
                    organizer.setTypeId(DbConstants.TYPE_USER);
                    organizer.setIconUri(mConfig.getUser().icon.uri);
                    participants.add(organizer);
    
                    EventParticipant invitee = new EventParticipant();
                    invitee.setId(mInviteeId);
                    invitee.setTypeId(mInviteeTypeId);
                    invitee.setName(mInviteeName);
                    invitee.setState("pending");
    
                    // query the invitee by its id to get its icon uri
    
                    if (mInviteeTypeId == DbConstants.TYPE_EXHIBITOR) {
                        Exhibitor exhibitor = Exhibitor.findById(mConfig, mInviteeId);
                        invitee.setIconUri(exhibitor.getIconUri());
                    } else if (mInviteeTypeId == DbConstants.TYPE_USER) {
                        User user = User.findById(mConfig, mInviteeId);
                        invitee.setIconUri(user.getIconUri());
                    }
    
                    participants.add(invitee);
    
                    event.setParticipants(participants);
                    mEvent = event;
                }
                else
                    mEvent = Event.findForEditing(mConfig, mEventId);
            }

            // Slots must come first: getAvailableSlots may set the current slot that
            // getLocationNames relies on.
            mEvent.setSlots(getAvailableSlots());
            mEvent.setLocationNamesForEditing(getLocationNames());
        }
        catch (Exception e) {
            // A failed load yields null; since onStartLoading reloads whenever mEvent is null, the
            // next start tries again.
            mEvent = null;
            Log.e(TAG, e.toString(), e);
        }

        // Set even after a failure, which only stops a caller-supplied event from blocking the
        // reload check.
        mDataLoaded = true;

        return mEvent;
    }

    /**
     * Returns an empty list when the event has no current slot; otherwise asks the service for the
     * features free during that slot's start to finish window and keeps their names.
     */
    public List<String> getLocationNames() {
        List<String> locationNames = new ArrayList<String>();

        TimeSlotDTO slot = mEvent.getCurrentSlot();

        if (slot != null) {
            Galvotor api = Galvotor.getInstance(mConfig);

            Long locationId = mEvent.getLocationId();
            // A location id of 0 means no location chosen and is sent as null.
            locationId = (locationId == 0) ? null : locationId;

            List<FeatureDTO> locations = api.getService().availableFeatures(slot.start, slot.finish, locationId).body();

            for (FeatureDTO feature : locations) {
                locationNames.add(feature.name);
            }
        }

        return locationNames;
    }
    
    /**
     * Starts from the candidate slots of Meeting.slots and returns them untouched (possibly null
     * or empty) if there are none. Otherwise it sends the participants to the schedule
     * availability call, drops each candidate that matches a booked slot, and picks a current slot
     * when the event has none yet. The returned list keeps the candidates' order.
     */
    public List<TimeSlotDTO> getAvailableSlots() {
        List<TimeSlotDTO> nextSlots = Meeting.slots(mConfig);

        if (nextSlots != null && !nextSlots.isEmpty()) {
            List<MeetingParticipantDTO> participants = new ArrayList<MeetingParticipantDTO>();

            for (int i = 0; i < mEvent.getParticipants().size(); i++) {
                EventParticipant eventParticipant = mEvent.getParticipants().get(i);
                Log.v(TAG, eventParticipant.getName());
                MeetingParticipantDTO participant = new MeetingParticipantDTO();
                participant.id = eventParticipant.getId();
                participant.type = eventParticipant.getType();
                participant.state = eventParticipant.getState();
                participants.add(participant);
            }

            Galvotor api = Galvotor.getInstance(mConfig);
            ScheduleAvailabilityForm form = new ScheduleAvailabilityForm();
            if (mEventId != null)
                form.setMeetingId(Math.abs(mEventId));
            form.setParticipants(participants);
            List<TimeSlotDTO> bookedSlots = api.getService().scheduleAvailability(form.getBody()).body();

            List<TimeSlotDTO> slots;
            
            // When nothing is booked, slots is the same list object as nextSlots, so the slot
            // added below for an edited event goes into that list too.
            if (bookedSlots != null && !bookedSlots.isEmpty()) {
                slots = new ArrayList();

                // clear second precision
                for (TimeSlotDTO slot : bookedSlots) {
                    slot.removePrecision();
                }

                // weed out unavailable slots
                for (TimeSlotDTO nextAvailable : nextSlots) {
                    boolean slotFound = false;

                    for (TimeSlotDTO next : bookedSlots) {
                        if (next.match(nextAvailable)) {
                            slotFound = true;
                            break;
                        }
                    }

                    if (!slotFound) {
                        slots.add(nextAvailable);
                    }
                }
            }
            else
                slots = nextSlots;

            // current slot should only be default to first slot if this is not
            // an edit operation
            if (mEvent.getCurrentSlot() == null) {
                // For an edited event, a free slot whose start and finish equal the event's own
                // times becomes the current slot.
                if (mEventId != null) {
                    // if an existing slot is found with the same start and end times
                    // as the current event, set that as the current slot
                    for (TimeSlotDTO nextAvailable : slots) {
                        if (nextAvailable.start.equals(mEvent.getStart()) && nextAvailable.finish.equals(mEvent.getFinish())) {
                            mEvent.setCurrentSlot(nextAvailable);
                            break;
                        }
                    }

                    // if no existing slot was found with the same start and end
                    // times as the current slot, add the curret times to the slot list
                    if (mEvent.getCurrentSlot() == null) {
                        TimeSlotDTO newSlot = new TimeSlotDTO();
                        newSlot.start = mEvent.getStart();
                        newSlot.finish = mEvent.getFinish();
                        slots.add(newSlot);
                        mEvent.setCurrentSlot(newSlot);
                    }
                }
                else if (!slots.isEmpty()) {
                    // For a new event the first free slot becomes the default, when
                    // filtering left at least one.
                    mEvent.setCurrentSlot(slots.get(0));
                }
            }
            
            return slots;
        }

        return nextSlots;
    }

    @Override
    public void deliverResult(Event data) {
        if (isReset()) return;

        // The result is cached even while stopped so the next start can redeliver it.
        mEvent = data;

        if (isStarted())
            super.deliverResult(mEvent);
    }

    @Override
    protected void onStartLoading() {
        // Redelivers only after a load has completed, not for an event merely handed to the
        // constructor.
        if (mEvent != null && mDataLoaded)
            deliverResult(mEvent);

        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || mEvent == null || !mDataLoaded || configChange)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible
        cancelLoad();
    }

    @Override
    public void onCanceled(Event data) {
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure task is stopped
        onStopLoading();
    }
}

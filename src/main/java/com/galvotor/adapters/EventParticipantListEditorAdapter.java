/*
 * Adapts a list of event participants for an editor list in which each run of participants sharing
 * the same state starts with a header row. setData replaces the contents. isNewGroup compares each
 * item's state with the one before it, and both getItemViewType and getView use that result to
 * choose between the header layout and the plain layout. bindView fills a row with the state
 * header (when the layout has one), the name, the icon and a remove button that is hidden for
 * organizers, then tags the view with its position. Since only neighbouring items are compared,
 * groups form only when the input list is already ordered by state.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.util.IconLoader;

import java.util.List;

public class EventParticipantListEditorAdapter extends
        ArrayAdapter<EventParticipant> {
    /**
     * Two view types let the list keep header rows and plain rows in separate recycling pools, so
     * both type values, 0 and 1, must stay below this count.
     */
    private static final int VIEW_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_HEADER_ITEM = 0;
    private static final int VIEW_TYPE_NORMAL_ITEM = 1;
    private final LayoutInflater mInflater;
    /**
     * Loads each participant's icon into its row in bindView.
     */
    private IconLoader mIconLoader;

    public EventParticipantListEditorAdapter(Context context) {
        super(context, R.layout.list_item_event_participant_editor);

        mInflater = LayoutInflater.from(context);
        mIconLoader = new IconLoader(context, R.drawable.default_user_logo);
    }

    /**
     * Clearing first means a null list leaves the adapter empty rather than keeping the old rows.
     */
    public void setData(List<EventParticipant> data) {
        clear();

        if (data != null) {
            for (EventParticipant participant : data) {
                add(participant);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return isNewGroup(position) ? VIEW_TYPE_HEADER_ITEM
                : VIEW_TYPE_NORMAL_ITEM;
    }

    /**
     * Position 0 always starts a group, and any later position starts one when its state differs
     * from the previous item's. For states organizer, organizer, invitee this gives true, false,
     * true.
     */
    public boolean isNewGroup(int position) {
        boolean isNew = true;

        if (position != 0) {
            // item is new group if previous item not in same group

            EventParticipant prevItem = getItem(position - 1);
            EventParticipant item = getItem(position);

            // States are compared with equals, so every item's state must be non-null.
            if (item.getState().equals(prevItem.getState())) {
                isNew = false;
            }
        }

        return isNew;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header decision is recomputed here rather than read from getItemViewType, but both
        // go through isNewGroup, so they agree.
        boolean newGroup = isNewGroup(position);
        int viewType = newGroup ? VIEW_TYPE_HEADER_ITEM : VIEW_TYPE_NORMAL_ITEM;
        View view = null;

        switch (viewType) {
            case VIEW_TYPE_NORMAL_ITEM:
                view = mInflater.inflate(R.layout.list_item_event_participant_editor,
                        parent, false);
                break;
            case VIEW_TYPE_HEADER_ITEM:
                view = mInflater.inflate(R.layout.list_item_event_participant_editor_with_header,
                			parent, false);

                View header = view.findViewById(R.id.participant_header);

                // pretend a click listener is attached, otherwise the
                // header takes the selection state of its parent
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { }
                });

                break;
        }

        return view;
    }

    public void bindView(int position, View view, EventParticipant eventParticipant) {

        TextView header = (TextView) view.findViewById(R.id.participant_header);

        // Only the header layout contains participant_header, so plain rows skip this step.
        if (header != null) {
            header.setText(eventParticipant.getState());
            header.setVisibility(View.VISIBLE);
        }

        View removeBtn = view.findViewById(R.id.btn_remove);

        // Organizers get no remove button and every other state shows it; both branches set
        // visibility so that a view bound earlier keeps no stale state.
        if (eventParticipant.getState().equals("organizer")) {
            removeBtn.setVisibility(View.GONE);
        }
        else {
            removeBtn.setVisibility(View.VISIBLE);
        }

        TextView name = (TextView) view.findViewById(R.id.participant_name);
        name.setText(eventParticipant.getName());

        ImageView logo = (ImageView) view.findViewById(R.id.participant_logo);
        mIconLoader.load(eventParticipant.getIconUri(), logo);

        // Stores the position under tag_meeting_participant_position, so code that holds only the
        // view can look up its item.
        view.setTag(R.id.tag_meeting_participant_position, position);
    }
}

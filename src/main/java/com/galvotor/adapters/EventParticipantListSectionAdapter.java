/*
 * Adapts a list of event participants into simple rows that show a name and an icon, reusing
 * recycled row views. setData replaces the contents, and getView inflates or reuses a row and then
 * calls bindView, which fills the row and tags it with its position. isNewGroup reports where the
 * participant state changes from the previous item, even though this adapter uses one layout for
 * every row.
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

public class EventParticipantListSectionAdapter extends ArrayAdapter<EventParticipant> {
    private final LayoutInflater mInflater;
    private IconLoader mIconLoader;

    public EventParticipantListSectionAdapter(Context context) {
        super(context, R.layout.section_list_item_meeting_participant);

        mInflater = LayoutInflater.from(context);
        mIconLoader = new IconLoader(context, R.drawable.default_user_logo);
    }

    /**
     * A null list just leaves the adapter empty.
     */
    public void setData(List<EventParticipant> data) {
        clear();

        if (data != null) {
            for (EventParticipant participant : data) {
                add(participant);
            }
        }
    }

    /**
     * Position 0 always starts a group, and other positions start one when their state differs
     * from the previous item's. For example, states A, A, B give true, false, true.
     */
    public boolean isNewGroup(int position) {
        boolean isNew = true;

        if (position != 0) {
            // item is new group if previous item not in same group

            EventParticipant prevItem = getItem(position - 1);
            EventParticipant item = getItem(position);

            if (item.getState().equals(prevItem.getState())) {
                isNew = false;
            }
        }

        return isNew;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Reusing convertView works because every row shares the same layout.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.section_list_item_meeting_participant,
                    parent, false);
        }
        else {
            view = convertView;
        }

        EventParticipant item = getItem(position);

        bindView(position, view, item);

        return view;
    }

    public void bindView(int position, View view, EventParticipant eventParticipant) {
        TextView name = (TextView) view.findViewById(R.id.participant_name);
        name.setText(eventParticipant.getName());

        ImageView logo = (ImageView) view.findViewById(R.id.participant_logo);
        mIconLoader.load(eventParticipant.getIconUri(), logo);

        // The position tag lets code that holds only the row view find the participant it shows.
        view.setTag(R.id.tag_meeting_participant_position, position);
    }
}

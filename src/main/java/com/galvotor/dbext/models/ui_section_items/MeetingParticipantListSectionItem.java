/*
 * Builds a row for each meeting participant, showing the participant's name and icon, and routes a
 * tap to the user screen or the exhibitor screen according to the participant's type. Each row
 * stores its participant as a view tag, which the click listener reads back.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingParticipantListSectionItem extends BaseListSectionItem {

    private List<EventParticipant> participants;

    public MeetingParticipantListSectionItem(String title, List<EventParticipant> participants) {
        // participants.size() is evaluated inside the super call, so a null list throws
        // NullPointerException before the field is set. The base class receives the list size plus
        // one; for example, 3 participants give 4.
        super(title, null, participants.size() + 1);
        this.participants = participants;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_meeting_participant_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        List<View> views = new ArrayList<View>();
        // One IconLoader, constructed with default_user_logo, is shared by all the rows built in
        // this call.
        IconLoader iconLoader = new IconLoader(context, R.drawable.default_user_logo);

        for (EventParticipant participant : participants) {
            View participantView = inflater.inflate(R.layout.section_list_item_meeting_participant, contentView, false);
            TextView name = (TextView) participantView.findViewById(R.id.participant_name);
            name.setText(participant.getName());
            ImageView logo = (ImageView) participantView.findViewById(R.id.participant_logo);
            iconLoader.load(participant.getIconUri(), logo);
            // The participant is stored on the row through this tag, so the listener below gets it
            // from the clicked view rather than from a captured variable.
            participantView.setTag(R.id.tag_meeting_participant, participant);
            participantView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventParticipant participant = (EventParticipant) v.getTag(R.id.tag_meeting_participant);
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

                    // Any type other than user or exhibitor matches no case, so a tap on that row
                    // does nothing.
                    switch (participant.getTypeId()) {
                        case DbConstants.TYPE_USER:
                            // user participant
                            activity.getRouter().showUser(participant.getId());
                            break;
                        case DbConstants.TYPE_EXHIBITOR:
                            // exhibitor participant; extra data holds the sponsor value
                            int sponsor = Integer.parseInt(participant.getExtraData());
                            activity.getRouter().showExhibitor(participant.getId(), sponsor);
                            break;
                    }
                }
            });
            views.add(participantView);
        }

        return views;
    }

}

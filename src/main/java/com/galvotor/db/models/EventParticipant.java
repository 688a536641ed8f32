/*
 * Plain participant value built from an item role's target. Its comparator orders participants by
 * the priority that Meeting.STATE_PRIORITIES gives their state.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventParticipant {
    private Long mId;
    private String mName,
            mIconUri,
            mState,
            mExtraData;
    private int mTypeId;

    public static final Comparator<EventParticipant> STATE_COMPARATOR = new Comparator<EventParticipant>() {
        @Override
        public int compare(EventParticipant object1, EventParticipant object2) {
            // Each state must be a key in Meeting.STATE_PRIORITIES, because the Integer is
            // unboxed. Lower priority values sort first: priorities 1 and 3 give -2, putting the
            // first participant ahead.
            int priority1 = Meeting.STATE_PRIORITIES.get(object1.getState()),
                    priority2 = Meeting.STATE_PRIORITIES.get(object2.getState());
            return priority1 - priority2;
        }
    };

    public static void sort(List<EventParticipant> eventParticipants) {
        // Sorts the given list in place. Collections.sort is stable, so participants with equal
        // priority keep their order.
        Collections.sort(eventParticipants, STATE_COMPARATOR);
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public String getType() {
        // The type name comes from DbConstants for the stored type id, not from a separate field.
        return DbConstants.getTypeClass(mTypeId);
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String uri) {
        mIconUri = uri;
    }

    // an 'organizer' state is treated (and stored) as 'confirmed' for comparison
    public String getStateForComparison() {
        // Requires a non-null state. Unlike getState, this getter can change the object.
        if (mState.equals("organizer"))
            mState = "confirmed";
        return mState;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }

    public static EventParticipant initFromItemRole(ItemRole itemRole) {
        EventParticipant eventParticipant = new EventParticipant();
        eventParticipant.setId(itemRole.getTargetId());
        eventParticipant.setTypeId(itemRole.getTargetTypeId());
        eventParticipant.setIconUri(itemRole.getTargetIconUri());
        eventParticipant.setName(itemRole.getTargetDisplayValue());
        // The role's info field holds the participant state that STATE_COMPARATOR ranks.
        eventParticipant.setState(itemRole.getInfo());
        return eventParticipant;
    }
}

package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Meeting;
import com.galvotor.db.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class MeetingDeletedConference extends Notification {

    @Override public void process() throws Exception {
        // Negate the target ids to get the meeting ids to cancel
        List<Long> meetingIds = new ArrayList<>();
        // Each target id is sign-flipped, so 42 becomes -42; an empty target list cancels nothing.
        for (Long targetId : getTargetIds()) {
            meetingIds.add(targetId * -1);
        }

        Meeting.cancel(getConfig(), meetingIds);
    }

}

package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Post;

/**
 * Removes the local post rows named by the notice's target ids.
 */
public class PostDeletedConference extends Notification {

    @Override public void process() throws Exception {
        Post.delete(getConfig(), getTargetIds());
    }

}

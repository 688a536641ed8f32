/*
 * Handles this notification by passing its config and action time to Post.sync, nothing else.
 */
package com.galvotor.db.models.notifications;

import com.galvotor.db.models.Notification;
import com.galvotor.db.models.Post;

public class PostCreatedConference extends Notification {

    @Override public void process() throws Exception {
        Post.sync(getConfig(), getActionTime());
    }

}

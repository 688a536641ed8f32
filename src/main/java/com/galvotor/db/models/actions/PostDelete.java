/*
 * Queues deletion of a post: the local row is removed as soon as the action is created, and the
 * server call follows only at sync, so the post disappears locally before the network confirms it.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Post;

public class PostDelete extends Action {
  public static Action newAction(AppConfig appConfig, long targetPostId) {
    Action action = Action.newAction(appConfig, "POST_DELETE");
    action.setTargetId(targetPostId);
    action.setTargetTypeId(DbConstants.TYPE_POST);

    return action;
  }

  @Override
  public void beforeCreate() throws Exception {
    Post.delete(getConfig(), getTargetId());
  }

  @Override
  public void syncToNetwork() throws Exception {
    getService().deletePost(getTargetId()).run();
  }
}

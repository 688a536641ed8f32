/*
 * Records a like on a post. Creation cancels any queued unlike for the same post, adds the liked
 * role for the current user to the local list and raises the post's like count. Sync then sends
 * the like to the server.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Post;

public class PostLike extends Action {
  public static Action newAction(AppConfig appConfig, long targetPostId) {
    Action action = Action.newAction(appConfig, "POST_LIKE");
    action.setTargetId(targetPostId);
    action.setTargetTypeId(DbConstants.TYPE_POST);

    return action;
  }

  @Override
  public void beforeCreate() throws Exception {
    // Deleting a pending POST_UNLIKE for this post means a quick unlike-then-like leaves only this
    // action queued, so the server never gets both.
    DbOperation dbOperation = DbOperation.newDelete("actions");
    dbOperation.setSelection(
      "actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
        "POST_UNLIKE", getTargetId(), getTargetTypeId()
    );
    processOperation(getConfig(), dbOperation);

    ItemRole itemRole = ItemRole.postRoleUser(getTargetId(), ItemRole.ROLE_POST_LIKED, getConfig().getUserId());
    Item.addToMyList(getConfig(), itemRole);

    Post.incrementLikeCount(getConfig(), getTargetId());
  }

  @Override
  public void syncToNetwork() throws Exception {
    getService().likePost(getTargetId()).run();
  }
}

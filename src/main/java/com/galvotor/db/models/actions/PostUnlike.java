/*
 * Reverses a like: creation drops any queued like for the same post, removes the liked role from
 * the local list and lowers the post's like count, then sync tells the server the post is unliked.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Post;

public class PostUnlike extends Action {
  public static Action newAction(AppConfig appConfig, long targetPostId) {
    Action action = Action.newAction(appConfig, "POST_UNLIKE");
    action.setTargetId(targetPostId);
    action.setTargetTypeId(DbConstants.TYPE_POST);

    return action;
  }

  @Override
  public void beforeCreate() throws Exception {
    // Removing a pending POST_LIKE means a like followed by an unlike before any sync leaves only
    // this action queued for the server.
    DbOperation dbOperation = DbOperation.newDelete("actions");
    dbOperation.setSelection(
      "actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
        "POST_LIKE", getTargetId(), getTargetTypeId()
    );
    processOperation(getConfig(), dbOperation);

    ItemRole itemRole = ItemRole.postRoleUser(getTargetId(), ItemRole.ROLE_POST_LIKED, getFromId());
    Item.removeFromMyList(getConfig(), itemRole);

    Post.decrementLikeCount(getConfig(), getTargetId());
  }

  @Override
  public void syncToNetwork() throws Exception {
    getService().unlikePost(getTargetId()).run();
  }
}

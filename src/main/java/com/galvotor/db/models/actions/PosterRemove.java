/*
 * Removes a poster from the user's list; unlike the add action it cancels no opposite action, and
 * it drops the local list role only after the server call returns without throwing.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;

public class PosterRemove extends Action {
  public static Action newAction(AppConfig appConfig, long targetPosterId) {
    Action action = Action.newAction(appConfig, "POSTER_REMOVE");
    action.setTargetId(targetPosterId);
    action.setTargetTypeId(DbConstants.TYPE_POSTER);

    return action;
  }

  /**
   * Save and destroy both notify "posters" so observers refresh whether the action is queued or
   * cleared.
   */
  @Override
  public void afterSave() throws Exception {
    getConfig().getDbHelper().notifyChange("posters");
  }

  @Override
  public void afterDestroy() throws Exception {
    getConfig().getDbHelper().notifyChange("posters");
  }


  @Override
  public void syncToNetwork() throws Exception {
    getService().removePoster(getTargetId()).run();

    ItemRole itemRole = ItemRole.posterRoleUser(getTargetId(), ItemRole.ROLE_POSTER_MY, getFromId());
    Item.removeFromMyList(getConfig(), itemRole);
  }
}

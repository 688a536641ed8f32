/*
 * Adds a poster to the user's list. Creation cancels a queued removal of the same poster, and each
 * save or destroy of the action notifies "posters" observers. Sync makes sure the poster exists
 * locally, sends the add with the action's source, and only then records the poster in the user's
 * own list.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Poster;

public class PosterAdd extends Action {
  public static Action newAction(AppConfig appConfig, long targetPosterId) {
    Action action = Action.newAction(appConfig, "POSTER_ADD");
    action.setTargetId(targetPosterId);
    action.setTargetTypeId(DbConstants.TYPE_POSTER);

    return action;
  }

  @Override
  public void beforeCreate() throws Exception {
    // Deleting a queued POSTER_REMOVE for this poster keeps an add and a remove from both reaching
    // the server.
    DbOperation dbOperation = DbOperation.newDelete("actions");
    dbOperation.setSelection(
        "actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
        "POSTER_REMOVE", getTargetId(), getTargetTypeId()
    );

    processOperation(getConfig(), dbOperation);
  }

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
    findOrSyncTarget();

    getService().addPoster(getTargetId(), getSource()).run();

    ItemRole itemRole = ItemRole.posterRoleUser(getTargetId(), ItemRole.ROLE_POSTER_MY, getConfig().getUserId());
    Item.addToMyList(getConfig(), itemRole);
  }

  /**
   * Fetches the poster from the server and stores it only when no local row exists; an existing
   * local row is left as it is.
   */
  public void findOrSyncTarget() throws Exception {
    Poster poster = Poster.findById(getConfig(), getTargetId());
    if (poster == null) {
      PosterDTO posterDTO = getService().poster(getTargetId()).body();

      Poster.createOrUpdate(getConfig(), posterDTO);
    }
  }
}

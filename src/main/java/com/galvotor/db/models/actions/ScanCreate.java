/*
 * Turns a scanned code into a contact or an exhibitor lead. Sync treats the scan target's display
 * value as a user client id and resolves that user locally or from the server. It then rewrites
 * this action in place: with an exhibitor id configured it becomes EXHIBITOR_LEAD_ADD and stores
 * the returned lead, otherwise it becomes CONTACT_ADD and is added to the server's contacts and
 * the local list.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.ItemRole;
import com.galvotor.db.models.Lead;
import com.galvotor.db.models.User;

public class ScanCreate extends Action {
  public static Action newAction(AppConfig appConfig, long targetScanId) {
    Action action = Action.newAction(appConfig, "SCAN_CREATE");
    action.setTargetId(targetScanId);
    action.setTargetTypeId(DbConstants.TYPE_SCAN);

    return action;
  }

  @Override
  public void beforeUpdate() throws Exception {
    // Only an action already rewritten to CONTACT_ADD cancels queued contact removals on update; a
    // fresh SCAN_CREATE skips this.
    if (getActionType().equals("CONTACT_ADD")) {
      // Delete any contact removal actions for this user.
      DbOperation dbOperation = DbOperation.newDelete("actions");
      dbOperation.setSelection(
          "actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
          "CONTACT_REMOVE", getTargetId(), getTargetTypeId()
      );
      processOperation(getConfig(), dbOperation);
    }
  }

  @Override
  public void afterSave() throws Exception {
    if (getActionType().equals("CONTACT_ADD") || getActionType().equals("EXHIBITOR_LEAD_ADD")) {
      getConfig().getDbHelper().notifyChange("users");
    }
  }

  @Override
  public void afterDestroy() throws Exception {
    if (getActionType().equals("CONTACT_ADD") || getActionType().equals("EXHIBITOR_LEAD_ADD")) {
      getConfig().getDbHelper().notifyChange("users");
    }
  }

  @Override
  public void syncToNetwork() throws Exception {
    User user = findOrSyncUser();

    if (getConfig().getExhibitorId() != null) {
      setActionType("EXHIBITOR_LEAD_ADD");
      setTargetId(user.getId());
      setTargetTypeId(DbConstants.TYPE_USER);
      // The action is stored with its new type and user target before the network call, so the
      // saved row is already a lead action if addLead throws.
      save();

      LeadDTO leadDTO = getService().addLead(getFromId(), getTargetId(), getSource()).body();

      Lead.createOrUpdate(getConfig(), leadDTO);
    } else {
      setActionType("CONTACT_ADD");
      setTargetId(user.getId());
      setTargetTypeId(DbConstants.TYPE_USER);

      DbOperation dbOperation = DbOperation.newDelete("actions");
      dbOperation.setSelection(
        "actions.action_type = ? AND actions.target_id = ? AND actions.target_type_id = ?",
        "CONTACT_REMOVE", getTargetId(), getTargetTypeId()
      );
      // The delete runs before save() so a queued CONTACT_REMOVE for this user is gone before the
      // action is stored as CONTACT_ADD.
      processOperation(getConfig(), dbOperation);
      save();

      getService().addContact(getTargetId(), getSource()).run();

      ItemRole itemRole = ItemRole.userRoleUser(getTargetId(), ItemRole.ROLE_USER_CONTACT, getConfig().getUserId());
      Item.addToMyList(getConfig(), itemRole);
    }
  }

  public User findOrSyncUser() throws Exception {
    // This still reads the scan target, because syncToNetwork calls it before changing the target.
    String clientId = getTargetItem().getDisplayValue();
    User user = User.findByClientId(getConfig(), clientId);
    if (user == null) {
      UserDTO scannedUserDTO = getService().user(clientId, null).body();

      User.createOrUpdate(getConfig(), scannedUserDTO);
      user = User.findById(getConfig(), scannedUserDTO.id);
    }

    return user;
  }
}

/*
 * Queues an abuse report for a post; no local data changes, and the report reaches the server only
 * when the action is synced.
 */
package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;

public class PostReportAbuse extends Action {
  public static Action newAction(AppConfig appConfig, long targetPostId) {
    Action action = Action.newAction(appConfig, "POST_REPORT_ABUSE");
    action.setTargetId(targetPostId);
    action.setTargetTypeId(DbConstants.TYPE_POST);

    return action;
  }

  @Override
  public void syncToNetwork() throws Exception {
    getService().reportAbusePost(getTargetId()).run();
  }
}

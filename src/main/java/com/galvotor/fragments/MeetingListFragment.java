/*
 * Lists meetings as an event list: the base class queries with the meetings query type, the screen
 * can be refreshed, and each refresh runs a meetings sync task.
 */
package com.galvotor.fragments;

import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMeetingsTask;
import com.galvotor.db.querybuilders.EventQueryBuilder;

public class MeetingListFragment extends BaseEventListFragment {

  @Override
  public boolean isRefreshable() {
    return true;
  }

  @Override
  public void refreshData() {
    DataSyncTask dataSyncTask = new SyncMeetingsTask(getConfig());
    runDataSyncTask(dataSyncTask);
  }

  @Override
  public String getScreenName() {
    return "/meeting";
  }

  @Override
  public int getQueryType() {
    return EventQueryBuilder.QUERY_TYPE_MEETINGS;
  }

}

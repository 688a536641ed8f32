/*
 * Lists maps from the maps table through a cursor loader using ZMap.PROJECTION, refreshed by a
 * maps sync task. The adapter is told the current sort index and whether section headers apply,
 * which is only at sort index 0. Tapping a row opens MapActivity for that map.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.galvotor.activities.MapActivity;
import com.galvotor.adapters.MapListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncMapsTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.ZMap;
import com.galvotor.options.MapOptions;
import com.galvotor.options.Options;

public class MapListFragment extends BaseListFragment {

  @Override
  public void refreshData() {
    DataSyncTask task = new SyncMapsTask(getConfig());
    runDataSyncTask(task);
  }

  @Override
  public Uri getBaseUri() {
    return ConferenceProvider.tableUri("maps");
  }

  @Override
  public void setupAdapter() {
    // The adapter receives the sort index and the header flag as they stand when it is built.
    setAdapter(new MapListAdapter(getActivity(), null, 0, getOptions().getSortIndex(),
            canShowSectionHeaders()));
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    Activity activity = getActivity();
    Intent intent = new Intent(activity, MapActivity.class);
    // The list row id is passed as the long MAP_ID extra.
    intent.putExtra("MAP_ID", id);
    activity.startActivity(intent);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    Uri uri = buildUri();
    setPrevUri(uri.toString());
    // No selection or sort arguments are given, so the URI built from the options alone decides
    // which maps are returned and in what order.
    return new CursorLoader(getActivity(), uri, ZMap.PROJECTION, null, null, null);
  }

  @Override
  public String getScreenName() {
    return "/map";
  }

  @Override
  public Options initOptions() {
    return new MapOptions(getConfig());
  }

  @Override
  public boolean canShowSectionHeaders() {
    return getOptions().getSortIndex() == 0;
  }
}

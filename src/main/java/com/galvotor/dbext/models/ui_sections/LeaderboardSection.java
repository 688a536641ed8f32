/*
 * Shows a top-N leaderboard. For a signed-in user, loadData starts a background leaderboard sync
 * and, when the game is enabled, a cursor loader over the leaderboard table ordered by the first
 * sort option and limited to getCount() rows. onLoadFinished turns every row into a Leaderboard
 * entry and wraps the whole list in one section item. A missing or empty cursor, and a loader
 * reset, clear the items.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncLeaderboardTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.querybuilders.LeaderboardQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.LeaderboardSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

  @Override
  public String getIconString() {
    return Action.getIconString( "LEADERBOARD_VIEW" );
  }

  @Override
  public void loadData( LoaderManager loaderManager ) {
    // Anonymous users get neither the sync nor the loader.
    if( getConfig().isAnonymousUser() ) {
      setItems( Collections.<UiSectionItem>emptyList() );
    } else {
      // The sync starts on every loadData call for a signed-in user, even when the game is
      // disabled and the list stays empty. Nothing here waits for it before the loader runs.
      SyncLeaderboardTask syncTask = new SyncLeaderboardTask( getConfig() );
      syncTask.execute();
      if( getConfig().isGameEnabled() ) {
        loaderManager.initLoader( R.id.section_item_leaderboard, null, this );
      } else {
        setItems( Collections.<UiSectionItem>emptyList() );
      }
    }
  }

  public Loader<Cursor> onCreateLoader( int i, Bundle bundle ) {
    Uri uri;
    CursorLoader loader;
    Map<String, Object> params;

    params = new HashMap<>();
    params.put( "full_query", true );
    // SORT_OPTIONS.get(0) picks the first listed sort, and limit caps the rows at getCount(), so a
    // count of 5 asks for the top five rows.
    params.put( "order", Leaderboard.SORT_OPTIONS.get( 0 ) );
    params.put( "limit", getCount() );
    uri = getConfig().buildUri( ConferenceProvider.tableUri( "leaderboard" ) );
    uri = UriUtils.appendParameters( uri, params );
    loader = new CursorLoader( getConfig().getContext(), uri, LeaderboardQueryBuilder.LIST_PROJECTION, null, null, null );
    return loader;
  }

  public void onLoadFinished( Loader<Cursor> loader, Cursor rawData ) {
    List<Leaderboard> leaderboardEntries;
    LeaderboardSectionItem item;
    List<UiSectionItem> items;

    if( ( rawData == null ) || ( rawData.getCount() == 0 ) ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }

    // One entry is built per row, and all entries go into a single item, so the section holds zero
    // or one item.
    leaderboardEntries = Leaderboard.createAllFromRowSet( new AndroidDbRowSet( rawData ), false );
    item = new LeaderboardSectionItem( this, leaderboardEntries );
    items = new ArrayList<>();
    items.add( item );
    setItems( items );
  }

  public void onLoaderReset( Loader<Cursor> loader ) {
    // Clearing on reset leaves the section empty until the loader delivers again.
    setItems( Collections.<UiSectionItem>emptyList() );
  }
}

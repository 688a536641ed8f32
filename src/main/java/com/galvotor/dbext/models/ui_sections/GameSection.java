/*
 * Builds a single game item for a section. loadData either publishes an empty list, for an
 * anonymous user or when the game is disabled, or starts a cursor loader. onCreateLoader points
 * that loader at the leaderboard table filtered to the current user, and onLoadFinished turns the
 * cursor into one leaderboard entry wrapped in one item passed to setItems. Two further methods
 * read string flags from the section parameters that decide whether the scan and QR-code buttons
 * are hidden.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.db.querybuilders.LeaderboardQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.GameSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

  @Override
  public void loadData( LoaderManager loaderManager ) {
    // Either condition short-circuits to an empty item list, so no loader is created and
    // onLoadFinished never runs for this section.
    if( getConfig().isAnonymousUser() || !getConfig().isGameEnabled() ) {
      setItems( Collections.<UiSectionItem>emptyList() );
    } else {
      loaderManager.initLoader( R.id.section_item_game, null, this );
    }
  }

  public Loader<Cursor> onCreateLoader( int i, Bundle bundle ) {
    Uri uri;
    CursorLoader loader;
    Map<String, Object> params;

    params = new HashMap<>();
    // full_query and user_id are appended to the leaderboard table URI as query parameters, so the
    // filter reaches the provider through the URI and not through selection arguments.
    params.put( "full_query", true );
    params.put( "user_id", getConfig().getUserId() );
    uri = getConfig().buildUri( ConferenceProvider.tableUri( "leaderboard" ) );
    uri = UriUtils.appendParameters( uri, params );
    // Selection, selection arguments and sort order are all null, so the URI parameters alone
    // shape the query.
    loader = new CursorLoader( getConfig().getContext(), uri, LeaderboardQueryBuilder.LIST_PROJECTION, null, null, null );
    return loader;
  }

  public void onLoadFinished( Loader<Cursor> loader, Cursor rawData ) {
    Leaderboard leaderboardEntry;
    GameSectionItem item;
    List<UiSectionItem> items;

    // No cursor comes once the conference database is gone (at logout); whatever createFromRowSet
    // returns for an empty cursor is passed straight to the item.
    if( rawData == null ) {
      return;
    }
    // Unlike the list sections, the row count is not checked here, so an item is created whenever
    // any non-null cursor arrives.
    leaderboardEntry = Leaderboard.createFromRowSet( new AndroidDbRowSet( rawData ), false );
    item = new GameSectionItem( this, leaderboardEntry );
    items = new ArrayList<>();
    items.add( item );
    setItems( items );
  }

  /**
   * A reset leaves the current items in place, whereas LeaderboardSection clears them.
   */
  public void onLoaderReset( Loader<Cursor> loader ) {
    // do nothing
  }

  /**
   * A missing parameter map, a missing key or an empty string all yield false. Otherwise
   * Boolean.parseBoolean decides, so only a case-insensitive "true" hides the button: "TRUE" gives
   * true and "yes" gives false.
   */
  public boolean shouldHideScanButton() {
    String hideScanButton;
    boolean result = false;

    if( getParameters() != null ) {
      // The cast expects the parameter value to be a String.
      hideScanButton = (String) getParameters().get( "hide_scan_button" );
      if( !TextUtils.isEmpty( hideScanButton ) ) {
        result = Boolean.parseBoolean( hideScanButton );
      }
    }

    return result;
  }

  /**
   * Follows the same rule as shouldHideScanButton, but for the "hide_my_qr_code_button" key.
   */
  public boolean shouldHideMyQrCodeButton() {
    String hideMyQrCodeButton;
    boolean result = false;

    if( getParameters() != null ) {
      hideMyQrCodeButton = (String)getParameters().get( "hide_my_qr_code_button" );
      if( !TextUtils.isEmpty( hideMyQrCodeButton ) ) {
        result = Boolean.parseBoolean( hideMyQrCodeButton );
      }
    }

    return result;
  }
}

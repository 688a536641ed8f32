/*
 * Shows a capped list of upcoming meetings to users who are not anonymous. loadData starts a
 * cursor loader, and onCreateLoader asks the events table for the upcoming-meetings query type
 * with the first event sort and a limit of getCount(). onLoadFinished converts every row into an
 * Event and wraps the whole list in one section item, and a missing or empty cursor gives an empty
 * list.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Event;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.MeetingsUpcomingSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingsUpcomingSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

  @Override
  public String getIconString() {
    // The icon is looked up through the "EVENTS_VIEW" action key rather than stored on the
    // section.
    return Action.getIconString( "EVENTS_VIEW" );
  }

  @Override
  public void loadData( LoaderManager loaderManager ) {
    // Anonymous users never start the loader.
    if( getConfig().isAnonymousUser() ) {
      setItems( Collections.<UiSectionItem>emptyList() );
    } else {
      loaderManager.initLoader( R.id.section_item_meetings_upcoming, null, this );
    }
  }

  public Loader<Cursor> onCreateLoader( int i, Bundle bundle ) {
    Uri uri;
    CursorLoader loader;
    Map<String, Object> params;

    params = new HashMap<>();
    // getCount() caps the rows, so a count of 3 returns at most three meetings.
    params.put( "limit", getCount() );
    params.put( "order", Event.SORT_OPTIONS.get( 0 ) );
    params.put( "query_type", EventQueryBuilder.QUERY_TYPE_UPCOMING_MEETINGS );
    uri = getConfig().buildUri( ConferenceProvider.tableUri( "events" ) );
    uri = UriUtils.appendParameters( uri, params );
    loader = new CursorLoader( getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null );
    return loader;
  }

  public void onLoadFinished( Loader<Cursor> loader, Cursor rawData ) {
    List<Event> events;
    MeetingsUpcomingSectionItem item;
    List<UiSectionItem> items;

    if( ( rawData == null ) || ( rawData.getCount() == 0 ) ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }

    // All rows become Events in one list handed to a single item, so the section holds zero or one
    // item.
    events = Event.createAllFromRowSet( new AndroidDbRowSet( rawData ), false );
    item = new MeetingsUpcomingSectionItem( this, events );
    items = new ArrayList<>();
    items.add( item );
    setItems( items );
  }

  /**
   * A reset leaves the items as they were.
   */
  public void onLoaderReset( Loader<Cursor> loader ) {
    // do nothing
  }
}

/*
 * Loads the basic details of one meeting whose id is the "z_id" argument. loadData starts a cursor
 * loader, and onCreateLoader queries the events table with the meetings query type and that id,
 * using the sessions projection. onLoadFinished turns the result into an Event and publishes it as
 * a single item, or publishes an empty list when the cursor is missing or empty.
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
import com.galvotor.dbext.models.ui_section_items.MeetingBasicInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingBasicInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Here "z_id" holds a meeting id, while other sections in this package read the same key as an
   * item or user id.
   */
  public long getMeetingId() {
    return getArgs().getLong( "z_id" );
  }

  @Override
  public void loadData( LoaderManager loaderManager ) {
    loaderManager.initLoader( R.id.section_item_meeting_basic_info, null, this );
  }

  public Loader<Cursor> onCreateLoader( int i, Bundle bundle ) {
    Uri uri;
    CursorLoader loader;
    Map<String, Object> params;

    params = new HashMap<>();
    // The query type and the id travel as URI parameters; the loader's selection and sort order
    // stay null.
    params.put( "query_type", EventQueryBuilder.QUERY_TYPE_MEETINGS );
    params.put( "id", getMeetingId() );
    uri = getConfig().buildUri( ConferenceProvider.tableUri( "events" ) );
    uri = UriUtils.appendParameters( uri, params );
    loader = new CursorLoader( getConfig().getContext(), uri, EventQueryBuilder.SESSIONS_PROJECTION, null, null, null );
    return loader;
  }

  public void onLoadFinished( Loader<Cursor> loader, Cursor rawData ) {
    Event meeting;
    UiSectionItem item;
    List<UiSectionItem> items;

    if( ( rawData == null ) || ( rawData.getCount() == 0 ) ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }

    meeting = Event.createFromRowSet( new AndroidDbRowSet( rawData ), false );
    // Unlike most sections here, this item is built from the event alone, with no reference back
    // to the section.
    item = new MeetingBasicInfoSectionItem( meeting );
    items = new ArrayList<>();
    items.add( item );
    setItems( items );
  }

  /**
   * A reset leaves the items as they were.
   */
  public void onLoaderReset( Loader<Cursor> loader ) {

  }
}

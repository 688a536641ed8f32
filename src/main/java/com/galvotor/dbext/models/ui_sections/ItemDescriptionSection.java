/*
 * Loads one item's description for a section whose arguments carry "z_id" and "z_type_id".
 * loadData starts a cursor loader, and onCreateLoader queries the items table with those two ids
 * as URI parameters, asking only for the display_value and content columns. onLoadFinished builds
 * an Item and publishes one description item, or an empty list when nothing usable came back.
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
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.ItemDescriptionSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDescriptionSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

  public long getZId() {
    return getArgs().getLong( "z_id" );
  }

  public int getZTypeId() {
    return getArgs().getInt( "z_type_id" );
  }

  @Override
  public void loadData( LoaderManager loaderManager ) {
    loaderManager.initLoader( R.id.section_item_item_description, null, this );
  }

  public Loader<Cursor> onCreateLoader( int i, Bundle bundle ) {
    Map<String, Object> params;
    Uri uri;
    // Only these two columns are requested, so the Item built in onLoadFinished gets just these
    // fields from the cursor.
    String[] projection = { "display_value", "content" };
    CursorLoader loader;

    params = new HashMap<>();
    params.put( "z_id", getZId() );
    params.put( "z_type_id", getZTypeId() );
    uri = getConfig().buildUri( ConferenceProvider.tableUri( "items" ) );
    uri = UriUtils.appendParameters( uri, params );
    loader = new CursorLoader( getConfig().getContext(), uri, projection, null, null, null );
    return loader;
  }

  public void onLoadFinished( Loader<Cursor> loader, Cursor rawData ) {
    Item item;
    ItemDescriptionSectionItem sectionItem;
    List<UiSectionItem> items;

    // A null cursor and a zero-row cursor both clear the section, so a stale description is not
    // left showing.
    if( ( rawData == null ) || ( rawData.getCount() == 0 ) ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }

    item = Item.createFromRowSet( new AndroidDbRowSet( rawData ), false );
    // TextUtils.isEmpty treats null and "" alike, so an item with no content also yields an empty
    // list and a blank description is never shown.
    if( TextUtils.isEmpty( item.getContent() ) ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }
    sectionItem = new ItemDescriptionSectionItem( this, item );
    items = new ArrayList<>();
    items.add( sectionItem );
    setItems( items );
  }

  /**
   * A reset leaves the items as they were.
   */
  public void onLoaderReset( Loader<Cursor> loader ) {
  }
}

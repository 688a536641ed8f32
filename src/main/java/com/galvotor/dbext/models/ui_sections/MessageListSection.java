/*
 * Shows a capped list of inbox messages to users who are not anonymous. loadData starts a cursor
 * loader, and onCreateLoader queries the messages table with the inbox box, a limit of getCount()
 * and the first message sort option, all passed as URI parameters. onLoadFinished turns every row
 * into a Message and wraps the list in one section item, or clears the items when the cursor is
 * missing or empty.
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
import com.galvotor.db.models.Message;
import com.galvotor.db.querybuilders.MessageQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.MessageListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

  @Override
  public String getIconString() {
    // The icon is looked up through the "MESSAGES_VIEW" action key.
    return Action.getIconString( "MESSAGES_VIEW" );
  }

  @Override
  public void loadData( LoaderManager loaderManager ) {
    // Anonymous users skip the loader entirely.
    if( getConfig().isAnonymousUser() ) {
      setItems( Collections.<UiSectionItem>emptyList() );
    } else {
      loaderManager.initLoader( R.id.section_item_message_list, null, this );
    }
  }

  public Loader<Cursor> onCreateLoader( int i, Bundle bundle ) {
    Uri uri;
    CursorLoader loader;
    Map<String, Object> params;

    params = new HashMap<>();
    // Only BOX_INBOX is requested, and getCount() caps how many messages come back; for example, a
    // count of 4 returns at most four.
    params.put( "box", Message.BOX_INBOX );
    params.put( "limit", getCount() );
    params.put( "order", Message.SORT_OPTIONS.get( 0 ) );
    uri = getConfig().buildUri( ConferenceProvider.tableUri( "messages" ) );
    uri = UriUtils.appendParameters( uri, params );
    loader = new CursorLoader( getConfig().getContext(), uri, MessageQueryBuilder.LIST_PROJECTION, null, null, null );
    return loader;
  }

  public void onLoadFinished( Loader<Cursor> loader, Cursor rawData ) {
    List<Message> messages;
    MessageListSectionItem item;
    List<UiSectionItem> items;

    if( ( rawData == null ) || ( rawData.getCount() == 0 ) ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }

    // Every row becomes a Message, and all of them go into one item.
    messages = Message.createAllFromRowSet( new AndroidDbRowSet( rawData ), false );
    item = new MessageListSectionItem( this, messages );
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

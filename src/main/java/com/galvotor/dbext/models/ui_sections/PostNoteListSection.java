/*
 * Lists notes about one user, whose id is the "z_id" argument. loadData starts a cursor loader,
 * and onCreateLoader queries the posts table for "note" posts whose subject is that user, sorted
 * by the first note sort option and limited to getCount(). onLoadFinished converts the rows into
 * Posts and hands them, with a PostDataBinder built from the config, to a single section item.
 * Missing or empty cursors and loader resets clear the items.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.PostNoteListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostNoteListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Here "z_id" holds a user id, while other sections read the same key as a meeting or item id.
   */
  public long getUserId() {
    return getArgs().getLong( "z_id" );
  }

  @Override
  public void loadData( LoaderManager loaderManager ) {
    loaderManager.initLoader( R.id.section_item_post_note_list, null, this );
  }

  public Loader<Cursor> onCreateLoader( int i, Bundle bundle ) {
    Uri uri;
    CursorLoader loader;
    Map<String, Object> params;

    params = new HashMap<>();
    params.put( "query_type", PostQueryBuilder.QUERY_TYPE_POSTS );
    // "types" is passed as a single plain string.
    params.put( "types", "note" );
    params.put( "order", Post.NOTE_SORT_OPTIONS.get( 0 ) );
    params.put( "limit", getCount() );
    // about_id and about_type_id together name the subject, so the id is read as a user id only
    // because the type is TYPE_USER.
    params.put( "about_id", getUserId() );
    params.put( "about_type_id", DbConstants.TYPE_USER );
    uri = getConfig().buildUri( ConferenceProvider.tableUri( "posts" ) );
    uri = UriUtils.appendParameters( uri, params );
    // NOTES_PROJECTION chooses the columns; selection and sort order stay null, so the URI
    // parameters alone shape the query.
    loader = new CursorLoader( getConfig().getContext(), uri, PostQueryBuilder.NOTES_PROJECTION, null, null, null );
    return loader;
  }

  public void onLoadFinished( Loader<Cursor> loader, Cursor rawData ) {
    List<UiSectionItem> items;
    List<Post> posts;
    PostDataBinder dataBinder;
    PostNoteListSectionItem item;

    if( ( rawData == null ) || ( rawData.getCount() == 0 ) ) {
      setItems( Collections.<UiSectionItem>emptyList() );
      return;
    }

    items = new ArrayList<>();
    posts = Post.createAllFromRowSet( new AndroidDbRowSet( rawData ), false );
    // A new binder is created on every load and given to the item together with the posts.
    dataBinder = new PostDataBinder( getConfig() );
    item = new PostNoteListSectionItem( this, dataBinder, posts );
    items.add( item );
    setItems( items );
  }

  public void onLoaderReset( Loader<Cursor> loader ) {
    // Clearing on reset leaves the section empty until the loader delivers again.
    setItems( Collections.<UiSectionItem>emptyList() );
  }
}

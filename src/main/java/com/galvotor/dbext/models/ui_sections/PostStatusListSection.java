/*
 * Loads status and twitter posts about one subject from the posts table and shows the viewable
 * ones as one list item. The subject comes from the screen args. "z_id" gives the id and falls
 * back to the conference id; "z_type_id" gives the type and falls back to the conference type.
 * Both go into the query with the limit from getCount(). onLoadFinished keeps only the posts that
 * Post.getViewablePostsFromRowSet returns and hands them, with a fresh PostDataBinder, to one
 * item.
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
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.PostStatusListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the latest status posts about the screen's item ("z_id" and "z_type_id" args), or about
 * the conference on screens without an item, as a single list item.
 */
public class PostStatusListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("POST_STATUSES_VIEW");
    }

    public long getAboutId() {
        Bundle args = getArgs();
        // Example: on a screen without "z_id" and with conference id 42, about_id is 42; with
        // "z_id" 7 it is 7 whatever the conference.
        return args.containsKey("z_id") ? args.getLong("z_id") : getConfig().getConferenceId();
    }

    public int getAboutTypeId() {
        // Type 1 is the conference, as in ActivityFeedSection.
        return getArgs().getInt("z_type_id", DbConstants.TYPE_CONFERENCE);
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.initLoader(R.id.section_item_post_status_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The same query as ActivityFeedSection.
        params.put("query_type", PostQueryBuilder.QUERY_TYPE_POSTS);
        // One comma-separated string carries both post types.
        params.put("types", "status,twitter");
        params.put("order", Post.STATUS_SORT_OPTIONS.get(0));
        params.put("about_id", getAboutId());
        params.put("about_type_id", getAboutTypeId());
        // getCount() caps the rows before any viewability filtering, so fewer posts than the limit
        // can reach the item.
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.POSTS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor becomes an empty list, so the single emptiness check below covers both
        // cases.
        List<Post> posts = (cursor == null)
                ? Collections.<Post>emptyList()
                : Post.getViewablePostsFromRowSet(new AndroidDbRowSet(cursor));

        // Testing the filtered list rather than cursor.getCount() means a cursor holding only
        // posts that are not viewable still leaves the section empty.
        if (posts.isEmpty()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            // A new PostDataBinder built from the config is handed to the item on each finished
            // load.
            items.add(new PostStatusListSectionItem(this, new PostDataBinder(getConfig()), posts));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}

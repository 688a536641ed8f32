/*
 * Loads topic posts from the posts table through the content provider and shows the viewable ones
 * as one list item with the POST_TOPICS_VIEW icon. loadData registers the loader. onCreateLoader
 * sends the posts query type, the "topic" type, the first topic sort option and a getCount() limit
 * as URI parameters. onLoadFinished filters the rows through Post.getViewablePostsFromRowSet and
 * sets one item, or none when nothing viewable is left.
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
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.ui_section_items.PostTopicListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the most recently active discussion topics as a single list item.
 */
public class PostTopicListSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    @Override
    public String getIconString() {
        return Action.getIconString("POST_TOPICS_VIEW");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        // initLoader only calls onCreateLoader when no loader with this id is registered yet.
        loaderManager.initLoader(R.id.section_item_post_topic_list, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The topic list screen's query, capped by getCount().
        params.put("query_type", PostQueryBuilder.QUERY_TYPE_POSTS);
        // Unlike PostStatusListSection, no about_id or about_type_id is sent, so topics are not
        // narrowed to one subject by this query.
        params.put("types", "topic");
        params.put("order", Post.TOPIC_SORT_OPTIONS.get(0));
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.POSTS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor maps to an empty list rather than being passed to the row set.
        List<Post> posts = (cursor == null)
                ? Collections.<Post>emptyList()
                : Post.getViewablePostsFromRowSet(new AndroidDbRowSet(cursor));

        // Only viewable posts count, so a non-empty cursor can still clear the section.
        if (posts.isEmpty()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();
            // Filtering happens after the limit: with a limit of 5 and 2 rows that are not
            // viewable, the item gets 3 topics even if more viewable ones exist further down.
            items.add(new PostTopicListSectionItem(this, posts));
            setItems(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}

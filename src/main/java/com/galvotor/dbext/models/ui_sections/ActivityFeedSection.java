/*
 * Shows a feed of status and twitter posts about one item, by default the conference, with the
 * items of child sections mixed in. For signed-in users, loadData starts a post sync and a cursor
 * loader. onLoadFinished turns the cursor into ActivityFeedSectionItems and stores them through
 * setFeedItems, which signals a data change. setupItems then merges those feed items with every
 * child section's items into the section's final list, while anonymous users get an empty feed
 * with no sync or query.
 */
package com.galvotor.dbext.models.ui_sections;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.asynctasks.SyncPostsTask;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.ui_section_items.ActivityFeedSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.util.Log;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFeedSection extends UiSection implements LoaderManager.LoaderCallbacks<Cursor> {
    private List<UiSectionItem> feedItems;
    /**
     * Null until set or first read; getAboutId then falls back to the conference id.
     */
    private Long mAboutId;
    /**
     * Null until set or first read; getAboutTypeId then falls back to the conference type.
     */
    private Integer mAboutTypeId;

    @Override public int getDefaultCount() {
        return 500;
    }

    /**
     * Setters must run before the loader is created, because onCreateLoader reads these getters
     * and a first read locks in the conference defaults.
     */
    public Long getAboutId() {
        if (mAboutId == null) {
            mAboutId = getConfig().getConferenceId();
        }
        return mAboutId;
    }

    public void setAboutId(Long aboutId) {
        mAboutId = aboutId;
    }

    public Integer getAboutTypeId() {
        if (mAboutTypeId == null) {
            mAboutTypeId = DbConstants.TYPE_CONFERENCE;
        }
        return mAboutTypeId;
    }

    public void setAboutTypeId(Integer aboutTypeId) {
        mAboutTypeId = aboutTypeId;
    }

    @Override public void loadData(LoaderManager loaderManager) {
        if (getConfig().isAnonymousUser()) {
            setFeedItems(Collections.<UiSectionItem>emptyList());
        } else {
            // The sync runs in the background and is not awaited; the loader below reads what is
            // already stored locally.
            new SyncPostsTask(getConfig(), false).execute();
            loaderManager.initLoader(R.id.section_item_activity_feed, null, this);
        }
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", PostQueryBuilder.QUERY_TYPE_POSTS);
        params.put("types", "status,twitter");
        params.put("order", Post.STATUS_SORT_OPTIONS.get(0));
        params.put("about_id", getAboutId());
        params.put("about_type_id", getAboutTypeId());
        params.put("limit", getCount());

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(getConfig().getContext(), uri, PostQueryBuilder.POSTS_PROJECTION, null, null, null);
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            setFeedItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> items = new ArrayList<UiSectionItem>();

            AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
            // Only posts that Post treats as viewable become items, so a non-empty cursor can
            // still produce an empty feed.
            List<Post> posts = Post.getViewablePostsFromRowSet(rowSet);

            if (!posts.isEmpty()) {
                // One binder is shared by every item built in this load.
                PostDataBinder binder = new PostDataBinder(getConfig());
                for (Post post : posts) {
                    UiSectionItem item = new ActivityFeedSectionItem(binder, post);
                    items.add(item);
                }
            }

            setFeedItems(items);
        }
    }

    public void setFeedItems(List<UiSectionItem> feedItems) {
        this.feedItems = feedItems;

        // Feed items are only stored here; the merged list is built later in setupItems.
        notifyDataChanged();
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override public void setupItems() {
        if (feedItems == null) {
            feedItems = Collections.emptyList();
        }

        List<UiSectionItem> childItems = new ArrayList<UiSectionItem>();
        if (getChildren() != null) {
            for (UiSection section : getChildren()) {
                Log.v(section.getClass().getName(), "Items = " + section.getItems().size());
                childItems.addAll(section.getItems());
            }
        }

        List<UiSectionItem> items = new ArrayList<UiSectionItem>();
        int repeatEvery = 1;
        int childSectionIndex = 0;
        boolean childSectionsPending = true;

        // With more feed items than child items, one child item follows every repeatEvery feed
        // items, capped at 3. For example, 10 feed items and 3 child items give 10 / 3 = 3, so
        // children follow feed indexes 0, 3 and 6. 20 feed items and 2 child items give 10, capped
        // to 3, so children follow indexes 0 and 3. Otherwise repeatEvery stays 1 and a child
        // follows each feed item.
        if (feedItems.size() != 0 && childItems.size() != 0 && feedItems.size() > childItems.size()) {
            repeatEvery = feedItems.size() / childItems.size();
            if (repeatEvery > 3) {
                repeatEvery = 3;
            }
        }

        for (int i = 0; i < feedItems.size(); i++) {
            UiSectionItem feedItem = feedItems.get(i);
            items.add(feedItem);

            if (childItems.size() > 0) {
                if (i == 0 || i % repeatEvery == 0) {
                    if (childSectionIndex < childItems.size()) {
                        UiSectionItem childItem = childItems.get(childSectionIndex);
                        items.add(childItem);
                        childSectionIndex++;

                        if (childSectionIndex >= childItems.size()) {
                            childSectionsPending = false;
                        }
                    }
                }
            }
        }

        // Child items not yet placed are appended at the end. With 2 feed items and 5 child items,
        // children 0 and 1 follow the feed items and children 2 to 4 are appended; with no feed
        // items, every child item is appended.
        if (childSectionsPending && childItems.size() > 0 && childSectionIndex < childItems.size()) {
            for (int i = childSectionIndex; i < childItems.size(); i++) {
                UiSectionItem childItem = childItems.get(i);
                items.add(childItem);
            }
        }

        setItems(items);
    }
}

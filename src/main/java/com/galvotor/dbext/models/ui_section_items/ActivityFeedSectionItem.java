/*
 * Wraps one post as a section entry: it reports the activity-feed view type and lets the shared
 * post binder fill the status row on bind.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;

public class ActivityFeedSectionItem extends UiSectionItem {
    private PostDataBinder mPostDataBinder;
    private Post mPost;

    public ActivityFeedSectionItem(PostDataBinder postDataBinder, Post post) {
        mPostDataBinder = postDataBinder;
        mPost = post;
    }

    @Override public int getViewTypeId() {
        return R.id.section_item_activity_feed;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // The holder must be a PostDataBinder.ViewHolder, or the cast throws ClassCastException.
        mPostDataBinder.bindStatusListItem(mPost, (PostDataBinder.ViewHolder) holder);
    }
}

/*
 * Lists posts from a cursor, one row per post, with a layout and a binder method chosen by the
 * post's type: "topic", "note", or anything else as a status. newView reads the raw "type" column
 * to inflate the matching list layout. bindView parses the row into a Post, gets a view holder for
 * the row view, and calls the list-item binder for the same type.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.AndroidDbRowSet;

public class PostListAdapter extends CursorAdapter {
    private static final String TAG = "PostListAdapter";

    private PostDataBinder mBinder;

    public PostListAdapter(BaseActivity activity, Cursor cursor, int flags) {
        super(activity, cursor, flags);

        mBinder = new PostDataBinder(activity.getConfig());
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        Post post = new Post();
        PostDataBinder.ViewHolder viewHolder;

        post.initFromRowSet(rowSet);

        viewHolder = PostDataBinder.ViewHolder.getInstance(view);

        if (post.getType().equals("topic")) {
            mBinder.bindTopicListItem(post, viewHolder);
        } else if (post.getType().equals("note")) {
            mBinder.bindNoteListItem(post, viewHolder);
        } else {
            mBinder.bindStatusListItem(post, viewHolder);
        }
    }

    /**
     * Uses the same three-way split as bindView, so each row is bound by the method meant for its
     * layout.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        String postType = cursor.getString(cursor.getColumnIndex("type"));

        if (postType.equals("topic"))
            view = LayoutInflater.from(context).inflate(R.layout.list_item_post_topic, parent, false);
        else if (postType.equals("note"))
            view = LayoutInflater.from(context).inflate(R.layout.list_item_post_note, parent, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.list_item_post_status, parent, false);

        return view;
    }
}

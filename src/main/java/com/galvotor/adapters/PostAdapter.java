/*
 * Shows one post followed by its comments from a single cursor: the row at position 0 is the post
 * and every later row is a comment. Two view types let the list recycle post rows and comment rows
 * separately. Both newView and bindView read the cursor's current position and ask getItemViewType
 * which kind of row it is. The post branch then picks a layout and a binder method from the post
 * type: "topic", "note", or anything else as a status. Comment rows always use one layout and one
 * binder call.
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

public class PostAdapter extends CursorAdapter {
    private static final int VIEW_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_POST_ITEM = 0;
    private static final int VIEW_TYPE_COMMENT_ITEM = 1;

    private PostDataBinder mPostDataBinder;

    public PostAdapter(BaseActivity activity, Cursor cursor, int flags) {
        super(activity, cursor, flags);

        mPostDataBinder = new PostDataBinder(activity.getConfig());
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Moves the shared cursor to the requested position as a side effect. Because bindView and
     * newView pass the cursor's own position, the cursor stays on the row being drawn. For
     * example, position 0 gives VIEW_TYPE_POST_ITEM and position 3 gives VIEW_TYPE_COMMENT_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        int viewType;

        cursor.moveToPosition(position);

        if (position == 0) {
            viewType = VIEW_TYPE_POST_ITEM;
        } else {
            viewType = VIEW_TYPE_COMMENT_ITEM;
        }

        return viewType;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int position = cursor.getPosition();
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_POST_ITEM) {
            bindPostItemView(view, context, cursor);
        } else if (viewType == VIEW_TYPE_COMMENT_ITEM) {
            bindCommentItemView(view, context, cursor);
        }
    }

    /**
     * Reads the type from the parsed Post, while newPostItemView reads the raw "type" column. Both
     * map "topic", "note" and everything else in the same way, so the binder method used here
     * matches the layout that was inflated.
     */
    public void bindPostItemView(View view, Context context, Cursor cursor) {
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        Post post = new Post();
        PostDataBinder.ViewHolder viewHolder;

        post.initFromRowSet(rowSet);

        viewHolder = PostDataBinder.ViewHolder.getInstance(view);

        if (post.getType().equals("topic")) {
            mPostDataBinder.bindTopicItem(post, viewHolder);
        } else if (post.getType().equals("note")) {
            mPostDataBinder.bindNoteItem(post, viewHolder);
        } else {
            mPostDataBinder.bindStatusItem(post, viewHolder);
        }
    }

    public void bindCommentItemView(View view, Context context, Cursor cursor) {
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        Post post = new Post();
        PostDataBinder.ViewHolder viewHolder;

        post.initFromRowSet(rowSet);

        viewHolder = PostDataBinder.ViewHolder.getInstance(view);
        mPostDataBinder.bindCommentItem(post, viewHolder);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int position = cursor.getPosition();
        int viewType = getItemViewType(position);
        View view = null;

        if (viewType == VIEW_TYPE_POST_ITEM) {
            view = newPostItemView(context, cursor, parent);
        } else if (viewType == VIEW_TYPE_COMMENT_ITEM) {
            view = newCommentItemView(context, cursor, parent);
        }

        return view;
    }

    /**
     * The three type branches here must stay in step with bindPostItemView, because the view
     * holder is bound against whichever layout this method inflates.
     */
    public View newPostItemView(Context context, Cursor cursor, ViewGroup parent) {
        String postType = cursor.getString(cursor.getColumnIndex("type"));
        View view;

        if (postType.equals("topic"))
            view = LayoutInflater.from(context).inflate(R.layout.item_post_topic, parent, false);
        else if (postType.equals("note"))
            view = LayoutInflater.from(context).inflate(R.layout.item_post_note, parent, false);
        else
            view = LayoutInflater.from(context).inflate(R.layout.item_post_status, parent, false);

        return view;
    }

    public View newCommentItemView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_post_comment, parent, false);
    }
}

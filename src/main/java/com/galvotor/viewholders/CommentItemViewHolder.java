/*
 * Holds the views of one comment item, showing the content in a WebView. The holder caches itself
 * on the item view under tag_view_holder.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class CommentItemViewHolder
{
    @BindView(R.id.author_logo) public ImageView authorLogo;
    @BindView(R.id.author_name) public TextView authorName;
    @BindView(R.id.comment_subject) public TextView subject;
    @BindView(R.id.comment_content) public WebView content;
    @BindView(R.id.comment_meta_data) public TextView metaData;
    @BindView(R.id.expander) public View expander;

    /**
     * Binding fills all six fields, so every id must be present in the view.
     */
    public CommentItemViewHolder(View view)
    {
        ButterKnife.bind(this, view);
    }

    /**
     * Reuses the holder already tagged on the view if there is one, otherwise creates and tags a
     * new one. Views are therefore looked up once per item view.
     */
    public static CommentItemViewHolder getInstance(View view)
    {
        CommentItemViewHolder holder = (CommentItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new CommentItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}

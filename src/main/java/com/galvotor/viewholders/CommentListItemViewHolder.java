/*
 * Caches the views of one comment row in a list, with the content shown as plain text. The holder
 * stores itself on the row view under tag_view_holder so a recycled row reuses it.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class CommentListItemViewHolder
{
    @BindView(R.id.author_logo) public ImageView authorLogo;
    @BindView(R.id.author_name) public TextView authorName;
    @BindView(R.id.comment_subject) public TextView subject;
    @BindView(R.id.comment_content) public TextView content;
    @BindView(R.id.comment_meta_data) public TextView metaData;
    @BindView(R.id.expander) public View expander;

    /**
     * Fills all six fields from the row, so every id must be present.
     */
    public CommentListItemViewHolder(View view)
    {
        ButterKnife.bind(this, view);
    }

    /**
     * Gets the holder from the view's tag, creating and tagging one on first use. A view tagged
     * with a different holder class under the same key would fail the cast.
     */
    public static CommentListItemViewHolder getInstance(View view)
    {
        CommentListItemViewHolder holder = (CommentListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new CommentListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}

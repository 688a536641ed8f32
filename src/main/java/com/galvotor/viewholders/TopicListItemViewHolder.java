/*
 * Holds the author and comment views of one topic row. getInstance returns the holder cached on
 * the row's tag, or binds and caches a new one the first time it sees a view.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class TopicListItemViewHolder {

    @BindView(R.id.author_logo)
    public ImageView authorLogo;

    @BindView(R.id.author_name)
    public TextView authorName;

    @BindView(R.id.comment_subject)
    public TextView subject;

    @BindView(R.id.comment_summary)
    public TextView summary;

    @BindView(R.id.comment_meta_data)
    public TextView metaData;

    public TopicListItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public static TopicListItemViewHolder getInstance(View view) {
        // Expects either null or a TopicListItemViewHolder under the shared R.id.tag_view_holder
        // key. Any other holder type there makes this cast throw.
        TopicListItemViewHolder instance = (TopicListItemViewHolder) view.getTag(R.id.tag_view_holder);
        if (instance == null) {
            instance = new TopicListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, instance);
        }
        return instance;
    }
}

/*
 * Caches the views of one action list row so a row view can be reused without repeated lookups.
 * The holder is stored on the view under the tag_view_holder key.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class ActionListItemViewHolder
{
    @BindView(R.id.action_logo) public ImageView actionLogo;
    @BindView(R.id.action_display_value) public TextView actionDisplayValue;
    @BindView(R.id.action_state_and_error) public TextView actionStateAndError;
    @BindView(R.id.action_time) public TextView actionTime;
    @BindView(R.id.expander) public View expander;

    /**
     * Binds all five fields, and each id must exist in the given view.
     */
    public ActionListItemViewHolder(View view)
    {
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the holder already tagged on the view, or creates one and tags it, so a recycled row
     * is bound only once.
     */
    public static ActionListItemViewHolder getInstance(View view)
    {
        ActionListItemViewHolder holder = (ActionListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new ActionListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}

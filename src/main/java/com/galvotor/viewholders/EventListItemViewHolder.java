/*
 * Caches the views of one event row and stores itself on the row view under tag_view_holder so a
 * recycled row reuses it. The speaker views may be missing from the row layout.
 */
package com.galvotor.viewholders;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class EventListItemViewHolder
{
    @BindView(R.id.event_logo) public ImageView logo;
    @BindView(R.id.event_title) public TextView title;
    @BindView(R.id.event_track_value) public TextView track;
    @BindView(R.id.event_track_color) public View trackColor;
    @BindView(R.id.event_time_value) public TextView time;
    @BindView(R.id.event_location_value) public TextView location;
    /**
     * These three fields stay null when the layout lacks their ids, so code that fills the row
     * must check them before use.
     */
    @Nullable @BindView(R.id.event_speakers_value) public TextView speakers;
    @Nullable @BindView(R.id.event_speakers_icon) public TextView speakersIcon;
    @Nullable @BindView(R.id.event_speakers_layout) public LinearLayout speakersLayout;
    @BindView(R.id.expander) public View expander;
    @BindView(R.id.collateral_indicator) public ImageView collateralIndicator;
    @BindView(R.id.mine_indicator) public ImageView mineIndicator;

    /**
     * Binding fails on any missing required id but tolerates missing speaker views.
     */
    public EventListItemViewHolder(View view)
    {
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the holder tagged on the view, or creates and tags one, so the lookups happen once
     * per row view.
     */
    public static EventListItemViewHolder getInstance(View view)
    {
        EventListItemViewHolder holder = (EventListItemViewHolder) view.getTag(R.id.tag_view_holder);

        if (holder == null) {
            holder = new EventListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, holder);
        }

        return holder;
    }
}

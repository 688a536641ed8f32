/*
 * Caches the views of one poster row: title, institution, group, location, expander and two
 * indicator images. ButterKnife fills them in the constructor. getInstance reuses the holder
 * already stored on the view's tag, so a reused row skips the view lookups.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class PosterListItemViewHolder {

    @BindView(R.id.poster_title)
    public TextView title;

    @BindView(R.id.poster_institution)
    public TextView institution;

    @BindView(R.id.poster_group)
    public TextView group;

    @BindView(R.id.poster_location)
    public TextView location;

    @BindView(R.id.expander)
    public View expander;

    @BindView(R.id.collateral_indicator)
    public ImageView collateralIndicator;

    @BindView(R.id.mine_indicator)
    public ImageView mineIndicator;

    public PosterListItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public static PosterListItemViewHolder getInstance(View view) {
        // This is the same R.id.tag_view_holder key that every holder here uses. A view already
        // tagged with a different holder type makes this cast fail.
        PosterListItemViewHolder instance = (PosterListItemViewHolder) view.getTag(R.id.tag_view_holder);
        if (instance == null) {
            instance = new PosterListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, instance);
        }
        return instance;
    }
}

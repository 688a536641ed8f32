/*
 * Holds the views of one exhibitor grid row so an adapter can reach them without repeated lookups.
 * ButterKnife.bind fills every @BindView field from the row view. getInstance caches the holder on
 * the row's tag, so each later call for that same view returns the same holder.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class ExhibitorGridItemViewHolder {

    @BindView(R.id.exhibitor_logo)
    public ImageView logo;

    @BindView(R.id.exhibitor_name)
    public TextView name;

    @BindView(R.id.exhibitor_booths)
    public TextView booths;

    @BindView(R.id.expander)
    public View expander;

    @BindView(R.id.collateral_indicator)
    public ImageView collateralIndicator;

    @BindView(R.id.mine_indicator)
    public ImageView mineIndicator;

    public ExhibitorGridItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public static ExhibitorGridItemViewHolder getInstance(View view) {
        // The key R.id.tag_view_holder is shared by every holder class in this package. If the
        // view was tagged by a different holder type, this cast throws ClassCastException.
        ExhibitorGridItemViewHolder instance = (ExhibitorGridItemViewHolder) view.getTag(R.id.tag_view_holder);
        if (instance == null) {
            instance = new ExhibitorGridItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, instance);
        }
        return instance;
    }
}

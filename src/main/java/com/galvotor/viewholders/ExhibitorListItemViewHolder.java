/*
 * Caches the views of one exhibitor list row: logo, name, booth, sponsorship, expander and the two
 * indicator images. The constructor has ButterKnife fill them from the row view. getInstance
 * stores the holder on the view's tag, so a row view that is reused gets its existing holder back
 * instead of a new lookup.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class ExhibitorListItemViewHolder {

    @BindView(R.id.exhibitor_logo)
    public ImageView logo;

    @BindView(R.id.exhibitor_name)
    public TextView name;

    @BindView(R.id.booth)
    public TextView booth;

    @BindView(R.id.sponsorship)
    public TextView sponsorship;

    @BindView(R.id.expander)
    public View expander;

    @BindView(R.id.collateral_indicator)
    public ImageView collateralIndicator;

    @BindView(R.id.mine_indicator)
    public ImageView mineIndicator;

    public ExhibitorListItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public static ExhibitorListItemViewHolder getInstance(View view) {
        ExhibitorListItemViewHolder instance = (ExhibitorListItemViewHolder) view.getTag(R.id.tag_view_holder);
        // Example: the first call on a fresh row view finds no tag, builds a holder and tags the
        // view. A second call on that view returns the same object.
        if (instance == null) {
            instance = new ExhibitorListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, instance);
        }
        return instance;
    }
}

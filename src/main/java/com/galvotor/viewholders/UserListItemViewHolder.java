/*
 * Keeps one holder of a row's looked-up widgets per row view, so a reused view is bound only once.
 * The constructor fills the fields through Butter Knife; getInstance reads the holder from the
 * view's tag under tag_view_holder.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class UserListItemViewHolder {
    @BindView(R.id.user_name)
    public TextView name;
    @BindView(R.id.address)
    public TextView address;
    @BindView(R.id.position)
    public TextView position;
    @BindView(R.id.organization)
    public TextView organization;
    @BindView(R.id.user_logo)
    public ImageView logo;
    @BindView(R.id.expander)
    public View expander;
    @BindView(R.id.collateral_indicator)
    public ImageView collateralIndicator;
    @BindView(R.id.mine_indicator)
    public ImageView mineIndicator;

    public UserListItemViewHolder(View contentView) {
        ButterKnife.bind(this, contentView);
    }

    public static UserListItemViewHolder getInstance(View contentView) {
        UserListItemViewHolder instance =
            (UserListItemViewHolder) contentView.getTag(R.id.tag_view_holder);

        // On the first call for a view, build the holder and store it, so later calls return the
        // same object.
        if (instance == null) {
            instance = new UserListItemViewHolder(contentView);
            contentView.setTag(R.id.tag_view_holder, instance);
        }

        return instance;
    }
}

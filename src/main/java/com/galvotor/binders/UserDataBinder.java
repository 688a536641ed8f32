/*
 * Binds a User model onto a list row. Name, position, organization and address are shown or hidden
 * by whether they have text, the icon is loaded, and the expander, collateral and mine indicators
 * are set from the user's state. The organization becomes a link to the exhibitor's page when the
 * user has an exhibitor id. Cursor and User inputs both find the row's ViewHolder through the
 * view's tag and end in bindListItem(ViewHolder, Context, User). The cursor path refills the User
 * left on the expander's tag. The current user id, and whether actions are hidden, are read once
 * from Config when the binder is built.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.fragments.UserUiActionListDialogFragment;
import com.galvotor.util.UIUtils;

public class UserDataBinder extends ItemDataBinder {
    private static final String TAG = "UserDataBinder";

    private Config config;
    private long mCurrentUserId;
    private boolean mAnonymousUser;
    private boolean mHideActions;

    public UserDataBinder(Context context) {
        super(context, R.drawable.default_user_logo);
        config = new Config(context.getApplicationContext());
        mCurrentUserId = config.getUserId();
        mHideActions = shouldHideActions(config);
    }

    /**
     * Has a side effect: it sets mAnonymousUser before using it. Actions are hidden for anonymous
     * users, or when none of the five user action types is enabled. One enabled type is enough to
     * show them.
     */
    public final boolean shouldHideActions(Config config) {
        mAnonymousUser = config.isAnonymousUser();
        return mAnonymousUser || (!config.isActionTypeEnabled("USER_FOLLOW")
                && !config.isActionTypeEnabled("USER_UNFOLLOW")
                && !config.isActionTypeEnabled("USER_MESSAGE")
                && !config.isActionTypeEnabled("USER_MEETING")
                && !config.isActionTypeEnabled("user_NOTE_CREATE"));
    }

    public void bindListItem(ViewHolder holder, Context context, final User user) {
        final View expander = holder.expander;
        expander.setTag(R.id.tag_user, user);

        // The lead full name wins when present. Otherwise the full name is shown, even if it is
        // empty.
        if (!TextUtils.isEmpty(user.getLeadFullName())) {
            holder.name.setText(user.getLeadFullName());
        } else {
            holder.name.setText(user.getFullName());
        }
        if (!TextUtils.isEmpty(user.getPosition())) {
            holder.position.setVisibility(View.VISIBLE);
            holder.position.setText(user.getPosition());
        } else {
            holder.position.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getOrganization())) {
            holder.organization.setVisibility(View.VISIBLE);
            holder.organization.setText(user.getOrganization());
            // Exhibitor id 0 means there is no linked exhibitor. The listener is cleared in that
            // case because a recycled row may still carry the listener set for a previous user.
            if (user.getExhibitorId() != 0) {
                final long exhibitorId = user.getExhibitorId();
                holder.organization.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is looked up from the clicked view, and a null result skips
                        // navigation.
                        BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                        if (activity != null) {
                            activity.getRouter().showExhibitor(exhibitorId, 0);
                        }
                    }
                });
                UIUtils.makeTextViewHyperlink(holder.organization);
            } else {
                holder.organization.setOnClickListener(null);
            }
        } else {
            holder.organization.setVisibility(View.GONE);
        }

        TextView addressTv = holder.address;
        if (addressTv != null) {
            String address = user.getLocation();
            if (TextUtils.isEmpty(address)) {
                addressTv.setVisibility(View.GONE);
            } else {
                addressTv.setVisibility(View.VISIBLE);
                addressTv.setText(address);
            }
        }

        // load and show the icon
        bindIcon(user.getIconUri(), holder.logo);

        // action on / action menu indicator
        if (mHideActions || mCurrentUserId == user.getId()) {
            // The expander is also hidden on the row whose user id equals mCurrentUserId.
            expander.setVisibility(View.GONE);
        } else {
            expander.setVisibility(View.VISIBLE);
            expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiActionListDialogFragment.showActions(view, UserUiActionListDialogFragment.class.getName());
                }
            });
        }

        // xref indicator
        if (user.hasCollateral()) {
            holder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.collateralIndicator.setVisibility(View.GONE);
        }

        // mine indicator or pending add/remove indicator
        int mineIndicatorRes = -1;
        // Same rule as the poster rows, with isContact in place of ownership. Pending text
        // containing the character 1 shows the sync indicator, and other pending text shows the
        // error indicator. No pending text shows the mine indicator only for contacts, and -1
        // means hidden.
        String pendingActions = user.getPendingActions();
        if (TextUtils.isEmpty(pendingActions)) {
            if (user.isContact()) {
                mineIndicatorRes = R.drawable.mine_indicator;
            }
        } else {
            if (pendingActions.contains(String.valueOf(1))) {
                mineIndicatorRes = R.drawable.sync_indicator;
            } else {
                mineIndicatorRes = R.drawable.sync_error_indicator_8;
            }
        }
        if (mineIndicatorRes != -1) {
            holder.mineIndicator.setImageResource(mineIndicatorRes);
            holder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.mineIndicator.setVisibility(View.GONE);
        }
    }

    public void bindListItem(View view, Context context, User user) {
        ViewHolder holder = ViewHolder.getInstance(view);
        bindListItem(holder, context, user);
    }

    @Override
    public void bindListItem(View view, Context context, Cursor cursor) {
        ViewHolder holder = ViewHolder.getInstance(view);
        // Reuses the User stored on the expander by the previous bind, and initFromRowSet
        // overwrites it from the current row. The call below then looks up the same cached holder
        // again through the view.
        User user = (User) holder.expander.getTag(R.id.tag_user);
        if (user == null) {
            user = new User();
        }
        user.initFromRowSet(new AndroidDbRowSet(cursor));

        bindListItem(view, context, user);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_name) public TextView name;
        @BindView(R.id.address) public TextView address;
        @BindView(R.id.position) public TextView position;
        @BindView(R.id.organization) public TextView organization;
        @BindView(R.id.user_logo) public ImageView logo;
        @BindView(R.id.expander) public View expander;
        @BindView(R.id.collateral_indicator) public ImageView collateralIndicator;
        @BindView(R.id.mine_indicator) public ImageView mineIndicator;
        public View listItemView;

        public ViewHolder(final View itemView) {
            super(itemView);
            listItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder getInstance(View view) {
            // Caches the holder in the view's tag, so ButterKnife binding runs only on the first
            // call for a view.
            ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_view_holder);
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(R.id.tag_view_holder, holder);
            }
            return holder;
        }
    }
}

/*
 * Binds a Poster model onto a list row. Each text field is shown or hidden by whether it has a
 * value, and two indicator images and an action expander are set from the poster's flags. Rows
 * reach the binder either as a Poster or as a Cursor. Both paths get the row's ViewHolder from the
 * view's tag and end in bindListItem(ViewHolder, Poster). The cursor path reuses the Poster stored
 * on the expander's tag by the last bind, refilling it instead of allocating one. Whether actions
 * are offered is decided once in the constructor from Config.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Poster;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.PosterUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;

public class PosterDataBinder extends ItemDataBinder {
    private static final String TAG = "PosterDataBinder";

    private boolean mAnonymousUser;
    private boolean mHideActions;

    public PosterDataBinder(Context context) {
        super(context, R.drawable.default_event_logo);
        Config config = new Config(context);
        // mAnonymousUser must be set before shouldHideActions runs, since that method reads it.
        mAnonymousUser = config.isAnonymousUser();
        mHideActions = shouldHideActions(config);
    }

    /**
     * Actions are hidden for anonymous users, or when neither POSTER_ADD nor POSTER_REMOVE is
     * enabled. Either one being enabled is enough to show them.
     */
    public final boolean shouldHideActions(Config config) {
        return mAnonymousUser || (!config.isActionTypeEnabled("POSTER_ADD") && !config.isActionTypeEnabled("POSTER_REMOVE"));
    }

    public void bindListItem(ViewHolder holder, Poster poster) {
        // Stores the poster on the expander, so a later cursor bind can reuse it and the view
        // passed to the click handler carries it.
        holder.expander.setTag(R.id.tag_poster, poster);

        // title
        holder.title.setText(poster.getTitle());

        // Institution
        if (TextUtils.isEmpty(poster.getInstitution())) {
            holder.institution.setVisibility(View.GONE);
        } else {
            holder.institution.setVisibility(View.VISIBLE);
            holder.institution.setText(poster.getInstitution());
        }

        // Group
        String groups = poster.getGroupNames();
        if (TextUtils.isEmpty(groups)) {
            holder.group.setVisibility(View.GONE);
        } else {
            holder.group.setVisibility(View.VISIBLE);
            holder.group.setText(groups);
        }

        // location
        if (TextUtils.isEmpty(poster.getLocation())) {
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            // A non-zero map id turns the location into an HTML link, and LinkMovementMethod makes
            // that link respond to taps. With map id 0, plain text is shown instead.
            if (poster.getMapId() != 0) {
                holder.location.setText(Html.fromHtml(locationLinkHtml(poster.getMapId(), poster.getLocationId(), poster.getLocation())));
                holder.location.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.location.setText(poster.getLocation());
            }
        }

        if (mHideActions) {
            holder.expander.setVisibility(View.GONE);
        } else {
            // action on / action menu indicator
            holder.expander.setVisibility(View.VISIBLE);
            holder.expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiActionListDialogFragment.showActions(view, PosterUiActionListDialogFragment.class.getName());
                }
            });
        }

        // xref indicator
        if (poster.hasCollateral()) {
            holder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.collateralIndicator.setVisibility(View.GONE);
        }

        // my poster indicator or pending add/remove indicator
        int mineIndicatorRes = -1;
        String pendingActions = poster.getPendingActions();
        if (TextUtils.isEmpty(pendingActions)) {
            if (poster.isMyPoster()) {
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

    public void bindListItem(View view, Context context, Poster poster) {
        ViewHolder holder = ViewHolder.getInstance(view);
        bindListItem(holder, poster);
    }

    @Override
    public void bindListItem(View view, Context context, Cursor cursor) {
        ViewHolder holder = ViewHolder.getInstance(view);
        // Reuses the Poster left on the expander by the previous bind of this view. initFromRowSet
        // then overwrites it from the current cursor row.
        Poster poster = (Poster) holder.expander.getTag(R.id.tag_poster);
        if (poster == null) {
            poster = new Poster();
        }
        poster.initFromRowSet(new AndroidDbRowSet(cursor));

        bindListItem(holder, poster);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.poster_title) public TextView title;
        @BindView(R.id.poster_institution) public TextView institution;
        @BindView(R.id.poster_group) public TextView group;
        @BindView(R.id.poster_location) public TextView location;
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
            // The holder is cached on the view's tag, so ButterKnife binding happens once per view
            // and later calls return the same holder.
            ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_view_holder);
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(R.id.tag_view_holder, holder);
            }
            return holder;
        }
    }
}

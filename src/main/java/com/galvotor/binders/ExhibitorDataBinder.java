/*
 * Fills exhibitor rows in a list or a grid from a database cursor or an Exhibitor model, showing
 * the name, booths, sponsorship, logo, collateral and ownership or sync indicators, and an action
 * expander. The constructor reads the configuration once to decide whether the expander is hidden,
 * and both list and grid binding use that flag. Cursor binding reuses the Exhibitor stored as a
 * tag on the expander, refills it from the current row, and tags it again so the next bind finds
 * it. Booth text comes from getBoothLinksHtml, which turns parallel "||"-separated fields into
 * HTML and links a booth to a map feature when both of its ids are known.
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
import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.ExhibitorUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.viewholders.ExhibitorGridItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ExhibitorDataBinder extends ItemDataBinder {
    private static final String TAG = ExhibitorDataBinder.class.getSimpleName();

    /**
     * Set once in the constructor; when true, the expander is hidden in every row this binder
     * fills.
     */
    private boolean mHideActions;
    /**
     * Stored by shouldHideActions from the configuration's anonymous-user setting.
     */
    private boolean mAnonymousUser;

    public ExhibitorDataBinder(Context context) {
        this(context, R.drawable.default_exhibitor_logo);
    }

    public ExhibitorDataBinder(Context context, int placeholderResId) {
        super(context, placeholderResId);
        Config config = new Config(context);
        mHideActions = shouldHideActions(config);
    }

    /**
     * Actions are hidden for anonymous users, or when none of the four exhibitor action types is
     * enabled. For example, a signed-in user with only EXHIBITOR_MESSAGE enabled gets false, so
     * the expander shows.
     */
    public final boolean shouldHideActions(Config config) {
        mAnonymousUser = config.isAnonymousUser();
        return mAnonymousUser ||
                !(config.isActionTypeEnabled("EXHIBITOR_FOLLOW") ||
                        config.isActionTypeEnabled("EXHIBITOR_UNFOLLOW") ||
                        config.isActionTypeEnabled("EXHIBITOR_MESSAGE") ||
                        config.isActionTypeEnabled("EXHIBITOR_MEETING"));
    }

    /**
     * Entry i of each of the four split lists describes the same booth. Booth names are split
     * without a limit, which drops trailing empty entries. The other three lists use -1, which
     * keeps trailing empty entries, so an empty last building still fills its index. Returns null
     * when no booth is left, and callers test for that with TextUtils.isEmpty.
     */
    public static String getBoothLinksHtml(Exhibitor exhibitor) {
        // Pattern.quote is needed because split takes a regex, and a bare "|" would mean
        // alternation rather than a literal bar.
        String[] boothArray = exhibitor.getBoothNames().split(Pattern.quote("||"));
        String[] buildingArray = exhibitor.getBuildingNames().split(Pattern.quote("||"), -1);
        String[] featureIdArray = exhibitor.getFeatureIds().split(Pattern.quote("||"), -1);
        String[] mapIdArray = exhibitor.getMapIds().split(Pattern.quote("||"), -1);

        List<String> boothStrings = new ArrayList<String>();
        for (int i = 0; i < boothArray.length; ++i) {
            String boothName = boothArray[i];

            // A booth named "0" is skipped entirely and produces no text.
            if (!boothName.equals(String.valueOf(0))) {
                // Each of the other three lists must have at least as many entries as the booth
                // list, or this indexing throws.
                String buildingName = buildingArray[i];
                String featureId = featureIdArray[i];
                String mapId = mapIdArray[i];

                StringBuilder builder = new StringBuilder();
                builder.append(boothName);
                // Empty or "0" building names are left out; booth "12A" with building "Hall B"
                // becomes "12A - Hall B".
                if (!TextUtils.isEmpty(buildingName) && !buildingName.equals(String.valueOf(0))) {
                    builder.append(" - ").append(buildingName);
                }

                // A link is built only when both ids are non-empty and not "0". For example, map 3
                // and feature 45 wrap the text in an anchor to map_feature?map_id=3&feature_id=45;
                // otherwise the booth is plain text.
                if (!TextUtils.isEmpty(featureId) && !featureId.equals(String.valueOf(0)) &&
                        !TextUtils.isEmpty(mapId) && !mapId.equals(String.valueOf(0))) {
                    String linkHtml = "<a href='com.galvotor.software://localhost/map_feature?map_id=" + mapId
                            + "&feature_id=" + featureId + "'>" + builder + "</a>";
                    boothStrings.add(linkHtml);
                } else {
                    boothStrings.add(builder.toString());
                }
            }
        }

        // Two booths give, for example, "12A - Hall B, 14", joined with a comma and a space.
        return boothStrings.isEmpty() ? null : StringUtils.join(boothStrings, ", ");
    }

    public void bindListItem(ListItemViewHolder viewHolder, Exhibitor exhibitor) {
        // The exhibitor is tagged on the expander, which is the view the action click handler
        // receives.
        viewHolder.expander.setTag(R.id.tag_exhibitor, exhibitor);

        viewHolder.name.setText(exhibitor.getName());

        String boothLinksHtml = getBoothLinksHtml(exhibitor);
        if (TextUtils.isEmpty(boothLinksHtml)) {
            viewHolder.booth.setVisibility(View.GONE);
        } else {
            viewHolder.booth.setVisibility(View.VISIBLE);
            // LinkMovementMethod is what makes the anchors in the booth text respond to taps.
            viewHolder.booth.setText(Html.fromHtml(boothLinksHtml));
            viewHolder.booth.setMovementMethod(LinkMovementMethod.getInstance());
        }

        String sponsorshipName = exhibitor.getSponsorshipName();
        if (viewHolder.sponsorship != null) {
            // Sponsorship shows only when the sponsor flag is exactly 1 and a sponsorship name is
            // present.
            if ((exhibitor.getSponsor() == 1) && (!TextUtils.isEmpty(sponsorshipName))) {
                viewHolder.sponsorship.setVisibility(View.VISIBLE);
                viewHolder.sponsorship.setText(sponsorshipName);
            } else {
                viewHolder.sponsorship.setVisibility(View.GONE);
            }
        }

        bindIcon(exhibitor.getIconUri(), viewHolder.logo);

        if (mHideActions) {
            viewHolder.expander.setVisibility(View.GONE);
        } else {
            viewHolder.expander.setVisibility(View.VISIBLE);

            // On click, the exhibitor action list is opened for the expander, which carries the
            // exhibitor tag set above.
            viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiActionListDialogFragment.showActions(view, ExhibitorUiActionListDialogFragment.class.getName());
                }
            });
        }

        if (exhibitor.hasCollateral()) {
            viewHolder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collateralIndicator.setVisibility(View.GONE);
        }

        // -1 means no indicator. Pending actions take priority over ownership. A pending string
        // containing the character "1" anywhere shows the sync indicator, so both "1" and "21" do.
        // Any other non-empty string, such as "2", shows the sync error indicator. Only when
        // nothing is pending does an exhibitor marked as mine get the mine indicator.
        int mineIndicatorResId = -1;
        String pendingActions = exhibitor.getPendingActions();
        if (TextUtils.isEmpty(pendingActions)) {
            mineIndicatorResId = exhibitor.isMyExhibitor() ? R.drawable.mine_indicator : -1;
        }  else {
            if (pendingActions.contains(String.valueOf(1))) {
                mineIndicatorResId = R.drawable.sync_indicator;
            } else {
                mineIndicatorResId = R.drawable.sync_error_indicator_8;
            }
        }

        if (mineIndicatorResId != -1) {
            viewHolder.mineIndicator.setImageResource(mineIndicatorResId);
            viewHolder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mineIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Finds or creates the holder cached on the row view, then binds the given model.
     */
    public void bindListItem(View listItemView, Context context, Exhibitor exhibitor) {
        bindListItem(ListItemViewHolder.getInstance(listItemView), exhibitor);
    }

    @Override
    public void bindListItem(View listItemView, Context context, Cursor cursor) {
        ListItemViewHolder viewHolder = ListItemViewHolder.getInstance(listItemView);

        // Reuses the model already tagged on this row, so a recycled view does not need a new
        // Exhibitor on every bind.
        Exhibitor exhibitor = (Exhibitor) viewHolder.expander.getTag(R.id.tag_exhibitor);
        if (exhibitor == null) {
            exhibitor = new Exhibitor();
        }

        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        // initFromRowSet refills the reused model from the cursor's current row.
        exhibitor.initFromRowSet(rowSet);
        bindListItem(viewHolder, exhibitor);
    }

    /**
     * Grid version of the list binding, using ExhibitorGridItemViewHolder. It has no sponsorship
     * step and loads the logo through the icon loader with a "logo" key. Name line count depends
     * on whether booths are shown.
     */
    public void bindGridItem(View listItemView, Context context, Cursor cursor) {
        ExhibitorGridItemViewHolder viewHolder = ExhibitorGridItemViewHolder.getInstance(listItemView);

        Exhibitor exhibitor = (Exhibitor) viewHolder.expander.getTag(R.id.tag_exhibitor);
        if (exhibitor == null) {
            exhibitor = new Exhibitor();
        }

        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        exhibitor.initFromRowSet(rowSet);

        // This path does not go through the model-based bindListItem, so the tag is set here.
        viewHolder.expander.setTag(R.id.tag_exhibitor, exhibitor);

        getIconLoader().load(exhibitor.getIconUri(), "logo", viewHolder.logo);

        viewHolder.name.setText(exhibitor.getName());

        // Without booths the name may wrap to two lines; with booths shown, the name is kept to
        // one line.
        String boothLinksHtml = getBoothLinksHtml(exhibitor);
        if (TextUtils.isEmpty(boothLinksHtml)) {
            viewHolder.booths.setVisibility(View.GONE);
            viewHolder.name.setSingleLine(false);
            viewHolder.name.setMaxLines(2);
        } else {
            viewHolder.booths.setVisibility(View.VISIBLE);
            viewHolder.booths.setText(Html.fromHtml(boothLinksHtml));
            viewHolder.booths.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.name.setSingleLine(true);
            viewHolder.name.setMaxLines(1);
        }

        if (exhibitor.hasCollateral()) {
            viewHolder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collateralIndicator.setVisibility(View.GONE);
        }

        // Same indicator rule as in the list binding: pending actions first, then ownership.
        int mineIndicatorResId = -1;
        String pendingActions = exhibitor.getPendingActions();
        if (TextUtils.isEmpty(pendingActions)) {
            mineIndicatorResId = exhibitor.isMyExhibitor() ? R.drawable.mine_indicator : -1;
        }  else {
            if (pendingActions.contains(String.valueOf(1))) {
                mineIndicatorResId = R.drawable.sync_indicator;
            } else {
                mineIndicatorResId = R.drawable.sync_error_indicator_8;
            }
        }

        if (mineIndicatorResId != -1) {
            viewHolder.mineIndicator.setImageResource(mineIndicatorResId);
            viewHolder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mineIndicator.setVisibility(View.GONE);
        }

        if (mHideActions) {
            viewHolder.expander.setVisibility(View.GONE);
        } else {
            viewHolder.expander.setVisibility(View.VISIBLE);

            viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiActionListDialogFragment.showActions(view, ExhibitorUiActionListDialogFragment.class.getName());
                }
            });
        }
    }

    /**
     * Holds a row's views, bound by ButterKnife in the constructor, and is cached on the row view
     * so each view is bound only once.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder {
        public View listItemView;

        @BindView(R.id.exhibitor_name)
        public TextView name;
        @BindView(R.id.booth)
        public TextView booth;
        @BindView(R.id.sponsorship)
        public TextView sponsorship;
        @BindView(R.id.exhibitor_logo)
        public ImageView logo;
        @BindView(R.id.expander)
        public View expander;
        @BindView(R.id.collateral_indicator)
        public ImageView collateralIndicator;
        @BindView(R.id.mine_indicator)
        public ImageView mineIndicator;

        public ListItemViewHolder(View itemView) {
            super(itemView);

            listItemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public static ListItemViewHolder getInstance(View listItemView) {
            // The first call on a view creates the holder and stores it under tag_view_holder;
            // later calls on the same view return that holder.
            ListItemViewHolder holder = (ListItemViewHolder) listItemView.getTag(R.id.tag_view_holder);
            if (holder == null) {
                holder = new ListItemViewHolder(listItemView);
                listItemView.setTag(R.id.tag_view_holder, holder);
            }

            return holder;
        }
    }
}

/*
 * Base for sections that place subclass-built item views, separated by divider views, in one
 * content layout under a title and optional icon-font glyph, with a footer leading to more.
 * Binding runs title, icon, items, then footer, since the footer depends on how many items were
 * built and on limit, which callers may change. A footer click either switches the host activity
 * to a drawer item or tab matching the subclass's action type, or opens ZFragmentActivity with the
 * action type or fragment class and its arguments.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.List;

public abstract class BaseListSectionItem extends UiSectionItem {
    /**
     * Number of item views built at the last bind; compared with limit to decide whether the
     * footer shows.
     */
    private int size;
    private String title;
    private String icon;
    private int limit;

    /**
     * Takes title, icon string and item count from the section definition.
     */
    public BaseListSectionItem(UiSection uiSection) {
        this(uiSection.getTitle(), uiSection.getIconString(), uiSection.getCount());
    }

    public BaseListSectionItem(String title, String icon, int limit) {
        this.title = title;
        this.icon = icon;
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * A new limit takes effect at the next bind, when setupFooter compares it again.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        setupTitle(viewHolder.titleView);
        setupIcon(viewHolder.iconView);
        setupListItems(viewHolder.contentView);
        setupFooter(viewHolder);
    }

    public void setupTitle(TextView titleView) {
        titleView.setText(title);
    }

    /**
     * Hides the icon when the string is empty; otherwise shows it as a glyph in the bundled icon
     * font, loaded from assets on each bind.
     */
    public void setupIcon(TextView iconView) {
        String icon = this.icon;
        if (TextUtils.isEmpty(icon)) {
            iconView.setVisibility(View.GONE);
        } else {
            Typeface iconFont = Typeface.createFromAsset(iconView.getContext().getAssets(),
                    "fonts/z_icon_font_v4.otf");
            iconView.setTypeface(iconFont);
            iconView.setText(this.icon);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setupListItems(LinearLayout contentView) {
        // Rebuilds from scratch each bind, removing views left by any item that used this recycled
        // holder before.
        contentView.removeAllViews();

        List<View> views = buildListItems(contentView);
        size = views.size();

        for (int c = 0; c < views.size(); c++) {
            contentView.addView(views.get(c));
            // Three items give item, divider, item, divider, item: five children in total.
            if (c != views.size() -1) { // no divider after the last child
                addDivider(contentView);
            }
        }
    }

    public void setupFooter(ViewHolder holder) {
        View footerView = holder.footerView;
        // The footer shows when a subclass forces it with showFooterAlways, or once the items
        // reach the limit: with limit 5, four items hide it and five show it.
        if (!showFooterAlways() && size < limit) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClick(v);
                }
            });
        }
    }

    public void addDivider(LinearLayout contentView) {
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        // Inflated with attachToRoot false so its layout params come from contentView, then added
        // explicitly.
        View divider = inflater.inflate(R.layout.section_divider, contentView, false);
        contentView.addView(divider);
    }

    /**
     * An action type takes precedence over a fragment class; if a subclass overrides neither, the
     * click does nothing.
     */
    public void onFooterClick(View v) {
        String actionType = getActionType();
        String fragmentClass = getFragmentClass();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

        if (!TextUtils.isEmpty(actionType)) {
            launchActionType(activity, actionType);
        } else if (!TextUtils.isEmpty(fragmentClass)) {
            launchFragmentClass(activity, fragmentClass);
        }
    }

    public String getActionType() {
        return null;
    }

    public String getFragmentClass() {
        return null;
    }

    public Bundle getFragmentArgs() {
        return new Bundle(); // default empty
    }

    public String getFragmentTitle() {
        return title;
    }

    /**
     * Subclasses return true to show the footer even when fewer items than the limit were built.
     */
    public boolean showFooterAlways() {
        return false;
    }

    /**
     * Looks for a drawer item or top tab whose menu action type equals actionType and selects the
     * first match in place; only when none matches, or the activity is neither kind, does it start
     * ZFragmentActivity.
     */
    public void launchActionType(BaseActivity activity, String actionType) {
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            List<DrawerItem> drawerItems = homeActivity.getDrawerItems();
            if (drawerItems != null) {
                for (int c = 0; c < drawerItems.size(); c++) {
                    DrawerItem item = drawerItems.get(c);
                    // A menu item with no action type does not match.
                    if (item != null && item.getMenuItem() != null
                            && actionType.equals(item.getMenuItem().getActionType())) {
                        homeActivity.selectDrawerItem(c);
                        return;
                    }
                }
            }
        } else if (activity instanceof TabbedActivity) {
            TabbedActivity tabbedActivity = (TabbedActivity) activity;
            List<ZMenuItem> topMenuItems = tabbedActivity.getTopMenuItems();

            if (topMenuItems != null) {
                for (int c = 0; c < topMenuItems.size(); c++) {
                    ZMenuItem item = topMenuItems.get(c);
                    if (actionType.equals(item.getActionType())) {
                        tabbedActivity.selectTab(c);
                        return;
                    }
                }
            }
        }

        // This path passes the section title, while launchFragmentClass uses getFragmentTitle.
        Intent intent = new Intent(activity, ZFragmentActivity.class);
        intent.putExtra("action_type", actionType);
        intent.putExtra("fragment_args", getFragmentArgs());
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public void launchFragmentClass(BaseActivity activity, String fragmentClass) {
        Intent intent = new Intent(activity, ZFragmentActivity.class);
        intent.putExtra("fragment_class", fragmentClass);
        intent.putExtra("fragment_args", getFragmentArgs());
        intent.putExtra("title", getFragmentTitle());
        activity.startActivity(intent);
    }

    /**
     * Called once per bind; the returned views are added in list order with dividers between them,
     * and the list's size drives the footer.
     */
    public abstract List<View> buildListItems(LinearLayout contentView);

    /**
     * Holds the section's root view and the title, icon, content and footer views that ButterKnife
     * fills by id in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View sectionView;
        @BindView(R.id.section_title) TextView titleView;
        @BindView(R.id.section_logo) TextView iconView;
        @BindView(R.id.section_content) LinearLayout contentView;
        @BindView(R.id.section_footer_layout) View footerView;

        public ViewHolder(View v) {
            super(v);
            sectionView = v;
            ButterKnife.bind(this, v);
        }
    }
}

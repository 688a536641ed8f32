/*
 * Base for sections that place subclass-built item views, each 85% of the screen width, in one
 * content layout under a title, with a footer leading to more. Binding runs title, items, footer
 * in that order, because the footer depends on how many items were built. A footer click either
 * switches the host activity to a drawer item or tab matching the subclass's action type, or opens
 * ZFragmentActivity with the action type or fragment class and its arguments.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Locale;

public abstract class BaseHorizontalListSectionItem extends UiSectionItem {
    /**
     * Number of item views built at the last bind; compared with limit to decide whether the
     * footer shows.
     */
    private int size;
    private String title;
    private String icon;
    private int limit;

    public BaseHorizontalListSectionItem(UiSection uiSection) {
        title = uiSection.getTitle();
        icon = uiSection.getIconString();
        limit = uiSection.getCount();
    }
    public String getIcon() {
        return icon;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        setupTitle(viewHolder.titleView);
        setupListItems(viewHolder.contentView);
        setupFooter(viewHolder);
    }

    /**
     * Upper-cases the title only when the device's default language is English; toUpperCase itself
     * uses the default locale, and other languages keep the title as given.
     */
    public void setupTitle(TextView titleView) {

        if(Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage()))
            titleView.setText(title.toUpperCase());
        else
            titleView.setText(title);
    }

    /**
     * Rebuilds the content from scratch on each bind; removeAllViews drops any views from a
     * previous item that used this recycled holder.
     */
    public void setupListItems(LinearLayout contentView) {
        contentView.removeAllViews();

        DisplayMetrics outMetrics = new DisplayMetrics();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(contentView);
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // each item takes 85% of the screen width
        int width = outMetrics.widthPixels*85/100;
        // On a 1080-pixel-wide display, width is 1080*85/100 = 918 pixels, and each item fills the
        // content's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, ViewGroup.LayoutParams.MATCH_PARENT);

        // 5dp converted to pixels by display density; at density 2.0 this gives 10 pixels on every
        // side.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, outMetrics);
        layoutParams.setMargins(margin, margin, margin, margin);


        List<View> views = buildListItems(contentView);
        size = views.size();

        for (int c = 0; c < views.size(); c++) {
            View view = views.get(c);
            // One LayoutParams object is shared by every item, since all get the same size and
            // margins.
            view.setLayoutParams(layoutParams);
            contentView.addView(view);
        }
    }

    public void setupFooter(ViewHolder holder) {
        View footerView = holder.footerView;
        // The footer shows once the built items reach the limit: with limit 5, four items hide it
        // and five or more show it.
        if (size < limit) {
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
     * Called once per bind; the returned views are added in list order, and the list's size drives
     * the footer.
     */
    public abstract List<View> buildListItems(LinearLayout contentView);

    /**
     * Holds the section's root view and the title, content and footer views that ButterKnife fills
     * by id in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View sectionView;
        @BindView(R.id.section_title) TextView titleView;
        @BindView(R.id.section_content) LinearLayout contentView;
        @BindView(R.id.section_footer_layout) View footerView;

        public ViewHolder(View v) {
            super(v);
            sectionView = v;
            ButterKnife.bind(this, v);
        }
    }
}

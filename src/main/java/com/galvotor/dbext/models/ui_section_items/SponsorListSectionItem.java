/*
 * Builds one row per exhibitor for a sponsors section; tapping a row opens that exhibitor's
 * screen, passing along its sponsor value. Rows are inflated detached, bound through one shared
 * ExhibitorDataBinder and returned for the caller to attach. The activity used for routing is
 * resolved once per build and shared by every row's listener. An empty exhibitor list yields no
 * rows.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SponsorListSectionItem extends BaseListSectionItem {
    private List<Exhibitor> exhibitors;

    public SponsorListSectionItem(UiSection section, List<Exhibitor> exhibitors) {
        super(section);
        this.exhibitors = exhibitors;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_sponsor_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast throws if the activity found from the context is not a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View> listItemViews = new ArrayList<>();

        ExhibitorDataBinder binder = new ExhibitorDataBinder(context);
        for (Exhibitor exhibitor : exhibitors) {
            // Passing false for attachToRoot gives layout params from contentView without adding
            // the row.
            View exhibitorListItemView = inflater.inflate(R.layout.section_list_item_exhibitor,
                    contentView, false);
            binder.bindListItem(exhibitorListItemView, context, exhibitor);
            exhibitorListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exhibitor comes from the tag on the row's expander child, not the loop
                    // variable; if that tag is absent, exhibitor is null and the next call throws.
                    Exhibitor exhibitor = (Exhibitor) v.findViewById(R.id.expander).getTag
                            (R.id.tag_exhibitor);
                    // Both the id and the sponsor value are read from the tagged exhibitor at
                    // click time.
                    activity.getRouter().showExhibitor(exhibitor.getId(),
                            exhibitor.getSponsor());
                }
            });
            listItemViews.add(exhibitorListItemView);
        }
        return listItemViews;
    }

    @Override
    public String getActionType() {
        return "SPONSORS_VIEW";
    }
}

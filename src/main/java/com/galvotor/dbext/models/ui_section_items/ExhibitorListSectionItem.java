/*
 * Renders a list section of exhibitors, one row per Exhibitor filled by ExhibitorDataBinder, and
 * tapping a row opens that exhibitor. It reports the action type string "EXHIBITORS_VIEW". Unlike
 * the contact and employee lists, it overrides neither getFragmentClass nor getFragmentArgs.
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

public class ExhibitorListSectionItem extends BaseListSectionItem {
    private List<Exhibitor> exhibitors;

    public ExhibitorListSectionItem(UiSection section, List<Exhibitor> exhibitors) {
        super(section);
        this.exhibitors = exhibitors;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_list;
    }

    @Override
    public String getActionType() {
        return "EXHIBITORS_VIEW";
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The activity is resolved once from the context, before the loop, and every row's
        // listener captures it. The context must belong to a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

        List<View> views = new ArrayList<>();
        ExhibitorDataBinder binder = new ExhibitorDataBinder(context);

        for (Exhibitor exhibitor: exhibitors) {
            View exhibitorListItemView = inflater.inflate(R.layout.section_list_item_exhibitor, contentView, false);
            binder.bindListItem(exhibitorListItemView, context, exhibitor);
            exhibitorListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped exhibitor comes from the expander view's tag, and both its id and
                    // its sponsor value are passed to the router.
                    Exhibitor exhibitor = (Exhibitor) v.findViewById(R.id.expander).getTag(R.id.tag_exhibitor);
                    activity.getRouter().showExhibitor(exhibitor.getId(), exhibitor.getSponsor());
                }
            });
            views.add(exhibitorListItemView);
        }

        return views;
    }
}

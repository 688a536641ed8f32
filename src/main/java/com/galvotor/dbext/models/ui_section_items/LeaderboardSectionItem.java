/*
 * Builds one row view per leaderboard entry for a list section, fills each row through
 * LeaderboardDataBinder, and opens the user's profile when a row is tapped. Behaviour shared by
 * all list sections comes from BaseListSectionItem; this class supplies the view type id, the rows
 * and the action type string.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.LeaderboardDataBinder;
import com.galvotor.db.models.Leaderboard;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardSectionItem extends BaseListSectionItem {

    private List<Leaderboard> entries;

    public LeaderboardSectionItem(UiSection section, List<Leaderboard> entries) {
        super(section);
        this.entries = entries;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_leaderboard;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        final Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The activity is resolved once, before the loop, so the click listener of every row uses
        // the same activity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

        List<View> views = new ArrayList<View>();
        LeaderboardDataBinder binder = new LeaderboardDataBinder(context);

        for (Leaderboard entry : entries) {
            // attachToRoot is false, so the rows are returned for the caller to add, and
            // contentView only supplies the layout parameters.
            View leaderboardListItemView = inflater.inflate(R.layout.list_item_leaderboard_section, contentView, false);
            binder.bindListItem(leaderboardListItemView, entry.getUserId(), entry.getIconUri(), entry.getFullName(),
                    entry.getRank(), entry.getPoints());
            leaderboardListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is read from the clicked view's tag_user_id tag rather than from
                    // the loop's entry, so that tag must already be stored on the row view when it
                    // is clicked.
                    Long id = (Long) v.getTag(R.id.tag_user_id);
                    activity.getRouter().showUser(id);
                }
            });
            views.add(leaderboardListItemView);
        }

        return views;
    }

    @Override
    public String getActionType() {
        return "LEADERBOARD_VIEW";
    }
}

/*
 * Builds a list section of an exhibitor's employees, one user row per User, and tapping a row
 * routes to that user. buildListItems fills each row through UserDataBinder. getFragmentClass and
 * getFragmentArgs point to ExhibitorEmployeeListFragment and hand it the exhibitor id under
 * UserOptions.USER_EXHIBITOR_ID_PARAM, the same key the contact list uses.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.ExhibitorEmployeeListFragment;
import com.galvotor.options.UserOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorEmployeeListSectionItem extends BaseListSectionItem {
    private long exhibitorId;
    private List<User> users;

    public ExhibitorEmployeeListSectionItem(UiSection section, long exhibitorId, List<User> users) {
        super(section);
        this.exhibitorId = exhibitorId;
        this.users = users;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_employee_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        List<View> views = new ArrayList<>();
        // A single binder is reused for all rows. An empty users list returns no views, and a null
        // one fails at the loop.
        UserDataBinder binder = new UserDataBinder(context);

        for (User user: users) {
            View userItemView = inflater.inflate(R.layout.section_list_item_user, contentView, false);
            binder.bindListItem(userItemView, context, user);
            userItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the User from the tag on the row's expander view, so the click works
                    // from the view alone. The router comes from the BaseActivity found for v, and
                    // a different activity type throws on the cast.
                    User user = (User) v.findViewById(R.id.expander).getTag(R.id.tag_user);
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    activity.getRouter().showUser(user.getId());

                }
            });
            views.add(userItemView);
        }

        return views;
    }

    @Override
    public String getFragmentClass() {
        return ExhibitorEmployeeListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        args.putLong(UserOptions.USER_EXHIBITOR_ID_PARAM, exhibitorId);

        return args;
    }
}

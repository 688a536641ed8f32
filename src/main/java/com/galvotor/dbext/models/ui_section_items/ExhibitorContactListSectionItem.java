/*
 * Shows an exhibitor's contacts as a list section of user rows, and tapping a row opens that
 * user's screen. buildListItems inflates one row per User and lets UserDataBinder fill it.
 * getFragmentClass and getFragmentArgs name ExhibitorContactListFragment and pass the exhibitor id
 * under UserOptions.USER_EXHIBITOR_ID_PARAM.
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
import com.galvotor.fragments.ExhibitorContactListFragment;
import com.galvotor.options.UserOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorContactListSectionItem extends BaseListSectionItem {
    private long exhibitorId;
    private List<User> users;

    public ExhibitorContactListSectionItem(UiSection section, long exhibitorId, List<User> users) {
        super(section);
        this.exhibitorId = exhibitorId;
        this.users = users;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_contact_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        List<View> views = new ArrayList<>();
        // One binder serves every row. users must be non-null, and an empty list yields an empty
        // view list.
        UserDataBinder binder = new UserDataBinder(context);

        for (User user: users) {
            // Passing contentView with attachToRoot false gives the row that parent's layout
            // params without adding it. The caller of buildListItems receives the views and adds
            // them.
            View userItemView = inflater.inflate(R.layout.section_list_item_user, contentView, false);
            binder.bindListItem(userItemView, context, user);
            userItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The User is read back from the expander child's tag rather than from the
                    // loop variable. The hosting activity must be a BaseActivity for the router
                    // call.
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
        return ExhibitorContactListFragment.class.getName();
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        args.putLong(UserOptions.USER_EXHIBITOR_ID_PARAM, exhibitorId);

        return args;
    }
}

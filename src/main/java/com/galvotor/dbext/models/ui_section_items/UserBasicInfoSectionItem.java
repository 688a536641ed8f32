/*
 * Shows a user's basic info card by handing the User to UserDataBinder, filling the
 * UserDataBinder.ViewHolder that UiSectionItem.onCreateViewHolder made for this type.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;
import com.galvotor.util.UIUtils;

public class UserBasicInfoSectionItem extends UiSectionItem {
    private User user;

    public UserBasicInfoSectionItem(User user) {
        this.user = user;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_basic_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        UserDataBinder.ViewHolder vh = (UserDataBinder.ViewHolder)viewHolder;
        Context context = vh.listItemView.getContext();
        // A new binder is built on every bind from the activity found through the holder's view
        // context; that activity must be a BaseActivity or the cast throws.
        UserDataBinder binder = new UserDataBinder((BaseActivity)UIUtils.getActivity(context));

        binder.bindListItem(vh, context, user);
    }
}

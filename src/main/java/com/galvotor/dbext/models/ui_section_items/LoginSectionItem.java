/*
 * Renders a login prompt card with a dismissible instructions area and a login button. Whether the
 * instructions show is read from Config on each bind and written back as false when they are
 * dismissed, so a dismissal persists through Config. The login button opens LoginActivity for the
 * PUBLIC_CLOSED app type and BenefitsActivity for every other type.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.BenefitsActivity;
import com.galvotor.activities.LoginActivity;
import com.galvotor.config.Config;
import com.galvotor.util.UIUtils;

public class LoginSectionItem extends UiSectionItem {
    private Config mConfig;

    private String mTitle;

    public LoginSectionItem(Config config, String title) {
        mConfig = config;
        mTitle = title;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_login;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Visibility is set in both branches so that a reused holder does not keep the state of a
        // previous item; the title and the dismiss listener are set only when the instructions
        // show.
        if (mConfig.isLoginSectionVisibile()) {
            holder.loginInstructionsView.setVisibility(View.VISIBLE);
            holder.titleView.setText(mTitle);
            holder.dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writing false to Config first makes later binds take the else branch, so the
                    // instructions stay hidden after this click.
                    mConfig.setLoginSectionVisibility(false);
                    holder.loginInstructionsView.setVisibility(View.GONE);
                }
            });
        } else {
            holder.loginInstructionsView.setVisibility(View.GONE);
        }

        holder.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                Intent intent = new Intent();
                // The app type is read when the button is clicked, not when the view is bound, so
                // a Config change made between the two decides which activity opens.
                if (mConfig.getAppType() == Config.AppType.PUBLIC_CLOSED)
                    intent.setClass(activity, LoginActivity.class);
                else
                    intent.setClass(activity, BenefitsActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_login_instructions)
        View loginInstructionsView;

        @BindView(R.id.section_dismiss_btn_layout)
        LinearLayout dismissBtn;

        @BindView(R.id.dismissible_section_title)
        TextView titleView;

        @BindView(R.id.section_login_btn)
        View loginBtn;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}

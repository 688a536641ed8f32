/*
 * Fills the header of the home screen's navigation drawer, depending on whether the configured
 * user is anonymous. The constructor binds the annotated fields to the drawer's first header view.
 * setup must be called after that to switch between a login button and the user's name, email,
 * icon and profile link.
 */
package com.galvotor.viewhelpers;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.ui.ZButton;
import com.galvotor.util.IconLoader;

public class NavigationHeader
{
    /**
     * These fields are package-private so the binder in the same package can assign them. They
     * stay null until the constructor's bind call.
     */
    @BindView(R.id.navHeaderLoginButton) ZButton mLoginButton;
    @BindView(R.id.navHeaderUserInfo)  LinearLayout mUserInfo;
    @BindView(R.id.navHeaderUserFullName) TextView mUserFullName;
    @BindView(R.id.navHeaderUserEmail) TextView mUserEmail;
    @BindView(R.id.navHeaderUserIcon) ImageView mUserIcon;

    private HomeActivity mActivity;

    public NavigationHeader(HomeActivity activity)
    {
        mActivity = activity;
        NavigationView navView = (NavigationView) activity.findViewById(R.id.nav_view);
        // Binds against header 0 of the view with id nav_view, so the activity's content must
        // already contain that view when this runs.
        ButterKnife.bind(this, navView.getHeaderView(0));
    }

    public void setup()
    {
        // Exactly one of the two header areas is visible after each call, so setup can be run
        // again when the login state changes.
        if (mActivity.getConfig().isAnonymousUser()) {
            mUserInfo.setVisibility(View.GONE);
            mLoginButton.setVisibility(View.VISIBLE);
            mLoginButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view)
                {
                    mActivity.launchLoginActivity();
                }
            });
        } else {
            mUserInfo.setVisibility(View.VISIBLE);
            mLoginButton.setVisibility(View.GONE);
            // Assumes a non-anonymous config has a user whose icon is not null. user is final so
            // the click listener below can capture it.
            final UserDTO user = mActivity.getConfig().getUser();
            String iconUri = user.icon.uri;

            mUserFullName.setText(user.getFullName());
            mUserEmail.setText(user.email);

            // The user logo drawable is passed to the loader as its fallback image.
            IconLoader iconLoader = new IconLoader(mActivity, R.drawable.default_user_logo);
            iconLoader.load(iconUri, mUserIcon);

            mUserInfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view)
                {
                    // Clicking the header opens that user's profile through the activity's router.
                    mActivity.getRouter().showUser(user.id);
                }
            });
        }
    }
}

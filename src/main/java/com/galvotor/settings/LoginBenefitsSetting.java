/*
 * Sends the user either to login or to the benefits screen.
 */
package com.galvotor.settings;

import android.content.Intent;

import com.galvotor.activities.BenefitsActivity;
import com.galvotor.activities.LoginActivity;
import com.galvotor.config.Config;

public class LoginBenefitsSetting extends Setting {

    public LoginBenefitsSetting() {
        super();
    }

    @Override
    public void launch() {
        Intent intent = new Intent();

        // Only PUBLIC_CLOSED apps go to login; every other app type shows benefits.
        if (getConfig().getAppType() == Config.AppType.PUBLIC_CLOSED) {
            intent.setClass(getActivity(), LoginActivity.class);
        } else {
            intent.setClass(getActivity(), BenefitsActivity.class);
        }

        getFragment().startActivity(intent);
    }
}

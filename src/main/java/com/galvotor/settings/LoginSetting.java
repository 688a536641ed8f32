/*
 * Opens the login activity from the settings fragment, with no extras or flags.
 */
package com.galvotor.settings;

import android.content.Intent;

import com.galvotor.activities.LoginActivity;

public class LoginSetting extends Setting {
    public LoginSetting() {
        super();
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getFragment().startActivity(intent);	
    }
}

/*
 * Opens the user edit activity from the settings fragment for sign-up.
 */
package com.galvotor.settings;

import android.content.Intent;

import com.galvotor.activities.UserEditActivity;

public class SignUpSetting extends Setting {

    public SignUpSetting() {
        super();
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getActivity(), UserEditActivity.class);
        getFragment().startActivity(intent);	
    }
}

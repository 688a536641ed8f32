package com.galvotor.settings;

import android.content.Intent;

import com.galvotor.activities.ChangePasswordActivity;

/**
 * Opens the change password screen from the settings list.
 */
public class ChangePasswordSetting extends Setting {
    public ChangePasswordSetting() {
        super();
    }

    @Override
    public void launch() {
        // The activity serves only as the intent's context; the settings fragment starts the
        // screen.
        Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
        getFragment().startActivity(intent);
    }
}

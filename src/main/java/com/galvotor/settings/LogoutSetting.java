/*
 * Shows the logout confirmation dialog, tagged with this class's name, instead of logging out
 * directly.
 */
package com.galvotor.settings;

import android.support.v4.app.DialogFragment;

import com.galvotor.fragments.LogoutConfirmationDialogFragment;

public class LogoutSetting extends Setting {
    public LogoutSetting() {
        super();
    }

    @Override
    public void launch() {
        DialogFragment dialog = new LogoutConfirmationDialogFragment();
        dialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
    }
}

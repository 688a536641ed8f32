/*
 * Opens the about dialog on the hosting activity's support fragment manager, tagged with this
 * class's name.
 */
package com.galvotor.settings;

import android.support.v4.app.DialogFragment;

import com.galvotor.fragments.AboutDialogFragment;

public class AboutSetting extends Setting {
    @Override
    public void launch() {
        DialogFragment aboutDialog = new AboutDialogFragment();
        aboutDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
    }
}

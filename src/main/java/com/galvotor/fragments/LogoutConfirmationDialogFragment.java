/*
 * Builds a yes/no alert whose texts come from the activity's Config translations. Only the
 * positive button acts: it calls logout on the hosting BaseActivity, while the negative button
 * just dismisses the dialog.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;

/**
 * Asks before logging out; yes runs BaseActivity.logout() on the hosting activity.
 */
public class LogoutConfirmationDialogFragment extends DialogFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "LogoutConfirmationDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final so the click listener can use it. The cast requires the dialog to be
        // shown from a BaseActivity; any other host throws ClassCastException.
        final BaseActivity activity = (BaseActivity) getActivity();
        Config config = activity.getConfig();

        return new AlertDialog.Builder(activity)
                .setTitle(config.t(R.string.menu_logout))
                .setMessage(config.t(R.string.actions_confirmation))
                .setPositiveButton(config.t(R.string.actions_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.logout();
                    }
                })
                .setNegativeButton(config.t(R.string.actions_no), null)
                .create();
    }
}

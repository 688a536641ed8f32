/*
 * Asks the user to confirm disconnecting a linked sign-in provider, then unlinks it in the
 * background. execute only shows the dialog; the unlink starts in onPositiveConfirmation, which
 * the dialog calls back because this object is passed to newInstance as its handler. After
 * confirmation a "disconnecting" toast appears, and a background task calls the service to unlink
 * by provider id and then deletes the local JanrainAuth rows for that provider.
 */
package com.galvotor.uiactions;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.db.models.JanrainAuth;
import com.galvotor.db.models.JanrainProvider;
import com.galvotor.fragments.GenericConfirmationDialogFragment;
import com.galvotor.interfaces.ConfirmationDialogHandler;

public class JanrainAuthUnlinkUiAction extends UiAction
        implements ConfirmationDialogHandler {

    /**
     * Fragment-manager tag under which the confirmation dialog is shown.
     */
    private static final String TAG_CONFIRMATION_DIALOG =
        "JanrainAuthUnlinkConfirmationDialog";

    /**
     * Only its id is used, as the single argument handed to the background task.
     */
    private JanrainProvider mProvider;


    public JanrainAuthUnlinkUiAction(BaseActivity activity,
            JanrainProvider provider) {
        super(activity);

        mProvider = provider;
    }

    @Override
    public void execute() {
        showConfirmationDialog();
    }

    public void showConfirmationDialog() {
        // Title and message go in already translated through the config, while the button labels
        // go in as resource ids.
        Bundle args = new Bundle();
        args.putString("title", getConfig().t(
                R.string.resources_janrain_disconnect_account_title));
        args.putString("message", getConfig().t(
                R.string.resources_janrain_disconnect_account_body));
        args.putInt("yes_res_id", R.string.actions_yes);
        args.putInt("no_res_id", R.string.actions_no);

        DialogFragment frag = GenericConfirmationDialogFragment
                .newInstance(args, this);
        frag.show(getSupportFragmentManager(), TAG_CONFIRMATION_DIALOG);
    }

    @Override
    public void onPositiveConfirmation(DialogInterface dialog, int which) {
        Toast.makeText(getActivity(),
                getConfig().t(R.string.actions_disconnecting), Toast.LENGTH_LONG)
                .show();
        // Exactly one id is passed, which is why doInBackground reads only params[0].
        new JanrainAuthUnlinkTask()
                .execute(mProvider.getId());
    }

    @Override
    public void onNegativeConfirmation(DialogInterface dialog, int which) {
        dialog.cancel();
    }


    private class JanrainAuthUnlinkTask
            extends AsyncTask<Long, Void, Void> {

        @Override
        protected Void doInBackground(Long... params) {
            // Unboxing to long assumes the id passed at execute was not null.
            long providerId = params[0];

            Galvotor galvotor = Galvotor.getInstance(getConfig());
            try {
                // The local delete runs only if the remote unlink returns without throwing; any
                // exception from either step is caught and discarded, so the user sees no outcome
                // beyond the earlier toast.
                galvotor.getService().unlinkAccount(providerId).run();
                JanrainAuth.deleteByProviderId(getConfig(), providerId);
            } catch (Exception e) {
                // todo: show toast or alert?
            }

            return null;
        }
    }
}

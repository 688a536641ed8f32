/*
 * Deletes a meeting by id after the user confirms in a dialog. execute only shows the dialog, with
 * this object passed as its handler. The fragment then calls onPositiveConfirmation, which queues
 * a MeetingDelete action through ActionAsyncTask and shows a short "deleting" toast, or
 * onNegativeConfirmation, which just cancels the dialog. Nothing is deleted unless the positive
 * callback runs.
 */
package com.galvotor.uiactions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.actions.MeetingDelete;
import com.galvotor.fragments.GenericConfirmationDialogFragment;
import com.galvotor.interfaces.ConfirmationDialogHandler;

public class MeetingDeleteUiAction extends UiAction
        implements ConfirmationDialogHandler {

    /**
     * Tag under which the dialog is registered with the fragment manager.
     */
    private static final String TAG_CONFIRMATION_DIALOG =
            "MeetingDeleteActionConfirmationDialog";

    /**
     * Id of the meeting to delete, fixed at construction and read only when the user confirms.
     */
    private long mMeetingId;

    public MeetingDeleteUiAction(BaseActivity activity, long meetingId) {
        super(activity);

        mMeetingId = meetingId;
    }

    @Override
    public void execute() {
        showConfirmationDialog();
    }

    public void showConfirmationDialog() {
        Bundle args = new Bundle();
        // Title and message are translated through the config here; the yes/no labels travel as
        // resource ids.
        args.putString("title", getConfig().t(R.string.meeting_delete));
        args.putString("message", getConfig().t(R.string.actions_confirmation));
        args.putInt("yes_res_id", R.string.actions_yes);
        args.putInt("no_res_id", R.string.actions_no);

        DialogFragment frag = GenericConfirmationDialogFragment
                .newInstance(args, this);
        frag.show(getSupportFragmentManager(), TAG_CONFIRMATION_DIALOG);
    }

    @Override
    public void onPositiveConfirmation(DialogInterface dialog, int which) {
        // The task is started before the toast is shown; the toast only reports that deletion has
        // begun, not that it finished.
        Action action = MeetingDelete.newAction(getConfig(), mMeetingId);
        ActionAsyncTask task = new ActionAsyncTask(action);
        task.zExecute();

        android.widget.Toast
                .makeText(getActivity(), R.string.actions_deleting,
                        android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegativeConfirmation(DialogInterface dialog, int which) {
        // Declining only cancels the dialog, so no action is created.
        dialog.cancel();
    }

    @Override
    public String getActionType() {
        return "MEETING_DELETE";
    }
}

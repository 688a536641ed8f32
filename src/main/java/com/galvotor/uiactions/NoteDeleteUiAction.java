/*
 * Deletes a note by id once the user confirms. execute shows a confirmation dialog with this
 * object as the callback handler. A positive answer builds a NoteDelete action, runs it through
 * ActionAsyncTask and shows a short "deleting" toast. A negative answer only cancels the dialog.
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
import com.galvotor.db.models.actions.NoteDelete;
import com.galvotor.fragments.GenericConfirmationDialogFragment;
import com.galvotor.interfaces.ConfirmationDialogHandler;

public class NoteDeleteUiAction extends UiAction
        implements ConfirmationDialogHandler {

    /**
     * Fragment-manager tag for the confirmation dialog.
     */
    private static final String TAG_CONFIRMATION_DIALOG =
            "NoteDeleteActionConfirmationDialog";

    /**
     * Note id read only in the positive callback.
     */
    private long mNoteId;


    public NoteDeleteUiAction(BaseActivity activity, long noteId) {
        super(activity);

        mNoteId = noteId;
    }

    @Override
    public void execute() {
        showConfirmationDialog();
    }

    @Override
    public String getActionType() {
        return "NOTE_DELETE";
    }

    public void showConfirmationDialog() {
        Bundle args = new Bundle();
        // Strings are translated through the config before going into the arguments, while button
        // labels are passed as resource ids.
        args.putString("title", getConfig().t(R.string.actions_note_delete));
        args.putString("message", getConfig().t(R.string.actions_confirmation));
        args.putInt("yes_res_id", R.string.actions_yes);
        args.putInt("no_res_id", R.string.actions_no);

        DialogFragment frag = GenericConfirmationDialogFragment
                .newInstance(args, this);
        frag.show(getSupportFragmentManager(), TAG_CONFIRMATION_DIALOG);
    }

    @Override
    public void onPositiveConfirmation(DialogInterface dialog, int which) {
        // The action goes to ActionAsyncTask for processing; the toast that follows shows only
        // that deletion started.
        Action action = NoteDelete.newAction(getConfig(), mNoteId);
        ActionAsyncTask task = new ActionAsyncTask(action);
        task.zExecute();

        android.widget.Toast
                .makeText(getActivity(), R.string.actions_deleting,
                        android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegativeConfirmation(DialogInterface dialog, int which) {
        // Nothing is queued on a negative answer; the dialog is cancelled.
        dialog.cancel();
    }
}

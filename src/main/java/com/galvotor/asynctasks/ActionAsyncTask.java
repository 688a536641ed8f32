/*
 * Saves and syncs one Action off the main thread, then reports the outcome in a short toast. The
 * constructor takes the action's config, which supplies translations and the context.
 * doInBackground records any failure text in error. onPostExecute builds the message from that
 * field and from whether the action is destroyed.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.Action;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.util.Log;

public class ActionAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "ActionAsyncTask";

    public ActionAsyncTask(Action action) {
        this.action = action;
        this.config = (Config)action.getConfig();
    }

    /**
     * Runs on the shared thread pool, so several actions can sync in parallel instead of queuing
     * on AsyncTask's default serial executor.
     */
    public void zExecute() {
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void onPreExecute() {}

    protected Void doInBackground(Void... params) {
        Log.v(TAG, "Start action for: " + this.action.getTargetId());

        try {
            if(this.action.isNewRecord()) {
                // saves the record
                this.action.save();
                // This flag is set only on records this task has just saved, never on existing
                // ones.
                this.action.setDestroyOnFailure(true);
                this.action.sync();
                // sync state 3 means the sync failed
                if(this.action.getSyncStateId() == Action.SYNC_STATE_FAILED) {
                    this.error = this.action.getError();
                }
            } else {
                this.action.sync();
                if(this.action.getSyncStateId() == Action.SYNC_STATE_FAILED) {
                    this.error = this.action.getError();
                }
            }
        } catch(Exception e) {
            // Any exception here, including one thrown by save, replaces the failure text with the
            // exception's string form.
            this.error = e.toString();
        }

        return null;
    }

    protected void onPostExecute(Void result) {
        String resultMessage;

        // When error is empty but the action is not destroyed, the toast shows the action's own
        // error text, which may itself be empty.
        if (TextUtils.isEmpty(this.error)) {
            if (this.action.isDestroyed()) {
                // A result of -1 means the action type has no translation key, so the generic
                // single-action label is used. Otherwise the toast shows the type's label followed
                // by the success text.
                int actionTypeTextId = Translation.getKeyForActionType(this.action.getActionType());
                if (actionTypeTextId != -1) {
                    resultMessage = this.config.t(actionTypeTextId) + " " + this.config.t(R.string.actions_successful);
                } else {
                    resultMessage = this.config.t(R.string.action_one) + " " + this.config.t(R.string.actions_successful);
                }
            } else {
                resultMessage = this.action.getError();
            }
            Toast.makeText(config.getContext().getApplicationContext(), resultMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(config.getContext().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
        }
    }

    private Action action;
    private String error;
    private Config config;
}

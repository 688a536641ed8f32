/*
 * Sends a new password and its confirmation to the service in the background and reports the
 * result to ChangePasswordActivity. The client is fetched in the constructor, on the calling
 * thread. doInBackground fills mError for the failure callback.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.activities.ChangePasswordActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;

public class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "UpdateProfileTask";

    private ChangePasswordActivity mActivity;
    private Galvotor mClient;

    private String mNewPassword;
    private String mConfirmPassword;
    private String mError;

    public ChangePasswordTask(ChangePasswordActivity activity, String newPassword, String confirmPassword) {
        mActivity = activity;
        mNewPassword = newPassword;
        mConfirmPassword = confirmPassword;
        mClient = Galvotor.getInstance(mActivity.getConfig());
    }

    protected void onPreExecute() {}

    protected Boolean doInBackground(Void... voids) {
        mError = "";
        boolean ret = false;
        try {
            GalvotorService service = mClient.getService();
            // Success only means no exception was thrown; no response body is read.
            service.changePassword(mNewPassword, mConfirmPassword).run();
            ret = true;
        } catch (GalvotorError zError) {
            ret = false;
            // A service error passes the server's error body to the activity. Any other exception
            // becomes a fixed retry message.
            this.mError = zError.getErrorBody();
        } catch (Exception e) {
            ret = false;
            this.mError = "Server unavailable. Please try later.";
        }

        return ret;
    }

    protected void onCancelled() {
        mActivity.onUpdateCancelled();
    }

    protected void onPostExecute(Boolean success) {
        if(success) {
            this.mActivity.onUpdateSuccessed(success);
        } else {
            this.mActivity.onUpdateFailed(mError);
        }
    }
}

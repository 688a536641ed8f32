/*
 * Requests a password reset for an email address and tells LoginHelpActivity whether the request
 * failed. doInBackground records failure text in mError. onPostExecute turns that text into the
 * failure or success callback.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.activities.LoginHelpActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;

public class RequestResetPasswordTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "LogoutTask";

    private LoginHelpActivity mActivity;
    private String mEmail;
    private String mError;

    public RequestResetPasswordTask(LoginHelpActivity activity, String email) {
        this.mActivity = activity;
        this.mEmail = email;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... params) {
        Galvotor client = Galvotor.getInstance(mActivity.getConfig());
        try {
            // Success only requires run() to return without throwing.
            client.getService().resetPassword(mEmail).run();
        } catch (GalvotorError error) {
            // The error itself stands in for an empty server body.
            this.mError = TextUtils.isEmpty(error.getErrorBody()) ? error.toString() : error.getErrorBody();
        } catch (Exception e) {
            // Other exceptions use their string form as the failure text.
            this.mError = e.toString();
        }

        return null;
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPostExecute(Void result) {
        // Success means no error text was recorded.
        if(this.mActivity != null) {
            if(!TextUtils.isEmpty(mError)) {
                this.mActivity.onRequestFailure(mError);
            } else {
                this.mActivity.onRequestSuccess();
            }
        }
    }
}

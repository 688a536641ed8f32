/*
 * Chain step that signs in as an anonymous account when the config allows adding one, and
 * otherwise moves on at once. The task reports back through the LoginCallbackHandler methods.
 * Success and cancellation both advance the chain. Failure shows the error message as a long toast
 * when an activity is attached, then fails the chain.
 */
package com.galvotor.handlers;

import android.app.Activity;
import android.widget.Toast;

import com.galvotor.asynctasks.AnonymousLoginTask;
import com.galvotor.interfaces.LoginCallbackHandler;

public class AnonymousLoginHandler extends BaseHandler implements LoginCallbackHandler {

    /**
     * Set only while an anonymous login is running; every callback clears it.
     */
    private AnonymousLoginTask mTask;

    @Override
    public void execute() {
        super.execute();

        if(getConfig().canAddAnonymousAccount()) {
            mTask = new AnonymousLoginTask(getConfig(), this);
            mTask.execute();
        } else {
            onSuccess();
        }
    }

    @Override
    public void onAuthentication() {

        mTask = null;
        onSuccess();
    }

    @Override
    public void onAuthenticationFailed(String errorMessage) {

        mTask = null;

        Activity activity = getActivity();

        if(activity != null) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }

        onFailure();
    }

    @Override
    public void onAuthenticationCancelled() {

        mTask = null;
        onSuccess();
    }
}

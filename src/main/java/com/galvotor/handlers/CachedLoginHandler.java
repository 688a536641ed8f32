/*
 * Chain step that retries login with the cached email and password when accounts can be added and
 * cached auth info exists; otherwise it advances at once. Every login outcome advances the chain,
 * and a failed login also clears the cached auth info.
 */
package com.galvotor.handlers;

import com.galvotor.asynctasks.LoginTask;
import com.galvotor.interfaces.LoginCallbackHandler;

public class CachedLoginHandler extends BaseHandler implements LoginCallbackHandler {

    private LoginTask mTask;

    @Override
    public void execute() {
        super.execute();

        if(!getConfig().canAddAccount() || !getConfig().cachedAuthInfoExists()) {
            onSuccess();
        } else {
            mTask = new LoginTask(getConfig(), this, getConfig().getCachedEmail(),
                    getConfig().getCachedPassword());
            mTask.execute();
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
        // Only failure clears the cache; cancellation leaves the cached auth info in place.
        getConfig().clearAuthInfoFromCache();

        onSuccess();
    }

    @Override
    public void onAuthenticationCancelled() {

        mTask = null;

        onSuccess();
    }
}

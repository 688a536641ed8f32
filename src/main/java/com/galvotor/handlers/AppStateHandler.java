/*
 * Chain step that logs out before continuing when the config reports a pending upgrade or is
 * invalid, caching the auth info first for non-anonymous users. After a successful logout it
 * stores the current version code as the app version and advances. A failed logout fails the
 * chain, and in any other state the step advances at once.
 */
package com.galvotor.handlers;

import com.galvotor.asynctasks.LogoutTask;
import com.galvotor.interfaces.LogoutCallbackHandler;

public class AppStateHandler extends BaseHandler implements LogoutCallbackHandler {

    private LogoutTask mTask;

    @Override
    public void execute() {
        super.execute();

        if(getConfig().isUpgradePending() || getConfig().isInvalid()) {

            if(!getConfig().isAnonymousUser()) {
                getConfig().cacheAuthInfo();
            }

            mTask = new LogoutTask(this, true);
            mTask.execute();
        } else {
            onSuccess();
        }
    }

    @Override
    public void onLogoutSuccess() {
        mTask = null;
        // The version code is recorded only after the logout succeeds, never on failure.
        getConfig().setAppVersion(getConfig().getAppInfo().getVersionCode());

        onSuccess();
    }

    @Override
    public void onLogoutFailure() {
        mTask = null;
        onFailure();
    }
}

/*
 * Callback contract reporting logout success or failure and supplying the configuration.
 */
package com.galvotor.interfaces;

import com.galvotor.config.Config;

public interface LogoutCallbackHandler {
    public void onLogoutFailure();
    public void onLogoutSuccess();
    public Config getConfig();
}

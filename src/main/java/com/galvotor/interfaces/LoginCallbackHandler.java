package com.galvotor.interfaces;

/**
 * Callbacks for the outcome of a login task.
 */
public interface LoginCallbackHandler {
    public void onAuthentication();
    public void onAuthenticationFailed(String errorMessage);
    /**
     * A cancel is kept apart from a failure, so it carries no error message.
     */
    public void onAuthenticationCancelled();
}

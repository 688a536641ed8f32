package com.galvotor.interfaces;

/**
 * Callbacks for the user's answer to a runtime permission request.
 */
public interface PermissionHandler {
    /**
     * There are no arguments, so the handler must know which permission it asked for.
     */
    public void onPermissionGranted();
    public void onPermissionDenied();
}

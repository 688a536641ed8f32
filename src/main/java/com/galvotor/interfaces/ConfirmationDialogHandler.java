package com.galvotor.interfaces;

import android.content.DialogInterface;

/**
 * Callbacks for the buttons of a confirmation dialog. A cancelled dialog counts as negative.
 */
public interface ConfirmationDialogHandler {
    /**
     * The dialog and which come straight from the dialog's button listener.
     */
    public void onPositiveConfirmation(DialogInterface dialog, int which);
    public void onNegativeConfirmation(DialogInterface dialog, int which);
}

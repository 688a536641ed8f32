/*
 * Builds a confirmation alert whose title, message, button labels and cancelability all come from
 * the argument Bundle, and forwards button clicks and cancellation to a ConfirmationDialogHandler.
 * newInstance attaches the handler and the arguments before the fragment is shown. onCreateDialog
 * then reads the Bundle, partly through getTitle and getMessage. A button is added only when its
 * string resource id is present, so a Bundle without YES_RES_ID or NO_RES_ID gives a dialog
 * without that button. Without a handler, each button just cancels the dialog.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galvotor.interfaces.ConfirmationDialogHandler;

public class GenericConfirmationDialogFragment extends DialogFragment {
    /**
     * Keys of the argument Bundle. Literal text under TITLE or MESSAGE wins over the matching
     * resource id key.
     */
    public static final String TITLE = "title";
    public static final String TITLE_RES_ID = "title_res_id";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_RES_ID = "message_res_id";
    public static final String YES_RES_ID = "yes_res_id";
    public static final String NO_RES_ID = "no_res_id";
    public static final String CANCELABLE = "cancelable";

    private static final String TAG = "GenericConfirmationDialogFragment";

    /**
     * Receives the button and cancel callbacks. It is held only in this field, not in the
     * arguments, so it must be set through newInstance or setConfirmationDialogHandler.
     */
    private ConfirmationDialogHandler mHandler;

    public static GenericConfirmationDialogFragment newInstance(Bundle args, ConfirmationDialogHandler handler) {
        GenericConfirmationDialogFragment fragment = new GenericConfirmationDialogFragment();
        fragment.setConfirmationDialogHandler(handler);
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmationDialogHandler(ConfirmationDialogHandler handler) {
        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Defaults to false, so the dialog cannot be cancelled unless the caller opts in. The same
        // flag later controls cancelling on an outside touch.
        boolean cancelable = getArguments().getBoolean(CANCELABLE, false);

        builder.setMessage(getMessage())
            .setTitle(getTitle())
            .setCancelable(cancelable);

        // -1 means "no positive button". Any other value is used as the string resource id for the
        // label.
        int yesResId = getArguments().getInt(YES_RES_ID, -1);
        if(yesResId != -1) {
            builder.setPositiveButton(getArguments().getInt(YES_RES_ID), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if(mHandler != null)
                        mHandler.onPositiveConfirmation(dialog, id);
                    else {
                        // With no handler, a click just cancels the dialog, and nothing further is
                        // reported.
                        dialog.cancel();
                    }
                }
            });
        }

        int noResId = getArguments().getInt(NO_RES_ID, -1);
        if(noResId != -1) {
            builder.setNegativeButton(getArguments().getInt(NO_RES_ID), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if(mHandler != null) {
                        mHandler.onNegativeConfirmation(dialog, id);
                    } else {
                        dialog.cancel();
                    }
                }
            });
        }

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        // Mirrors the cancelable argument, so tapping outside dismisses the dialog only when it is
        // cancelable.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel reaches the handler as a negative confirmation with id -1, so callers handle it
        // through the same callback as the negative button.
        if(mHandler != null) {
            mHandler.onNegativeConfirmation(dialog, -1);
        }

        super.onCancel(dialog);
    }

    /**
     * Resolution order: a non-empty TITLE string, else the TITLE_RES_ID resource, else fixed
     * placeholder text. For example, TITLE "" with no TITLE_RES_ID gives the placeholder.
     */
    public String getTitle() {
        String title = getArguments().getString(TITLE);

        if(TextUtils.isEmpty(title)) {
            int resId = getArguments().getInt(TITLE_RES_ID, -1);

            if(resId == -1) {
                title = "Title Goes Here";
            } else {
                title = getString(resId);
            }
        }

        return title;
    }

    /**
     * Same order as getTitle: a non-empty MESSAGE, else the MESSAGE_RES_ID resource, else
     * placeholder text.
     */
    public String getMessage() {
        String message = getArguments().getString(MESSAGE);

        if(TextUtils.isEmpty(message)) {
            int resId = getArguments().getInt(MESSAGE_RES_ID, -1);

            if(resId == -1) {
                message = "Message Goes Here";
            } else {
                message = getString(resId);
            }
        }

        return message;
    }
}

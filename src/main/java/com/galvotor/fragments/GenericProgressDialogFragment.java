/*
 * Shows a dialog containing an inflated progress layout with a message supplied by the caller.
 * newInstance stores the message under the "message" argument key and the cancel flag on the
 * fragment itself. onCreateDialog reads both back when it builds the dialog.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.galvotor.R;

public class GenericProgressDialogFragment extends DialogFragment {
    private static final String TAG = "GenericProgressDialogFragment";

    public static GenericProgressDialogFragment newInstance(String message, boolean cancelable) {
        GenericProgressDialogFragment fragment = new GenericProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        // Stored on the fragment rather than in the arguments; onCreateDialog reads it back
        // through isCancelable.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null parent is passed because the view only gets a container once the dialog sets it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_generic_progress_dialog, null);
        builder.setView(view);

        TextView progressMessage = (TextView) view.findViewById(R.id.progress_message);
        progressMessage.setText(getArguments().getString("message"));

        Dialog dialog = builder.create();
        dialog.setCancelable(isCancelable());
        // Tapping outside follows the same flag as back-press cancelling.
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }
}

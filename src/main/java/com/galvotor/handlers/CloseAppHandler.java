/*
 * Chain step that finishes the activity when its intent carries a true close_app extra, which
 * stops the chain at this step; otherwise it advances.
 */
package com.galvotor.handlers;

import android.content.Intent;

public class CloseAppHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        Intent intent = getActivity().getIntent();

        if(intent != null && intent.getBooleanExtra("close_app", false)) {
            getActivity().finish();
        } else {
            onSuccess();
        }
    }
}

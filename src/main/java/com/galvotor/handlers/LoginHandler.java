/*
 * Chain step that opens the login screen as a home screen when accounts can be added, and
 * otherwise advances at once without showing it.
 */
package com.galvotor.handlers;

import android.content.Intent;

import com.galvotor.activities.LoginActivity;

public class LoginHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        if(getConfig().canAddAccount()) {
            Intent targetIntent = new Intent(getActivity(), LoginActivity.class);
            targetIntent.putExtra("is_home", true);

            getActivity().startActivity(targetIntent);
        } else {
            onSuccess();
        }
    }
}

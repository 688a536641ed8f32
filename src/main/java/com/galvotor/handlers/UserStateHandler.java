/*
 * Chain step that sends a user who is unactivated or in the setting-password state to the user
 * edit screen as a home screen. With no user, or a user in neither state, it advances at once.
 */
package com.galvotor.handlers;

import android.content.Intent;

import com.galvotor.activities.UserEditActivity;

public class UserStateHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        if(getConfig().getUser() != null &&
                (getConfig().isUserUnactivated() || getConfig().isUserSettingPasswordState())) {
            Intent targetIntent = new Intent(getActivity(), UserEditActivity.class);
            targetIntent.putExtra("is_home", true);

            getActivity().startActivity(targetIntent);
        } else {
            onSuccess();
        }
    }
}

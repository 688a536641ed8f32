/*
 * Chain step for a missing token. A user with no token is sent to the login screen, and an
 * anonymous user with no token gets the token anonymous. Every other case advances. The user check
 * comes first, so it wins when both conditions hold.
 */
package com.galvotor.handlers;

import android.content.Intent;
import android.text.TextUtils;

import com.galvotor.activities.LoginActivity;

public class MissingTokenHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        if(getConfig().getUser() != null && TextUtils.isEmpty(getConfig().getToken())) {
            Intent targetIntent = new Intent(getActivity(), LoginActivity.class);
            targetIntent.putExtra("is_home", true);

            getActivity().startActivity(targetIntent);
        } else if(getConfig().isAnonymousUser() && TextUtils.isEmpty(getConfig().getToken())) {
            // The token is written before advancing, so later steps see a non-empty token.
            getConfig().setToken("anonymous");

            onSuccess();
        } else {
            onSuccess();
        }
    }
}

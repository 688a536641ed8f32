/*
 * The service makes one Authenticator when it is created and hands its binder to AccountManager on
 * each bind. Add and update requests answer with a bundle that asks AccountManager to show the
 * login screen. A token request first tries a login without the user, using the stored password,
 * and only when that cannot be done returns the same kind of login-screen bundle.
 */
package com.galvotor.services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

/**
 * The account authenticator that the manifest binds for the app's account type: adding or updating
 * an account opens AuthenticatorActivity, and a new auth token (ZAccountManager.updateAuthToken)
 * comes from logging in again with the stored e-mail and password.
 */
public class AuthenticatorService extends Service {
    private static final String TAG = "AuthenticatorService";

    /**
     * Set in onCreate, which the system runs before onBind, so onBind always finds it.
     */
    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        private final Context mContext;

        Authenticator(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * Builds the reply AccountManager expects when the user must act: a bundle holding only
         * KEY_INTENT. The intent carries the response object so the activity can report back, and
         * the request type telling it whether to add or update.
         */
        private Bundle loginIntent(AccountAuthenticatorResponse response, int requestType) {
            Intent intent = new Intent(mContext, AuthenticatorActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra(AuthenticatorActivity.REQUEST_TYPE, requestType);
            Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                String authTokenType, String[] requiredFeatures, Bundle options) {
            return loginIntent(response, AuthenticatorActivity.ADD_ACCOUNT);
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle options) {
            return loginIntent(response, AuthenticatorActivity.UPDATE_ACCOUNT);
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                String authTokenType, Bundle options) {
            // With no stored password (null) the login below is skipped and the user is sent to
            // the login screen.
            String password = AccountManager.get(mContext).getPassword(account);
            if (password != null) {
                LoginForm form = new LoginForm();
                form.setEmail(account.name);
                form.setPassword(password);
                try {
                    // The login runs on the calling thread with a fresh Config, and the token of
                    // its result becomes the auth token; a GalvotorError is logged and the code
                    // falls through to the login intent.
                    String token = AuthUtils.login(Galvotor.getInstance(new Config(mContext)), form).token;
                    // Name, type and token are the three values AccountManager needs to hand a
                    // token back to its caller.
                    Bundle result = new Bundle();
                    result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                    result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                    result.putString(AccountManager.KEY_AUTHTOKEN, token);
                    return result;
                } catch (GalvotorError e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
            // Reached when no password is stored or the login failed: the caller gets an
            // update-account login intent instead of a token.
            return loginIntent(response, AuthenticatorActivity.UPDATE_ACCOUNT);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Editing account properties is not offered; every call throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            Bundle result = new Bundle();
            // Answers false whatever features are asked for.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }
    }
}

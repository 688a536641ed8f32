package com.galvotor.activities;

import android.os.Bundle;

/**
 * E-mail and password login; after signing in the app restarts from MainActivity, whose chains
 * then pick the next screen.
 */
public class LoginActivity extends BaseLoginActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "LoginActivity";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        // The base setup runs first so the login form is built on a fully created screen.
        super.zOnCreate(savedInstanceState);

        setupLoginForm();
    }

    @Override
    public void onAuthentication() {
        // The base handling runs before leaving the screen.
        super.onAuthentication();

        // Returns to MainActivity rather than just finishing, so its chains choose the next screen
        // for the signed-in account.
        goRoot();
    }
}

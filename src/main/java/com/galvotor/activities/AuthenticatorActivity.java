package com.galvotor.activities;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import com.galvotor.BuildConfig;
import com.galvotor.R;

/**
 * Login screen launched by the account manager to add or update an account; the result goes back
 * through the authenticator response.
 */
public class AuthenticatorActivity extends BaseLoginActivity {
  public static final String REQUEST_TYPE = "request_type";
  public static final int ADD_ACCOUNT = 1;
  public static final int UPDATE_ACCOUNT = 2;

  private AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
  private Bundle mResultBundle = null;

  @Override
  public void zOnCreate(Bundle savedInstanceState) {
    super.zOnCreate(savedInstanceState);

    readAccountAuthenticatorResponse();

    switch (getRequestType()) {
      case ADD_ACCOUNT:
        addAccount();
        break;

      case UPDATE_ACCOUNT:
        updateAccount();
        break;

      default:
    }
  }

  public void readAccountAuthenticatorResponse() {
    Intent intent = getIntent();
    mAccountAuthenticatorResponse =
        intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

    if (mAccountAuthenticatorResponse != null) {
      // Tells the account manager the request is still in progress while the user fills in the
      // form.
      mAccountAuthenticatorResponse.onRequestContinued();
    }
  }

  public int getRequestType() {
    Intent intent = getIntent();

    // Defaults to ADD_ACCOUNT when the intent carries no request type; unknown values show
    // nothing.
    int requestType = intent.getIntExtra(REQUEST_TYPE, ADD_ACCOUNT);
    return requestType;
  }

  public void addAccount() {
    // When the config forbids adding accounts, a disabled screen is shown instead of the form.
    if (getConfig().canAddAccount()) {
      setupLoginForm();
    }
    else {
      setContentView(R.layout.activity_authenticator_disabled);
    }
  }

  public void updateAccount() {
    setupLoginForm();
  }

  @Override
  public void onAuthentication() {
    super.onAuthentication();

    // Only answers when launched by the account manager; a direct launch just finishes.
    if (mAccountAuthenticatorResponse != null) {
      Intent intent = new Intent();

      intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, getConfig().getEmail());
      intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, BuildConfig.CONFIG_ACCOUNT_TYPE);

      // The result must be set before finish, which sends it; otherwise the request is reported as
      // canceled.
      setAccountAuthenticatorResult(intent.getExtras());

      setResult(RESULT_OK, intent);
    }

    finish();
  }

  @Override
  public boolean isHome() {
    return true;
  }

  /**
   * Set the result that is to be sent as the result of the request that caused this
   * Activity to be launched. If result is null or this method is never called then
   * the request will be canceled.
   * @param result this is returned as the result of the AbstractAccountAuthenticator request
   */
  public final void setAccountAuthenticatorResult(Bundle result) {
    mResultBundle = result;
  }

  /**
   * Sends the result or an AccountManager.ERROR_CODE_CANCELED error if a result isn't present.
   */
  @Override
  public void finish() {
    if (mAccountAuthenticatorResponse != null) {
      if (mResultBundle != null) {
        // send the result bundle back if set, otherwise send an error.
        mAccountAuthenticatorResponse.onResult(mResultBundle);
      } else {
        mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED,
            "canceled");
      }

      // Cleared so a later finish call cannot answer the same request twice.
      mAccountAuthenticatorResponse = null;
    }

    super.finish();
  }
}

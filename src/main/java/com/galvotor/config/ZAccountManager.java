/*
 * Wraps Android's AccountManager for one account type, treating the first account of that type as
 * the current one. An anonymous session is an account named "anonymous", which a real login
 * replaces. Password, auth token and string user data live on that account; longs are stored as
 * decimal text. Methods that need an account go through getAccountWithError and throw
 * AccountNotFoundException when there is none, while plain getters return null instead.
 */
package com.galvotor.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import com.galvotor.util.Log;

import java.io.IOException;

public class ZAccountManager {
    public static final String ANONYMOUS = "anonymous";
    public static final long ANONYMOUS_USER_ID = -1;
    private String mAccountType;
    private String mAuthTokenType;
    private AccountManager mAccountManager;
    private Context mContext;

    public ZAccountManager(Context context) {
        mContext = context;
        mAccountManager = AccountManager.get(mContext);
        mAccountType = "com.galvotor.software";
        mAuthTokenType = "com.galvotor.software";
    }

    public void setAccountManager(AccountManager accountManager) {
        mAccountManager = accountManager;
    }

    /**
     * Returns false only when two or more accounts of the type exist. When one exists, the login
     * argument is not used and that account keeps its name.
     */
    public boolean createOrUpdateAccount(String login, String password, String authToken) {
        boolean status = true;

        // When the removal succeeds, the lookup below finds no accounts, so a fresh account is
        // added under the new login.
        if (isAnonymousUser()) {
            removeAccount();
        }

        Account account = new Account(login, mAccountType);
        Account[] accounts = mAccountManager.getAccountsByType(mAccountType);

        // With no account one is added; with one, only its password is set, on the existing
        // account; two or more accounts make this return false without touching them.
        if (accounts.length == 0) {
            mAccountManager.addAccountExplicitly(account, password, null);
        } else if (accounts.length == 1) {
            account = accounts[0];
            mAccountManager.setPassword(account, password);
        } else {
            return false;
        }

        // The token is stored on whichever account was chosen or added above.
        mAccountManager.setAuthToken(account, mAuthTokenType, authToken);

        return status;
    }

    /**
     * AccountNotFoundException is thrown without a throws clause, so it is unchecked and callers
     * are not forced to handle it.
     */
    public Account getAccountWithError() {
        Account account = getAccount();
        if (account == null) {
            throw new AccountNotFoundException();
        } else {
            return account;
        }
    }

    public Account getAccount() {
        Account[] accounts = mAccountManager.getAccountsByType(mAccountType);
        // With several accounts, the first one AccountManager returns is used.
        return (accounts.length > 0) ? accounts[0] : null;
    }

    public void clearPassword() {
        mAccountManager.clearPassword(getAccountWithError());
    }

    public String getEmail() {
        Account account = getAccount();
        return (account == null) ? null : account.name;
    }

    public String getPassword() {
        Account account = getAccount();
        return (account == null) ? null : mAccountManager.getPassword(account);
    }

    public String getToken() {
        String authToken = null;
        Account account = getAccount();

        if (account != null) {
            // mAccountType is passed as the token type; it holds the same string as
            // mAuthTokenType, so this reads the token stored by setAuthToken. Peeking returns only
            // the cached token or null and never contacts the authenticator.
            authToken = mAccountManager.peekAuthToken(account, mAccountType);
        }

        return authToken;
    }

    public boolean isAnonymousUser() {
        String email = getEmail();
        boolean status = false;

        // Only the exact name "anonymous" counts; no account or an empty name gives false.
        if (!TextUtils.isEmpty(email) && email.equals(ANONYMOUS)) {
            status = true;
        }

        return status;
    }

    /**
     * blockingGetAuthToken waits for the authenticator, so this must not run on the main thread. A
     * token it returns is cached on the account, and a missing account throws
     * AccountNotFoundException.
     */
    public String updateAuthToken(boolean notifyAuthFailure)
            throws OperationCanceledException, IOException, AuthenticatorException {

        String authToken = mAccountManager.blockingGetAuthToken(getAccountWithError(),
                mAuthTokenType, notifyAuthFailure);

        // Logs only whether a token arrived, never its value.
        Log.v(getClass().getName(), "Token received = " + (authToken != null));
        if (authToken != null) {
            mAccountManager.setAuthToken(getAccountWithError(), mAuthTokenType, authToken);
        }

        return authToken;
    }

    public void invalidateAuthToken() {
        // Invalidates the currently cached token; with no account, getToken passes null.
        mAccountManager.invalidateAuthToken(mAuthTokenType, getToken());
    }

    public boolean removeAccount() {
        Account account = getAccount();
        boolean status = false;
        if (account != null) {
            try {
                // getResult blocks until the removal finishes; a cancelled, failed or interrupted
                // removal is swallowed and leaves status false.
                status = mAccountManager.removeAccount(account, null, null).getResult();
            } catch (OperationCanceledException e) {
            } catch (IOException e) {
            } catch (AuthenticatorException e) {
            }
        } else {
            // Nothing to remove counts as success.
            status = true;
        }

        return status;
    }

    public boolean canAddAccount() {
        Account[] accounts = mAccountManager.getAccountsByType(mAccountType);
        // An anonymous account still allows adding, since createOrUpdateAccount removes it first.
        return (accounts.length == 0) || isAnonymousUser();
    }

    public void setUserData(String key, String value) {
        mAccountManager.setUserData(getAccountWithError(), key, value);
    }

    public void setLong(String key, Long value) {
        // A null value is stored as null, clearing the key.
        String dataText = (value == null) ? null : String.valueOf(value);
        setUserData(key, dataText);
    }

    public Long getLong(String key) {
        String dataText = getUserData(key);
        // Absent or empty text gives null, "42" gives 42L, and non-numeric text makes parseLong
        // throw NumberFormatException.
        return !TextUtils.isEmpty(dataText) ? Long.parseLong(dataText) : null;
    }

    public String getUserData(String key) {
        Account account = getAccount();
        return (account == null) ? null : mAccountManager.getUserData(account, key);
    }

    public void setPassword(String password) {
        mAccountManager.setPassword(getAccountWithError(), password);
    }

    public void setToken(String token) {
        mAccountManager.setAuthToken(getAccountWithError(), mAuthTokenType, token);
    }
}

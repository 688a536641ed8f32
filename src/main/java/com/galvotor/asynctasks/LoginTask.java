/*
 * Authenticates by email and password, by a signed link, or by a social token, then either
 * refreshes the stored account credentials or starts a session. Each constructor chains to the
 * base one and fills either mLoginForm or mToken. doInBackground first stops notification and
 * account syncing, then logs in. onPostExecute passes success or mError to the
 * LoginCallbackHandler.
 */
package com.galvotor.asynctasks;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.config.ZAccountManager;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "LoginTask";
	
	private LoginForm mLoginForm;
	private Config mConfig;
	private LoginCallbackHandler mHandler;
	private String mError;
	
	private boolean mIsSocialLogin;
	private String mToken;
	
	public LoginTask(Config config, LoginCallbackHandler handler) {
		this.mHandler = handler;
		this.mConfig = config;
	}
	
	public LoginTask(Config config, LoginCallbackHandler handler, String email, String password) {
		this(config, handler);
		
		mLoginForm = new LoginForm();
		mLoginForm.setEmail(email);
		mLoginForm.setPassword(password);
	}
	
	/**
	 * Reads key_id, user_id, sig and salt from the link's query string; a missing parameter yields
	 * null.
	 */
	public LoginTask(Config config, LoginCallbackHandler handler, Uri uri) {
		this(config, handler);
		
		mLoginForm = new LoginForm();
		mLoginForm.setKeyId(uri.getQueryParameter("key_id"));
		mLoginForm.setUserId(uri.getQueryParameter("user_id"));
		mLoginForm.setSig(uri.getQueryParameter("sig"));
		mLoginForm.setSalt(uri.getQueryParameter("salt"));
	}
	
	public LoginTask(Config config, LoginCallbackHandler handler, String token) {
		this(config, handler);
		
		this.mIsSocialLogin = true;
		this.mToken = token;
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		mError = "";
		
		try {
			// Background work for the current account is stopped before logging in: the
			// notification service for this conference and every pending sync.
			if(mConfig.getAccount() != null) {
				Intent stopIntent = new Intent(mConfig.getContext(), NotificationSyncService.class);
				stopIntent.putExtra("conference_id", mConfig.getConferenceId());
				mConfig.getContext().stopService(stopIntent);

				ContentResolver.cancelSync(mConfig.getAccount(), null /* all authorities */);
			}
			
			Galvotor client = Galvotor.getInstance(mConfig);
			UserDTO user;

			if (!this.mIsSocialLogin) {
				user = AuthUtils.login(client, mLoginForm);
			} else {
				user = AuthUtils.login(client, mToken);
			}
            // A user returned without a password is marked unactivated before it is stored.
            if(TextUtils.isEmpty(user.password)) {
                user.currentState = "unactivated";
            }
			// Set up account if this is a logged in user
			if(mConfig.getAccount() != null && !mConfig.isAnonymousUser()) {
				ZAccountManager mgr = new ZAccountManager(mConfig.getContext());
				mgr.setPassword(user.password);
				mgr.setToken(user.token);

				// With an existing, non-anonymous account, only the saved password and token are
				// replaced and Session.login is skipped. For example, logging in again on such an
				// account returns true without opening a new session.
				result = true;
			} else {
				result = Session.login(mConfig, user);
			}
		} catch(GalvotorError error) {
			// Client errors show the server's body and other statuses get the fixed retry message.
			// Other exceptions show their string form.
			if(error.isClientError())
				mError = error.getErrorBody();
			else
				mError = "Server unavailable. Please try later.";
		} catch(Exception e) {
			Log.e(TAG, e.toString(), e);
			mError = e.toString();
		}
		
		return result;
	}

	@Override
	protected void onCancelled() {
		this.mHandler.onAuthenticationCancelled();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result)
			mHandler.onAuthentication();
		else
			mHandler.onAuthenticationFailed(mError);
	}
}

/*
 * Ends the session in the background through Session.logout and tells the LogoutCallbackHandler
 * whether it succeeded. The config comes from the handler. The removeAnonymousUser flag is passed
 * to the logout unchanged.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.interfaces.LogoutCallbackHandler;

public class LogoutTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "LogoutTask";

	private Config mConfig;
	private LogoutCallbackHandler mHandler;
    private boolean mRemoveAnonymousUser;
	
	public LogoutTask(LogoutCallbackHandler handler, boolean removeAnonymousUser) {
		this.mHandler = handler;
		this.mConfig = handler.getConfig();
        this.mRemoveAnonymousUser = removeAnonymousUser;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = false;
		if(mHandler != null) {
			try {
				// An exception is handled the same as a false return from logout, so the handler
				// gets onLogoutFailure.
				result = Session.logout(mConfig, mRemoveAnonymousUser);
			} catch(Exception e) {
				result = false;
			}
		}
		
		return result;
	}
	
	@Override
	protected void onCancelled() {
		
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(mHandler != null) {
			if(result) {
				mHandler.onLogoutSuccess();
			} else {
				mHandler.onLogoutFailure();
			}
		}
	}
}

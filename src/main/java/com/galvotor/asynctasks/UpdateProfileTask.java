/*
 * Updates a user's profile on the server in the background. It stores the returned user in the
 * local database and in the session, then reports to the profile screen on the UI thread.
 * doInBackground returns null on an API error, and onPostExecute passes the text left in mError to
 * onUpdateFailed.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;
import com.galvotor.util.Log;

public class UpdateProfileTask extends AsyncTask<Void,Void,UserDTO>
{
	private static final String TAG = "UpdateProfileTask";

	private Galvotor mClient;
	private UserProfileActivity mActivity;
	private Config mConfig;
	private UserForm mForm;
	private long mUserId;

	/**
	 * Written in doInBackground and read in onPostExecute, which runs after it.
	 */
	private String mError;

	public UpdateProfileTask(UserProfileActivity activity, long userId, UserForm form)
	{
		mActivity = activity;
		mConfig = activity.getConfig();
		mForm = form;
		mClient = Galvotor.getInstance(mConfig);
		mUserId = userId;
	}

	@Override
	protected void onPreExecute()
	{
	}

	protected UserDTO doInBackground(Void... params) {
		mError = "";
		UserDTO user = null;

		try {
			GalvotorService service = mClient.getService();
			user = service.updateUser(mUserId, mForm.getBody()).body();
			User.createOrUpdate(mConfig, user);

			//Refresh session data
			mConfig.setUser(user);
		} catch (GalvotorError e) {
			// API errors report the server's error body, or the exception text when that body is
			// empty. Any other exception gets the translated retry message instead.
			Log.e(TAG, e.toString(), e);
			user = null;
			mError = e.getErrorBody();

			if(TextUtils.isEmpty(mError)) {
				mError = e.toString();
			}
		} catch (Exception e) {
			mError = mConfig.t(R.string.errors_try_again);
		}

		return user;
	}

	@Override
	protected void onCancelled() {
		mActivity.onUpdateCancelled();
	}

	@Override
	protected void onPostExecute(UserDTO user) {
		// A null user means failure. A non-null one goes to onUpdateSuccessful without further
		// checks.
		if (user == null) {
			mActivity.onUpdateFailed(mError);
		} else {
			mActivity.onUpdateSuccessful();
		}
	}
}

/*
 * Logs in as the anonymous user, then downloads the conference's translations, and reports to a
 * LoginCallbackHandler. doInBackground returns true only if both steps finish without an
 * exception. Otherwise the exception message goes to onAuthenticationFailed.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.Log;

import java.util.List;

public class AnonymousLoginTask extends AsyncTask<Void, Void, Boolean> {
	private static final String TAG = "AnonymousLoginTask";
	
	private Config mConfig;
	private LoginCallbackHandler mHandler;
	private String mError;
	
	public AnonymousLoginTask(Config config, LoginCallbackHandler handler) {
		this.mConfig = config;
		this.mHandler = handler;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		
		try {
			Session.login(mConfig, UserDTO.anonymousUser());

			// Runs after the session login. If the login throws, no translations are fetched. If
			// the translation step fails, the task returns false even though the login has already
			// happened.
			syncTranslations();
			
			result = true;
		} catch(Exception e) {
			mError = e.getMessage();

			Log.e(TAG, e.toString(), e);
		}
		
		return result;
	}

	public void syncTranslations() {
		Galvotor client = Galvotor.getInstance(mConfig);
		GalvotorService service = client.getService();

		List<TranslationDTO> translations = service.translations().body();
		// Stores the fetched list under the config's conference id.
		Translation.create(mConfig.getContext(), mConfig.getConferenceId(), translations);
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

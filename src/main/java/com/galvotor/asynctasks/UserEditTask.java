/*
 * Creates or updates the account from a form in the background and reports the outcome to the edit
 * screen. With no user in the session it registers a new user and logs in. Otherwise it updates
 * that user and stores the new password while keeping the current token. Branded apps then sync
 * account tags, and the downloaded count goes to the success callback.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.UserEditActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;
import com.galvotor.config.Session;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.ZSyncResult;

public class UserEditTask extends AsyncTask<Void, Void, Boolean> {
  private static final String TAG = "UserEditTask";

  private UserEditActivity mActivity;
  private Config mConfig;
  private Context mContext;
  private UserDTO mUser;
  private UserForm mForm;

  private String mError;
  /**
   * Stays 0 unless a branded-app tag sync returns a result.
   */
  private int mTagCount;

  public UserEditTask(UserEditActivity activity, UserForm form) {
    mActivity = activity;
    mContext = mActivity.getApplicationContext();
    mConfig = mActivity.getConfig();
    mForm = form;

    // The session user read at construction decides between create and update for the whole run.
    mUser = mActivity.getConfig().getUser();
  }

  protected Boolean doInBackground(Void... params) {
    mError = "";

    try {
      Galvotor client = Galvotor.getInstance(mConfig);
      UserDTO user;
      GalvotorService service = client.getService();

      if (mUser == null) {
        // Creating a new user
        user = service.createUser(mForm.getBody()).body();
        Session.login(mConfig, user);
      } else {
        // Updating an existing user
        user = service.updateUser(mUser.id, mForm.getBody()).body();

        // The token is read before setPassword, so the same value can be written back after it.
        String authToken = mConfig.getToken();
        mConfig.setPassword(mForm.getPassword()); //Refresh user's password on device session
        mConfig.setToken(authToken); //Keep the existing token after setting the password
        mConfig.setUser(user);
      }

      // Runs on both paths, after the session has been changed by the login or by the set calls.
      mConfig.refreshUser();

      // If it's a branded app, sync the user's tags
      if (mConfig.isBrandedApp()) {
        SyncJob tagSync = new SyncAccountTagsJob(mConfig);
        tagSync.run();
        ZSyncResult syncResult = tagSync.getSyncResult();
        // A null sync result leaves mTagCount at 0.
        if (syncResult != null) {
          mTagCount = syncResult.getDownloadCount();
        }
      }

      // Reached only when create or update, the session refresh and any tag sync all finished
      // without throwing.
      return true;
    } catch (GalvotorError e) {
      Log.e(TAG, e.toString(), e);
      // Client errors show the server's error body. Other API errors and every other exception
      // show the same fixed retry message.
      if (e.isClientError()) {
        mError = e.getErrorBody();
      } else {
        mError = "Server unavailable. Please try later.";
      }
    } catch (Exception e) {
      Log.e(TAG, e.toString(), e);
      mError = "Server unavailable. Please try later.";
    }

    return false;
  }

  @Override
  protected void onCancelled() {
    mActivity.onEditCancelled();
  }

  @Override
  protected void onPostExecute(Boolean status) {
    // doInBackground returns only true or false, so unboxing here never meets null. On success the
    // activity receives mTagCount, which is 0 unless a branded tag sync produced a result.
    if (status) {
      mActivity.onEditSuccessful(mTagCount);
    } else {
      mActivity.onEditFailed(mError);
    }
  }

}

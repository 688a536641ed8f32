/*
 * Looks up an existing user by email, adds that user as a lead of the configured exhibitor, and
 * writes both records to the local database. The task builds its own Config from the activity's
 * conference and exhibitor ids on the application context. It reports back to LeadEditorActivity
 * with the returned lead on success, or with the email on failure.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;

import java.util.HashMap;

public class AddLeadByEmailTask extends AsyncTask<Void, Void, LeadDTO> {
    private static final String TAG = "UserEditTask";

    private Context mContext;
    private Config mConfig;
    private LeadEditorActivity mActivity;
    private String mEmail;
    private String mError;
    private HashMap<String, String> mParams;

    public AddLeadByEmailTask(LeadEditorActivity activity, String email) {
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
        this.mConfig = new Config(mContext, mActivity.getConfig().getConferenceId(), mActivity.getConfig().getExhibitorId());
        this.mEmail = email;
    }

    protected LeadDTO doInBackground(Void... voids) {
        this.mError = "";
        LeadDTO lead = null;
        try {
            Galvotor client = Galvotor.getInstance(mConfig);
            GalvotorService service = client.getService();

            // If the lookup returns no user, reading user.id throws and the generic catch runs.
            // The lead then stays null and the failure callback fires.
            UserDTO user = service.user(null, mEmail).body();
            lead = service.addLead(mConfig.getExhibitorId(), user.id, null).body();

            // The local writes happen only after both server calls have returned.
            com.galvotor.db.models.Lead.createOrUpdate(mConfig, lead);
            com.galvotor.db.models.User.createOrUpdate(mConfig, user);
        } catch (GalvotorError error) {
            Log.e(TAG, error.toString(), error);
            this.mError = error.getErrorBody();
        } catch (Exception error) {
            Log.e(TAG, error.toString(), error);
            this.mError = "Server unavailable. Please try later.";
        }

        return lead;
    }

    protected void onCancelled() {
        this.mActivity.onAddByEmailCancelled();
    }

    /**
     * Success is decided only by whether the lead is non-null, not by mError.
     */
    protected void onPostExecute(LeadDTO lead) {
        if (lead != null) {
            this.mActivity.onEditSuccessful(lead);
        } else {
            this.mActivity.onAddByEmailFailed(this.mEmail);
        }
    }
}

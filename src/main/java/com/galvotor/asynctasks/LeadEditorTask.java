/*
 * Creates a new user from a form, adds that user as a lead of the configured exhibitor, saves both
 * locally, and reports to LeadEditorActivity. It builds its own Config from the activity's
 * conference and exhibitor ids on the application context. On failure the activity receives mError
 * rather than the input.
 */
package com.galvotor.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.config.SimpleConfiguration;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.config.Config;

public class LeadEditorTask extends AsyncTask<Void, Void, LeadDTO> {
    private static final String TAG = "UserEditTask";

    private Context mContext;
    private Config mConfig;
    private LeadEditorActivity mActivity;
    private UserForm mUserForm;
    private String mError;

    public LeadEditorTask(LeadEditorActivity activity, UserForm userForm) {
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
        this.mConfig = new Config(mContext, mActivity.getConfig().getConferenceId(), mActivity.getConfig().getExhibitorId());
        this.mUserForm = userForm;
    }

    protected LeadDTO doInBackground(Void... voids) {
        this.mError = "";
        LeadDTO lead = null;
        try {
            SimpleConfiguration config = mConfig.getSimpleConfig();
            // The user is created through a client built from this configuration with its token
            // set to null. The lead is then added through the client for mConfig.
            config.setToken(null);

            Galvotor client = Galvotor.getInstance(config);
            GalvotorService service = client.getService();

            // A null user makes reading user.id throw, which lands in the generic catch with a
            // null lead.
            UserDTO user = service.createUser(mUserForm.getBody()).body();
            lead = Galvotor.getInstance(mConfig).getService().addLead(mConfig.getExhibitorId(), user.id, null).body();

            com.galvotor.db.models.Lead.createOrUpdate(mConfig, lead);
            com.galvotor.db.models.User.createOrUpdate(mConfig, user);
        } catch (GalvotorError error) {
            Log.e(TAG, error.toString(), error);
            // A service error forwards the server's error body; any other exception yields the
            // fixed retry message.
            this.mError = error.getErrorBody();
        } catch (Exception error) {
            Log.e(TAG, error.toString(), error);
            this.mError = "Server unavailable. Please try later.";
        }

        return lead;
    }

    protected void onCancelled() {
        this.mActivity.onEditCancelled();
    }

    protected void onPostExecute(LeadDTO lead) {
        if(lead != null) {
            this.mActivity.onEditSuccessful(lead);
        } else {
            this.mActivity.onEditFailed(mError);
        }
    }
}

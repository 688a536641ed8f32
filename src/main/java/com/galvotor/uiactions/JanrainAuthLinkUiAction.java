/*
 * Links an account with a social provider through the Janrain Engage SDK. execute registers this
 * object as a JREngage delegate and opens the provider's sign-in dialog. On success the returned
 * token goes to the server on a background task, which stores the resulting link and shows a toast
 * with the outcome. Each authentication success, failure or cancel callback removes the delegate,
 * so the engine stops calling this object after the flow ends.
 */
package com.galvotor.uiactions;

import android.os.AsyncTask;
import android.widget.Toast;

import com.janrain.android.engage.JREngage;
import com.janrain.android.engage.JREngageDelegate;
import com.janrain.android.engage.JREngageError;
import com.janrain.android.engage.net.async.HttpResponseHeaders;
import com.janrain.android.engage.types.JRActivityObject;
import com.janrain.android.engage.types.JRDictionary;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.JanrainAuthDTO;
import com.galvotor.db.models.JanrainAuth;
import com.galvotor.db.models.JanrainProvider;

public class JanrainAuthLinkUiAction extends UiAction implements JREngageDelegate {

    private long mTime;
    private static final String TAG = "JanrainAuthLinkAction";
    private JREngage mEngage;
    private JanrainProvider mProvider;
    private JanrainAuthLinkTask mTask;

    public JanrainAuthLinkUiAction(BaseActivity activity, JanrainProvider provider) {
        super(activity);
        this.mProvider = provider;
        this.mEngage = JREngage.getInstance();
        this.mTime = System.currentTimeMillis();
    }

    public JanrainProvider getProvider() {
        return mProvider;
    }

    public void execute() {
        // The delegate is added before the dialog opens so no callback from the dialog is missed.
        mEngage.addDelegate(this);
        mEngage.showAuthenticationDialog(getActivity(), mProvider.getName());
    }

    // JREngageDelegate methods

    @Override
    public void jrAuthenticationDidSucceedForUser(JRDictionary auth_info, String provider) {
        // The "token" entry of auth_info becomes the task's single argument; the delegate is
        // removed right after the task starts.
        String token = auth_info.get("token").toString();
        mTask = new JanrainAuthLinkTask();
        mTask.execute(token);
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationDidReachTokenUrl(String tokenUrl, HttpResponseHeaders response,
                                                 String tokenUrlPayload, String provider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrSocialDidPublishJRActivity(JRActivityObject activity, String provider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrSocialDidCompletePublishing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrEngageDialogDidFailToShowWithError(JREngageError error) {
        // Dialog failures, cancellations and token errors all end the flow the same way: the
        // delegate is dropped and no server call is made.
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationDidNotComplete() {
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationDidFailWithError(JREngageError error, String provider) {
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrAuthenticationCallToTokenUrlDidFail(String tokenUrl, JREngageError error, String provider) {
        mEngage.removeDelegate(this);
    }

    @Override
    public void jrSocialDidNotCompletePublishing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void jrSocialPublishJRActivityDidFail(JRActivityObject activity, JREngageError error, String provider) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Runs the server link call off the main thread and reports the outcome as a toast; mTask
     * holds the running task and is cleared in onPostExecute.
     */
    private class JanrainAuthLinkTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            Toast.makeText(getActivity(), getConfig().t(R.string.actions_authenticating), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... args) {
            Galvotor client = Galvotor.getInstance(getConfig());
            GalvotorService service = client.getService();
            String result;
            try {
                // args[0] is the provider token; the response body is saved with
                // JanrainAuth.create before the success text is chosen.
                JanrainAuthDTO janrainAuth = service.linkAccount(args[0]).body();
                JanrainAuth.create(getConfig(), janrainAuth);
                result = getConfig().t(R.string.actions_janrain_login_succesful);
            } catch (GalvotorError e) {
                result = e.getErrorBody();
            } catch (Exception e) {
                result = getConfig().t(R.string.errors_try_again);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            mTask = null;
        }
    }
}

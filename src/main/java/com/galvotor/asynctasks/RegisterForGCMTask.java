/*
 * When the config says registration is pending, registers the device with Google Cloud Messaging.
 * It then creates a push endpoint for the resulting id on the service and saves the id in the
 * config.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.SnsEndpointDTO;
import com.galvotor.config.Config;
import com.galvotor.util.Log;

public class RegisterForGCMTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "RegisterForGCMTask";

	private Config mConfig;
	private GoogleCloudMessaging mGcm;
	
	public RegisterForGCMTask(Config config) {
		this.mConfig = config;
	}

	@Override
	protected Void doInBackground(Void... params) {
        try {
            if(mConfig.isGCMRegistrationPending()) {
                // The GCM instance is created lazily on first use.
                if (mGcm == null) {
                    mGcm = GoogleCloudMessaging.getInstance(mConfig.getContext());
                }

                String senderId = "YOUR_GCM_SENDER_ID";

                String registrationId = mGcm.register(senderId);
                Log.v(TAG, "Got registration id = " + registrationId);

                Galvotor client = Galvotor.getInstance(mConfig);
                SnsEndpointDTO endpoint = client.getService().createSnsEndpoint(registrationId).body();

                Log.v(TAG, "Got sns_endpoint arn = " + endpoint.arn);

                // The id is saved only after the endpoint call has returned. A null endpoint
                // throws at endpoint.arn, and every exception is only logged, so in that case
                // nothing is saved.
                mConfig.setGCMRegistrationId(registrationId);
            }
        } catch(Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        
		return null;
	}
}

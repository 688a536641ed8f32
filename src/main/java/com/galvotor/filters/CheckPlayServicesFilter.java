/*
 * Requires Google Play services to be usable on this device before the chain can pass. A
 * recoverable problem shows the library's error dialog so the user can resolve it, while an
 * unrecoverable one finishes the activity; either way the filter returns false.
 */
package com.galvotor.filters;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class CheckPlayServicesFilter extends Filter {
    private static final String TAG = "CheckPlayServicesFilter";

    /**
     * Request code handed to the error dialog, so a result coming back from the resolution flow
     * can be matched by this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public CheckPlayServicesFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode,
                        getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.v(TAG, "This device is not supported.");
                getActivity().finish();
            }

            return false;
        }

        return true;
    }
}

package com.janrain.android.engage;

import android.app.Activity;
import android.content.Context;

import com.janrain.android.engage.types.JRDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Janrain Engage's JREngage (Janrain's social sign-in service): only the members this
 * app calls. No sign-in service exists here: the authentication dialog signs in with the token set
 * for the provider, or else tells the delegates that it could not show.
 */
public class JREngage {
    private static JREngage sInstance;

    private List<JREngageDelegate> mDelegates = new ArrayList<>();

    public static JREngage initInstance(Context context, String appId, String tokenUrl,
                                        JREngageDelegate delegate) {
        sInstance = new JREngage();
        if (delegate != null) {
            sInstance.addDelegate(delegate);
        }
        return sInstance;
    }

    public static JREngage getInstance() {
        return sInstance;
    }

    public void addDelegate(JREngageDelegate delegate) {
        mDelegates.add(delegate);
    }

    public void removeDelegate(JREngageDelegate delegate) {
        mDelegates.remove(delegate);
    }

    /**
     * Signs in at the provider as the account whose sign-in token the system property
     * "janrain.token.PROVIDER" holds (what the service hands back after the person signs in);
     * without it the dialog cannot show.
     */
    public void showAuthenticationDialog(Activity activity, String provider) {
        // The delegates are called at once on the caller's thread, before this method returns;
        // with Janrain the answer comes only after the person finishes in the dialog.
        String token = System.getProperty("janrain.token." + provider);
        // Copied because a delegate may remove itself from the callback.
        for (JREngageDelegate delegate : new ArrayList<>(mDelegates)) {
            if (token != null) {
                JRDictionary authInfo = new JRDictionary();
                authInfo.put("token", token);
                delegate.jrAuthenticationDidSucceedForUser(authInfo, provider);
            } else {
                delegate.jrEngageDialogDidFailToShowWithError(new JREngageError());
            }
        }
    }
}

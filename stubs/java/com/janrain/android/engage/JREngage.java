package com.janrain.android.engage;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Janrain Engage's JREngage (Janrain's social sign-in service): only the members this
 * app calls. No sign-in service exists here, so the authentication dialog never shows and the
 * delegates are told so.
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

    public void showAuthenticationDialog(Activity activity, String provider) {
        // Copied because a delegate may remove itself from the callback.
        for (JREngageDelegate delegate : new ArrayList<>(mDelegates)) {
            delegate.jrEngageDialogDidFailToShowWithError(new JREngageError());
        }
    }
}

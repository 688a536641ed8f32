/*
 * Chain run at startup that links seven handlers, from CloseAppHandler through
 * MissingTokenHandler, in the constructor's order. When it finishes, it tells the main activity
 * that startup is complete.
 */
package com.galvotor.chains;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.handlers.AnonymousLoginHandler;
import com.galvotor.handlers.AppStateHandler;
import com.galvotor.handlers.AutoLoginHandler;
import com.galvotor.handlers.CachedLoginHandler;
import com.galvotor.handlers.CloseAppHandler;
import com.galvotor.handlers.MissingTokenHandler;
import com.galvotor.handlers.UserStateHandler;

public class StartupChain extends Chain {

    public StartupChain(BaseActivity activity) {
        super(activity);
        addHandler(new CloseAppHandler());
        addHandler(new AppStateHandler());
        addHandler(new CachedLoginHandler());
        addHandler(new AutoLoginHandler());
        addHandler(new AnonymousLoginHandler());
        addHandler(new UserStateHandler());
        addHandler(new MissingTokenHandler());
    }

    @Override
    public void onFinish() {
        // Casts the activity to MainActivity, so this chain must be built with one or onFinish
        // throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.onStartupComplete();
    }
}

package com.galvotor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.util.Router;

/**
 * Base for the app's fragments; they must be hosted by a BaseActivity, whose config, router and
 * fragment args they share.
 */
public class BaseFragment extends Fragment {
    @SuppressWarnings("unused")
    private static final String TAG = "BaseFragment";

    /**
     * Throws ClassCastException if the host is not a BaseActivity, and the getters below fail
     * while the fragment is detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    public Router getRouter() {
        return getBaseActivity().getRouter();
    }

    /**
     * The application context outlives the activity, for work that must not hold on to it.
     */
    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * The hosting activity's args (ZFragmentActivity sets them from its "fragment_args" extra),
     * not this fragment's own arguments.
     */
    public Bundle getFragmentArgs() {
        return getBaseActivity().getFragmentArgs();
    }
}

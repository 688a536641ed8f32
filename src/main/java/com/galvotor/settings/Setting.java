/*
 * Base for entries in the settings fragment. Each entry holds a label, which toString returns for
 * display, and a reference to its fragment, and reaches the activity, config and router through
 * it. Subclasses implement launch to act when the entry is chosen.
 */
package com.galvotor.settings;

import android.content.Context;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.fragments.SettingsFragment;
import com.galvotor.util.Router;

public abstract class Setting {
    private String mLabel;
    private SettingsFragment mFragment;
    private Router mRouter;

    /**
     * Leaves the fragment null; setFragment must run before launch or any getter that dereferences
     * it.
     */
    public Setting() {}

    public Setting(SettingsFragment fragment) {
        mFragment = fragment;
        mRouter = new Router(fragment.getActivity());
    }

    /**
     * Also rebuilds the router against the new fragment's activity, so both stay in step.
     */
    public void setFragment(SettingsFragment fragment) {
        mFragment = fragment;
        mRouter = new Router(fragment.getActivity());
    }

    public SettingsFragment getFragment() {
        return mFragment;
    }

    public BaseActivity getActivity() {
        // The cast assumes the hosting activity is a BaseActivity; this returns null while the
        // fragment is detached.
        return (BaseActivity) mFragment.getActivity();
    }

    public Config getConfig() {
        return mFragment.getConfig();
    }

    public Context getApplicationContext() {
        return getConfig().getContext();
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        return getLabel();
    }	

    public Router getRouter() {
        return mRouter;
    }

    public abstract void launch();
}

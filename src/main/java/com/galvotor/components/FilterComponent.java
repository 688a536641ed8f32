/*
 * Base for the filter widgets placed inside a FilterFragment. It keeps the parent fragment and
 * forwards activity, options and config lookups to it. Subclasses implement saveState for
 * recreation, save to commit into the shared options, and clear to reset them.
 */
package com.galvotor.components;

import android.os.Bundle;
import android.view.View;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.fragments.FilterFragment;
import com.galvotor.options.Options;

public abstract class FilterComponent {
    private FilterFragment mParentFragment;
    private View mRootView;

    /**
     * savedInstanceState is not read here; each subclass restores its own state.
     */
    public FilterComponent(FilterFragment parent, View rootView, Bundle savedInstanceState) {
        super();
        this.mParentFragment = parent;
        this.mRootView = rootView;
    }

    public BaseActivity getBaseActivity() {
        return mParentFragment.getBaseActivity();
    }

    public Options getOptions() {
        return mParentFragment.getOptions();
    }

    public FilterFragment getParentFragment() {
        return this.mParentFragment;
    }

    public Config getConfig() {
        return mParentFragment.getConfig();
    }

    public abstract void saveState(Bundle bundle);
    public abstract void save();
    public abstract void clear();
}

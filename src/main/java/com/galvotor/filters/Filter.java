/*
 * Base for a singly linked chain of checks bound to one activity. Each subclass implements
 * filter(); execute() runs it and passes control to the next link only on success, so the chain
 * returns false at the first failing filter and true only if every linked filter passes.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;

public abstract class Filter {
    private static final String TAG = "Filter";

    private BaseActivity mActivity;
    private Filter mNextFilter;

    public Filter(BaseActivity activity) {
        mActivity = activity;
    }

    public abstract boolean filter();

    public BaseActivity getActivity() {
        return mActivity;
    }

    public Config getConfig() {
        return mActivity.getConfig();
    }

    public void setNext(Filter filter) {
        mNextFilter = filter;
    }

    public boolean execute() {
        // runs the rest of the chain only while the filters pass
        boolean result = filter();
        if (result && mNextFilter != null) {
            result = mNextFilter.execute();
        }

        return result;
    }

    public String getLogTag() {
        return getClass().getName();
    }
}

/*
 * Finishes the activity when its launching intent carries a true "close_app" extra, then returns
 * false so no later filter runs.
 */
package com.galvotor.filters;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class CheckCloseAppFilter extends Filter {
    public CheckCloseAppFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        boolean closeApp = true;

        final Intent intent = getActivity().getIntent();

        if (intent != null) {
            // A missing extra defaults to false, so only an explicit true closes the activity;
            // with no intent at all the filter passes.
            closeApp = intent.getBooleanExtra("close_app", false);

            if (closeApp) {
                Log.v(getLogTag(), getLogTag());
                getActivity().finish();
            }

            if (closeApp) return false;
        }

        return true;
    }
}

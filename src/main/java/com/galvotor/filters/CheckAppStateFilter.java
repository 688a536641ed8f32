/*
 * Blocks the chain when the config reports either a pending upgrade or an invalid state; either
 * condition alone sends the activity to its root and returns false.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class CheckAppStateFilter extends Filter {
    public CheckAppStateFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        if (getConfig().isUpgradePending() || getConfig().isInvalid()) {
            Log.v(getLogTag(), getLogTag());
            getActivity().goRoot();

            return false;
        }

        return true;
    }
}

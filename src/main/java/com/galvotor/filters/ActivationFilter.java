/*
 * Blocks the filter chain when the config reports the user as unactivated: it logs its class name
 * as both tag and message, sends the activity to its root, and returns false.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class ActivationFilter extends Filter {
    public ActivationFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        if (getConfig().isUserUnactivated()) {
            Log.v(getLogTag(), getLogTag());
            getActivity().goRoot();

            return false;
        }

        return true;
    }
}

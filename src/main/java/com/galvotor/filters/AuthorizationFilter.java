/*
 * Blocks the filter chain unless the config reports the user as authorized; on failure it logs its
 * class name, routes the activity to its root and returns false.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class AuthorizationFilter extends Filter {
    public AuthorizationFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        if (! getConfig().isAuthorized()) {
            Log.v(getLogTag(), getLogTag());
            getActivity().goRoot();

            return false;
        }

        return true;
    }
}

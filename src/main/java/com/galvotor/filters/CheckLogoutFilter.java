/*
 * Stops the chain while the activity reports a logout in progress; unlike most filters here it
 * neither navigates nor finishes, and only logs and returns false.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class CheckLogoutFilter extends Filter {
    public CheckLogoutFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        if (getActivity().isLogoutInProgress()) {
            Log.v(getLogTag(), getLogTag());
            return false;
        }

        return true;
    }
}

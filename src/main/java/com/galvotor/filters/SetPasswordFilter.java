/*
 * Blocks the chain when the config reports the user is in the password-setting state, logging its
 * class name and sending the activity to its root.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class SetPasswordFilter extends Filter {
    public SetPasswordFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        if (getConfig().isUserSettingPasswordState()) {
            Log.v(getLogTag(), getLogTag());
            getActivity().goRoot();

            return false;
        }

        return true;
    }
}

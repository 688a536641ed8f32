/*
 * Blocks the chain and routes to the root when the config allows adding an account and holds a
 * non-empty referrer; a null or empty referrer lets it pass.
 */
package com.galvotor.filters;

import android.text.TextUtils;

import com.galvotor.activities.BaseActivity;
import com.galvotor.util.Log;

public class ReferrerFilter extends Filter {
    public ReferrerFilter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public boolean filter() {
        if (getConfig().canAddAccount() && ! TextUtils.isEmpty(getConfig().getReferrer())) {
            Log.v(getLogTag(), getLogTag());
            getActivity().goRoot();

            return false;
        }

        return true;
    }
}

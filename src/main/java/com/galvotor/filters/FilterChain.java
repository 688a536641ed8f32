/*
 * Builds the filter chain for an activity and runs it. Each new filter is linked in front of the
 * chain built so far, so execution order is the reverse of construction: the close-app check runs
 * first, then app state, logout, authorization, activation and set-password, then referrer, with
 * Play services last.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;

public class FilterChain {
    public static boolean filter(BaseActivity activity) {
        boolean result = true;
        Filter chain = null;

        Filter filter;

        filter = new CheckPlayServicesFilter(activity);
        filter.setNext(chain);
        chain = filter;

        filter = new ReferrerFilter(activity);
        filter.setNext(chain);
        chain = filter;

        // When the activity is not filterable, nothing runs and the method returns true, even
        // though the referrer and Play services filters were already built.
        if (activity.isFilterable()) {
            // A skipped filter is simply not prepended; the links already in chain stay connected,
            // so the remaining filters still run.
            if (! isFilterSkippable(activity, SetPasswordFilter.class)) {
                filter = new SetPasswordFilter(activity);
                filter.setNext(chain);
                chain = filter;
            }

            if (! isFilterSkippable(activity, ActivationFilter.class)) {
                filter = new ActivationFilter(activity);
                filter.setNext(chain);
                chain = filter;
            }

            if (! isFilterSkippable(activity, AuthorizationFilter.class)) {
                filter = new AuthorizationFilter(activity);
                filter.setNext(chain);
                chain = filter;
            }

            if (! isFilterSkippable(activity, CheckLogoutFilter.class)) {
                filter = new CheckLogoutFilter(activity);
                filter.setNext(chain);
                chain = filter;
            }

            if (! isFilterSkippable(activity, CheckAppStateFilter.class)) {
                filter = new CheckAppStateFilter(activity);
                filter.setNext(chain);
                chain = filter;
            }

            if (! isFilterSkippable(activity, CheckCloseAppFilter.class)) {
                filter = new CheckCloseAppFilter(activity);
                filter.setNext(chain);
                chain = filter;
            }

            if (chain != null) result = chain.execute();
        }

        return result;
    }

    public static boolean isFilterSkippable(BaseActivity activity, Class<? extends Filter> filterClass) {
        // Matching uses the exact filter class the activity lists; a subclass is not matched by
        // its parent's class.
        return activity.getFiltersToSkip().contains(filterClass);
    }
}

/*
 * Event list variant that cannot be refreshed, reports the screen name "/event" and skips the
 * current-day check.
 */
package com.galvotor.fragments;

public class ChildEventListFragment extends BaseEventListFragment {

    @Override
    public boolean isRefreshable() { return false; }

    @Override
    public String getScreenName() { return "/event"; }

    @Override
    public boolean ignoreCurrentDayCheck() {
        return true;
    }
}

/*
 * Speaker's event list: screen name "/event", refresh disabled, and the current-day check skipped.
 */
package com.galvotor.fragments;

public class SpeakerEventListFragment extends BaseEventListFragment {
	@Override
	public String getScreenName() {
		return "/event";
	}

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean ignoreCurrentDayCheck() {
        return true;
    }
}

/*
 * Event list for posters that reports itself as not refreshable and skips the current-day check.
 */
package com.galvotor.fragments;

public class PosterEventListFragment extends BaseEventListFragment {

    @Override
    public boolean isRefreshable() {
        return false;
    }

	@Override
	public boolean ignoreCurrentDayCheck() {
		return true;
	}
	
	@Override
	public String getScreenName() {
		return "/event/poster/";
	}
}

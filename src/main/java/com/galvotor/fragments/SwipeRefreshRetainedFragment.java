/*
 * Reflects the retained sync state in the target fragment's pull-to-refresh spinner. The
 * SwipeRefreshLayout is found by id inside the target's view, cached, and dropped when the layout
 * is destroyed. The base class calls the active and inactive hooks as tasks start and finish.
 */
package com.galvotor.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galvotor.R;

public class SwipeRefreshRetainedFragment extends SyncTaskRetainedFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "SwipeRefreshRetainedFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The new instance is only used when no retained fragment exists under the computed tag;
     * otherwise it is discarded.
     */
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment) {
        SyncTaskRetainedFragment defaultInstance = new SwipeRefreshRetainedFragment();
        return getInstance(targetFragment, defaultInstance);
    }

    public SwipeRefreshRetainedFragment() {
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // The lookup is retried on each call while the cache is empty, so it can still return null
        // before the target's view exists.
        if (mSwipeRefreshLayout == null) updateLayout();
        return mSwipeRefreshLayout;
    }

    @Override
    public void updateLayout() {
        // The target fragment or its view can be absent during recreation, and then the cache is
        // cleared.
        if (getTargetFragment() != null && getTargetFragment().getView() != null) {
            View targetFragmentContainer = getTargetFragment().getView();
            mSwipeRefreshLayout = (SwipeRefreshLayout) targetFragmentContainer.findViewById(R.id.swipe_refresh_layout);
        } else {
            mSwipeRefreshLayout = null;
        }
    }

    @Override
    public void destroyLayout() {
        mSwipeRefreshLayout = null;
    }

    @Override
    public boolean isLayoutReady() {
        return getSwipeRefreshLayout() != null;
    }

    @Override
    public void handleActiveState() {
        // Checks isRefreshing first, so setRefreshing is only called when the state actually
        // changes.
        if (isLayoutReady() && !getSwipeRefreshLayout().isRefreshing()) getSwipeRefreshLayout().setRefreshing(true);
    }

    @Override
    public void handleInactiveState() {
        if (isLayoutReady() && getSwipeRefreshLayout().isRefreshing()) getSwipeRefreshLayout().setRefreshing(false);
    }
}

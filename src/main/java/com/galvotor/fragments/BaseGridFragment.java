package com.galvotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A BaseListFragment shown as a grid: subclasses name the layout, find its grid in setupGridView,
 * keep their own adapter (set in setupAdapter, fed in onLoadFinished) and handle taps in
 * onItemClick.
 */
public abstract class BaseGridFragment extends BaseListFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "BaseGridFragment";

    private GridView mGridView;

    /**
     * The layout must include swipe_refresh_layout, which setupSwipeRefreshLayout looks up.
     */
    public abstract int getLayoutResId();

    /**
     * Must call setGridView, because the grid is used right after this in onCreateView.
     */
    public abstract void setupGridView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the container adds the view itself.
        View rootView = inflater.inflate(getLayoutResId(), container, false);

        setupGridView(rootView);
        mGridView.setOnItemClickListener(this);

        setupSwipeRefreshLayout(rootView);

        return rootView;
    }

    public GridView getGridView() {
        return mGridView;
    }

    public void setGridView(GridView gridView) {
        mGridView = gridView;
    }
}

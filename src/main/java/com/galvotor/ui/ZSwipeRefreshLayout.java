/*
 * Swipe-to-refresh container that decides whether the pull gesture may start by checking the first
 * scrolling child it can find.
 */
package com.galvotor.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.galvotor.R;

public class ZSwipeRefreshLayout extends SwipeRefreshLayout {

	public ZSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZSwipeRefreshLayout(Context context) {
		super(context);
	}
	
	/**
	 * Tries android.R.id.list first, then R.id.gridview, then R.id.home_scroll_view; returns null
	 * when none is present.
	 */
	public View getTargetView() {
		View view = findViewById(android.R.id.list);
		if (view == null) {
			view = findViewById(R.id.gridview);
		}
		if (view == null) {
			view = findViewById(R.id.home_scroll_view);
		}
		return view;
	}

	@Override
	public boolean canChildScrollUp() {
		View view = getTargetView();
		if (view != null && view.getVisibility() == VISIBLE) {
			// Direction -1 asks whether the content can still move up; while it can, the child
			// scrolls instead of a refresh starting. A missing or hidden target returns false,
			// allowing refresh.
			return ViewCompat.canScrollVertically(view, -1);
		}
		return false;
	}

}

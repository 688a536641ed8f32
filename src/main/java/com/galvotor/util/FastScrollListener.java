/*
 * Turns the list view's private fast-scroller state into fast-scroll callbacks. The constructor
 * uses reflection to read the scroller object, its three state constants and its state field. Each
 * later scroll callback re-reads that field and maps it to FastScrollState.
 * onFastScrollStateChanged fires only when the mapped state differs from the cached
 * fastScrollState. onFastScroll fires only while the cached state is DRAGGING, so the cache must
 * be refreshed before it is checked.
 */
package com.galvotor.util;

import android.widget.AbsListView;

import java.lang.reflect.Field;

/**
 * This is an implementation of {@link android.widget.AbsListView.OnScrollListener} that adds the ability
 * to detect when the user starts and stops fast scrolling a list. Implemented via reflection, so
 * be careful if Android changes the internals.
 */
public abstract class FastScrollListener implements AbsListView.OnScrollListener {
    /**
     * Starts as UNKNOWN but is overwritten at the end of the constructor, so later callbacks
     * report changes relative to the scroller's state at construction.
     */
    private FastScrollState fastScrollState = FastScrollState.UNKNOWN;

    private Field stateField;
    /**
     * These are read from the scroller at runtime rather than hard-coded, so the comparisons match
     * whatever values the platform's scroller class defines.
     */
    private final int STATE_DRAGGING;
    private final int STATE_VISIBLE;
    private final int STATE_NONE;

    /**
     * Scroller owned by the list passed to the constructor; every state read targets this object,
     * so the listener is bound to that one list.
     */
    private Object mFastScroller;

    public FastScrollListener(AbsListView listView)  {
        try {
            // getDeclaredField needs the exact private field name, and setAccessible lifts the
            // private access check before the read.
            Field f = AbsListView.class.getDeclaredField("mFastScroller");
            f.setAccessible(true);
            mFastScroller = f.get(listView);

            f = mFastScroller.getClass().getDeclaredField("STATE_DRAGGING");
            f.setAccessible(true);
            STATE_DRAGGING = f.getInt(mFastScroller);

            f = mFastScroller.getClass().getDeclaredField("STATE_VISIBLE");
            f.setAccessible(true);
            STATE_VISIBLE = f.getInt(mFastScroller);

            f = mFastScroller.getClass().getDeclaredField("STATE_NONE");
            f.setAccessible(true);
            STATE_NONE = f.getInt(mFastScroller);

            stateField = mFastScroller.getClass().getDeclaredField("mState");
            stateField.setAccessible(true);

            // Seeding the cache means a scroller that is already dragging when the listener is
            // created is not reported as a change.
            fastScrollState = getFastScrollState();
        } catch(NoSuchFieldException e) {
            // Rethrowing unchecked makes construction fail outright, and it is also what lets the
            // final constants compile, since every completed path has assigned them.
            throw new IllegalStateException("Could not find required fields for fast scroll detection!", e);
        } catch(IllegalAccessException e) {
            throw new IllegalStateException("Could not find required fields for fast scroll detection!", e);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        updateFastScrollState(view);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateFastScrollState(view);
        // The state is updated first so that the DRAGGING check in updateFastScroll sees the value
        // from this same callback.
        updateFastScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void updateFastScrollState(AbsListView view) {
        if (stateField != null) {
            FastScrollState newState = getFastScrollState();
            // Fires only on transitions; for example, three onScroll calls in a row while dragging
            // produce one state callback.
            if (fastScrollState != newState) {
                fastScrollState = newState;
                onFastScrollStateChanged(view, fastScrollState);
            }
        }
    }

    private void updateFastScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fastScrollState == FastScrollState.DRAGGING) {
            onFastScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private FastScrollState getFastScrollState() {
        try {
            // Any raw value equal to none of the three read constants falls through to UNKNOWN.
            int state = stateField.getInt(mFastScroller);
            if (state == STATE_DRAGGING) {
                return FastScrollState.DRAGGING;
            } else if (state == STATE_VISIBLE) {
                return FastScrollState.VISIBLE;
            } else if (state == STATE_NONE) {
                return FastScrollState.NONE;
            } else {
                return FastScrollState.UNKNOWN;
            }
        } catch(IllegalAccessException e) {
            throw new IllegalStateException("Could not read fast scroll state!", e);
        }
    }

    /**
     * Called when the fast scroll state changes. See {@link FastScrollListener.FastScrollState} for
     * valid values.
     */
    protected abstract void onFastScrollStateChanged(AbsListView view, FastScrollState newState);

    /**
     * Called when fast scrolling occurs. Only called when the state is {@link FastScrollState#DRAGGING}.
     */
    protected abstract void onFastScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    /**
     * UNKNOWN is both the initial value and the result for unmapped raw states.
     */
    public enum FastScrollState {
        DRAGGING, VISIBLE, NONE, UNKNOWN
    }
}

/*
 * Shows and hides a progress dialog for a target fragment while a sync task runs, by filling in
 * the layout and state hooks of SyncTaskRetainedFragment. getInstance stores the message resource
 * and cancelable flag, then hands the configured instance to the base class's getInstance.
 * updateLayout resolves the activity's fragment manager and either reuses a dialog already
 * registered under a tag or creates a new one; destroyLayout dismisses that dialog and clears the
 * references. Both state handlers first call isLayoutReady, which rebuilds these references when
 * they are missing, and then show or dismiss the dialog.
 */
package com.galvotor.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvotor.util.Log;

public class ProgressDialogRetainedFragment extends SyncTaskRetainedFragment
{
    private static final String TAG = "SwipeRefreshRetainedFragment";
    private FragmentManager mFragmentManager;
    private DialogFragment mProgressFragment;
    /**
     * Built as target class name, "_", then the resolved message; for example, target class "a.B"
     * with message "M" gives "a.B_M", so each target and message pair gets its own dialog.
     */
    private String mProgressFragmentTag;
    private int mMessageResId;
    private boolean mCancelable;

    /**
     * The fields are set before the instance goes to the base getInstance, so they are in place
     * before any layout hook runs.
     */
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment, int messageResId, boolean cancelable)
    {
        ProgressDialogRetainedFragment fragment = new ProgressDialogRetainedFragment();
        fragment.mMessageResId = messageResId;
        fragment.mCancelable = cancelable;

        return SyncTaskRetainedFragment.getInstance(targetFragment, fragment);
    }

    @Override
    public boolean isLayoutReady()
    {
        // References are rebuilt whenever either one is missing; the result is true only if the
        // target fragment currently has a view.
        if (mFragmentManager == null || mProgressFragment == null) {
            updateLayout();
        }

        return mFragmentManager != null && mProgressFragment != null;
    }

    @Override
    public void updateLayout()
    {
        // Needs a target fragment with a live view to read the string and reach its activity;
        // otherwise the references are cleared through destroyLayout.
        if (getTargetFragment() != null && getTargetFragment().getView() != null) {
            final String message = getTargetFragment().getString(mMessageResId);
            mProgressFragmentTag = getTargetFragment().getClass().getName() + "_" + message;
            mFragmentManager = getTargetFragment().getActivity().getSupportFragmentManager();
            // Looking up the tag first reuses a dialog the manager already holds, so no second
            // dialog is stacked over an existing one.
            mProgressFragment = (DialogFragment)mFragmentManager.findFragmentByTag(mProgressFragmentTag);

            if (mProgressFragment == null) {
                mProgressFragment = GenericProgressDialogFragment.newInstance(message, mCancelable);
            }
        } else {
            destroyLayout();
        }
    }

    @Override
    public void destroyLayout()
    {
        // Dismisses only a visible dialog; the references are cleared either way.
        if (mProgressFragment != null && mProgressFragment.isVisible()) {
            mProgressFragment.dismissAllowingStateLoss();
        }

        mFragmentManager = null;
        mProgressFragment = null;
        mProgressFragmentTag = null;
    }

    public boolean isProgressDialogVisible()
    {
        // Counts the dialog as shown if any fragment is registered under the tag, whether or not
        // it is on screen; it uses the manager and tag set by updateLayout.
        DialogFragment fragment = (DialogFragment)mFragmentManager.findFragmentByTag(mProgressFragmentTag);

        return fragment != null;
    }

    @Override
    public void handleActiveState()
    {
        // Showing only when nothing is registered under the tag keeps repeated active-state calls
        // from adding duplicate dialogs.
        if (isLayoutReady() && !isProgressDialogVisible()) {
            Log.v(TAG, "Showing progress dialog");
            mProgressFragment.show(mFragmentManager, mProgressFragmentTag);
        }
    }

    @Override
    public void handleInactiveState()
    {
        // State loss is allowed, so dismissal can still happen after the activity has saved its
        // state.
        if (isLayoutReady() && isProgressDialogVisible()) {
            Log.v(TAG, "Hiding progress dialog");
            mProgressFragment.dismissAllowingStateLoss();
        }
    }
}

/*
 * Runs a DataSyncTask inside a retained fragment, so the task and its ACTIVE/INACTIVE state
 * survive activity recreation. getInstance attaches it to a target fragment that must implement
 * ResultHandler. On completion the result goes straight to that handler, or is stored until a
 * later getInstance call replays it through updateState. Subclasses only render the state through
 * the abstract layout hooks.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvotor.activities.BaseActivity;
import com.galvotor.asynctasks.DataSyncTask;

public abstract class SyncTaskRetainedFragment extends Fragment {
    public enum SyncState {
        INACTIVE,
        ACTIVE
    }

    public interface ResultHandler {
        void handleResult(DataSyncTask.Result result);
    }

    private static final String TAG = "SyncTaskRetainedFragment";

    protected SyncState mSyncState = SyncState.INACTIVE;

    private DataSyncTask.Result mResult;
    private DataSyncTask mTask;
    private ResultHandler mResultHandler;

    /**
     * The tag joins the target's class name with the subclass's simple name. For example,
     * FooFragment with SwipeRefreshRetainedFragment gives
     * "…FooFragmentSwipeRefreshRetainedFragment", so there is one instance per target class and
     * kind.
     */
    public static SyncTaskRetainedFragment getInstance(Fragment targetFragment, SyncTaskRetainedFragment defaultInstance) {
        FragmentManager fm = targetFragment.getActivity().getSupportFragmentManager();
        String tag = targetFragment.getClass().getName() +
                defaultInstance.getClass().getSimpleName();
        SyncTaskRetainedFragment fragment =
                (SyncTaskRetainedFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = defaultInstance;
            fragment.setTargetFragment(targetFragment, 0);
            fm.beginTransaction().add(fragment, tag).commit();
        } else {
            // A recreated target is a new object, so the link and the cached layout must be
            // refreshed.
            fragment.setTargetFragment(targetFragment, 0);
            fragment.updateLayout();
        }

        // The target must implement ResultHandler, or this cast throws.
        fragment.mResultHandler = (ResultHandler) targetFragment;

        // Replays the current state to the new target: a spinner if active, or the stored result
        // if inactive.
        fragment.updateState();

        return fragment;
    }

    public abstract void updateLayout();
    public abstract void destroyLayout();
    public abstract boolean isLayoutReady();
    public abstract void handleActiveState();
    public abstract void handleInactiveState();

    public void startTask(DataSyncTask task) {
        // Detaches and cancels any previous task first, so only one task reports back.
        stopTask();
        // Marked active before execute, so the UI shows activity before the task can complete.
        markActive();
        mTask = task;
        mTask.setFragment(this);
        mTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and so mTask and mSyncState, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the active state again once the new activity exists.
        if (mSyncState == SyncState.ACTIVE) {
            handleActiveState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the handler so a late result is stored in mResult rather than sent to a dead
        // target.
        mResultHandler = null;

        destroyLayout();

        // The task is stopped only on destroy; on detach it keeps running.
        stopTask();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mResultHandler = null;

        destroyLayout();
    }

    /**
     * Called by the task it was given through setFragment(this). mTask is cleared first so a later
     * stopTask does not cancel a finished task.
     */
    public void onTaskComplete(DataSyncTask.Result result) {
        mTask = null;
        markInactive();

        if (mResultHandler != null) {
            mResultHandler.handleResult(result);
        } else {
            mResult = result;
        }
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void stopTask() {
        if (mTask != null) {
            // The task is detached before cancel(false), which does not interrupt a running
            // worker.
            mTask.setFragment(null);
            mTask.cancel(false);
            mTask = null;
        }
    }

    public void markActive() {
        mSyncState = SyncState.ACTIVE;
        handleActiveState();
    }

    public void markInactive() {
        mSyncState = SyncState.INACTIVE;
        handleInactiveState();
    }

    public void updateState() {
        switch (mSyncState) {
            case ACTIVE:
                handleActiveState();
                break;
            case INACTIVE:
                handleInactiveState();
                handleResult();
                break;
        }
    }

    public void handleResult() {
        // A stored result is delivered at most once and then cleared.
        if (mResult != null && mResultHandler != null) {
            mResultHandler.handleResult(mResult);
            mResult = null;
        }
    }
}

/*
 * Lists tags from the content provider in a checkable list and lets the user save the checked ones
 * as interest tags. onActivityCreated builds the list manager, starts the tag loader and
 * pre-checks the user's current tags. onLoadFinished passes the cursor to the manager, shows or
 * hides the select button, and starts a one-time background sync when no tags come back.
 * saveSelection sends the checked tags to an update task. The host must be a BaseActivity, and an
 * InterestTagListActivity when the sync path runs.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.InterestTagListActivity;
import com.galvotor.asynctasks.UpdateInterestTagsTask;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.Tag;
import com.galvotor.util.UriUtils;
import com.galvotor.viewhelpers.ExpandableTagListViewManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InterestTagListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
    public final static int TAGS_LOADER     = 1;

    private final static String NAME        = "NAME";

    private static final String TAG         = "InterestTagListFragment";

    private ViewGroup mRootView;
    private ExpandableTagListViewManager mListMgr;
    /**
     * Set once a sync has started, so later empty loads in this fragment instance don't start
     * another one.
     */
    private boolean mSyncTagsFlag = false; // Tracks if we've synced tags this session

    public void onActivityCreated(Bundle state)
    {
        super.onActivityCreated(state);

        // Created before the loader starts, because onLoadFinished hands the cursor to it. The
        // state restores previously checked names.
        mListMgr = new ExpandableTagListViewManager(getActivity(), getListView(), true, state);
        getLoaderManager().initLoader(TAGS_LOADER, null, this);

        // Pre-check the tags the user already has
        Config config = getConfig();
        // Read directly on this thread, then reduced to names, because the list manager checks
        // rows by tag name.
        List<Tag> tags = Tag.findAllUserTags(config, config.getUserId());
        Set<String> userTagNames = new HashSet<String>();

        for (Tag tag : tags)
        {
            userTagNames.add(tag.getName());
        }

        mListMgr.addCheckedTagNames(userTagNames);
    }

    public Config getConfig()
    {
        return getBaseActivity().getConfig();
    }

    public BaseActivity getBaseActivity()
    {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle state)
    {
        super.onSaveInstanceState(state);
        // Saves the checked names so the manager constructor in onActivityCreated can restore
        // them.
        mListMgr.saveCheckedTagNames(state);
    }

    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args)
    {
        Config config = getConfig();
        Context context = config.getContext();

        Map<String, Object> params = new HashMap<String, Object>();
        // The filter and the ordering travel as URI query parameters. The order sorts tags by name
        // regardless of case.
        params.put("item_key_id", 1);
        params.put("order", "UPPER(tags.name) ASC");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tags"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(context, uri, Tag.PROJECTION, null, null, null);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The select button belongs to the activity layout and may be absent. It is hidden when
        // the cursor holds no tags.
        View selectTagsButton = getActivity().findViewById(R.id.select_tags);

        if(selectTagsButton != null) {
            if(cursor.getCount() == 0) {
                selectTagsButton.setVisibility(View.GONE);
            } else {
                selectTagsButton.setVisibility(View.VISIBLE);
            }
        }

        // Sync Tags if none are available in the DB
        if(cursor.getCount() == 0 && !mSyncTagsFlag) {
            // The flag is set right after the task starts, so the sync runs at most once per
            // fragment instance.
            new SyncTagsAsyncTask(((InterestTagListActivity) this.getActivity()).getConfig()).execute();
            mSyncTagsFlag = true;
        }

        // The cursor is passed on even when it is empty, and then the list is shown.
        mListMgr.setupAdapterData(cursor);
        setListShown(true);
    }

    public void onLoaderReset(Loader<Cursor> loader)
    {
    }

    public void saveSelection()
    {
        // execute returns at once, so the success toast appears before the update task has
        // finished.
        UpdateInterestTagsTask task = new UpdateInterestTagsTask((BaseActivity) getActivity(), mListMgr.getCheckedTags());
        task.execute();
        Toast.makeText(getActivity(), getConfig().t(R.string.tag_user_other) + " " + getConfig().t(R.string.actions_successfully_updated), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the account tag sync job off the main thread, with no result and no completion
     * callback.
     */
    private class SyncTagsAsyncTask extends AsyncTask<Void, Void, Void> {
        private Config mConfig;

        public SyncTagsAsyncTask(Config config) {
            mConfig = config;
        }

        @Override
        protected Void doInBackground(Void... params) {
            SyncJob job = new SyncAccountTagsJob(mConfig);
            job.run();

            return null;
        }
    }
}

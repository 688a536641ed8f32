/*
 * Lists posts through a CursorLoader on the URI that BaseListFragment builds from the subclass's
 * base URI and options, with a PostListAdapter drawing the rows. Subclasses can change the columns
 * by overriding getProjection. Pull-to-refresh starts SyncPostsTask.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.galvotor.adapters.PostListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncPostsTask;
import com.galvotor.db.querybuilders.PostQueryBuilder;

/**
 * List of posts from the posts table; the rows open the post themselves (PostDataBinder).
 */
public abstract class BasePostListFragment extends BaseListFragment {
    private static final String TAG = "BasePostListFragment";

    @Override
    public void setupAdapter() {
        setAdapter(new PostListAdapter(getBaseActivity(), null, 0));
    }

    public String[] getProjection() {
        return PostQueryBuilder.POSTS_PROJECTION;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        // Recorded so that onResume reloads only when the built URI differs.
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(),
                uri,
                getProjection(),
                null,
                null,
                null);
    }

    @Override
    public void refreshData() {
        // New posts show up through the loader once the sync writes them.
        DataSyncTask task = new SyncPostsTask(getConfig());
        runDataSyncTask(task);
    }
}

/*
 * Lets the user choose tags to filter items of one item key. A CursorLoader reads that key's tags
 * from the provider, and every tag whose id is among the default or previously checked tags starts
 * checked. Apply sends the manager's checked tags to a TagFilterHandler, found through the parent
 * FilterFragment's FilterByTagComponent when none was given. An empty result starts one background
 * account-tag sync. The tag lists are saved as JSON.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.components.FilterByTagComponent;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.Tag;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.interfaces.TagFilterHandler;
import com.galvotor.util.UriUtils;
import com.galvotor.viewhelpers.ExpandableTagListViewManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagFilterDialogFragment extends DialogFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final String TAG = "InterestTagListFragment";

	private static final String CHECKED_TAGS = "CHECKED_TAGS";
	private static final String DEFAULT_TAGS = "DEFAULT_TAGS";

	private List<Tag> mDefaultTags;
	private List<Tag> mCheckedTags;
	private ExpandableTagListViewManager mListMgr;
	/**
	 * Item key whose tags are listed; it is used both for the query and for the title.
	 */
	private int mItemKeyId;
	/**
	 * Keeps the empty-result sync to a single run per instance.
	 */
	private boolean mSyncTagsFlag = false;
	private TagFilterHandler mCallback;
	private AlertDialog mDialog;

	public static TagFilterDialogFragment newInstance(List<Tag> tags,
			List<Tag> defaultTags, int itemKeyId, TagFilterHandler callback) {
		TagFilterDialogFragment dialogFragment = new TagFilterDialogFragment();
		dialogFragment.mCallback = callback;
		dialogFragment.mItemKeyId = itemKeyId;
		// The lists are stored as given; only a recreated instance reads them back from JSON.
		dialogFragment.mCheckedTags = tags;
		dialogFragment.mDefaultTags = defaultTags;

		return dialogFragment;
	}

	public TagFilterHandler getCallback() {
		return mCallback;
	}

	public void setCallback(TagFilterHandler callback) {
		mCallback = callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View layout = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_tag_filter_dialog, null);
		ListView listView = (ListView) layout.findViewById(R.id.tag_list);

        // Restores a list only when its field is null, that is after recreation.
        if (savedInstanceState != null) {
            if (mDefaultTags == null) {
                String json = savedInstanceState.getString(DEFAULT_TAGS);
                if (!TextUtils.isEmpty(json)) {
                    mDefaultTags = Tag.listFromJson(json);
                }
            }

            if (mCheckedTags == null) {
                String json = savedInstanceState.getString(CHECKED_TAGS);
                if (!TextUtils.isEmpty(json)) {
                    mCheckedTags = Tag.listFromJson(json);
                }
            }
        }

		// The manager receives the saved bundle, which holds what saveCheckedTagNames wrote.
		mListMgr = new ExpandableTagListViewManager(getActivity(), listView,
				true, savedInstanceState);

		Button applyButton = (Button) layout
				.findViewById(R.id.filter_apply_tags_button);
		applyButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checked state is read from the manager at click time, not from mCheckedTags.
				List<Tag> checkedTags = mListMgr.getCheckedTags();

				// The callback is not kept across recreation, so the parent must be a
				// FilterFragment whose FilterByTagComponent implements TagFilterHandler.
				if (mCallback == null) {
					FilterFragment fragment = (FilterFragment) TagFilterDialogFragment.this
							.getParentFragment();
					mCallback = (TagFilterHandler) fragment
							.getComponentByClass(FilterByTagComponent.class);
				}

				if (mCallback != null) {

				}

				mCallback.handleTagsSelection(checkedTags);

				mDialog.cancel();
			}
		});

		// initLoader reuses a loader already running under this id, and results arrive in
		// onLoadFinished.
		getLoaderManager().initLoader(TAGS_LOADER, null, this);

		// The title's translation key is derived from mItemKeyId.
		mDialog = new AlertDialog.Builder(getActivity()).setTitle(
				getConfig().t(
						Translation
								.getTagsTranslationFromItemKeyId(mItemKeyId)))
				.setView(layout).create();

		mDialog.setCanceledOnTouchOutside(true);

		return mDialog;
	}

	public Config getConfig() {
		return ((BaseActivity) getActivity()).getConfig();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The manager's checked names are saved together with both JSON lists, so all three can be
		// restored.
		mListMgr.saveCheckedTagNames(outState);
		outState.putString(CHECKED_TAGS, Tag.listToJson(mCheckedTags));
		outState.putString(DEFAULT_TAGS, Tag.listToJson(mDefaultTags));
	}

	/**
	 * Runs SyncAccountTagsJob off the main thread with the config captured at construction.
	 */
	private class SyncTagsAsyncTask extends AsyncTask<Void, Void, Void> {
		private Config mConfig;

		public SyncTagsAsyncTask(Config config) {
			mConfig = config;
		}

		protected Void doInBackground(Void... args) {
			SyncJob job = new SyncAccountTagsJob(mConfig);
			job.run();

			return null;
		}
	}

	public static final int TAGS_LOADER = 1;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The loader is given the application context rather than the activity.
		Context context = getActivity().getApplicationContext();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("item_key_id", mItemKeyId);
		// The SQL orders by upper-cased name, so names sort case-insensitively.
		params.put("order", "UPPER(tags.name) ASC");

		Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("tags"));
		uri = UriUtils.appendParameters(uri, params);

		return new CursorLoader(context, uri,
				Tag.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		BaseActivity activity = (BaseActivity) getActivity();

		// The flag stops a second sync if the loader fires again with no rows.
		if (cursor.getCount() == 0 && !mSyncTagsFlag) {
			// if tags are not loaded yet, load them and the loader
			// will get fired again
			new SyncTagsAsyncTask(activity.getConfig()).execute();
			mSyncTagsFlag = true;
		}

        // Matching is by id. For example, with defaults {3}, checked {5} and loaded tags 3, 5 and
        // 7, the names of 3 and 5 are checked and only the name of 3 is a default.
        List<Tag> tags = Tag.createAllFromRowSet(new AndroidDbRowSet(cursor), false);
        Set<String> checkedTagNames = new HashSet<String>();
        Set<String> defaultTagNames = new HashSet<String>();
        Set<Long> defaultTagIds = Tag.tagIdSetFromTags(mDefaultTags);
        Set<Long> checkedTagIds = Tag.tagIdSetFromTags(mCheckedTags);

        for (Tag tag : tags) {
            if (defaultTagIds.contains(tag.getId()) || checkedTagIds.contains(tag.getId())) {
                checkedTagNames.add(tag.getName());
            }
            if (defaultTagIds.contains(tag.getId())) {
                defaultTagNames.add(tag.getName());
            }
        }

        // Names are registered before setupAdapterData, so the adapter is built with these marks.
        mListMgr.addDefaultTagNames(defaultTagNames);
        mListMgr.addCheckedTagNames(checkedTagNames);
        mListMgr.setupAdapterData(tags);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}
}

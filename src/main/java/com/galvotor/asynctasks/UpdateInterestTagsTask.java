/*
 * Sends the given interest tags to the network on a background thread. It clears the cached
 * current-user tags first, so later reads do not get the old list. Failures are only logged at
 * verbose level, and nothing is returned to the caller.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncInterestTagsToNetworkJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.User;

import java.util.List;

public class UpdateInterestTagsTask extends AsyncTask<Void,Void,Void>
{
	private static final String TAG = UpdateInterestTagsTask.class.getSimpleName();

	private Config mConfig;
	private List<Tag> tags;
	
	public UpdateInterestTagsTask(BaseActivity activity, List<Tag> tags) {
		this.mConfig = activity.getConfig();
		this.tags = tags;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
	        // Cleared before the job runs, so the cache is dropped even when the upload then
	        // fails.
	        User.currentUserTags = null;
	        
	        SyncJob syncJob = new SyncInterestTagsToNetworkJob(mConfig, tags);
	        syncJob.execute();
	        
		} catch(Exception e) {
			Log.v(TAG, e.toString(), e);
		}
		
		return null;
	}

}

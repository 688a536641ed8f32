/*
 * Base class for background sync tasks. Subclasses supply doInBackground and return a Result that
 * pairs a success flag with an arbitrary payload. On completion the task marks itself finished and
 * hands the Result to the retained fragment, if one is attached.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;

import com.galvotor.config.Config;
import com.galvotor.fragments.SyncTaskRetainedFragment;

public abstract class DataSyncTask extends AsyncTask<Void, Void, DataSyncTask.Result> {
	
	public static class Result {
		
		private boolean mSuccess;
        private Object mResult;
		
		public Result() {
			
		}
		
		public Result(boolean success, Object result) {
			this.mSuccess = success;
			this.mResult = result;
		}

        public boolean isSuccess() {
            return mSuccess;
        }

        public void setSuccess(boolean success) {
            this.mSuccess = success;
        }

        public Object getResult() {
            return mResult;
        }

        public void setResult(Object result) {
            this.mResult = result;
        }
	}

    public DataSyncTask(Config config) {
        mConfig = config;
    }
	
	private SyncTaskRetainedFragment mFragment;
	private boolean mSyncCompleted = false;
    private Config mConfig;

    public SyncTaskRetainedFragment getFragment() {
		return mFragment;
	}

	public void setFragment(SyncTaskRetainedFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		// The flag is set even when no fragment is attached, so a caller that attaches later can
		// still learn of completion through isSyncComplete. Subclasses that override this method
		// must call super to keep the flag.
		this.mSyncCompleted = true;
		
		if(this.mFragment != null) {
			this.mFragment.onTaskComplete(result);
		}
	}
	
	public boolean isSyncComplete() {
		return this.mSyncCompleted;
	}

    protected Config getConfig() {
        return mConfig;
    }
}

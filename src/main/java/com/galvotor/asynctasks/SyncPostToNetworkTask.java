/*
 * Sends one Post to the server in the background and stores the server's copy locally. An offline
 * device gets an immediate failure with a translated no-internet message. New posts are created
 * with the current user as owner, and existing ones are updated by id. The result holds the post
 * data on success, or the API error body or a generic message on failure.
 */
package com.galvotor.asynctasks;

import android.util.Log;

import com.galvotor.R;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.forms.PostForm;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;
import com.galvotor.util.NetworkUtils;

public class SyncPostToNetworkTask extends DataSyncTask {

    private static final String TAG = "SyncPostToNetwork";

    private Post mPost;

    public SyncPostToNetworkTask(Config config, Post post) {
        super(config);
        mPost = post;
    }

    @Override
    protected Result doInBackground(Void... params) {
        Result result = new Result();
        if (!NetworkUtils.isDeviceOnline(getConfig().getContext())) {
            result.setSuccess(false);
            result.setResult(getConfig().t(R.string.errors_no_internet));
            return result;
        }
        try {
            PostForm form = mPost.getForm(getConfig());
            Galvotor client = Galvotor.getInstance(getConfig());
            GalvotorService service = client.getService();
            PostDTO postDTO;
            if (mPost.isNewRecord()) {
                // Owner fields are set only on creation; updates send the form without them.
                form.setOwnerId(getConfig().getUserId());
                form.setOwnerType(DbConstants.getTypeClass(DbConstants.TYPE_USER));
                postDTO = (PostDTO) service.createPost(form.getBody()).body();
            } else {
                postDTO = (PostDTO) service.updatePost(mPost.getId(), form.getBody()).body();
            }
            // The local post is written from the server response, not from mPost.
            Post.createOrUpdate(getConfig(), postDTO);
            result.setSuccess(true);
            result.setResult(postDTO);
        } catch(GalvotorError e) {
            Log.e(TAG, e.toString(), e);
            result.setResult(e.getErrorBody());
        } catch(Exception e) {
            Log.e(TAG, e.toString(), e);
            result.setResult("An error has occurred");
        }
        return result;
    }
}

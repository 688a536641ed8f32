/*
 * Prepares the data for a post form: the post itself and, for posts of type "status", the list of
 * Janrain providers. The args bundle supplies the post id, plus the about id and about type id
 * used for new posts. Without a post id a new post is created, prefilled for status posts with the
 * event's or conference's hashtags; otherwise the stored post is fetched. The result is built once
 * and cached in mData, so forced reloads return the same object.
 */
package com.galvotor.loaders;

import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.JanrainProvider;
import com.galvotor.db.models.Post;
import com.galvotor.db.querybuilders.JanrainProviderQueryBuilder;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.Log;
import com.galvotor.viewhelpers.PostFormData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostFormDataLoader extends AsyncTaskLoader<PostFormData> {
    /**
     * Keys read from the args bundle.
     */
    public static final String POST_ID_PARAM = "post_id";
    public static final String ABOUT_ID_PARAM = "about_id";
    public static final String ABOUT_TYPE_ID_PARAM = "about_type_id";

    private static final String TAG = "PostFormDataLoader";
    private Config mConfig;
    private Bundle mArgs;
    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    private PostFormData mData;
    private String mPostType;

    public PostFormDataLoader(Config config, Bundle args, String postType) {
        super(config.getContext());
        mConfig = config;
        mArgs = args;
        mPostType = postType;
    }

    @Override public PostFormData loadInBackground() {
        Log.v(TAG, "Loading data");

        if (mData == null) {
            Log.v(TAG, "mData is null");

            mData = new PostFormData();
            mData.setPost(getPost());

            // mPostType must not be null; only "status" posts get providers and prefilled
            // hashtags.
            if (mPostType.equals("status"))
                mData.setProviders(getJanrainProviders());
        }
        else
            Log.v(TAG, "mData subject is " + mData.getPost().getDisplayValue());

        return mData;
    }

    /**
     * Bundle getters return 0 for a missing about id or type id.
     */
    public int getAboutTypeId() {
        return mArgs.getInt(ABOUT_TYPE_ID_PARAM);
    }

    public long getAboutId() {
        return mArgs.getLong(ABOUT_ID_PARAM);
    }

    /**
     * -1 is the sentinel for no post id and means a new post is created.
     */
    public long getPostId() {
        return mArgs.getLong(POST_ID_PARAM, -1);
    }

    /**
     * Takes the event's hashtags when the post is about an event, otherwise the conference's, and
     * appends a space to a non-empty result, e.g. "#conf" becomes "#conf ". With no hashtags the
     * result is an empty string.
     */
    public String getHashTags() {
        String tags;
        List<String> hashtags = new ArrayList<String>();

        if (getAboutTypeId() == DbConstants.TYPE_EVENT) {
            Long eventId = getAboutId();
            Event e = Event.findById(mConfig, eventId);
            String eventHashtag = e.getHashTags();
            if (!TextUtils.isEmpty(eventHashtag)) {
                hashtags.add(eventHashtag);
            }
        } else {
            String conferenceHashtags = mConfig.getConference().getHashTags();
            if (!TextUtils.isEmpty(conferenceHashtags)) {
                hashtags.add(conferenceHashtags);
            }
        }
        
        // The list holds at most one entry, so the join only trims it.
        tags = StringUtils.join(hashtags, " ").trim();
        
        if (!TextUtils.isEmpty(tags)) {
            tags += " ";
        }

        return tags;
    }

    public Post getPost() {
        long postId = getPostId();

        Post post;

        if (postId == -1) {
            post = new Post();
            post.setNewRecord(true);

            if (mPostType.equals("status"))
                post.setContent(getHashTags());

            post.setAboutId(getAboutId());
            post.setAboutTypeId(getAboutTypeId());
            post.setType(mPostType);
        }
        else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", postId);
            params.put("query_type", PostQueryBuilder.QUERY_TYPE_POSTS);
            post = Post.findByParams(mConfig, PostQueryBuilder.POSTS_PROJECTION, params);
            // A fetched post is marked as existing so the form treats it as a stored record.
            post.setNewRecord(false);
        }

        // The image URI as loaded is also recorded as the original one.
        post.setOriginalImageUri(post.getImageUri());

        return post;
    }

    /**
     * Providers for the current conference with the JANRAIN_AUTHS_VIEW action enabled, ordered by
     * local _id ascending.
     */
    public List<JanrainProvider> getJanrainProviders() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("conference_id", mConfig.getConferenceId());
        params.put("enabled_actions", "JANRAIN_AUTHS_VIEW");
        params.put("full_query", true);
        params.put("order", "janrain_providers._id ASC");

        return JanrainProvider.findAllByParams(mConfig, JanrainProviderQueryBuilder.LIST_PROJECTION, params);
    }

    @Override public void deliverResult(PostFormData data) {
        // Results are dropped while reset or stopped; mData is already set, so the next start
        // redelivers it.
        if (isReset() || !isStarted()) return;

        super.deliverResult(data);
    }

    @Override protected void onStartLoading() {
        if (mData != null) deliverResult(mData);

        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || mData == null || configChange)
            forceLoad();
    }

    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible
        cancelLoad();
    }

    @Override
    public void onCanceled(PostFormData data) {
        super.onCanceled(data);
    }

    @Override protected void onReset() {
        super.onReset();

        // Ensure task is stopped
        onStopLoading();
    }
}

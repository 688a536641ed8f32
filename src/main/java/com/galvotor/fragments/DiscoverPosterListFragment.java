/*
 * Lists posters matched against the current user's tags by adding discover, tag-id and full-query
 * parameters to the posters table URI, and turns refreshing off.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverPosterListFragment extends BasePosterListFragment {
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("discover", true);
        // The tag ids are looked up anew on every getBaseUri call, so the query follows the user's
        // latest tags.
        params.put("current_user_tag_ids", User.getCurrentUserTagIds(getConfig()));
        params.put("full_query", true);

        Uri uri = ConferenceProvider.tableUri("posters");
        uri = UriUtils.appendParameters(uri, params);

        return uri;
    }

    public String getScreenName() {
        return "/tag/match?item_key_id=17";
    }

    public boolean isRefreshable() {
        return false;
    }
}

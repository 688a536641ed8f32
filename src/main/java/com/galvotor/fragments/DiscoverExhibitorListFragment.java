/*
 * List variant of the exhibitor discover screen: getBaseUri sends the same discover and exhibitor
 * flags, user tag ids and full query as the grid counterpart to the exhibitors table. It cannot be
 * refreshed and reports a tag-match screen name.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverExhibitorListFragment extends ExhibitorListFragment {

    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("discover", true);
        params.put("exhibitor", true);
        // The tag ids are read anew on every call, so the list follows the user's current tags.
        params.put("current_user_tag_ids", User.getCurrentUserTagIds(getConfig()));
        params.put("full_query", true);

        Uri uri = ConferenceProvider.tableUri("exhibitors");

        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public String getScreenName() {
        return "/tag/match?item_key_id=11";
    }

    @Override
    public boolean isRefreshable() { return false; }
}

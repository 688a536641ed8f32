/*
 * Event list of discover sessions matched against the current user's tags: the base URI targets
 * the events table with the discover flag, the user's tag ids and the sessions query type. It
 * cannot be refreshed and reports a tag-match screen name.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverEventListFragment extends BaseEventListFragment {

    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("discover", true);
        // The current user's tag ids are looked up again on every getBaseUri call, so the matches
        // follow the user's latest tags.
        params.put("current_user_tag_ids", User.getCurrentUserTagIds(getConfig()));
        params.put("query_type", EventQueryBuilder.QUERY_TYPE_SESSIONS);

        Uri uri = ConferenceProvider.tableUri("events");

        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public boolean isRefreshable() { return false; }

    @Override
    public String getScreenName() { return "/tag/match?item_key_id=9"; }
}

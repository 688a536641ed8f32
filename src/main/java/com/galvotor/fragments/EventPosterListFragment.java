/*
 * Lists posters through a full query on the posters table, with no discover or tag parameters; it
 * reports the /poster screen name and disables refresh.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class EventPosterListFragment extends BasePosterListFragment {
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("full_query", true);

        Uri uri = ConferenceProvider.tableUri("posters");

        return UriUtils.appendParameters(uri, params);
    }

    public String getScreenName() {
        return "/poster";
    }

    public boolean isRefreshable() {
        return false;
    }
}

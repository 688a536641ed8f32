/*
 * List counterpart of DiscoverSponsorGridFragment, built on the list base class: it builds the
 * identical exhibitors URI with discover, sponsor, tag-id and full-query parameters, uses the same
 * screen name, and disables refresh.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverSponsorListFragment extends BaseSponsorListFragment {

    public Uri getBaseUri() {
        Map<String, Object> param = new HashMap<String, Object>();

        param.put("discover", true);
        param.put("sponsor", true);
        // Read from the config on each getBaseUri call rather than cached.
        param.put("current_user_tag_ids", User.getCurrentUserTagIds(getConfig()));
        param.put("full_query", true);

        Uri uri = ConferenceProvider.tableUri("exhibitors");
        uri = UriUtils.appendParameters(uri, param);

        return uri;
    }

    public String getScreenName() {
        return "/tag/match?item_key_id=11";
    }

    public boolean isRefreshable() {
        return false;
    }
}

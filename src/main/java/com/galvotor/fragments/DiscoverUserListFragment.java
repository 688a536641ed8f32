/*
 * Lists attendees whose tags match the current user's by querying the users table with discover,
 * tag-id and attendee query-type parameters; refreshing is off.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class DiscoverUserListFragment extends BaseUserListFragment {
    public boolean isRefreshable() {
        return false;
    }

    public String getScreenName() {
        return "/tag/match?item_key_id=1";
    }

    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("discover", true);
        params.put("current_user_tag_ids", User.getCurrentUserTagIds(getConfig()));
        // Unlike the other discover lists, this one passes no full_query flag and names the
        // attendee query type from UserQueryBuilder instead.
        params.put("query_type", UserQueryBuilder.QUERY_TYPE_ATTENDEES);

        Uri uri = ConferenceProvider.tableUri("users");

        return UriUtils.appendParameters(uri, params);
    }
}

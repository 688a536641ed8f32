/*
 * Lists only speakers, by adding query_type to the users table URI. Refresh is off and the screen
 * name is "/speaker".
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.UriUtils;

public class SpeakerListFragment extends BaseUserListFragment {
	@Override
	public Uri getBaseUri() {
		Uri uri = ConferenceProvider.tableUri("users");
		// The speaker restriction is carried as a URI parameter and not as a selection argument.
		uri = UriUtils.appendParameter(uri, "query_type",
				UserQueryBuilder.QUERY_TYPE_SPEAKERS);
		return uri;
	}

    @Override
    public boolean isRefreshable() {
        return false;
    }

	@Override
	public String getScreenName() {
		return "/speaker";
	}
}

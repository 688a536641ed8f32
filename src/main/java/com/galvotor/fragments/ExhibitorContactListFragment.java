/*
 * Lists exhibitor contacts by adding the exhibitor-contacts query type from UserQueryBuilder to
 * the users table URI; unlike the discover lists it sends no tag ids, and refreshing is off.
 */
package com.galvotor.fragments;

import android.net.Uri;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.util.UriUtils;

public class ExhibitorContactListFragment extends BaseUserListFragment {
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("users");

        return UriUtils.appendParameter(uri, "query_type", UserQueryBuilder.QUERY_TYPE_EXHIBITOR_CONTACTS);
    }

    public String getScreenName() {
        return "/user/exhibitor_contact";
    }

    public boolean isRefreshable() {
        return false;
    }
}

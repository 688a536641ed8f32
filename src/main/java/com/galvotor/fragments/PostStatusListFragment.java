/*
 * Lists the conference's status and twitter posts, starting a refresh as soon as the activity is
 * ready. The options menu offers a create item that opens the post creator for a "status" post;
 * the about id and type come from the PostStatusOptions that initOptions supplies and
 * getPostStatusOptions casts back.
 */
package com.galvotor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.options.Options;
import com.galvotor.options.PostStatusOptions;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PostStatusListFragment extends BasePostListFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A refresh starts every time the activity is created, so the list is reloaded rather than
		// shown from stale data.
		onRefresh();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this call the fragment receives no options menu callbacks, so the create item
		// would never be handled.
		setHasOptionsMenu(true);
	}

    @Override
    public Uri getBaseUri() {
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("query_type", PostQueryBuilder.QUERY_TYPE_POSTS);
        // The comma-separated filter returns twitter posts alongside status posts in the same
        // list.
        urlParams.put("types", "status,twitter");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
        uri = UriUtils.appendParameters(uri, urlParams);

        return uri;
    }

	@Override
	public void setupMenuItems(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, R.id.menu_post_create, Menu.NONE, getConfig().t(R.string.post_create));
		item.setIcon(R.drawable.ic_create_24dp);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		// The create item is consumed here by returning true; every other item goes to the parent
		// class.
		if (item.getItemId() == R.id.menu_post_create) {
			Bundle args = new Bundle();
			args.putLong("about_id", getPostStatusOptions().getAboutId());
			args.putInt("about_type_id", getPostStatusOptions().getAboutTypeId());
			
			getRouter().showPostCreator("status", args);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	public String getScreenName() {
		return "/post/statuses";
	}

    @Override
    public Options initOptions() {
        return new PostStatusOptions(getConfig());
    }

    /**
     * The cast matches the type that initOptions returns.
     */
    public PostStatusOptions getPostStatusOptions() {
        return (PostStatusOptions) getOptions();
    }

}

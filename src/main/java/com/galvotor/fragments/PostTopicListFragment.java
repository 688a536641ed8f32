/*
 * Lists the conference's topic posts, refreshing when the activity is ready. The options menu
 * offers a create item, a search item and a filter item in the overflow; the filter panel comes
 * from PostTopicFilterFragment and the list options from PostTopicOptions. Creating a topic opens
 * the post creator with the conference itself as what the post is about.
 */
package com.galvotor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.querybuilders.PostQueryBuilder;
import com.galvotor.options.Options;
import com.galvotor.options.PostTopicOptions;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PostTopicListFragment extends BasePostListFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A refresh starts each time the activity is created, so the list is reloaded.
		onRefresh();
	}
	
	@Override
	public Uri getBaseUri() {
		Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("query_type", PostQueryBuilder.QUERY_TYPE_POSTS);
		// Only topic posts are requested, unlike the status list, which also includes twitter
		// posts.
		urlParams.put("types", "topic");
		
		Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));
		uri = UriUtils.appendParameters(uri, urlParams);
		
		return uri;
	}
	
	@Override
	public String getScreenName() {
		return "/post/topics";
	}
	
	@Override
	public Options initOptions() {
		return new PostTopicOptions(getConfig());
	}

	@Override
	public FilterFragment getFilterFragment() {
		return new PostTopicFilterFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
	}

    @Override
	public void setupMenuItems(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, R.id.menu_post_topic_create, Menu.NONE, getConfig().t(R.string.post_topic_create));
		item.setIcon(R.drawable.ic_create_24dp);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		
		setupSearchMenuItem(menu);
		// The filter item always stays in the overflow menu rather than taking room in the bar.
		setupFilterMenuItem(menu, MenuItemCompat.SHOW_AS_ACTION_NEVER);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The result starts as true for the create item handled here; the else branch replaces it
		// with the parent's answer.
		boolean result = true;
		
		if (item.getItemId() == R.id.menu_post_topic_create) {
			Bundle args = new Bundle();
			// New topics are always attached to the conference, whereas new status posts take
			// their about id and type from the list options.
			args.putLong("about_id", getConfig().getConferenceId());
			args.putInt("about_type_id", DbConstants.TYPE_CONFERENCE);
			getRouter().showPostCreator("topic", args);
		} else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
}

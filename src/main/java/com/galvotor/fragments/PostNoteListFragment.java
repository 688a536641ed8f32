/*
 * Lists note posts by giving the base list fragment a posts URI filtered to the "note" type, along
 * with the notes projection, a screen name and PostNoteOptions. It adds a create item to the
 * options menu. That item opens the post creator for a note and passes the options' about id and
 * about type id as arguments.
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
import com.galvotor.options.PostNoteOptions;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

public class PostNoteListFragment extends BasePostListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the menu callbacks are not delivered to this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public Uri getBaseUri() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", PostQueryBuilder.QUERY_TYPE_POSTS);
        params.put("types", "note");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("posts"));

        // Both entries of the map become query parameters on the posts URI, for example query_type
        // set to the posts query and types set to note.
        return UriUtils.appendParameters(uri, params);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // The create item is added in code rather than inflated, with its title from the config's
        // translation lookup.
        MenuItem createItem =
                menu.add(0, R.id.menu_post_create, 0, getConfig().t(R.string.post_create));

        createItem.setIcon(R.drawable.ic_create_24dp);
        // Shown in the action bar when there is room, otherwise in the overflow menu.
        MenuItemCompat.setShowAsAction(createItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        int itemId = item.getItemId();
        if (itemId == R.id.menu_post_create) {
            Bundle args = new Bundle();
            // The creator receives the about id and about type id held by this list's options.
            args.putLong("about_id", getPostNoteOptions().getAboutId());
            args.putInt("about_type_id", getPostNoteOptions().getAboutTypeId());
            getRouter().showPostCreator("note", args);

            handled = true;
        } else {
            // Any other item is left to the base list fragment.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public String getScreenName() {
        return "/post/notes";
    }

    @Override
    public String[] getProjection() {
        return PostQueryBuilder.NOTES_PROJECTION;
    }

    @Override
    public Options initOptions() {
        return new PostNoteOptions(getConfig());
    }

    public PostNoteOptions getPostNoteOptions() {
        // The cast holds because initOptions builds a PostNoteOptions, assuming getOptions returns
        // that object.
        return (PostNoteOptions)getOptions();
    }
}

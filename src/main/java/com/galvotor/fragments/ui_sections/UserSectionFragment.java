/*
 * Shows a user's section screen and, on the signed-in user's own page, offers profile editing and
 * interest-tag editing in the options menu. For the user's own page, onCreate starts a background
 * tag sync. The sync stores the downloaded tag count in mTagCount, and onPostExecute rebuilds the
 * menu so setupMenuItems can add the tag item once that count is positive. The user id comes from
 * the hosting activity's fragment args through getArgs.
 */
package com.galvotor.fragments.ui_sections;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.activities.InterestTagListActivity;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.config.Config;
import com.galvotor.db.DbConstants;
import com.galvotor.db.jobs.SyncAccountTagsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.ZSyncResult;

public class UserSectionFragment extends ParentSectionFragment {

    /**
     * Written on the background thread by SyncTagsAsyncTask and read on the main thread in
     * setupMenuItems; it stays 0 until a sync returns a result, which keeps the tag item hidden.
     */
    private int mTagCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The sync runs only when the shown user id equals the configured user id, compared by
        // value through equals.
        if(getUserId().equals(getConfig().getUserId())) {
            new SyncTagsAsyncTask(getConfig()).execute();
        }
    }

    @Override
    public void setupMenuItems(Menu menu) {

        // Both items need the user's own page and the PROFILE_UPDATE action type enabled; the tag
        // item also needs at least one downloaded tag.
        if(getUserId().equals(getConfig().getUserId()) &&
                getConfig().isActionTypeEnabled("PROFILE_UPDATE")) {

            MenuItem editProfileItem = menu.add(Menu.NONE, R.id.menu_user_edit_profile, Menu.NONE,
                    getConfig().t(R.string.profile_edit));
            MenuItemCompat.setShowAsAction(editProfileItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

            if(mTagCount > 0) {
                MenuItem editInterestsItem = menu.add(Menu.NONE, R.id.menu_user_edit_tags,
                        Menu.NONE, getConfig().t(R.string.actions_edit_tags));

                MenuItemCompat.setShowAsAction(editInterestsItem,
                        MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        if(item.getItemId() == R.id.menu_user_edit_profile) {
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            intent.putExtra(UserProfileActivity.USER_ID, getUserId());
            startActivity(intent);

            handled = true;

        } else {

            // The tag item starts the tag list but still falls through to the parent handler,
            // whose return value becomes the result for this item.
            if(item.getItemId() == R.id.menu_user_edit_tags) {
                Intent intent = new Intent(getActivity(), InterestTagListActivity.class);
                startActivity(intent);
            }

            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public Bundle getArgs() {
        // Builds a new bundle on every call, copying only z_id and tagging the type as user. For
        // example, z_id 7 gives the screen name /user/member/7, and a missing z_id reads as 0.
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();

        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        args.putInt("z_type_id", DbConstants.TYPE_USER);

        return args;
    }

    public Long getUserId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/user/member/" + getUserId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::User";
    }

    /**
     * Runs the account tag sync off the main thread, using the Config passed in when the task is
     * created.
     */
    private class SyncTagsAsyncTask extends AsyncTask<Void, Void, Void> {

        private Config mConfig;

        public SyncTagsAsyncTask(Config config) {
            mConfig = config;
        }

        @Override
        protected Void doInBackground(Void... args) {

            SyncJob job = new SyncAccountTagsJob(mConfig);
            job.run();

            ZSyncResult result = job.getSyncResult();

            if(result != null) {
                // A null result leaves the earlier count unchanged.
                mTagCount = result.getDownloadCount();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            // The menu is rebuilt only while the fragment is resumed and visible; otherwise the
            // new count is kept for a later menu setup.
            if(isResumed() && isVisible()) {
                setupMenu();
            }
        }
    }
}

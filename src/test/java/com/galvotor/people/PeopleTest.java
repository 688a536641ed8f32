/*
 * Drives the people screens through HomeActivity against the stub server: the attendee list with
 * its search and tag filter, a profile's sections and contact actions, the discover and
 * my-contacts tabs, and editing one's own profile, photo and interest tags. The tests reach
 * screens through the helpers at the bottom. These find views by title or text, click list rows,
 * and poll AppTest.waitFor, which idles the main looper so that loaders and background tasks can
 * deliver. Edits go through Ivy, server user 7, whose record the edit tests read back from the
 * store.
 */
package com.galvotor.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.InterestTagListActivity;
import com.galvotor.activities.UserProfileActivity;
import com.galvotor.config.Config;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.BaseUserListFragment;
import com.galvotor.fragments.DiscoverUserListFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * People jobs from the app's start: attendees, contacts, discover, profiles and profile editing.
 * Ivy (a seed user of her own) edits her profile, so others' data stays as seeded.
 */
public class PeopleTest extends AppTest {
    /**
     * Fragment tag of the user action dialog; looking it up tells whether the dialog is open.
     */
    private static final String ACTIONS = "com.galvotor.fragments.UserUiActionListDialogFragment";

    @Test
    public void attendeesFilterByTagAndSearch() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        AttendeeListFragment list = openPeople(home, 0, AttendeeListFragment.class);
        // The list fills from the database after the fragment appears, hence the wait; containsAll
        // leaves room for other attendees.
        waitFor("attendees", () -> names(list).containsAll(Arrays.asList("Bob Speaker", "Carol Exhibitor", "Dan Speaker")));

        SearchView search = (SearchView) menuItem(home, "Search").getActionView();
        // setQuery without submitting still narrows the list. A query matching no one empties it,
        // and an empty query brings every attendee back.
        search.setQuery("dan", false);
        waitFor("the search", () -> names(list).equals(Arrays.asList("Dan Speaker")));
        search.setQuery("nobody", false);
        waitFor("no match", () -> names(list).isEmpty());
        search.setQuery("", false);
        waitFor("all again", () -> names(list).contains("Bob Speaker"));

        ((MenuItemImpl) menuItem(home, "Filter")).invoke();
        waitFor("the filter", () -> home.getSupportFragmentManager().findFragmentByTag("filter_fragment") != null);
        Fragment filter = home.getSupportFragmentManager().findFragmentByTag("filter_fragment");
        filter.getView().findViewById(R.id.tag_spinner).performClick();
        waitFor("the tags", () -> filter.getChildFragmentManager().findFragmentByTag("dialog_tag_filter") != null);
        Dialog tags = ((DialogFragment) filter.getChildFragmentManager().findFragmentByTag("dialog_tag_filter")).getDialog();
        ListView tagList = (ListView) tags.findViewById(R.id.tag_list);
        waitFor("the tag list", () -> textOf(tagList).contains("Design"));
        // Choosing Design and applying both the dialog and the filter drops Dan and keeps Bob. The
        // Filter item is then checked to show that a filter is on.
        clickRow(tagList, "Design");
        tags.findViewById(R.id.filter_apply_tags_button).performClick();
        filter.getView().findViewById(R.id.apply_btn).performClick();
        waitFor("the tag filter", () -> !names(list).contains("Dan Speaker"));
        assertTrue(names(list).contains("Bob Speaker"));
        assertTrue(menuItem(home, "Filter").isChecked());
    }

    @Test
    public void profileShowsItsSections() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        AttendeeListFragment list = openPeople(home, 0, AttendeeListFragment.class);
        waitFor("attendees", () -> textOf(list.getView()).contains("Bob Speaker"));
        // Clicking Bob makes the app start a profile activity, which followNextActivity builds
        // from the started intent.
        clickRow(list.getListView(), "Bob Speaker");
        Activity profile = followNextActivity();
        waitFor("the sections", () -> screenText(profile).contains("Talks about design systems."));
        String text = screenText(profile);
        // The header, the about text and the sessions must all be on screen; a failure message
        // carries the full screen text.
        for (String shown : new String[] {"Bob Speaker", "Designer", "Umbrella", "About", "Sessions", "Design Systems"}) {
            assertTrue(shown + " in\n" + text, text.contains(shown));
        }
        // another user's profile cannot be edited
        assertFalse(text.contains("Edit profile"));
    }

    @Test
    public void addAndRemoveContact() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        AttendeeListFragment list = openPeople(home, 0, AttendeeListFragment.class);
        ((SearchView) menuItem(home, "Search").getActionView()).setQuery("carol", false);
        waitFor("Carol", () -> textOf(list.getView()).contains("Carol Exhibitor"));
        clickRow(list.getListView(), "Carol Exhibitor");
        FragmentActivity profile = (FragmentActivity) followNextActivity();
        waitFor("the profile", () -> screenText(profile).contains("Runs the Acme booth."));

        // Carol is user 3. After the add, the store's contacts for user 1, Alice, hold id 3.
        userAction(profile, "Add contact");
        waitFor("the add", () -> "Add contact successful".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(contactIds(1).contains(3L));
        // The add is complete once the contact mark shows and the action dialog has closed.
        waitFor("the contact mark", () -> profile.findViewById(R.id.mine_indicator).isShown()
                && profile.getSupportFragmentManager().findFragmentByTag(ACTIONS) == null);

        userAction(profile, "Remove contact");
        waitFor("the removal", () -> "Remove contact successful".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(contactIds(1).contains(3L));

        // an open action dialog closes when the system recreates the screen, as on a rotation
        profile.findViewById(R.id.expander).performClick();
        waitFor("the action dialog", () -> profile.getSupportFragmentManager().findFragmentByTag(ACTIONS) != null);
        FragmentActivity recreated = (FragmentActivity) recreate(profile);
        waitFor("the dialog closed", () -> recreated.getSupportFragmentManager().findFragmentByTag(ACTIONS) == null);
    }

    @Test
    public void myContactsAndDiscoverPeople() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // the first sync of the user's own data (contacts among it)
        runStartedServices();
        MyContactListFragment mine = openPeople(home, 2, MyContactListFragment.class);
        // Tab 2 is my contacts, where Bob is the only row.
        waitFor("my contacts", () -> names(mine).equals(Arrays.asList("Bob Speaker")));
        // Alice's interests are Robotics and Mobile
        DiscoverUserListFragment discover = openPeople(home, 1, DiscoverUserListFragment.class);
        // Tab 1 is discover, which lists exactly Carol then Dan.
        waitFor("people to discover", () -> names(discover).equals(Arrays.asList("Carol Exhibitor", "Dan Speaker")));
    }

    @Test
    public void editProfile() throws Exception {
        UserProfileActivity edit = editOwnProfile();
        ((EditText) edit.findViewById(R.id.first_name)).setText("");
        edit.findViewById(R.id.save_profile_button).performClick();
        waitFor("the error", () -> "first name can't be blank".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.first_name)).setText("Ivy");
        ((EditText) edit.findViewById(R.id.company)).setText("Initrode");
        ((EditText) edit.findViewById(R.id.position)).setText("Editor in chief");
        edit.findViewById(R.id.save_profile_button).performClick();
        waitFor("the save", edit::isFinishing);
        JsonObject employee = sServer.store().user(7).getAsJsonObject("employee");
        assertEquals("Initrode", employee.get("organization").getAsString());
        assertEquals("Editor in chief", employee.get("position").getAsString());
    }

    @Test
    public void uploadProfilePhoto() throws Exception {
        UserProfileActivity edit = editOwnProfile();
        // Permissions are granted before the tap, so the picker's intent is the next activity
        // started for a result.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.change_photo_button).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The shadow content resolver serves three bytes for the picked URI, and receiveResult
        // delivers it to the activity as the picker's result.
        Uri image = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fme.jpg");
        shadowOf(app().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));

        // The upload has reached the server once user 7's icon uri contains upload.
        waitFor("the upload", () -> sServer.store().user(7).getAsJsonObject("icon").get("uri").getAsString().contains("upload"));
        String icon = sServer.store().user(7).getAsJsonObject("icon").get("uri").getAsString();
        ImageView photo = (ImageView) edit.findViewById(R.id.user_photo);
        // The icon is compared from /my/ onward: for a server uri of host/my/upload/a.jpg, the
        // stored user's uri must end with /my/upload/a.jpg. The photo view must also hold a
        // bitmap, whose loading needs settle's clock advance.
        settle(() -> new Config(app()).getUser().icon.uri.endsWith(icon.substring(icon.indexOf("/my/")))
                && photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editInterestTags() throws Exception {
        Activity profile = openOwnProfile("ivy@example.com", "ivy123");
        // The Edit interests item is on Ivy's own profile; the tag list it opens is checked to be
        // InterestTagListActivity.
        waitFor("the tag editor item", () -> screenText(profile).contains("Edit interests"));
        ((MenuItemImpl) menuItem(profile, "Edit interests")).invoke();
        Activity tags = followNextActivity();
        assertTrue(tags instanceof InterestTagListActivity);
        ListView tagList = (ListView) tags.findViewById(android.R.id.list);
        waitFor("the tags", () -> textOf(tagList).contains("Cloud"));
        // Picks Cloud and saves. The server's tags then contain Cloud while the Design tag stays.
        clickRow(tagList, "Cloud");
        tags.findViewById(R.id.select_tags).performClick();
        waitFor("the server's tags", () -> sServer.store().user(7).get("tags").toString().contains("Cloud"));
        assertTrue(sServer.store().user(7).get("tags").toString().contains("Design"));
    }

    @Test
    public void anAttendeeWithNoFirstNameIsListedFirst() throws Exception {
        // Blanks Dan's (user 4) first name on the server before login, so the download carries the
        // empty name.
        sServer.store().user(4).addProperty("first_name", "");
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        AttendeeListFragment list = openPeople(home, 0, AttendeeListFragment.class);
        // Dan's empty first name sorts first, so Alice starts a group of her own.
        waitFor("Alice under her header", () -> textOf(list.getListView()).contains("A\nAlice Attendee\n"));
    }

    // ---------------------------------------------------------------- helpers

    /** Selects People in the drawer and the tab at the position (attendees, discover, my contacts). */
    static <T extends BaseUserListFragment> T openPeople(HomeActivity home, int tab, Class<T> type) throws Exception {
        // The drawer's People entry shows the pager; the tab is then chosen on the view pager
        // directly.
        home.onNavigationItemSelected(drawerItem(home, "People"));
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(tab);
        // A one-slot array lets the lambda hand the fragment out. The last matching fragment with
        // a view wins, and if none appears the wait fails after its timeout.
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Logs in and opens the user's own profile from the drawer header. */
    static Activity openOwnProfile(String email, String password) throws Exception {
        // Taps the user info in the drawer header, which makes the app start the profile screen
        // that followNextActivity then builds.
        HomeActivity home = (HomeActivity) openHome(email, password, "spring");
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.navHeaderUserInfo).performClick();
        return followNextActivity();
    }

    /**
     * Always uses Ivy. The Edit profile item is looked up by title, so the wait for its text comes
     * before the invoke.
     */
    static UserProfileActivity editOwnProfile() throws Exception {
        Activity profile = openOwnProfile("ivy@example.com", "ivy123");
        waitFor("the edit item", () -> screenText(profile).contains("Edit profile"));
        ((MenuItemImpl) menuItem(profile, "Edit profile")).invoke();
        return (UserProfileActivity) followNextActivity();
    }

    /** Opens the user's action dialog on a profile and taps the action. */
    static void userAction(FragmentActivity profile, String action) throws Exception {
        // Waits for the expander to be shown, opens the dialog by its tag, then clicks the row
        // whose text contains the action.
        waitFor("the profile's actions", () -> profile.findViewById(R.id.expander).isShown());
        profile.findViewById(R.id.expander).performClick();
        waitFor("the action dialog", () -> profile.getSupportFragmentManager()
                .findFragmentByTag(ACTIONS) != null);
        Dialog dialog = ((DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag(ACTIONS)).getDialog();
        clickRow((ListView) dialog.findViewById(R.id.action_list), action);
    }

    /**
     * Ids of the spring contacts rows the user owns, in store order; empty when there are none.
     */
    static List<Long> contactIds(long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject c : sServer.store().all("spring", "contacts")) {
            if (c.get("_user_id").getAsLong() == userId) {
                ids.add(c.get("id").getAsLong());
            }
        }
        return ids;
    }

    /** The full names of every row of a user list, in order. */
    static List<String> names(BaseUserListFragment list) {
        // Reads the full_name column from the adapter's cursor rows, so unlike clickRow it also
        // covers rows that are not laid out.
        List<String> names = new ArrayList<>();
        ListView listView = list.getListView();
        for (int i = 0; i < listView.getCount(); i++) {
            Cursor row = (Cursor) listView.getItemAtPosition(i);
            names.add(row.getString(row.getColumnIndexOrThrow("full_name")));
        }
        return names;
    }

    /**
     * Looks only at laid-out children, so the row must be on screen. The adapter position is the
     * first visible position plus the child index: with first visible 3 and a match at child 2,
     * the position is 5. The error message carries the list's text.
     */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textOf(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + textOf(list));
    }

    /**
     * Returns the first toolbar item whose title equals the text; contentEquals compares it with
     * the CharSequence title.
     */
    static MenuItem menuItem(Activity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Searches only the submenus of the drawer menu, so a top-level item without a submenu never
     * matches.
     */
    static MenuItem drawerItem(HomeActivity home, String label) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).hasSubMenu()) {
                Menu sub = menu.getItem(i).getSubMenu();
                for (int j = 0; j < sub.size(); j++) {
                    if (label.contentEquals(sub.getItem(j).getTitle())) {
                        return sub.getItem(j);
                    }
                }
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    /** Like waitFor, but lets the clock run too, for work delayed on other loopers (image loading). */
    static void settle(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each poll advances the main looper's clock by 100 ms before checking, so posts delayed
        // into the future come due; waitFor's plain idle runs only what is already due.
        waitFor("the screen to settle", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }
}

/*
 * Robolectric tests drive the app from MainActivity through login, sign-up, account activation,
 * password reset, choosing a conference, push registration, data download, password change and
 * logout, all against the stub server's store. Before each test, the global conferences and users
 * are deep-copied; after each test, they are put back, so a test's edits to the store do not reach
 * the next test. The helpers chain together: start launches the app and returns its first screen,
 * login fills the login form and follows two screens, and tap clicks and then idles the main
 * looper. Screens are followed one at a time, and server answers are awaited by polling with
 * waitFor.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.stubserver.Store;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start and the account jobs, each from MainActivity. The seed's app conference is a private
 * series; a test that needs another app type makes a single conference the app's own.
 */
public class StartTest extends AppTest {
    /**
     * Snapshot of the seed conferences taken before each test; the lists hold deep copies because
     * tests change conference objects in place, for example through addProperty in appConference.
     */
    private final List<JsonObject> mSeedConferences = new ArrayList<>();
    private final List<JsonObject> mSeedUsers = new ArrayList<>();

    @Before
    public void saveServerState() {
        // Without deepCopy, the saved objects would be the same ones a test edits, and the restore
        // would bring back the edited state.
        sServer.store().all(Store.GLOBAL_HOST, "conferences").forEach(c -> mSeedConferences.add(c.deepCopy()));
        sServer.store().all(Store.GLOBAL_HOST, "users").forEach(u -> mSeedUsers.add(u.deepCopy()));
    }

    @After
    public void restoreServerState() {
        // The list that all returns is cleared and refilled in place, the same way the tests read
        // and edit it, so the next test starts from the seed again.
        sServer.store().all(Store.GLOBAL_HOST, "conferences").clear();
        sServer.store().all(Store.GLOBAL_HOST, "conferences").addAll(mSeedConferences);
        sServer.store().all(Store.GLOBAL_HOST, "users").clear();
        sServer.store().all(Store.GLOBAL_HOST, "users").addAll(mSeedUsers);
    }

    @Test
    public void emailLoginInAPrivateClosedApp() throws Exception {
        // Private and closed, so the start leads to a login screen that hides the skip button.
        appConference("spring", false, false);
        Activity login = start();
        assertFalse(login.findViewById(R.id.skip_button).isShown());

        Activity next = login(login, "bob@example.com", "bob123");
        assertTrue(next instanceof ConferenceDataDownloadActivity);
        Config config = config(next);
        assertEquals("bob@example.com", config.getEmail());
        // 101 is the id of the spring conference, which appConference just made the app's own.
        assertEquals(101L, (long) config.getConferenceId());
    }

    @Test
    public void loginSaysWhatIsWrong() throws Exception {
        Activity login = start();
        // A blank password is refused on the device with a toast, so no request is sent.
        submit(login, "alice@example.com", "");
        assertEquals("Email/Password can't be blank", ShadowToast.getTextOfLatestToast());

        submit(login, "alice@example.com", "wrong");
        // The server answers asynchronously; the count reaches 2 once the server's error toast
        // follows the blank-field one.
        waitFor("the answer", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Invalid e-mail or password.", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the stored account anonymous.
        assertTrue(config(login).isAnonymousUser());

        // frank's one conference of the series opens without the conference list
        Activity next = login(login, "frank@example.com", "frank123");
        assertTrue(next instanceof ConferenceDataDownloadActivity);
        assertEquals(102L, (long) config(next).getConferenceId());
    }

    @Test
    public void anonymousLoginInAPublicApp() throws Exception {
        // Public and open, so the start skips the login screen and opens the download as an
        // anonymous user.
        appConference("spring", true, true);
        Activity next = start();
        assertTrue(next instanceof ConferenceDataDownloadActivity);
        assertTrue(config(next).isAnonymousUser());
        assertEquals(101L, (long) config(next).getConferenceId());
    }

    @Test
    public void signedLinkLogsInAndAsksToActivate() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://galvocon.galvotor.com/login?key_id=k1&user_id=1&sig=alice-link-sig&salt=s1"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest sends a browsable VIEW of this login link to MainActivity
        // before launching with it.
        assertEquals(MainActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launch(MainActivity.class, link);
        // The link carries user_id=1, the seed's alice, who lands on the activation form with her
        // email saved.
        Activity next = followNextActivity();
        assertTrue(next instanceof UserEditActivity);
        assertEquals("Activate account", next.getTitle().toString());
        assertEquals("alice@example.com", config(next).getEmail());
    }

    @Test
    public void unactivatedUserActivatesByChoosingAPassword() throws Exception {
        // The seed's erin is not yet activated, so her login opens the edit screen in its Activate
        // account mode.
        Activity edit = login(start(), "erin@example.com", "erin123");
        assertEquals("Activate account", edit.getTitle().toString());
        ((EditText) edit.findViewById(R.id.password)).setText("erin456");
        edit.findViewById(R.id.user_editor_submit_button).performClick();

        assertTrue(followNextActivity() instanceof ConferenceListActivity);
        // Record id 5 is erin's; choosing a password sets current_state to authorized and stores
        // the new password in _password.
        JsonObject erin = Store.first(sServer.store().all(Store.GLOBAL_HOST, "users"), "id", 5);
        assertEquals("authorized", erin.get("current_state").getAsString());
        assertEquals("erin456", erin.get("_password").getAsString());
    }

    @Test
    public void signUpWithInterestTagsInAPrivateOpenApp() throws Exception {
        // Private but open, so the start shows BenefitsActivity with a sign-up button instead of
        // the login screen.
        appConference("spring", false, true);
        Activity benefits = start();
        assertTrue(benefits instanceof BenefitsActivity);
        benefits.findViewById(R.id.signup_button).performClick();

        Activity form = followNextActivity();
        assertEquals("Sign up", form.getTitle().toString());
        ((EditText) form.findViewById(R.id.first_name)).setText("Gina");
        ((EditText) form.findViewById(R.id.last_name)).setText("Gray");
        ((EditText) form.findViewById(R.id.email)).setText("gina@example.com");
        ((EditText) form.findViewById(R.id.password)).setText("gina123");
        form.findViewById(R.id.user_editor_submit_button).performClick();

        Activity tags = followNextActivity();
        assertTrue(tags instanceof InterestTagListActivity);
        // Selects the first visible row whose text contains Design.
        clickRow((ListView) tags.findViewById(android.R.id.list), "Design");
        tags.findViewById(R.id.select_tags).performClick();

        Activity confirmation = followNextActivity();
        assertTrue(screenText(confirmation).contains("Your account is ready."));
        confirmation.findViewById(R.id.finished_button).performClick();
        assertTrue(followNextActivity() instanceof ConferenceDataDownloadActivity);

        JsonObject gina = Store.first(sServer.store().all(Store.GLOBAL_HOST, "users"), "email", "gina@example.com");
        // Polls the record fetched above, so this only passes if the server adds the tags to that
        // same JsonObject in place.
        waitFor("the tags to reach the server", () -> gina.getAsJsonArray("tags").size() == 1);
        assertEquals("Design", gina.getAsJsonArray("tags").get(0).getAsJsonObject().get("tag_name").getAsString());
        assertEquals("gina@example.com", config(confirmation).getEmail());
    }

    @Test
    public void resetPassword() throws Exception {
        // With login_help_link removed from conference 100, the need-help label is expected to
        // open the in-app LoginHelpActivity.
        Store.first(sServer.store().all(Store.GLOBAL_HOST, "conferences"), "id", 100).remove("login_help_link");
        start().findViewById(R.id.need_help_label).performClick();
        Activity help = followNextActivity();
        assertTrue(help instanceof LoginHelpActivity);

        ((EditText) help.findViewById(R.id.login_email)).setText("nobody@example.com");
        help.findViewById(R.id.reset_password_button).performClick();
        // An unknown email answers with a toast and keeps the screen open; a known email finishes
        // it, which is what the next wait checks.
        waitFor("the answer", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("No such user with email nobody@example.com", ShadowToast.getTextOfLatestToast());

        ((EditText) help.findViewById(R.id.login_email)).setText("alice@example.com");
        help.findViewById(R.id.reset_password_button).performClick();
        waitFor("the answer", help::isFinishing);
        assertEquals("Check your e-mail for a link to reset your password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseAConferenceOfTheSeries() throws Exception {
        Activity list = login(start(), "alice@example.com", "alice123");
        assertTrue(list instanceof ConferenceListActivity);
        // Rows are compared by their first line only, in the order the list shows them.
        assertEquals(List.of("GalvoCon Spring", "GalvoCon Autumn"), rows(list));

        ((ConferenceListActivity) list).onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "autumn"));
        waitFor("the search", () -> rows(list).size() == 1);
        assertEquals("'autumn'", list.getTitle().toString());
        shadowOf(list).clickMenuItem(R.id.menu_clear_search);
        waitFor("the whole list", () -> rows(list).size() == 2);

        shadowOf(list).clickMenuItem(R.id.menu_sort);
        // Idling runs the pending fragment transaction, so the sort dialog can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sort = (DialogFragment) ((ConferenceListActivity) list).getFragmentByTag(ConferenceListActivity.TAG_SORT_OPTIONS_DIALOG);
        ListView options = ((AlertDialog) sort.getDialog()).getListView();
        // The option at position 1 turns Spring, Autumn into Autumn, Spring, which the wait below
        // checks.
        options.performItemClick(options, 1, 1);
        waitFor("the sorted list", () -> rows(list).equals(List.of("GalvoCon Autumn", "GalvoCon Spring")));

        clickRow((ListView) list.findViewById(android.R.id.list), "GalvoCon Autumn");
        // The first screen after the pick is passed over; the second is the download for
        // conference 102.
        followNextActivity();
        Activity next = followNextActivity();
        assertTrue(next instanceof ConferenceDataDownloadActivity);
        assertEquals(102L, (long) config(next).getConferenceId());
    }

    @Test
    public void pushRegistrationAfterLogin() throws Exception {
        List<JsonObject> endpoints = sServer.store().all(Store.GLOBAL_HOST, "sns_endpoints");
        // sns_endpoints are not part of the saved state, so the count is taken first and the new
        // endpoint is read at index before.
        int before = endpoints.size();
        Activity next = login(start(), "alice@example.com", "alice123");
        waitFor("the registration", () -> config(next).getGCMRegistrationId() != null);
        assertEquals(before + 1, endpoints.size());
        JsonObject endpoint = endpoints.get(before);
        // _user_id 1 is alice, and the endpoint must carry the same registration id that the app
        // stored.
        assertEquals(1, endpoint.get("_user_id").getAsLong());
        assertEquals(config(next).getGCMRegistrationId(), endpoint.get("registration_id").getAsString());
    }

    @Test
    public void downloadTheConferenceDataThenHome() throws Exception {
        appConference("spring", true, true);
        Activity download = start();
        assertTrue(download instanceof ConferenceDataDownloadActivity);
        // Runs the services started by the download screen, which fills the local database and
        // then opens home.
        runStartedServices();

        Activity home = followNextActivity();
        assertTrue(home instanceof HomeActivity);
        Config config = config(home);
        assertTrue(config.isFirstSyncComplete(101));
        try (Cursor events = app().getContentResolver().query(
                config.buildUri(ConferenceProvider.tableUri("events")), null, null, null, null)) {
            // The events table is read through the URI built by config; the spring seed gives 7
            // rows.
            assertEquals(7, events.getCount());
        }
    }

    @Test
    public void changePasswordChecksItFirst() throws Exception {
        Activity home = openHome("bob@example.com", "bob123", "spring");
        navigate(home, "Settings");
        clickRow((ListView) home.findViewById(android.R.id.list), "Change Password");
        Activity change = followNextActivity();

        // Each row holds the new password, its repeat and the expected toast: bob1 has 4
        // characters against a minimum of 6, bob456 and bob457 differ, and the third equals the
        // email.
        String[][] tries = {{"bob1", "bob1", "Password must be at least 6 characters"},
                {"bob456", "bob457", "Passwords do not match"},
                {"bob@example.com", "bob@example.com", "Password must differ from your email"}};
        for (String[] t : tries) {
            changePassword(change, t[0], t[1]);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }

        // The token is saved first, so the test can check that the password change keeps the same
        // session token.
        String token = config(change).getToken();
        changePassword(change, "bob456", "bob456");
        waitFor("the change", change::isFinishing);
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        assertEquals("bob456", config(change).getPassword());
        assertEquals(token, config(change).getToken());
        // Record id 2 is bob's; the server must hold the new password too.
        assertEquals("bob456", Store.first(sServer.store().all(Store.GLOBAL_HOST, "users"), "id", 2)
                .get("_password").getAsString());
    }

    @Test
    public void logoutAsksThenRemovesTheAccount() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        navigate(home, "Log Out");
        // The confirmation dialog is tagged with HomeActivity's class name.
        DialogFragment confirm = (DialogFragment) ((BaseActivity) home).getFragmentByTag(HomeActivity.class.getName());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The first screen after logout is passed over; the second must be a login screen with an
        // empty email field.
        followNextActivity();
        Activity login = followNextActivity();
        assertTrue(login instanceof LoginActivity);
        assertTrue(config(login).isAnonymousUser());
        assertEquals("", ((EditText) login.findViewById(R.id.login_email)).getText().toString());
    }

    /** Makes one conference the app's own, with the given kind, instead of the seed's series. */
    static void appConference(String subdomain, boolean isPublic, boolean isOpen) {
        // The app id is moved, not copied: it is taken from the conference that holds it and set
        // on the one with the subdomain. For example, ("spring", true, true) makes spring public
        // and open, so start goes straight to the download.
        List<JsonObject> conferences = sServer.store().all(Store.GLOBAL_HOST, "conferences");
        Store.first(conferences, "_app_id", "com.galvotor.software").remove("_app_id");
        JsonObject conference = Store.first(conferences, "subdomain", subdomain);
        conference.addProperty("_app_id", "com.galvotor.software");
        conference.addProperty("is_public", isPublic);
        // is_open sits in the nested preferences object, while is_public is at the top level.
        conference.getAsJsonObject("preferences").addProperty("is_open", isOpen);
    }

    /**
     * Fills both fields and goes through tap, so each call in a loop registers as its own click.
     */
    static void changePassword(Activity change, String password, String repeat) {
        ((EditText) change.findViewById(R.id.new_password)).setText(password);
        ((EditText) change.findViewById(R.id.repeat_password)).setText(repeat);
        tap(change.findViewById(R.id.update_password_button));
    }

    /** Picks the item with the label in the home screen's drawer. */
    static void navigate(Activity home, String label) throws Exception {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // A group item is searched through its submenu; otherwise the top-level menu itself is
            // scanned, and the first title that matches wins.
            Menu items = menu.getItem(i).hasSubMenu() ? menu.getItem(i).getSubMenu() : menu;
            for (int j = 0; j < items.size(); j++) {
                if (label.equals(items.getItem(j).getTitle().toString())) {
                    ((HomeActivity) home).onNavigationItemSelected(items.getItem(j));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    /** Taps a button; ButterKnife takes the next tap only after the main looper has run. */
    static void tap(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Config config(Activity activity) {
        // Only BaseActivity screens have a config; any other activity fails the cast.
        return ((BaseActivity) activity).getConfig();
    }

    /** Launches the app and returns the screen that its start opens. */
    static Activity start() throws Exception {
        // ACTION_MAIN gives the ordinary launcher start; the routing chosen by MainActivity shows
        // in the returned screen.
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        return followNextActivity();
    }

    static void submit(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        tap(login.findViewById(R.id.login_button));
    }

    /** Logs in on the login screen and returns the screen that the restarted app opens next. */
    static Activity login(Activity login, String email, String password) throws Exception {
        submit(login, email, password);
        // The screen that appears first after submitting is passed over; the one after it is
        // returned.
        followNextActivity();
        return followNextActivity();
    }

    /** The first line of each row of the screen's list. */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only child views currently laid out are read; a row with no newline gives its whole
            // text.
            rows.add(textOf(list.getChildAt(i)).split("\n")[0]);
        }
        return rows;
    }

    static void clickRow(ListView list, String text) {
        // Matching uses contains, so a label that is part of another row's text picks the first
        // such row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                // The child index is passed as the position, which matches the adapter position
                // only while the list is scrolled to its top.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // The message includes the row count, which helps when the list has not been filled yet.
        throw new AssertionError("no row " + text + " in " + list.getChildCount() + " rows");
    }
}

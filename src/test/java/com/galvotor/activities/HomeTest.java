/*
 * Robolectric tests that reach each home through openHome with a seeded user and conference on the
 * test server, then drive the drawer home, the tab home, the home sections, settings, global
 * search, pending actions and web pages. The helpers at the end share the waiting. settle advances
 * the main looper's clock in steps while background work runs. until repeats settle up to a fixed
 * bound before asserting. pages, clickText and find read and press views by pager position or by
 * shown text.
 */
package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.actions.ExhibitorFollow;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.fragments.ActionUiActionListDialogFragment;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** The homes (drawer and tabs) and the screens they reach, each from the app's start. */
public class HomeTest extends AppTest {

    @Test
    public void drawerHomeListsTheMenuAndOpensEachScreen() throws Exception {
        // Declares a camera on the shadow package manager, so camera checks such as
        // isCameraAvailable see one during this test.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        StringBuilder shown = new StringBuilder();
        for (DrawerItem item : home.getDrawerItems()) {
            // Header rows only label a group; they are written as "Label:" and never selected.
            if (item.isHeader()) {
                shown.append(item.getLabel()).append(":\n");
                continue;
            }
            home.onNavigationItemSelected(item.getUiMenuItem());
            settle();
            // getNextStartedActivity removes the intent it returns, so an activity started by one
            // item is not counted again for the next.
            Intent started = shadowOf(app()).getNextStartedActivity();
            // The three outcomes are tested in order: a started activity, written by its short
            // class name; a dialog fragment tagged with HomeActivity's class name, written as
            // "dialog"; otherwise the pager's page classes.
            shown.append(item.getLabel()).append(' ').append(started != null ? started.getComponent().getShortClassName()
                    : home.getSupportFragmentManager().findFragmentByTag(HomeActivity.class.getName()) != null ? "dialog"
                    : pages(home)).append('\n');
        }
        assertEquals("Conference:\n"
                + "Home [HomeSectionFragment]\n"
                + "Schedule [SessionListFragment, TrackListFragment, MyScheduleListFragment, DiscoverEventListFragment, SpeakerListFragment, MyEventListFragment]\n"
                + "Exhibitors [ExhibitorGridFragment, MyExhibitorGridFragment, DiscoverExhibitorGridFragment, SponsorGridFragment, MySponsorGridFragment, DiscoverSponsorGridFragment, MapListFragment]\n"
                + "People [AttendeeListFragment, DiscoverUserListFragment, MyContactListFragment]\n"
                + "Posters [PosterListFragment, MyPosterListFragment, DiscoverPosterListFragment]\n"
                + "Community:\n"
                + "Social [PostStatusListFragment, PostTopicListFragment, PostNoteListFragment]\n"
                + "Messages [InboxMessageListFragment, SentMessageListFragment, ArchiveMessageListFragment]\n"
                + "Meetings [MeetingListFragment]\n"
                + "My Notes [NoteListFragment]\n"
                + "News [FeedEntryListFragment]\n"
                + "Leaderboard [LeaderboardListFragment]\n"
                + "Tools:\n"
                + "Scanner .activities.ScannerActivity\n"
                + "My QR Code [MyQRCodeFragment]\n"
                + "Info [PageFragment, LinkFragment, HelpFragment]\n"
                + "Account:\n"
                + "Settings [SettingsFragment]\n"
                + "Conferences .activities.ConferenceListActivity\n"
                + "Log Out dialog\n", shown.toString());
    }

    @Test
    public void tabHomeOpensEachTabAndSwitchesToAnExhibitor() throws Exception {
        TabbedActivity home = (TabbedActivity) openHome("frank@example.com", "frank123", "autumn");
        StringBuilder shown = new StringBuilder();
        // Every top menu item is a tab; each is selected in turn and its pager pages are listed
        // the same way the drawer test lists them.
        for (int i = 0; i < home.getTopMenuItems().size(); i++) {
            home.selectTab(i);
            settle();
            shown.append(home.getTopMenuItems().get(i).getLabel()).append(' ').append(pages(home)).append('\n');
        }
        assertEquals("Home [HomeSectionFragment]\n"
                + "Schedule [SessionListFragment, TrackListFragment, MyScheduleListFragment, DiscoverEventListFragment, SpeakerListFragment, MyEventListFragment]\n"
                + "Exhibitors [ExhibitorGridFragment, MyExhibitorGridFragment, DiscoverExhibitorGridFragment, SponsorGridFragment, MySponsorGridFragment, DiscoverSponsorGridFragment, MapListFragment]\n"
                + "People [AttendeeListFragment, DiscoverUserListFragment, MyContactListFragment]\n"
                + "My Conference [MyConferenceViewFragment]\n"
                + "More [ConferenceMoreViewFragment]\n", shown.toString());
        home.selectTab(0);
        Spinner accounts = (Spinner) home.findViewById(R.id.spinner_nav);
        // The selection is made only once the picker shows, and the settle after it lets the
        // switch finish before the exhibitor id and the new tabs are checked.
        until("the account picker", accounts::isShown);
        accounts.setSelection(1);
        settle();
        // Frank staffs Delta Cloud: the picker makes it the account, and the tabs become its menu
        assertEquals(Long.valueOf(321), home.getConfig().getExhibitorId());
        assertEquals("Leads [LeadListFragment]", home.getTopMenuItems().get(0).getLabel() + " " + pages(home));
    }

    @Test
    public void moreMenuAndMyConferenceOpenTheirItems() throws Exception {
        TabbedActivity home = (TabbedActivity) openHome("frank@example.com", "frank123", "autumn");
        // Tab 4 is My Conference in the order asserted above; its dashboard must show Frank's
        // name, title and company before the button is read.
        home.selectTab(4);
        until("the dashboard", () -> screenText(home).contains("Frank Visitor\nManager\nHooli\n"));
        assertEquals("Messages", ((TextView) home.findViewById(R.id.button_0)).getText().toString());
        home.findViewById(R.id.button_0).performClick();
        Activity messages = followNextActivity();
        settle();
        assertEquals("ZMenuItemActivity[InboxMessageListFragment, SentMessageListFragment, ArchiveMessageListFragment]",
                messages.getClass().getSimpleName() + pages((BaseActivity) messages));
        // Tab 5 is More; child 1 of its list is the "My Posters" row, and it opens a menu item
        // activity with that single page.
        home.selectTab(5);
        until("the more menu", () -> screenText(home).contains("Posters\nMy Posters\n"));
        RecyclerView more = (RecyclerView) home.findViewById(R.id.conference_more_view_rv);
        more.getChildAt(1).performClick();
        Activity posters = followNextActivity();
        settle();
        assertEquals("ZMenuItemActivity[MyPosterListFragment]", posters.getClass().getSimpleName() + pages((BaseActivity) posters));
    }

    @Config(qualifiers = "h4000dp") // tall enough to lay out every section
    @Test
    public void homeSectionsShowTheSeedAndOpenTheirItems() throws Exception {
        // the first day's sessions began yesterday, so Robots in the Field is up next at any hour
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        // Runs before login, rewriting the sessions stored on the test server; only start strings
        // that contain today's ISO date change, moving back one day.
        for (JsonObject session : sServer.store().all("spring", "events")) {
            session.addProperty("start", session.get("start").getAsString().replace(today, LocalDate.now(ZoneOffset.UTC).minusDays(1).toString()));
        }
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // The leaderboard is waited for because its text is checked last; the rest of the screen
        // is then read once.
        until("the sections", () -> screenText(home).contains("Leaderboard\nAlice Attendee"));
        String text = screenText(home);
        for (String shown : new String[] {"What's happening?", "Up next\nRobots in the Field", "Excited to be at GalvoCon Spring!",
                "Topics\nBob Speaker", "Exhibitors\nAcme Robotics", "Sponsors\nAcme Robotics", "Tracks\nKeynotes", "News\nWifi",
                "Leaderboard\nAlice Attendee"}) {
            // Most strings join a section heading and its first row with a newline, so both the
            // section and its first item are checked together.
            assertTrue(shown + " in\n" + text, text.contains(shown));
        }
        assertTrue(home.findViewById(R.id.parent_section_rv).findViewById(R.id.banner) != null);
        // clickText climbs from the "Beta Labs" text to the first parent with a click listener,
        // which here starts an exhibitor section screen for id 302.
        clickText(home.findViewById(R.id.parent_section_rv), "Beta Labs");
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.galvotor.fragments.ui_sections.ExhibitorSectionFragment", started.getStringExtra("fragment_class"));
        assertEquals(302, started.getBundleExtra("fragment_args").getLong("z_id"));
    }

    @Test
    public void settingsListsItsRowsAndEachOpensItsScreen() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        for (DrawerItem item : home.getDrawerItems()) {
            // The settings item is found by its action type, not by its label or position in the
            // drawer.
            if (item.isMenuItem() && item.getMenuItem().getActionType().equals("ACCOUNT_SETTINGS")) {
                home.onNavigationItemSelected(item.getUiMenuItem());
            }
        }
        settle();
        ListView rows = (ListView) home.findViewById(android.R.id.list);
        assertEquals("Conferences\nChange Password\nSocial Accounts\nEmail debug info\nAbout\nLog Out\n", textOf(rows));
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is clicked in turn on the same home, and dialogs are never dismissed, so
            // the Log Out row's list still holds the About dialog from the row before it.
            rows.performItemClick(rows.getChildAt(i), i, i);
            settle();
            Intent started = shadowOf(app()).getNextStartedActivity();
            List<String> dialogs = new ArrayList<>();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) dialogs.add(f.getClass().getSimpleName());
            // A started intent with no component is the e-mail chooser, so its action is written;
            // no intent at all means a dialog, and the open dialog fragments are listed by class.
            opened.append(started == null ? dialogs : started.getComponent() != null ? started.getComponent().getShortClassName()
                    : started.getAction()).append('\n');
        }
        assertEquals(".activities.ConferenceListActivity\n.activities.ChangePasswordActivity\n"
                + ".activities.JanrainProviderListActivity\n" + Intent.ACTION_CHOOSER + "\n" // e-mails the debug info
                + "[AboutDialogFragment]\n[AboutDialogFragment, LogoutConfirmationDialogFragment]\n", opened.toString());
    }

    @Test
    public void globalSearchFindsAnItemAndOpensIt() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        settle();
        shadowOf(home).clickMenuItem(R.id.menu_global_search);
        Activity search = followNextActivity();
        settle();
        Menu menu = shadowOf(search).getOptionsMenu();
        SearchView view = null;
        for (int i = 0; i < menu.size(); i++) if (MenuItemCompat.getActionView(menu.getItem(i)) instanceof SearchView) view = (SearchView) MenuItemCompat.getActionView(menu.getItem(i));
        // A query with no match must first show the empty text, so the rows counted below come
        // from the second query.
        view.setQuery("zebra", false);
        until("no match", () -> screenText(search).contains("Nothing to show"));
        view.setQuery("Robot", false);
        ListView list = (ListView) search.findViewById(android.R.id.list);
        // Waits for exactly four rows before checking their order; row 0, "Robots at Sea", opens a
        // poster section for id 401.
        until("the matches", () -> list.getCount() == 4);
        assertEquals("Robots at Sea\nRobots in the Field\nAcme Robotics\nCarol Exhibitor\n", textOf(list));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.galvotor.fragments.ui_sections.PosterSectionFragment", started.getStringExtra("fragment_class"));
        assertEquals(401, started.getBundleExtra("fragment_args").getLong("z_id"));
    }

    @Test
    public void pendingActionsListsQueuedActionsAndRetriesOrDeletesThem() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // Two follow actions, for exhibitors 302 and 303, are saved as pending records before the
        // list is opened.
        for (long exhibitorId : new long[] {302, 303}) {
            Action queued = ExhibitorFollow.newAction(home.getConfig(), exhibitorId);
            queued.setSyncStateId(Action.SYNC_STATE_PENDING);
            queued.save();
        }
        settle();
        shadowOf(home).clickMenuItem(R.id.menu_pending_actions);
        Activity actions = followNextActivity();
        ListView list = (ListView) actions.findViewById(android.R.id.list);
        until("the queued actions", () -> list.getCount() == 2);
        // Contains checks are used because the order of the two rows is not asserted.
        assertTrue(textOf(list).contains("Follow - Gamma Tools\nPending\n"));
        assertTrue(textOf(list).contains("Follow - Beta Labs\nPending\n"));
        // Entry 0 is Retry: the first row's follow succeeds, leaves the list and shows the success
        // toast; then entry 1, Delete, removes the remaining row.
        actionRow(actions, list, 0, 0);
        until("the retry", () -> list.getCount() == 1);
        assertEquals("Follow successful", ShadowToast.getTextOfLatestToast());
        actionRow(actions, list, 0, 1);
        until("the delete", () -> list.getCount() == 0);
    }

    /** Opens a pending action's row menu and picks one of its entries. */
    static void actionRow(Activity activity, ListView list, int row, int entry) throws Exception {
        // The row's expander opens the action dialog, which is found by its fragment tag, the
        // dialog class's name; the entries must read Retry then Delete before one is clicked.
        View expander = list.getChildAt(row).findViewById(R.id.expander);
        expander.performClick();
        settle();
        DialogFragment dialog = (DialogFragment) ((BaseActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(ActionUiActionListDialogFragment.class.getName());
        ListView entries = (ListView) dialog.getDialog().findViewById(R.id.action_list);
        assertEquals("Retry\nDelete\n", textOf(entries));
        entries.performItemClick(entries.getChildAt(entry), entry, entry);
    }

    @Test
    public void webPagesLoadTheirUrlOrContent() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        for (DrawerItem item : home.getDrawerItems()) {
            if (item.isMenuItem() && item.getMenuItem().getActionType().equals("PAGE_VIEW")) {
                home.onNavigationItemSelected(item.getUiMenuItem());
            }
        }
        settle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        StringBuilder loaded = new StringBuilder();
        // Each page is made current and settled before its web view is read, so the fragment has a
        // view and has started its load.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            settle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            WebView web = (WebView) page.getView().findViewById(R.id.web_view);
            loaded.append(page.getClass().getSimpleName()).append(' ').append(shadowOf(web).getLastLoadedUrl()).append('\n');
            // only the conference's own host gets the user's token
            assertEquals(i == 0, shadowOf(web).getLastAdditionalHttpHeaders() != null
                    && home.getConfig().getToken().equals(shadowOf(web).getLastAdditionalHttpHeaders().get("X-Galvotor-Auth-Token")));
        }
        // The link page's URL is the test server's endpoint with its "/%s" part removed, a host
        // other than the conference's, which is why it got no token above.
        assertEquals("PageFragment https://spring.galvotor.com/page/member/?page_id=1\n"
                + "LinkFragment " + sServer.getEndpointPattern().replace("/%s", "") + "/spring/static/site.html\n"
                + "HelpFragment https://support.example\n", loaded.toString());
        // Inline HTML is loaded as data with a base URL, not as a URL, so the loaded data string
        // is what gets checked.
        home.getRouter().startActivity(home.getRouter().getHtmlIntent("Notes", "<p>Bring a laptop</p>"));
        Activity html = followNextActivity();
        settle();
        WebView web = (WebView) html.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>Bring a laptop</p>"));
    }

    /** Clicks the nearest clickable view around the first text view that shows the text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        // Climbs parents until one has a click listener; if find returned null, this fails with a
        // NullPointerException.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first in child order: the first text view whose text equals the string is returned, or
     * null if none does.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fragment class of each page of the pager, after showing each page. */
    static List<String> pages(BaseActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        List<String> pages = new ArrayList<>();
        // An activity whose pager has no adapter gives an empty list.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            settle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            // A page that never got a view is marked "(no view)", which then shows up in the
            // asserted strings.
            pages.add(page.getClass().getSimpleName() + (page.getView() != null ? "" : "(no view)"));
        }
        return pages;
    }

    /** Runs the main looper, with its clock (sections post their updates late), while background loads finish. */
    static void settle() throws Exception {
        // Five rounds of 600 ms advance the looper clock by 3 s in all; the 50 ms real sleep
        // between rounds lets background threads post their results.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(50);
        }
    }

    static void until(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 200 settles, about 600 s of looper time and 10 s of real sleep; the last check
        // asserts with the awaited thing named in the message.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            settle();
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }
}

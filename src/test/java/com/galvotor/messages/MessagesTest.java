/*
 * Drives the messaging screens under Robolectric against the stub server: it logs in, opens drawer
 * pages, taps rows, dialogs and buttons, then checks both what the screens show and what the
 * server store holds. Each test starts from home(). open() picks a drawer item and then a pager
 * page, and rows() and tapRow() read and click the list's laid-out children. Composing and
 * archiving write to the store's message and meeting collections, so saveServerState snapshots
 * them before each test and restoreServerState puts them back afterwards. settle() must follow any
 * action whose result loads in the background before rows are read.
 */
package com.galvotor.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.fragments.BaseListFragment;
import com.galvotor.stubserver.Store;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The message jobs, each from the launcher as Alice: the three boxes, reading and archiving an
 * inbox message, and composing to a user and to an exhibitor. A tall screen lets the lists show
 * every row.
 */
@Config(qualifiers = "h2000dp")
public class MessagesTest extends AppTest {
    /**
     * Store collections of the spring event that the tests may write. Both the save and the
     * restore walk this array by index, so each entry of mSeed lines up with the collection at the
     * same position.
     */
    private static final String[] CHANGED = {"messages", "meetings"};
    /**
     * Deep copies of each changed collection, filled in CHANGED order. JUnit builds a new instance
     * for each test, so this list starts empty every time.
     */
    private final List<List<JsonObject>> mSeed = new ArrayList<>();

    @Before
    public void saveServerState() {
        for (String collection : CHANGED) {
            // deepCopy matters because the tests change stored objects in place (archiving flips a
            // message's state). Keeping the same references would restore objects that had already
            // been changed.
            mSeed.add(sServer.store().all("spring", collection).stream().map(JsonObject::deepCopy).collect(Collectors.toList()));
        }
    }

    @After
    public void restoreServerState() {
        for (int i = 0; i < CHANGED.length; i++) {
            // Empties and refills the returned list in place instead of storing a new one. The
            // tests read these lists as live views of the store; the exhibitor test, for one,
            // polls a list it fetched before sending.
            sServer.store().all("spring", CHANGED[i]).clear();
            sServer.store().all("spring", CHANGED[i]).addAll(mSeed.get(i));
        }
    }

    @Test
    public void boxesListTheirMessages() throws Exception {
        HomeActivity home = home();
        // Each box is expected to hold exactly one seeded row. rows() drops the time or date line,
        // so these strings don't depend on when the seed's timestamps fall.
        assertEquals("From: Bob Speaker\nWelcome - Glad you could come, Alice.", rows(open(home, "Messages", "Inbox")));
        assertEquals("To: Carol Exhibitor\nDemo? - Can I see the robot demo?", rows(open(home, "Messages", "Sent")));
        assertEquals("From: Dan Speaker\nOld news - Archived message.", rows(open(home, "Messages", "Archive")));
    }

    @Test
    public void readAndArchiveAnInboxMessage() throws Exception {
        HomeActivity home = home();
        Fragment inbox = open(home, "Messages", "Inbox");
        tapRow(((BaseListFragment) inbox).getListView(), "Welcome");
        Activity message = followNextActivity();
        // The screen's text begins with its title, the subject, the sender and the recipient.
        // startsWith leaves whatever follows unchecked.
        assertTrue(screenText(message).startsWith("Message\nWelcome\nBob Speaker\nAlice Attendee\n"));
        WebView body = message.findViewById(R.id.message_body);
        // The body is rendered in a WebView, so its text is read from the HTML the shadow last
        // received through loadDataWithBaseURL rather than from a view.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Glad you could come, Alice."));

        message.findViewById(R.id.message_archive_button).performClick();
        // Archiving closes the screen at once, but the server update comes later, hence the wait
        // below.
        assertTrue(message.isFinishing());
        // Message 1001 in user 1's mailbox is the inbox row just opened. The object is fetched
        // once and then polled, which relies on the server updating that same stored object.
        JsonObject onServer = mailbox(1).stream().filter(m -> m.get("id").getAsLong() == 1001).findFirst().get();
        waitFor("the archive to reach the server", () -> "archived".equals(onServer.get("state").getAsString()));
        // Lets the inbox reload after the message screen closes, so rows() sees the emptied list.
        settle();
        // The inbox fragment opened earlier now has no child rows, so rows() joins nothing and
        // returns the empty string.
        assertEquals("", rows(inbox));
        assertTrue(rows(open(home, "Messages", "Archive")).startsWith("From: Bob Speaker\nWelcome"));
    }

    @Test
    public void composeToAUserSaysWhatIsBlank() throws Exception {
        HomeActivity home = home();
        ListView people = ((BaseListFragment) open(home, "People", "Attendees")).getListView();
        waitFor("the attendees", () -> textOf(people).contains("Bob Speaker"));
        tapRow(people, "Bob Speaker");
        Activity profile = followNextActivity();
        // The profile's views appear only after a background load, so the test polls for the
        // expander instead of looking it up at once.
        waitFor("the profile", () -> profile.findViewById(R.id.expander) != null);
        profile.findViewById(R.id.expander).performClick();
        // The expander opens an action dialog. actionList settles first so that the dialog exists
        // before its list is searched.
        tapRow(actionList(profile), "Send message");

        Activity compose = followNextActivity();
        assertTrue(screenText(compose).contains("To: Bob Speaker"));
        EditText subject = compose.findViewById(R.id.message_subject_input);
        EditText body = compose.findViewById(R.id.message_body_input);
        // The first click is expected to flag the blank subject. The body's error is checked only
        // after the subject is filled, so the test doesn't depend on whether both fields are
        // flagged at once.
        compose.findViewById(R.id.message_send_button).performClick();
        assertEquals("Subject can't be blank", String.valueOf(subject.getError()));
        subject.setText("Hi Bob");
        compose.findViewById(R.id.message_send_button).performClick();
        assertEquals("Message can't be blank", String.valueOf(body.getError()));
        // A failed validation must leave the compose screen open.
        assertFalse(compose.isFinishing());

        body.setText("See you at the talk.");
        compose.findViewById(R.id.message_send_button).performClick();
        assertTrue(compose.isFinishing());
        // The recipient's mailbox is expected to grow from one seeded message to two. get(1) below
        // then takes the new message, relying on the store appending in order.
        waitFor("the message to reach Bob", () -> mailbox(2).size() == 2);
        JsonObject received = mailbox(2).get(1);
        assertEquals("Hi Bob", received.get("subject").getAsString());
        assertEquals("See you at the talk.", received.get("content").getAsString());
        // Sender id 1 is the same id that the archive test uses as the logged-in user's mailbox.
        assertEquals(1, received.getAsJsonObject("from").get("id").getAsLong());
        settle();
        // startsWith expects the new message to be the first row of the Sent box, ahead of the
        // seeded one.
        assertTrue(rows(open(home, "Messages", "Sent")).startsWith("To: Bob Speaker\nHi Bob - See you at the talk."));
    }

    @Test
    public void composeToAnExhibitor() throws Exception {
        HomeActivity home = home();
        GridView grid = open(home, "Exhibitors", "Exhibitors").getView().findViewById(R.id.gridview);
        waitFor("the exhibitors", () -> grid.getChildCount() > 0);
        // Clicks the first grid cell. That cell is expected to be the exhibitor named on the
        // compose screen below.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        Activity exhibitor = followNextActivity();
        waitFor("the exhibitor", () -> exhibitor.findViewById(R.id.expander) != null);
        exhibitor.findViewById(R.id.expander).performClick();
        tapRow(actionList(exhibitor), "Send message");

        Activity compose = followNextActivity();
        assertTrue(screenText(compose).contains("To: Acme Robotics"));
        ((EditText) compose.findViewById(R.id.message_subject_input)).setText("Robots");
        ((EditText) compose.findViewById(R.id.message_body_input)).setText("Price list please.");
        compose.findViewById(R.id.message_send_button).performClick();
        List<JsonObject> messages = sServer.store().all("spring", "messages");
        // Messages to an exhibitor are found by _exhibitor_id rather than through a user mailbox.
        // Store.first is read once inside the wait and again for the assertions.
        waitFor("the message to reach Acme", () -> Store.first(messages, "_exhibitor_id", 301) != null);
        JsonObject received = Store.first(messages, "_exhibitor_id", 301);
        assertEquals("Robots", received.get("subject").getAsString());
        assertEquals(1, received.getAsJsonObject("from").get("id").getAsLong());
    }

    /** The server's copies of the messages in a user's mailbox. */
    static List<JsonObject> mailbox(long userId) {
        // Messages without _user_id, such as those sent to an exhibitor, are skipped by the has()
        // check, so getAsLong never meets a missing field.
        return sServer.store().all("spring", "messages").stream()
                .filter(m -> m.has("_user_id") && m.get("_user_id").getAsLong() == userId).collect(Collectors.toList());
    }

    /** Alice's drawer home, after the start's background sync of her own data. */
    static HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // Runs the services that the start queued; settle then pumps the main looper so their
        // results reach the screens.
        runStartedServices();
        settle();
        return home;
    }

    /** Runs the main looper, with its clock, while background loads finish. */
    static void settle() throws Exception {
        // Five rounds, each advancing the main looper's clock by 600 ms with a short real sleep in
        // between. Background threads get time to post results, and the looper gets time to run
        // them along with any delayed messages: about 3 s of simulated time in all.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(50);
        }
    }

    /** Taps the drawer item, then shows its page with the label; returns the page. */
    static Fragment open(HomeActivity home, String drawerLabel, String pageLabel) throws Exception {
        // Drawer entries sit in the menu's submenus. Every entry whose title matches is selected,
        // not only the first.
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Menu sub = menu.getItem(i).getSubMenu();
            // The null check skips top-level items that have no submenu.
            for (int j = 0; sub != null && j < sub.size(); j++) {
                if (drawerLabel.contentEquals(sub.getItem(j).getTitle())) {
                    home.onNavigationItemSelected(sub.getItem(j));
                }
            }
        }
        // The page is looked up by its pager title only after the drawer selection, since that
        // selection determines which pages the pager holds.
        ViewPager pager = home.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (pageLabel.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
                // instantiateItem returns the adapter's fragment at that position, which after
                // setCurrentItem is the page on screen. settle then lets its list load.
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
                settle();
                return page;
            }
        }
        throw new AssertionError("no page " + pageLabel);
    }

    /** The rows of a list page, each without its date line. */
    static String rows(Fragment page) {
        ListView list = ((BaseListFragment) page).getListView();
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so a row scrolled out of view would be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Removes a whole line that is either a clock time or a date written as month name,
            // day and four-digit year, together with its newline. (?m) makes ^ match at every line
            // start, so "9:30 AM\nFrom: X\nHi" becomes "From: X\nHi".
            rows.add(textOf(list.getChildAt(i)).replaceAll("(?m)^(\\d+:\\d+ [AP]M|[A-Z][a-z]+ \\d+, \\d{4})\n", "").trim());
        }
        return String.join("\n", rows);
    }

    /** The action list of the dialog that the screen shows. */
    static ListView actionList(Activity activity) throws Exception {
        settle();
        // Returns the action list of the first DialogFragment that has a live dialog; fragments
        // whose dialog is null are passed over.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                return ((DialogFragment) fragment).getDialog().findViewById(R.id.action_list);
            }
        }
        throw new AssertionError("no action dialog");
    }

    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textOf(row).contains(text)) {
                // Child indexes count from the first visible item, so the adapter position adds
                // getFirstVisiblePosition. For example, child 2 with first visible position 5 is
                // position 7.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // The failure message includes the whole list's text, so a missing row shows what was
        // there.
        throw new AssertionError("no row " + text + " in\n" + textOf(list));
    }
}

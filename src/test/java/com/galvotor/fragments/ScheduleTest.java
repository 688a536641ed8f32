/*
 * Drives the schedule screens through Robolectric after openHome logs in. Tests reach pages
 * through page, which triggers a drawer item found anywhere in the menu tree and then selects the
 * pager page by its title. They act on rows through the action dialog that act opens. Results are
 * checked on screen through list counts and text, and in the StubServer's store, as scheduled and
 * the check-in lookup do. The calendar test registers CalendarProviderStandIn for the calendar
 * authority and counts the events written to it.
 */
package com.galvotor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.db.models.Event;
import com.galvotor.stubserver.Store;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The schedule jobs, from the app's start as Alice at "spring"; a tall screen shows every row. */
@Config(qualifiers = "w480dp-h3000dp")
public class ScheduleTest extends AppTest {

    @Test
    public void sessionsByDayFilteredSearchedAndJumpedToNow() throws Exception {
        // the opening keynote was yesterday, so one session has begun at any hour
        JsonObject keynote = Store.first(sServer.store().all("spring", "events"), "id", 201);
        // The day is taken in UTC and the times are written with a Z suffix, so the keynote lies
        // in the past at any local hour.
        String yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1).toString();
        keynote.addProperty("start", yesterday + "T09:00:00Z");
        keynote.addProperty("finish", yesterday + "T10:00:00Z");
        Activity home = openHome("alice@example.com", "alice123", "spring");
        SessionListFragment sessions = (SessionListFragment) page(home, "Schedule", "Sessions");
        ListView list = sessions.getListView();
        waitFor("the sessions", () -> list.getCount() == 6);
        String text = textOf(sessions.getView());
        assertTrue(text, text.contains("Design Systems\n1:00 PM - 2:00 PM"));
        // The second day's header is today plus one in UTC, formatted in US English as day name,
        // month name, day and year.
        String dayTwo = LocalDate.now(ZoneOffset.UTC).plusDays(1).format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US));
        assertTrue(text, text.contains(dayTwo + "\nRobots in the Field"));
        assertFalse(text, text.contains("Workshop: Offline Sync"));

        // the list jumps to the first session that has not begun (5 minutes' grace)
        Instant now = Instant.now().minus(5, ChronoUnit.MINUTES);
        int first = 0;
        // Column 4 of each row's cursor is parsed as an ISO instant. The loop counts rows that
        // started before now minus five minutes and stops at six. If only the moved keynote is in
        // the past, first is 1, and the list must have scrolled to row 1.
        while (first < 6 && Instant.parse(((Cursor) list.getItemAtPosition(first)).getString(4)).isBefore(now)) {
            first++;
        }
        // The moved keynote is always in the past, so the expected position is never the top.
        assertTrue(first > 0);
        // The shadow exposes the position the list last smooth-scrolled to.
        assertEquals(first, shadowOf(list).getSmoothScrolledPosition());

        sessions.showFilterFragment();
        // Both spinners must have their four entries before one is chosen.
        waitFor("the filter", () -> spinner(home, R.id.track_spinner).getCount() == 4
                && spinner(home, R.id.day_spinner).getCount() == 4);
        // Entry 2 of the track spinner leaves three sessions, and entry 2 of the day spinner then
        // narrows them to one.
        choose(spinner(home, R.id.track_spinner), 2);
        home.findViewById(R.id.apply_btn).performClick();
        waitFor("the Engineering track", () -> list.getCount() == 3);
        assertTrue(textOf(list).contains("Workshop: Offline Sync"));
        choose(spinner(home, R.id.day_spinner), 2);
        home.findViewById(R.id.apply_btn).performClick();
        waitFor("its second day", () -> list.getCount() == 1);
        assertTrue(textOf(list).contains("Robots in the Field"));
        // clear_btn drops both the track and the day filter, which brings back all six sessions.
        home.findViewById(R.id.clear_btn).performClick();
        waitFor("all sessions", () -> list.getCount() == 6);

        // mSearchView is read straight from the fragment, and setQuery without submitting filters
        // the list by a lowercase speaker name.
        sessions.mSearchView.setQuery("bob", false);
        waitFor("Bob's sessions", () -> list.getCount() == 3);
        assertTrue(textOf(list).contains("Opening Keynote"));
        sessions.mSearchView.setQuery("zebra", false);
        waitFor("no session", () -> list.getCount() == 0);
        // With no matching rows, the fragment shows its empty-list text.
        assertTrue(textOf(sessions.getView()).contains("Nothing to show"));
    }

    @Test
    public void tracksListAndOpenTheirSessions() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        TrackListFragment tracks = (TrackListFragment) page(home, "Schedule", "Tracks");
        waitFor("the tracks", () -> tracks.getListView().getCount() == 3);
        String tracksText = textOf(tracks.getListView());
        assertTrue(tracksText, tracksText.contains("Keynotes") && tracksText.contains("Design"));
        // a search ranks the tracks that match first, then the rest by name
        tracks.mSearchView.setQuery("key", false);
        // names reads the name column from each row's cursor, so the order checked is the
        // adapter's order.
        waitFor("the matching track first", () -> names(tracks.getListView()).equals(List.of("Keynotes", "Design", "Engineering")));
        clickRow(tracks.getListView(), "name", "Engineering");
        Activity track = followNextActivity();
        // The track screen hosts one SessionListFragment in fragment_container, limited to that
        // track's sessions.
        SessionListFragment sessions = (SessionListFragment) onlyFragment(track);
        waitFor("the track's sessions", () -> sessions.getListView().getCount() == 3);
        String text = textOf(sessions.getListView());
        assertTrue(text, text.contains("Building Mobile Apps") && text.contains("Robots in the Field"));
        assertFalse(text, text.contains("Keynote"));

        // filtered by a tag
        sessions.showFilterFragment();
        waitFor("the filter", () -> track.findViewById(R.id.tag_spinner) != null);
        track.findViewById(R.id.tag_spinner).performClick();
        // The filter panel is a fragment tagged filter_fragment, and its tag dialog is a child
        // fragment tagged dialog_tag_filter. The test therefore waits on the child manager before
        // reading the dialog.
        Fragment filter = sessions.getFragmentManager().findFragmentByTag("filter_fragment");
        waitFor("the tags", () -> filter.getChildFragmentManager().findFragmentByTag("dialog_tag_filter") != null);
        Dialog tags = ((DialogFragment) filter.getChildFragmentManager().findFragmentByTag("dialog_tag_filter")).getDialog();
        ListView tagList = (ListView) tags.findViewById(R.id.tag_list);
        waitFor("the session tags", () -> textOf(tagList).equals("Cloud\nDesign\nMobile\nRobotics\n"));
        // Row 3 of the alphabetical tag list is clicked, and after both apply buttons one session
        // remains.
        tagList.performItemClick(tagList.getChildAt(3), 3, tagList.getItemIdAtPosition(3));
        tags.findViewById(R.id.filter_apply_tags_button).performClick();
        track.findViewById(R.id.apply_btn).performClick();
        waitFor("the Robotics session", () -> sessions.getListView().getCount() == 1);
        assertTrue(textOf(sessions.getListView()).contains("Robots in the Field"));
    }

    @Test
    public void eventDetailShowsItsSections() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        SessionListFragment sessions = (SessionListFragment) page(home, "Schedule", "Sessions");
        waitFor("the sessions", () -> sessions.getListView().getCount() == 6);

        // detail waits for text from a later section of each session, and the other sections are
        // then checked in the same text.
        String text = detail(sessions, "Opening Keynote", "Rate this session");
        assertTrue(text, text.contains("Bob Speaker") && text.contains("Robotics") && text.contains("Keynote slides"));
        text = detail(sessions, "Building Mobile Apps", "Workshop: Offline Sync");
        assertTrue(text, text.contains("Dan Speaker") && text.contains("Mobile"));
        text = detail(sessions, "Poster Session", "Robots at Sea");
        assertTrue(text, text.contains("Colour in Interfaces"));
    }

    @Test
    public void attendYesAndNoChangeTheServersSchedule() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        SessionListFragment sessions = (SessionListFragment) page(home, "Schedule", "Sessions");
        waitFor("the sessions", () -> sessions.getListView().getCount() == 6);

        // act finds EVENT_ATTEND_YES by action type, not by position, and returns the labels that
        // were listed before the tap.
        assertEquals("Add to my schedule\nCheck in\nAdd note\n", act(sessions, "Design Systems", "EVENT_ATTEND_YES"));
        // The change is checked first in the server's store, then on the row's Event, and then by
        // the toast.
        waitFor("the server's schedule", () -> scheduled(204));
        waitFor("the row to be mine", () -> event(sessions, "Design Systems").isMyEvent());
        assertEquals("Add to my schedule successful", ShadowToast.getTextOfLatestToast());

        // EVENT_ATTEND_NO on the same row must remove the schedule record and clear isMyEvent.
        act(sessions, "Design Systems", "EVENT_ATTEND_NO");
        waitFor("the server's schedule", () -> !scheduled(204));
        waitFor("the row not to be mine", () -> !event(sessions, "Design Systems").isMyEvent());
    }

    @Test
    public void checkInSyncsACheckIn() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        SessionListFragment sessions = (SessionListFragment) page(home, "Schedule", "Sessions");
        waitFor("the sessions", () -> sessions.getListView().getCount() == 6);

        act(sessions, "Building Mobile Apps", "CHECK_IN_UPDATE");
        // The server's check-in record is found by its display_value text, which names the user
        // and the session.
        waitFor("the server's check-in", () -> Store.first(sServer.store().all("spring", "check_ins"),
                "display_value", "Alice Attendee checked in at Building Mobile Apps") != null);
        waitFor("the row to be checked in", () -> event(sessions, "Building Mobile Apps").checkedIn());
    }

    @Test
    public void myScheduleListsAttendedSessionsAndSyncsTheCalendar() throws Exception {
        // setupContentProvider registers the provider under the calendar authority, so the app's
        // calendar writes land in its in-memory tables.
        CalendarProviderStandIn calendar = Robolectric.setupContentProvider(CalendarProviderStandIn.class,
                CalendarContract.AUTHORITY);
        // WRITE_CALENDAR is granted up front, so the app holds the calendar permission when it
        // syncs.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        Activity home = openHome("alice@example.com", "alice123", "spring");
        // runStartedServices lets the background sync fill My Schedule before its page is read.
        runStartedServices();
        MyScheduleListFragment schedule = (MyScheduleListFragment) page(home, "Schedule", "My Schedule");
        ListView list = schedule.getListView();
        waitFor("my sessions", () -> textOf(list).contains("Opening Keynote") && textOf(list).contains("Robots in the Field"));
        // The sync item is fired directly on the fragment, which shows a confirmation dialog with
        // the EVENT_CALENDAR_CONFIRMATION_DIALOG tag.
        schedule.onOptionsItemSelected(new RoboMenuItem(R.id.menu_event_sync_calendar));
        AlertDialog dialog = (AlertDialog) dialog(home, "EVENT_CALENDAR_CONFIRMATION_DIALOG");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each listed session must become one calendar event, so the provider's event count must
        // equal the list's row count.
        waitFor("the calendar's events", () -> count(calendar) == list.getCount());
        // Ordered by dtstart, the first event must be the earliest session.
        Cursor events = calendar.query(CalendarContract.Events.CONTENT_URI, new String[] {"title"}, null, null, "dtstart");
        events.moveToFirst();
        assertEquals("Opening Keynote", events.getString(0));
    }

    @Test
    public void discoverAndMyEventsListTheirSessions() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        runStartedServices();
        DiscoverEventListFragment discover = (DiscoverEventListFragment) page(home, "Schedule", "Discover");
        // Alice's interests are Robotics and Mobile
        waitFor("sessions for Alice", () -> discover.getListView().getCount() == 5);
        assertFalse(textOf(discover.getListView()).contains("Design Systems"));
        MyEventListFragment mine = (MyEventListFragment) page(home, "Schedule", "My Sessions");
        waitFor("Alice's sessions", () -> mine.getListView().getCount() == 2);
    }

    @Test
    public void speakersListAndOpenASpeakersSessions() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        SpeakerListFragment speakers = (SpeakerListFragment) page(home, "Schedule", "Speakers");
        // Two speakers are listed.
        waitFor("the speakers", () -> speakers.getListView().getCount() == 2);
        assertTrue(textOf(speakers.getListView()).contains("Dan Speaker"));
        clickRow(speakers.getListView(), "first_name", "Bob");
        Activity profile = followNextActivity();
        waitFor("Bob's sessions", () -> screenText(profile).contains("Robots in the Field"));
        String text = screenText(profile);
        assertTrue(text, text.contains("Opening Keynote") && text.contains("Design Systems"));
        // The profile lists only that speaker's sessions, so the closing keynote must be absent.
        assertFalse(text, text.contains("Closing Keynote"));
    }

    /** Chooses the drawer item, then the pager page with the label; returns the page's fragment. */
    static Fragment page(Activity home, String drawerLabel, String pageLabel) throws Exception {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // find searches submenus too, so drawer items nested under a group are found by title.
        menu.performIdentifierAction(find(menu, drawerLabel).getItemId(), 0);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        int index = 0;
        // Page titles are compared as strings with the label, starting at index 0.
        while (!pageLabel.equals(String.valueOf(pager.getAdapter().getPageTitle(index)))) {
            index++;
        }
        pager.setCurrentItem(index);
        waitFor("page " + pageLabel, () -> true);
        // The fragment is taken from the adapter at the chosen index.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    static MenuItem find(Menu menu, String label) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items with a submenu are searched recursively and never matched on their own title.
            // The first match in menu order wins.
            MenuItem found = item.hasSubMenu() ? find(item.getSubMenu(), label)
                    : label.equals(String.valueOf(item.getTitle())) ? item : null;
            if (found != null) {
                return found;
            }
        }
        // Null means no item anywhere in the tree has the label.
        return null;
    }

    static Fragment onlyFragment(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static Spinner spinner(Activity home, int id) {
        return (Spinner) home.findViewById(id);
    }

    static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the main looper for 100 ms lets the spinner deliver its selection before
        // apply_btn is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the session's detail from the list; returns its text once it shows the expected text. */
    static String detail(SessionListFragment sessions, String title, String expected) throws Exception {
        clickRow(sessions.getListView(), "title", title);
        Activity screen = followNextActivity();
        waitFor(title + "'s sections", () -> screenText(screen).contains(expected));
        return screenText(screen);
    }

    /** Taps the row's action button, then the action of that type in the dialog; returns the actions' labels. */
    static String act(SessionListFragment sessions, String title, String actionType) throws Exception {
        rowView(sessions, title).findViewById(R.id.expander).performClick();
        waitFor("the actions", () -> true);
        // The action dialog is tagged with the class name of EventUiActionListDialogFragment. It
        // is cast to the base UiActionListDialogFragment to read its actions.
        UiActionListDialogFragment actions = (UiActionListDialogFragment) sessions.getFragmentManager()
                .findFragmentByTag(EventUiActionListDialogFragment.class.getName());
        List<com.galvotor.uiactions.UiAction> uiActions = actions.getUiActions();
        int i = 0;
        // The first action whose type matches gives the index. The list row at that index is
        // clicked, so the dialog's rows must follow getUiActions order.
        while (!uiActions.get(i).getActionType().equals(actionType)) {
            i++;
        }
        ListView actionList = (ListView) actions.getDialog().findViewById(R.id.action_list);
        String labels = textOf(actionList);
        // The index is passed as both the position and the id, with no row view.
        actionList.performItemClick(null, i, i);
        return labels;
    }

    /** The name column of each row of a cursor-backed list. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            names.add(row.getString(row.getColumnIndexOrThrow("name")));
        }
        return names;
    }

    static android.view.View rowView(SessionListFragment sessions, String title) {
        ListView list = sessions.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when its text contains the title followed by a newline. Only laid-out
            // children are searched.
            if (textOf(list.getChildAt(i)).contains(title + "\n")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static Event event(SessionListFragment sessions, String title) {
        // The row's Event is read from the expander's tag under R.id.tag_event, so isMyEvent and
        // checkedIn reflect the data the row was last bound with.
        return (Event) rowView(sessions, title).findViewById(R.id.expander).getTag(R.id.tag_event);
    }

    static boolean scheduled(long eventId) {
        for (JsonObject o : sServer.store().all("spring", "schedule")) {
            // Records without _user_id are skipped. Only a record with the event's id and user 1
            // counts.
            if (o.get("id").getAsLong() == eventId && o.has("_user_id") && o.get("_user_id").getAsLong() == 1) {
                return true;
            }
        }
        return false;
    }

    static Dialog dialog(Activity screen, String tag) throws Exception {
        waitFor("the dialog " + tag, () -> true);
        // The dialog fragment is looked up by tag in the activity's support fragment manager once
        // the looper has settled.
        return ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static int count(CalendarProviderStandIn calendar) {
        // Queries the provider directly with no projection or filter, so the count is every row in
        // the events table.
        Cursor c = calendar.query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        return c.getCount();
    }
}

/*
 * Exercises the meeting screens against a stub server whose in-memory store holds the event's
 * meetings as JSON objects. Before each test, the seeded meetings are deep-copied; after it, they
 * are put back, because tests create, edit, answer and delete meetings in that store. Tests act
 * through helpers shared with MessagesTest (home, open, settle, tapRow, actionList) and check two
 * things: the rendered text and the JSON the server holds. Dates are computed from today's UTC
 * date so they line up with the seed's relative days.
 */
package com.galvotor.messages;

import static com.galvotor.messages.MessagesTest.actionList;
import static com.galvotor.messages.MessagesTest.home;
import static com.galvotor.messages.MessagesTest.open;
import static com.galvotor.messages.MessagesTest.settle;
import static com.galvotor.messages.MessagesTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.api.dto.TimeSlotDTO;
import com.galvotor.fragments.BaseListFragment;
import com.galvotor.fragments.MeetingUpcomingListFragment;
import com.galvotor.stubserver.Store;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The meeting jobs, each from the launcher as Alice, who organizes "Robot demo" with Carol, has
 * accepted Bob's "Design chat" and is invited to Dan's "Lunch with Dan".
 */
@Config(qualifiers = "h2000dp")
public class MeetingsTest extends AppTest {
    /**
     * Holds the seed meetings captured before the current test runs.
     */
    private List<JsonObject> mSeedMeetings;

    @Before
    public void saveServerState() {
        // Deep copies are needed because the tests change the stored JsonObjects in place. Without
        // them, the restore would put back the changed objects.
        mSeedMeetings = meetings().stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    @After
    public void restoreServerState() {
        // Clears and refills the store's own list instead of replacing it, so the server keeps its
        // reference to the list.
        meetings().clear();
        meetings().addAll(mSeedMeetings);
    }

    @Test
    public void meetingsAndUpcomingMeetingsListTheirs() throws Exception {
        HomeActivity home = home();
        // the home's meetings card links to the upcoming ones, which leave out invitations not yet answered
        sectionFooter(home, "Meetings").performClick();
        Activity upcoming = followNextActivity();
        settle();
        Fragment list = ((BaseActivity) upcoming).getFragment(R.id.fragment_container);
        assertTrue(list instanceof MeetingUpcomingListFragment);
        // Next to the full list below, only the unanswered invitation is missing here.
        assertEquals(List.of("Robot demo (Pending)", "Design chat (Confirmed)"), titles(list));

        assertEquals(List.of("Robot demo (Pending)", "Design chat (Confirmed)", "Lunch with Dan (Pending)"),
                titles(open(home, "Meetings", "Meetings")));
    }

    @Test
    public void meetingDetailShowsItsParticipants() throws Exception {
        Fragment meetings = open(home(), "Meetings", "Meetings");
        tapRow(((BaseListFragment) meetings).getListView(), "Robot demo");
        Activity detail = followNextActivity();
        settle();
        // Only the end of the screen text is compared. shortDate(1) is tomorrow's date as the
        // screen formats it.
        assertTrue(screenText(detail), screenText(detail).endsWith(
                "Robot demo (Pending)\n2:00 PM - 3:00 PM " + shortDate(1) + "\nBooth A1\nAgenda\nDemo at the Acme booth.\n"
                        + "Read more\nOrganizer\nAlice Attendee\nPending\nCarol Exhibitor\n"));
    }

    @Test
    public void requestAMeetingInAFreeSlotAndEditIt() throws Exception {
        ListView people = ((BaseListFragment) open(home(), "People", "Attendees")).getListView();
        waitFor("the attendees", () -> textOf(people).contains("Bob Speaker"));
        tapRow(people, "Bob Speaker");
        Activity profile = followNextActivity();
        // The expander exists only after the profile has loaded.
        waitFor("the profile", () -> profile.findViewById(R.id.expander) != null);
        profile.findViewById(R.id.expander).performClick();
        tapRow(actionList(profile), "Request meeting");

        Activity editor = followNextActivity();
        waitFor("the form", () -> editor.findViewById(R.id.meeting_editor_layout).isShown());
        AutoCompleteTextView invite = editor.findViewById(R.id.event_participant_autocomplete_list);
        invite.setText("Dan");
        // Suggestions come back asynchronously. Showing the drop-down earlier would leave nothing
        // to select.
        waitFor("the suggestions", () -> invite.getAdapter().getCount() > 0);
        invite.showDropDown();
        settle();
        invite.setListSelection(0);
        // Completing the first suggestion adds that person to the participant list shown below.
        invite.performCompletion();
        // Waits for the form again because adding a participant refreshes it.
        waitFor("the form", () -> editor.findViewById(R.id.meeting_editor_layout).isShown());
        assertTrue(screenText(editor), screenText(editor).contains("organizer\nAlice Attendee\npending\nBob Speaker\nDan Speaker\n"));

        // Alice's Robot demo takes tomorrow at 14:00; the Closing Keynote takes the Main Hall at 16:00 the day after
        Spinner slots = editor.findViewById(R.id.time_slot);
        // Collects each offered slot's start as an ISO UTC string, so the slots can be compared
        // with day(n) strings.
        List<String> starts = new ArrayList<>();
        for (int i = 0; i < slots.getCount(); i++) {
            starts.add(((TimeSlotDTO) slots.getItemAtPosition(i)).start);
        }
        // Tomorrow at 14:00 is taken by the organizer's other meeting and is left out. The slot at
        // 15:00 is still offered.
        assertFalse(starts.contains(day(1) + "T14:00:00Z"));
        assertTrue(starts.contains(day(1) + "T15:00:00Z"));
        slots.setSelection(starts.indexOf(day(2) + "T16:00:00Z"));
        settle();
        waitFor("the form", () -> editor.findViewById(R.id.meeting_editor_layout).isShown());
        Spinner locations = editor.findViewById(R.id.location_name);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < locations.getCount(); i++) {
            names.add((String) locations.getItemAtPosition(i));
        }
        // Main Hall is missing from the locations for the chosen slot because the keynote occupies
        // it then.
        assertEquals(List.of("Room A", "Room B", "Booth A1", "Booth A2", "Booth B1"), names);
        // Index 1 selects Room B.
        locations.setSelection(1);
        ((EditText) editor.findViewById(R.id.title)).setText("Design review");
        editor.findViewById(R.id.meeting_editor_submit_button).performClick();

        Activity detail = followNextActivity();
        settle();
        // Reads the created meeting back from the server's store by its name.
        JsonObject meeting = Store.first(meetings(), "name", "Design review");
        assertEquals(day(2) + "T16:00:00Z", meeting.get("start").getAsString());
        assertEquals("Room B", meeting.getAsJsonObject("location").get("name").getAsString());
        // The participant ids are in the order the form listed the people: the organizer first.
        assertEquals("[1, 2, 4]", ids(meeting));
        // The one-hour slot starting at 16:00 UTC is shown as 4:00 PM - 5:00 PM.
        assertTrue(screenText(detail).contains("Design review (Pending)\n4:00 PM - 5:00 PM " + shortDate(2) + "\nRoom B\n"));

        detail.findViewById(R.id.expander).performClick();
        tapRow(actionList(detail), "Edit meeting");
        Activity edit = followNextActivity();
        waitFor("the form", () -> edit.findViewById(R.id.meeting_editor_layout).isShown());
        EditText title = edit.findViewById(R.id.title);
        assertEquals("Design review", title.getText().toString());
        title.setText("Design review with Dan");
        edit.findViewById(R.id.meeting_editor_submit_button).performClick();
        Activity edited = followNextActivity();
        settle();
        // meeting is the store's own object, which the edit updated in place, so reading it again
        // shows the new name.
        assertEquals("Design review with Dan", meeting.get("name").getAsString());
        // The edit changed only the title, so the start time stays the same.
        assertEquals(day(2) + "T16:00:00Z", meeting.get("start").getAsString());
        assertTrue(screenText(edited).contains("Design review with Dan (Pending)"));
    }

    @Test
    public void acceptDeclineAndDeleteSyncToTheServer() throws Exception {
        HomeActivity home = home();
        Fragment meetings = open(home, "Meetings", "Meetings");

        // A meeting already accepted offers Decline but not Accept.
        assertEquals(List.of("Decline meeting", "Add note"), actions(home, meetings, "Design chat"));
        tapRow(actionList(home), "Decline meeting");
        // This reads participant 1's state in meeting 1102 from the server.
        waitFor("the decline", () -> "declined".equals(state(1102, 1)));

        // An unanswered invitation offers both answers.
        assertEquals(List.of("Decline meeting", "Accept meeting", "Add note"), actions(home, meetings, "Lunch with Dan"));
        tapRow(actionList(home), "Accept meeting");
        waitFor("the acceptance", () -> "confirmed".equals(state(1103, 1)));

        // Only the organizer's meeting offers Edit and Delete.
        assertEquals(List.of("Edit meeting", "Delete meeting", "Add note"), actions(home, meetings, "Robot demo"));
        tapRow(actionList(home), "Delete meeting");
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> Store.first(meetings(), "id", 1101) == null);

        settle();
        // The rows show the new states, and the deleted meeting's row is gone.
        assertEquals(List.of("Design chat (Declined)", "Lunch with Dan (Confirmed)"), titles(meetings));
        assertNull(Store.first(meetings(), "id", 1101));
    }

    static List<JsonObject> meetings() {
        // Returns the store's list of meetings for the "spring" event. The tests read and change
        // this list directly.
        return sServer.store().all("spring", "meetings");
    }

    /** The state of a participant of a meeting on the server. */
    static String state(long meetingId, long userId) {
        // The meeting must exist, because Store.first's result is used without a null check.
        for (JsonElement p : Store.first(meetings(), "id", meetingId).getAsJsonArray("participants")) {
            if (p.getAsJsonObject().get("id").getAsLong() == userId) {
                return p.getAsJsonObject().get("state").getAsString();
            }
        }
        // Returns null when the user is not a participant.
        return null;
    }

    static String ids(JsonObject meeting) {
        List<Long> ids = new ArrayList<>();
        meeting.getAsJsonArray("participants").forEach(p -> ids.add(p.getAsJsonObject().get("id").getAsLong()));
        // List.toString gives the form "[1, 2, 4]" that the assertions compare against.
        return ids.toString();
    }

    /** Opens the action dialog of the meeting's row and returns its actions. */
    static List<String> actions(Activity activity, Fragment list, String title) throws Exception {
        ListView rows = ((BaseListFragment) list).getListView();
        // Only rows that are currently laid out are searched. Every row containing the title has
        // its expander clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (textOf(rows.getChildAt(i)).contains(title)) {
                rows.getChildAt(i).findViewById(R.id.expander).performClick();
            }
        }
        // Each line of the action dialog's text is one action.
        return List.of(textOf(actionList(activity)).split("\n"));
    }

    /** The title line of each row of a meeting list. */
    static List<String> titles(Fragment list) {
        ListView rows = ((BaseListFragment) list).getListView();
        List<String> titles = new ArrayList<>();
        // Reads only the laid-out child rows, so the tall screen in the class's Config is what
        // lets all meetings show.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.event_title)).getText().toString());
        }
        return titles;
    }

    /** The footer of the home section with the title, scrolled into view. */
    static View sectionFooter(Activity home, String title) throws Exception {
        RecyclerView sections = home.findViewById(R.id.parent_section_rv);
        // Scrolls to each position in turn so the wanted section's view gets created. The laid-out
        // children are checked after every scroll.
        for (int position = 0; position < sections.getAdapter().getItemCount(); position++) {
            sections.scrollToPosition(position);
            settle();
            for (int i = 0; i < sections.getChildCount(); i++) {
                TextView sectionTitle = sections.getChildAt(i).findViewById(R.id.section_title);
                // Some section views have no title view, so the null check is needed.
                if (sectionTitle != null && title.contentEquals(sectionTitle.getText())) {
                    return sections.getChildAt(i).findViewById(R.id.section_footer_layout);
                }
            }
        }
        throw new AssertionError("no home section " + title);
    }

    /** The date n days from today (UTC), as the seed's {dayN}. */
    static String day(int n) {
        // Returns the date as yyyy-MM-dd; for example, day(1) + "T14:00:00Z" is tomorrow at 14:00
        // UTC.
        return LocalDate.now(ZoneOffset.UTC).plusDays(n).toString();
    }

    /** The date n days from today as a meeting row shows it, e.g. "Mon, Dec 14". */
    static String shortDate(int n) {
        // The US locale keeps the day and month names in English whatever the device's default is.
        // "d" leaves single-digit days unpadded.
        return LocalDate.now(ZoneOffset.UTC).plusDays(n).format(java.time.format.DateTimeFormatter.ofPattern("EEE, MMM d", java.util.Locale.US));
    }
}

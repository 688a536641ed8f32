/*
 * Drives the notes features under Robolectric: listing and filtering one user's notes, creating
 * notes from session, exhibitor and attendee screens, and editing and deleting a note. Server
 * effects are read from the spring event's notes collection. Tests reach screens through helpers
 * that select drawer entries, pager pages, and toolbar or dialog actions by their visible labels,
 * and that wait through AppTest's waitFor rather than for a fixed time. LeadsTest reuses tapMenu,
 * and ScannerTest reuses home, page and find. Rows are found either from child views, which must
 * be on screen, or from the cursor behind a list, which covers every row.
 */
package com.galvotor.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.NoteListFragment;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.testing.AppTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notes jobs from the app's start: Alice's notes and their filter; Nina (a seed user of her own)
 * makes, edits and deletes notes, so others' data stays as seeded.
 */
public class NotesTest extends AppTest {

    @Test
    public void myNotesListAndFilter() throws Exception {
        ListView list = myNotes(home("alice@example.com", "alice123")).getListView();
        waitFor("the notes", () -> list.getCount() == 2);
        // Reads the list's cursor, so the expected string holds both notes' content in list order,
        // each followed by '|'.
        assertEquals("Ask Acme about pricing.|Great keynote, check the slides.|", rows(list, "content"));

        Activity home = (Activity) list.getContext();
        // The Filter item's checked state shows whether a filter is active: unchecked before
        // filtering, checked after a type is chosen, and unchecked again after All.
        assertFalse(menuItem(home, "Filter").isChecked());
        filter(home, "Exhibitor");
        waitFor("the exhibitor notes", () -> list.getCount() == 1);
        assertEquals("Ask Acme about pricing.|", rows(list, "content"));
        assertTrue(menuItem(home, "Filter").isChecked());

        filter(home, "All");
        waitFor("all notes", () -> list.getCount() == 2);
        assertFalse(menuItem(home, "Filter").isChecked());
    }

    @Test
    public void createNotesAboutASessionAnExhibitorAndAUser() throws Exception {
        Activity home = home("nina@example.com", "nina123");
        SessionListFragment sessions = (SessionListFragment) page(home, "Schedule", 0);
        waitFor("the sessions", () -> sessions.getListView().getCount() > 0);
        // shownRow scrolls the session into view first, because the expander lives on the row's
        // view, which exists only while the row is on screen.
        tapAction(shownRow(sessions.getListView(), "title", "Building Mobile Apps").findViewById(R.id.expander), "Add note");
        writeNote("Bring the laptop.");

        Fragment exhibitors = page(home, "Exhibitors", 0);
        waitFor("the exhibitors", () -> textOf(exhibitors.getView()).contains("Beta Labs"));
        // The exhibitors page's grid is searched as a plain ViewGroup, since row() walks only
        // child views.
        tapAction(row((ViewGroup) exhibitors.getView().findViewById(R.id.gridview), "Beta Labs").findViewById(R.id.expander), "Add note");
        writeNote("Beta has a demo at 3.");

        AttendeeListFragment people = (AttendeeListFragment) page(home, "People", 0);
        waitFor("the attendees", () -> textOf(people.getView()).contains("Bob Speaker"));
        clickRow(people.getListView(), "full_name", "Bob Speaker");
        Activity profile = followNextActivity();
        // The profile's expander must both exist and be shown before its actions can be opened.
        waitFor("the profile", () -> profile.findViewById(R.id.expander) != null && profile.findViewById(R.id.expander).isShown());
        tapAction(profile.findViewById(R.id.expander), "Add note");
        writeNote("Ask Bob for the slides.");

        // Each note is matched as type, id and content within user 8's server notes, and
        // serverNotes is rebuilt on every poll.
        waitFor("the notes on the server", () -> serverNotes(8).contains("event 202: Bring the laptop.")
                && serverNotes(8).contains("exhibitor 302: Beta has a demo at 3.")
                && serverNotes(8).contains("user 2: Ask Bob for the slides."));
    }

    @Test
    public void editAndDeleteANoteSyncToTheServer() throws Exception {
        ListView list = myNotes(home("nina@example.com", "nina123")).getListView();
        waitFor("the notes", () -> textOf(list).contains("Offline sync needs a queue.") && textOf(list).contains("Acme ships"));
        View offline = row(list, "Offline sync");
        // getPositionForView gives the row's adapter position, so the click reaches the note under
        // that view wherever the list is scrolled.
        list.performItemClick(offline, list.getPositionForView(offline), list.getItemIdAtPosition(list.getPositionForView(offline)));
        Activity editor = followNextActivity();
        EditText content = editor.findViewById(R.id.note_content_input);
        waitFor("the note's text", () -> "Offline sync needs a queue.".equals(content.getText().toString()));

        content.setText("");
        tapMenu(editor, "Done");
        // With empty content, Done leaves the editor open and marks the input with an error.
        assertFalse(editor.isFinishing());
        assertTrue(content.getError() != null);

        content.setText("Slides are online.");
        tapMenu(editor, "Done");
        assertTrue(editor.isFinishing());
        // The edited note keeps its subject, event 203; only its content changes on the server.
        waitFor("the edit on the server", () -> serverNotes(8).contains("event 203: Slides are online."));
        waitFor("the edited note listed", () -> rows(list, "content").contains("Slides are online."));

        tapAction(row(list, "Acme ships").findViewById(R.id.expander), "Delete");
        // Delete opens a confirmation dialog, and its positive button confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the delete on the server", () -> !serverNotes(8).contains("exhibitor 301"));
        waitFor("the note gone from the list", () -> !textOf(list).contains("Acme ships"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the user in to the spring conference and lets the home's first sync of her data run. */
    static Activity home(String email, String password) throws Exception {
        Activity home = openHome(email, password, "spring");
        runStartedServices();
        return home;
    }

    static NoteListFragment myNotes(Activity home) throws Exception {
        // Position 0 of the My Notes drawer page is expected to hold the NoteListFragment.
        return (NoteListFragment) page(home, "My Notes", 0);
    }

    /** Types the note into the note form that the app opened and taps Done. */
    static void writeNote(String text) throws Exception {
        Activity form = followNextActivity();
        ((EditText) form.findViewById(R.id.note_content_input)).setText(text);
        tapMenu(form, "Done");
        // A saved note closes the form, so isFinishing shows that the input was accepted.
        assertTrue(form.isFinishing());
    }

    /** The user's notes on the server, one "type id: content" per line. */
    static String serverNotes(long userId) {
        StringBuilder text = new StringBuilder();
        for (JsonObject note : sServer.store().all("spring", "notes")) {
            // Notes of other users are skipped. Each kept note adds one line; for example, type
            // event, id 202 and content "Bring the laptop." give "event 202: Bring the laptop.".
            if (note.get("_user_id").getAsLong() == userId) {
                JsonObject about = note.getAsJsonObject("about");
                text.append(about.get("type").getAsString()).append(' ').append(about.get("id").getAsLong())
                        .append(": ").append(note.get("content").getAsString()).append('\n');
            }
        }
        return text.toString();
    }

    /** The shown row (or grid cell) whose text contains the text. */
    static View row(ViewGroup list, String text) {
        // Searches only laid-out children, and the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + textOf(list));
    }

    /** Scrolls the cursor-backed list to the row whose column holds the value; returns its view. */
    static View shownRow(ListView list, String column, String value) throws Exception {
        // Walks the adapter's cursor over every position, not just the visible children, to find
        // the value before scrolling to it.
        for (int i = 0; i < list.getCount(); i++) {
            android.database.Cursor row = (android.database.Cursor) list.getItemAtPosition(i);
            if (value.equals(row.getString(row.getColumnIndexOrThrow(column)))) {
                int position = i;
                list.setSelection(position);
                // The scroll from setSelection takes effect only after layout, so the wait repeats
                // until the position lies between the first and last visible. The child index is
                // then the position minus the first visible position.
                waitFor("the row shown", () -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** Taps an actions button, then the action with the label in the dialog it opens. */
    static void tapAction(View expander, String label) throws Exception {
        expander.performClick();
        waitFor("the actions", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.action_list) != null);
        // The latest dialog is the one the expander just opened; its action list is searched by
        // label.
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.action_list);
        View action = row(actions, label);
        // Passes 0 as the item id, so the action is identified by its view and position.
        actions.performItemClick(action, actions.getPositionForView(action), 0);
        waitFor("the main looper", () -> true);
    }


    /** Chooses the drawer item, then the pager page at the index; returns the page's fragment once shown. */
    static Fragment page(Activity home, String drawerLabel, int index) throws Exception {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // find searches submenus, so nested drawer entries are reached; performIdentifierAction
        // selects the entry by its id.
        menu.performIdentifierAction(find(menu, drawerLabel).getItemId(), 0);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        pager.setCurrentItem(index);
        waitFor("page " + index, () -> true);
        // The fragment comes from the adapter at the chosen index, and the wait on getView ensures
        // its layout exists before callers search it.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        waitFor("the page's view", () -> page.getView() != null);
        return page;
    }

    static MenuItem find(Menu menu, String label) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Searches submenus recursively; an item that has a submenu is never matched by its
            // own title, only through its children.
            MenuItem found = item.hasSubMenu() ? find(item.getSubMenu(), label)
                    : label.equals(String.valueOf(item.getTitle())) ? item : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static MenuItem menuItem(Activity activity, String title) {
        MenuItem item = find(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu(), title);
        // A missing item raises an AssertionError that names it, rather than a null failure later
        // on.
        if (item == null) {
            throw new AssertionError("no menu item " + title);
        }
        return item;
    }

    static void tapMenu(Activity activity, String title) throws Exception {
        ((MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()).performItemAction(menuItem(activity, title), 0);
        waitFor("the main looper", () -> true);
    }

    /** Opens the list's filter, picks the about-type and applies it. */
    static void filter(Activity home, String type) throws Exception {
        tapMenu(home, "Filter");
        Fragment[] filter = new Fragment[1];
        // The filter fragment is found by its tag and must have a view before its spinner is read;
        // the array carries it out of the lambda.
        waitFor("the filter", () -> (filter[0] = ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("filter_fragment")) != null && filter[0].getView() != null);
        Spinner types = filter[0].getView().findViewById(R.id.item_type_spinner);
        for (int i = 0; i < types.getCount(); i++) {
            // Spinner entries are compared to the type with String.equals, so only entries that
            // are strings equal to the label, such as "Exhibitor" or "All", are selected.
            if (type.equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        waitFor("the choice", () -> true);
        // Apply commits the chosen type to the list.
        filter[0].getView().findViewById(R.id.apply_btn).performClick();
    }

    /** The values of one column of the list's rows, joined by '|'. */
    static String rows(ListView list, String column) {
        StringBuilder text = new StringBuilder();
        // Reads each adapter position's cursor row, so off-screen rows count too; two notes "A"
        // and "B" give "A|B|", with a trailing bar.
        for (int i = 0; i < list.getCount(); i++) {
            android.database.Cursor row = (android.database.Cursor) list.getItemAtPosition(i);
            text.append(row.getString(row.getColumnIndexOrThrow(column))).append('|');
        }
        return text.toString();
    }
}

/*
 * Drives the exhibitor and sponsor screens through Robolectric after openHome logs in. It reads
 * each screen as newline-joined text and compares it with the ACME, BETA and GAMMA cell texts.
 * Helpers reach screens the way a user would: open picks the Exhibitors drawer item and then a
 * tab, cell and tapCell find a grid cell by its first line, and actions and tapAction open a
 * cell's action dialog. Effects on the server are checked by reading the StubServer's store
 * directly, as follows does for followed exhibitors. Waits go through waitFor, so content that
 * loads asynchronously can settle before assertions run.
 */
package com.galvotor.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.MapActivity;
import com.google.gson.JsonObject;
import com.galvotor.stubserver.Store;
import com.galvotor.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exhibitor and sponsor jobs, from the drawer's Exhibitors item and its tabs, as Alice at "spring". */
public class ExhibitorsTest extends AppTest {
    /**
     * Each constant is the text of one grid cell, a name line and then a booth line, each ending
     * in a newline. The constants can therefore be joined into the expected text of a whole grid.
     */
    private static final String ACME = "Acme Robotics\nBooth A1 - Hall 1\n";
    private static final String BETA = "Beta Labs\nBooth A2 - Hall 1\n";
    private static final String GAMMA = "Gamma Tools\nBooth B1 - Hall 1\n";

    @Test
    public void exhibitorGridFiltersAndSearches() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        Fragment grid = open(home, "Exhibitors");
        // The unfiltered Exhibitors tab shows two cells, ACME then BETA.
        showsExactly(grid, ACME + BETA);

        tapMenu(home, "Filter");
        home.findViewById(R.id.tag_spinner).performClick();
        idle();
        Dialog tags = ShadowDialog.getLatestDialog();
        ListView tagList = (ListView) tags.findViewById(R.id.tag_list);
        waitFor("the exhibitor tags", () -> textOf(tagList).equals("Cloud\nDesign\nMobile\nRobotics\n"));
        // Position 1 picks the second tag in the alphabetical list, which leaves only BETA once
        // applied.
        tagList.performItemClick(tagList.getChildAt(1), 1, tagList.getItemIdAtPosition(1));
        // The tag dialog's own button confirms the chosen tags, and then the filter panel's
        // apply_btn applies them to the grid.
        tags.findViewById(R.id.filter_apply_tags_button).performClick();
        home.findViewById(R.id.apply_btn).performClick();
        showsExactly(grid, BETA);

        tapMenu(home, "Filter");
        // clear_btn drops the tag filter, so the search below runs over the full list.
        home.findViewById(R.id.clear_btn).performClick();
        SearchView search = (SearchView) MenuItemCompat.getActionView(tapMenu(home, "Search"));
        // A query of "acm" keeps only ACME, and a query that matches nothing leaves the grid
        // empty.
        search.setQuery("acm", false);
        showsExactly(grid, ACME);
        search.setQuery("zzz", false);
        showsExactly(grid, "");
    }

    @Test
    public void sponsorGridShowsSponsorshipHeaders() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        Fragment grid = open(home, "Sponsors");
        // Sorted by sponsorship, each tier's header line comes before its sponsors. The sponsors
        // tab lists ACME and GAMMA but not BETA.
        showsExactly(grid, "Gold\n" + ACME + "Silver\n" + GAMMA);

        // any other sort than by sponsorship drops the headers
        tapMenu(home, "Filter");
        ((Spinner) home.findViewById(R.id.sort_spinner)).setSelection(1);
        // Idling lets the spinner's new selection be handled before apply_btn reads it.
        idle();
        home.findViewById(R.id.apply_btn).performClick();
        showsExactly(grid, ACME + GAMMA);
    }

    @Test
    public void exhibitorDetailShowsSectionsContactsAndEmployees() throws Exception {
        // The very tall screen qualifier lets every section of the detail be laid out at once, so
        // screenText can see all of them.
        RuntimeEnvironment.setQualifiers("h2000dp");
        Activity home = openHome("alice@example.com", "alice123", "spring");
        tapCell(open(home, "Exhibitors"), "Acme Robotics");
        Activity detail = followNextActivity();
        // The sections arrive after the header, so the test waits for the Products section before
        // reading the whole text.
        waitFor("the sections", () -> screenText(detail).contains("Products\nWidgets\nGadgets"));
        String text = screenText(detail);
        assertTrue(text, text.startsWith("Sponsor\n" + ACME + "Gold\nAbout\nAcme Robotics shows its products.\n"));
        assertTrue(text, text.contains("Contact\n1 Industry Way\nSpringfield, CO, 80001, US\nPhone\n555-0201\n"));
        assertTrue(text, text.contains("Contacts\nCarol Exhibitor\nSales lead\n"));
        assertTrue(text, text.contains("Staff\nCarol Exhibitor\nSales lead\n"));

        // Each section's footer opens a separate list screen, whose text must start with that
        // section's title.
        for (String section : new String[] {"Contacts", "Staff"}) {
            sectionFooter(detail, section).performClick();
            Activity list = followNextActivity();
            waitFor(section, () -> screenText(list).contains("Carol Exhibitor"));
            // the exhibitor's people only, not every attendee
            assertTrue(screenText(list), screenText(list).startsWith(section + "\n") && !screenText(list).contains("Bob"));
        }
    }

    @Test
    public void followAndRemoveChangeTheServersList() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        // runStartedServices runs the services the home screen started before the grid opens.
        runStartedServices();
        Fragment grid = open(home, "Exhibitors");
        showsExactly(grid, ACME + BETA);
        // Action 0 on an exhibitor that is not followed is Follow. The returned text is the
        // dialog's list as it was before the tap.
        assertEquals("Follow\nAdd note\n", tapAction(grid, "Beta Labs", 0));
        waitFor("the follow", () -> "Follow successful".equals(ShadowToast.getTextOfLatestToast()));
        // follows reads the server's store, so this checks that the follow reached the server and
        // not only the screen.
        assertTrue(follows(302));
        Fragment mine = open(home, "My Exhibitors");
        // My Exhibitors now holds BETA, just followed, next to ACME.
        showsExactly(mine, ACME + BETA);

        // On a followed exhibitor, action 0 is Remove instead.
        assertEquals("Remove\nAdd note\n", tapAction(mine, "Beta Labs", 0));
        waitFor("the removal", () -> "Remove successful".equals(ShadowToast.getTextOfLatestToast()));
        // Removing BETA must leave ACME followed on the server.
        assertTrue(!follows(302) && follows(301));
        showsExactly(mine, ACME);
    }

    @Test
    public void myAndDiscoverListTheirs() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        // the home's background sync brings Alice's followed exhibitors
        runStartedServices();
        Fragment mine = open(home, "My Exhibitors");
        showsExactly(mine, ACME);
        // a followed exhibitor with contacts: remove, and message or meet its contacts
        assertEquals("Remove\nSend message\nRequest meeting\nAdd note\n", actions(mine, "Acme Robotics"));
        // Closes the action dialog that actions left open before the next tab is opened.
        ShadowDialog.getLatestDialog().cancel();
        // My Sponsors shows ACME under its Gold header.
        showsExactly(open(home, "My Sponsors"), "Gold\n" + ACME);
        // Alice's interests are Robotics and Mobile
        showsExactly(open(home, "Discover Exhibitors"), ACME + BETA);
        showsExactly(open(home, "Discover Sponsors"), "Gold\n" + ACME);
    }

    @Test
    public void boothsOpenTheMapAtTheBooth() throws Exception {
        Activity home = openHome("alice@example.com", "alice123", "spring");
        // BETA has one booth, so its booth dialog lists a single row.
        tapCell(open(home, "Exhibitors"), "Beta Labs");
        Activity detail = followNextActivity();
        // The Map item is not there at first, so the test waits until menuItem finds it in the
        // toolbar.
        waitFor("the map item", () -> menuItem(detail, "Map") != null);
        tapMenu(detail, "Map");
        AlertDialog booths = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Beta Labs - Booths\nHall 1 - Booth A2\n", textOf(booths.getWindow().getDecorView()));
        // Tapping the only booth opens MapActivity with that booth's feature id in the FEATURE_ID
        // extra.
        booths.getListView().performItemClick(booths.getListView().getChildAt(0), 0, 0);

        MapActivity map = (MapActivity) followNextActivity();
        assertEquals(512, map.getIntent().getLongExtra(MapActivity.FEATURE_ID, 0));
        ListView features = (ListView) map.findViewById(android.R.id.list);
        // The map list's checked row must be the booth that was chosen.
        assertEquals("Booth A2", features.getItemAtPosition(features.getCheckedItemPosition()));
    }

    @Test
    public void aLastBoothWithNoBuildingIsListed() throws Exception {
        // The extra booth is added to the store before login, so the app syncs it along with the
        // seed. Its building_name is empty.
        JsonObject booth = new JsonObject();
        booth.addProperty("id", 514);
        booth.addProperty("booth_name", "Booth A3");
        booth.addProperty("building_name", "");
        // Store.first finds the exhibitor record with id 302, and the booth is appended to that
        // record's booths array in place.
        Store.first(sServer.store().all("spring", "exhibitors"), "id", 302).getAsJsonArray("booths").add(booth);
        Activity home = openHome("alice@example.com", "alice123", "spring");
        Fragment grid = open(home, "Exhibitors");
        // The test only checks that the new booth's name appears somewhere in the grid.
        waitFor("Beta's second booth", () -> textOf(grid.getView()).contains("Booth A3"));
    }

    /** Taps the drawer's Exhibitors item, then the tab; returns the tab's page. */
    static Fragment open(Activity home, String tab) throws Exception {
        // The drawer's first item holds a submenu, where the Exhibitors entry is found by title
        // and triggered through the drawer menu.
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        Menu conference = drawer.getItem(0).getSubMenu();
        for (int i = 0; i < conference.size(); i++) {
            if ("Exhibitors".equals(String.valueOf(conference.getItem(i).getTitle()))) {
                drawer.performIdentifierAction(conference.getItem(i).getItemId(), 0);
            }
        }
        idle();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.top_tab_layout);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                idle();
                // The page's fragment is taken from the pager's adapter at the tab's index, so
                // tabs and pages must share positions.
                return (Fragment) pager.getAdapter().instantiateItem(pager, i);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * waitFor gives the page time to load. When it gives up with an AssertionError, assertEquals
     * fails again with both texts shown.
     */
    static void showsExactly(Fragment page, String text) throws Exception {
        try {
            waitFor(text, () -> textOf(page.getView()).equals(text));
        } catch (AssertionError e) {
            assertEquals(text, textOf(page.getView()));
        }
    }

    static View cell(Fragment page, String name) {
        GridView grid = (GridView) page.getView().findViewById(R.id.gridview);
        // Only children that are laid out are searched, so a cell scrolled out of view is not
        // found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell matches when its text starts with the name followed by a newline, so a name
            // that is only a prefix of another name does not match.
            if (textOf(grid.getChildAt(i)).startsWith(name + "\n")) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    static void tapCell(Fragment page, String name) {
        View cell = cell(page, name);
        GridView grid = (GridView) cell.getParent();
        // getPositionForView turns the child view into its adapter position for the click.
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    /** Taps the cell's actions button; returns what the dialog lists. */
    static String actions(Fragment page, String name) throws Exception {
        // R.id.expander is the cell's actions button, so the latest dialog after the tap is the
        // one it opened.
        cell(page, name).findViewById(R.id.expander).performClick();
        idle();
        return textOf(ShadowDialog.getLatestDialog().findViewById(R.id.action_list));
    }

    /** Taps the cell's actions button and the action at the index; returns what the dialog listed. */
    static String tapAction(Fragment page, String name, int index) throws Exception {
        String listed = actions(page, name);
        ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.action_list);
        // The row's index is passed as both the position and the id.
        actions.performItemClick(actions.getChildAt(index), index, index);
        return listed;
    }

    static View sectionFooter(Activity detail, String title) {
        // Sections are the children of the detail's section list. Children without a section_title
        // view are passed over.
        ViewGroup sections = (ViewGroup) detail.findViewById(R.id.parent_section_rv);
        for (int i = 0; i < sections.getChildCount(); i++) {
            TextView sectionTitle = (TextView) sections.getChildAt(i).findViewById(R.id.section_title);
            if (sectionTitle != null && title.equals(sectionTitle.getText().toString())) {
                return sections.getChildAt(i).findViewById(R.id.section_footer_layout);
            }
        }
        throw new AssertionError("no section " + title);
    }

    static MenuItem menuItem(Activity activity, String title) {
        // Only the toolbar's own menu is searched. The result is null when no item has the title,
        // which lets callers wait for an item to appear.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /** Taps the toolbar's menu item with the title, as a tap on it would. */
    static MenuItem tapMenu(Activity activity, String title) throws Exception {
        MenuItem item = menuItem(activity, title);
        ((MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()).performItemAction(item, 0);
        idle();
        return item;
    }

    static void idle() throws Exception {
        // The condition is always true, so the wait ends on its first check.
        waitFor("the main looper", () -> true);
    }

    /** Whether the server lists the exhibitor among Alice's followed ones. */
    static boolean follows(long exhibitorId) {
        for (JsonObject o : sServer.store().all("spring", "following_exhibitors")) {
            // A record counts only when it has the exhibitor's id and a _user_id of 1; other
            // users' follows of the same exhibitor are ignored.
            if (o.get("id").getAsLong() == exhibitorId && o.get("_user_id").getAsLong() == 1) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Drives the posters screens as Alice on the spring conference: the list with its group filter and
 * search, and a poster's detail after its session changes on the server. It also adds a poster to
 * her own list and removes it, checking both the server's my_posters and the list's is_my_poster
 * column. The helpers tap drawer entries, toolbar items and dialog actions, find the shown
 * fragment of a type, and read one cursor column from every list row. They wait on
 * AppTest.waitFor, which idles the main looper while loaders and background tasks deliver.
 */
package com.galvotor.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.db.models.Group;
import com.galvotor.db.models.Poster;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.fragments.PosterFilterFragment;
import com.galvotor.fragments.PosterListFragment;
import com.galvotor.stubserver.Store;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

public class PostersTest extends AppTest {
    /** Logs Alice in to the spring conference and lets the home's first sync of her data run. */
    static HomeActivity home() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // Runs, on this thread, the services the home screen started, so Alice's own data is local
        // before a test reads it.
        runStartedServices();
        return home;
    }

    /** Taps the drawer entry with the label, as the user would. */
    static void openDrawerItem(HomeActivity home, String label) throws Exception {
        // Skips headers, then hands the entry's menu item to onNavigationItemSelected, as a tap in
        // the drawer would.
        for (DrawerItem item : home.getDrawerItems()) {
            if (!item.isHeader() && label.equals(item.getLabel())) {
                home.onNavigationItemSelected(item.getUiMenuItem());
                return;
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    /** The shown fragment of the type, once it has its view. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) throws Exception {
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // isMenuVisible leaves out fragments whose menus are hidden, such as pager pages
                // kept alive off screen; the last match wins.
                if (type.isInstance(f) && f.getView() != null && f.isMenuVisible()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // Only instances of the type are stored, so the cast cannot fail.
        return (T) found[0];
    }

    /** Taps the toolbar's menu item with the title. */
    static void tapMenu(Activity activity, String title) throws Exception {
        // Goes through the toolbar's MenuBuilder, so the item runs the way a tap on it would.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) menu).performItemAction(menuItem(activity, title), 0);
    }

    static android.view.MenuItem menuItem(Activity activity, String title) throws Exception {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The values of one column of the list's rows, joined by '|'. */
    static String rows(ListView list, String column) {
        // Each value is followed by a bar, so three titles give A|B|C| and an empty list gives an
        // empty string; every row is read, laid out or not.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            text.append(row.getString(row.getColumnIndexOrThrow(column))).append('|');
        }
        return text.toString();
    }

    /** Taps the action expander and then the action with the label in the dialog. */
    static void tapAction(FragmentActivity activity, View expander, String label) throws Exception {
        expander.performClick();
        // Any dialog fragment that is showing counts, since the actions dialog is not looked up by
        // tag here.
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor("the actions dialog", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    dialog[0] = (DialogFragment) f;
                }
            }
            return dialog[0] != null;
        });
        ListView actions = dialog[0].getDialog().findViewById(R.id.action_list);
        // Waits for the action rows to be laid out. The label is matched as a prefix, and the
        // click passes the child index as both position and id.
        waitFor("the actions", () -> actions.getChildCount() > 0);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < actions.getChildCount(); i++) {
            String text = textOf(actions.getChildAt(i));
            labels.append(text);
            if (text.startsWith(label)) {
                actions.performItemClick(actions.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no action " + label + " in\n" + labels);
    }

    /**
     * True when spring's my_posters holds the poster for user 1, Alice.
     */
    static boolean isMyPoster(long posterId) {
        for (JsonObject mine : sServer.store().all("spring", "my_posters")) {
            if (mine.get("id").getAsLong() == posterId && mine.get("_user_id").getAsLong() == 1) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void postersListFiltersByGroupAndSearches() throws Exception {
        HomeActivity home = home();
        openDrawerItem(home, "Posters");
        PosterListFragment posters = shown(home, PosterListFragment.class);
        ListView list = posters.getListView();
        waitFor("the posters", () -> list.getCount() == 3);
        // These are the seed's three posters, in the list's order.
        assertEquals("Colour in Interfaces|Robots at Sea|Swarm Planning|", rows(list, "title"));

        tapMenu(home, "Filter");
        PosterFilterFragment filter = shown(home, PosterFilterFragment.class);
        Spinner groups = filter.getView().findViewById(R.id.group_spinner);
        // The group spinner has three entries, and Robotics is found by name rather than by
        // position.
        waitFor("the groups", () -> groups.getCount() == 3);
        for (int i = 0; i < groups.getCount(); i++) {
            if ("Robotics".equals(((Group) groups.getItemAtPosition(i)).getName())) {
                groups.setSelection(i);
            }
        }
        // Always true at once: the call only idles the main looper, so the spinner reports its new
        // selection before Apply. AppTest turns on real spinner selection.
        waitFor("the choice", () -> true);
        filter.getView().findViewById(R.id.apply_btn).performClick();
        waitFor("the Robotics posters", () -> list.getCount() == 2);
        assertEquals("Robots at Sea|Swarm Planning|", rows(list, "title"));

        ((SearchView) menuItem(home, "Search").getActionView()).setQuery("swarm", false);
        waitFor("the search", () -> list.getCount() == 1);
        assertEquals("Swarm Planning|", rows(list, "title"));
    }

    @Test
    public void posterDetailShowsItsSessions() throws Exception {
        HomeActivity home = home();
        // Robots at Sea moves from the poster session to another session; a sync of posters follows
        JsonObject poster = Store.first(sServer.store().all("spring", "posters"), "id", 401);
        poster.getAsJsonArray("event_ids").set(0, new JsonPrimitive(205));
        sServer.store().touch(poster);
        Poster.sync(home.getConfig(), sServer.store().now());
        openDrawerItem(home, "Posters");
        ListView list = shown(home, PosterListFragment.class).getListView();
        waitFor("the posters", () -> list.getChildCount() > 1);
        // Position 1 is Robots at Sea in the list's order.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        Activity detail = followNextActivity();
        waitFor("the poster's sessions", () -> screenText(detail).contains("Robots in the Field"));
        String text = screenText(detail);
        assertTrue(text, text.contains("Robots at Sea") && text.contains("State U") && text.contains("Sessions"));
        // The detail shows the new session and no longer the poster session.
        assertFalse(text, text.contains("Poster Session"));
    }

    @Test
    public void addAndRemovePosterSyncToTheServer() throws Exception {
        HomeActivity home = home();
        openDrawerItem(home, "Posters");
        ListView list = shown(home, PosterListFragment.class).getListView();
        waitFor("the posters", () -> list.getChildCount() > 0);

        // Row 0 is poster 402, Colour in Interfaces. Adding it makes the column read 1|1|0|, as
        // the middle poster is already hers in the seed.
        tapAction(home, list.getChildAt(0).findViewById(R.id.expander), "Add to my posters");
        waitFor("the poster added on the server", () -> isMyPoster(402));
        waitFor("the poster shown as mine", () -> "1|1|0|".equals(rows(list, "is_my_poster")));

        // Removing it brings back 0|1|0|, leaving the seeded poster as it was.
        tapAction(home, list.getChildAt(0).findViewById(R.id.expander), "Remove from my posters");
        waitFor("the poster removed on the server", () -> !isMyPoster(402));
        waitFor("the poster no longer mine", () -> "0|1|0|".equals(rows(list, "is_my_poster")));
    }
}

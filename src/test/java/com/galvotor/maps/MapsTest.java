/*
 * Drives the app under Robolectric from a home screen opened for one user and the "spring" event,
 * and checks the maps, leaderboard and news pages against the text they render. Each test reaches
 * its page through open, which picks a drawer item by action type, optionally switches the pager
 * tab and returns the shown page's fragment. find, clickRow and entryPage let a test act on the
 * home screen and on a feed entry's WebView. idle wraps waitFor with a condition that already
 * holds, so only the wait itself runs.
 */
package com.galvotor.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.MapActivity;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.testing.AppTest;

import org.junit.Test;

/** Maps, leaderboard and game, and news, from the drawer of Alice's home at "spring". */
public class MapsTest extends AppTest {

    @Test
    public void mapsListByFacetAndASessionOpensItsMapAtTheRoom() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        Fragment maps = open(home, "EXHIBITORS_VIEW", "Maps");
        ListView list = (ListView) maps.getView().findViewById(android.R.id.list);
        // The list fills asynchronously, so reading its text before the count settles would see an
        // empty or partial list.
        waitFor("the maps", () -> list.getCount() == 2);
        // by facet; the first group's header stands pinned above the list
        assertEquals("Venue\nExhibition Hall Maps\nExhibit Hall\n", textOf(list));
        // The pinned header is a separate view outside the list, so it is read on its own.
        assertEquals("Venue Maps\n", textOf(maps.getView().findViewById(R.id.sticky_list_header)));
        // Position 1 is the second entry in the list, which opens the Exhibit Hall map.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        MapActivity hall = (MapActivity) followNextActivity();
        assertEquals("Exhibit Hall\nBooth A1\nBooth A2\nBooth B1\n", screenText(hall));

        // Jumps straight to event 201 through the router instead of through the UI.
        home.getRouter().showEvent(201L);
        Activity keynote = followNextActivity();
        Toolbar toolbar = (Toolbar) keynote.findViewById(R.id.toolbar);
        // The show-on-map item is added only after the event screen loads, so clicking earlier
        // would find no item.
        waitFor("the map item", () -> toolbar.getMenu().findItem(R.id.menu_event_show_on_map) != null);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(toolbar.getMenu().findItem(R.id.menu_event_show_on_map), 0);
        MapActivity venue = (MapActivity) followNextActivity();
        ListView rooms = (ListView) venue.findViewById(android.R.id.list);
        assertEquals("Venue\nMain Hall\nRoom A\nRoom B\n", screenText(venue));
        // The venue map opens with the session's room checked in its room list.
        assertEquals("Main Hall", rooms.getItemAtPosition(rooms.getCheckedItemPosition()));
    }

    @org.robolectric.annotation.Config(qualifiers = "h4000dp")
    @Test
    public void leaderboardRanksThePointsAndTheGameCardShowsYourRank() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // The game card appears only after the home sections load.
        waitFor("the game card", () -> home.findViewById(R.id.card_game_instructions) != null);
        // The parent is read so that the name and rank texts beside the instructions view are
        // included.
        View card = (View) home.findViewById(R.id.card_game_instructions).getParent();
        assertTrue(textOf(card), textOf(card).contains("Alice Attendee\nRank: 1, Points: 120\n"));

        // A null tab keeps whichever page the pager already shows.
        Fragment board = open(home, "LEADERBOARD_VIEW", null);
        ListView list = (ListView) board.getView().findViewById(android.R.id.list);
        waitFor("the ranks", () -> list.getCount() == 3);
        assertEquals("Alice Attendee\nRank: 1\nPoints: 120\nDan Speaker\nRank: 2\nPoints: 90\n"
                + "Bob Speaker\nRank: 3\nPoints: 40\n", textOf(list));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The profile activity is not followed; only the arguments of its intent are checked.
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(4, profile.getBundleExtra("fragment_args").getLong("z_id"));
    }

    @org.robolectric.annotation.Config(qualifiers = "h4000dp")
    @Test
    public void newsListsTheFeedAndOpensAnEntry() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // the home's News section opens its entry too
        waitFor("the news section", () -> find(home.getWindow().getDecorView(), "Wifi") != null);
        // The matched view is a TextView inside a row, so clickRow climbs to the view that holds
        // the listener.
        clickRow(find(home.getWindow().getDecorView(), "Wifi"));
        assertTrue(entryPage(followNextActivity()).contains("<h1>Wifi</h1><div><p>Network: galvocon</p></div>"));

        Fragment news = open(home, "NEWS_VIEW", null);
        ListView list = (ListView) news.getView().findViewById(android.R.id.list);
        waitFor("the entries", () -> list.getCount() == 2);
        // A regex is used because the published times vary from run to run.
        assertTrue(textOf(list), textOf(list).matches("Wifi\nNetwork: galvocon\nPublished: .*\n"
                + "Doors open at 8\nRegistration starts at 8 am.\nPublished: .*\n"));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        String page = entryPage(followNextActivity());
        assertTrue(page, page.contains("<h1>Doors open at 8</h1><div><p>Registration starts at 8 am.</p></div>"
                + "<small>Published: "));
        // The stylesheet link is built from the stub server's endpoint pattern with its "/%s"
        // segment removed, followed by the event's path.
        assertTrue(page, page.contains("<link href='" + sServer.getEndpointPattern().replace("/%s", "") + "/spring/static/news.css?timestamp="));
    }

    /** The HTML that a feed entry's screen loads. */
    static String entryPage(Activity entry) throws Exception {
        // Idles first so the entry screen has handed its HTML to the WebView.
        idle();
        WebView web = (WebView) entry.findViewById(R.id.web_view);
        // The shadow keeps the data from the last loadDataWithBaseURL call, which is the page that
        // was rendered.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Clicks the nearest clickable view around the view. */
    static void clickRow(View view) {
        // Some ancestor must have a click listener; otherwise the walk reaches a parent that is
        // not a View and the cast or the call fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        // contentEquals compares by content, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // This is a depth-first, preorder search that returns the first match. Its loop condition
        // also acts as the ViewGroup check, so leaf views are skipped.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Selects the drawer's item for the action type and the tab with the title; returns its page. */
    static Fragment open(HomeActivity home, String actionType, String tab) throws Exception {
        // The first drawer item with a matching action type wins.
        for (DrawerItem item : home.getDrawerItems()) {
            if (item.isMenuItem() && item.getMenuItem().getActionType().equals(actionType)) {
                home.onNavigationItemSelected(item.getUiMenuItem());
                idle();
                ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
                // When no page title matches the tab, the pager stays on its current page.
                for (int i = 0; tab != null && i < pager.getAdapter().getCount(); i++) {
                    if (tab.equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                        pager.setCurrentItem(i);
                        idle();
                    }
                }
                // Asks the adapter for the page at the current position so the caller gets that
                // page's fragment.
                return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            }
        }
        // Reached when no drawer item has the action type.
        throw new AssertionError("no drawer item " + actionType);
    }

    static void idle() throws Exception {
        waitFor("the main looper", () -> true);
    }
}

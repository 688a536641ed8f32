package com.galvotor.messages;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.testing.AppTest;

import org.junit.Test;

public class MessagesTest extends AppTest {
    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        runStartedServices();
        for (String tab : new String[] {"Inbox", "Sent", "Archive"}) {
            Fragment f = open(home, "Messages", tab);
            waitFor("x", () -> true);
            Thread.sleep(500);
            waitFor("x", () -> true);
            System.out.println("TAB " + tab + " " + f.getClass().getSimpleName() + "\n" + (f.getView() == null ? null : textOf(f.getView())));
        }
    }

    /** Taps the drawer item, then the tab with the label; returns the tab's page. */
    static Fragment open(Activity home, String drawerLabel, String tabLabel) throws Exception {
        Menu m = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < m.size(); i++) {
            Menu sub = m.getItem(i).getSubMenu();
            for (int j = 0; sub != null && j < sub.size(); j++) {
                if (drawerLabel.equals(sub.getItem(j).getTitle().toString())) {
                    ((HomeActivity) home).onNavigationItemSelected(sub.getItem(j));
                }
            }
        }
        waitFor("x", () -> true);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (tabLabel.equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                pager.setCurrentItem(i);
                waitFor("x", () -> true);
                return (Fragment) pager.getAdapter().instantiateItem(pager, i);
            }
        }
        throw new AssertionError("no tab " + tabLabel);
    }
}

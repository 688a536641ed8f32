package com.galvotor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galvotor.R;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.testing.AppTest;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    @Test
    public void xdrawerHomeListsTheMenuAndOpensEachScreen() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        List<String> labels = new ArrayList<>();
        for (DrawerItem item : home.getDrawerItems()) {
            labels.add(item.getLabel());
            if (item.isHeader()) {
                continue;
            }
            home.onNavigationItemSelected(item.getUiMenuItem());
            settle();
            String type = item.getMenuItem().getActionType();
            Intent started = shadowOf(app()).getNextStartedActivity();
            System.out.println("ITEM " + item.getLabel() + " " + type + " started=" + (started == null ? null : started.getComponent().getShortClassName()) + " pages=" + pages(home));
        }
        System.out.println(labels);
    }

    @Test
    public void tabHomeOpensEachTabAndSwitchesToAnExhibitor() throws Exception {
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        TabbedActivity home = (TabbedActivity) openHome("frank@example.com", "frank123", "autumn");
        settle();
        for (int i = 0; i < home.getTopMenuItems().size(); i++) {
            home.selectTab(i);
            settle();
            Intent started = shadowOf(app()).getNextStartedActivity();
            System.out.println("TAB " + home.getTopMenuItems().get(i).getLabel() + " started=" + (started == null ? null : started.getComponent().getShortClassName()) + " pages=" + pages(home) + "\n" + screenText(home));
        }
        home.selectTab(0);
        settle();
        android.widget.Spinner spinner = (android.widget.Spinner) home.findViewById(R.id.spinner_nav);
        System.out.println("SPINNER " + spinner.isShown() + " " + (spinner.getAdapter() == null ? null : spinner.getAdapter().getCount()));
        spinner.setSelection(1);
        settle();
        System.out.println("EXH " + home.getConfig().getExhibitorId());
        for (int i = 0; i < home.getTopMenuItems().size(); i++) System.out.println("XTAB " + home.getTopMenuItems().get(i).getLabel());
        System.out.println(screenText(home));
    }

    /** The fragment class of each page of the home's pager, after showing each page. */
    static List<String> pages(BaseActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        List<String> pages = new ArrayList<>();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            settle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            pages.add(page.getClass().getSimpleName() + (page.getView() != null ? "" : "(no view)"));
        }
        return pages;
    }

    /** Runs the main looper, with its clock, while background loads finish. */
    static void settle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(50);
        }
    }
}

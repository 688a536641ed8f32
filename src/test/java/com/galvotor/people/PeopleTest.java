package com.galvotor.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.fragments.DiscoverUserListFragment;
import com.galvotor.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PeopleTest extends AppTest {
    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        runStartedServices();
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.navHeaderUserInfo).performClick();
        Activity profile = followNextActivity();
        waitFor("profile", () -> screenText(profile).contains("Builds mobile"));
        waitFor("menu", () -> screenText(profile).contains("Edit interests"));
        ((MenuItemImpl) menuItem(profile, "Edit profile")).invoke();
        Activity edit = followNextActivity();
        ((android.widget.EditText) edit.findViewById(R.id.first_name)).setText("");
        edit.findViewById(R.id.save_profile_button).performClick();
        waitFor("toast", () -> ShadowToast.shownToastCount() > 0);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + edit.isFinishing());
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.change_photo_button).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        System.out.println("PICK " + pick);
        android.net.Uri image = android.net.Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fme.jpg");
        shadowOf(app().getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        android.graphics.drawable.Drawable before = ((android.widget.ImageView) edit.findViewById(R.id.user_photo)).getDrawable();
        waitFor("upload", () -> sServer.store().user(1).get("icon").toString().contains("upload"));
        for (int i = 0; i < 40; i++) { Thread.sleep(250); waitFor("x", () -> true); }
        System.out.println("ROWLOGO " + ((android.widget.ImageView) profile.findViewById(R.id.user_logo)).getDrawable());
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().contains("Picasso")) System.out.println("THREAD " + t.getName() + " " + t.getState() + " " + java.util.Arrays.toString(t.getStackTrace()).substring(0, 600));
        System.out.println("ICON " + sServer.store().user(1).get("icon") + " " + before + " -> " + ((android.widget.ImageView) edit.findViewById(R.id.user_photo)).getDrawable());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + ShadowToast.shownToastCount());
        ((MenuItemImpl) menuItem(profile, "Edit interests")).invoke();
        Activity tags = followNextActivity();
        ListView tagList = (ListView) tags.findViewById(android.R.id.list);
        waitFor("tags", () -> textOf(tagList).contains("Cloud"));
        clickRow(tagList, "Cloud");
        clickRow(tagList, "Robotics");
        tags.findViewById(R.id.select_tags).performClick();
        waitFor("tags saved", () -> sServer.store().user(1).get("tags").toString().contains("Cloud"));
        System.out.println("TAGS " + sServer.store().user(1).get("tags"));
        waitFor("x", () -> true);
        Thread.sleep(1000);
        waitFor("x", () -> true);
        System.out.println("PROFILE\n" + screenText(profile));
    }

    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textOf(row).contains(text)) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + textOf(list));
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static MenuItem menuItem(Activity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static MenuItem drawerItem(HomeActivity home, String label) {
        Menu m = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < m.size(); i++) {
            if (m.getItem(i).hasSubMenu()) {
                Menu sub = m.getItem(i).getSubMenu();
                for (int j = 0; j < sub.size(); j++) {
                    if (label.contentEquals(sub.getItem(j).getTitle())) {
                        return sub.getItem(j);
                    }
                }
            }
        }
        throw new AssertionError("no drawer item " + label);
    }
}

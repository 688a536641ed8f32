package com.galvotor.posts;

import static com.galvotor.posts.PostersTest.home;
import static com.galvotor.posts.PostersTest.openDrawerItem;
import static com.galvotor.posts.PostersTest.rows;
import static com.galvotor.posts.PostersTest.shown;
import static com.galvotor.posts.PostersTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.fragments.PostStatusListFragment;
import com.galvotor.testing.AppTest;

import org.junit.Test;

public class PostsTest extends AppTest {
    @Test
    public void scratch() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HomeActivity home = home();
        openDrawerItem(home, "Social");
        ListView list = shown(home, PostStatusListFragment.class).getListView();
        waitFor("the posts", () -> list.getCount() > 0);
        System.out.println("P0 " + rows(list, "content"));
        System.out.println("SCREEN0\n" + screenText(home));
        tapMenu(home, "New post");
        Activity form = followNextActivity();
        waitFor("form", () -> form.findViewById(R.id.post_content) != null && form.findViewById(R.id.post_content).isShown());
        System.out.println("SCREEN1\n" + screenText(form));
        ((EditText) form.findViewById(R.id.post_content)).setText("Hello from the test");
        tapMenu(form, "Done");
        waitFor("finished", () -> form.isFinishing());
        waitFor("shows", () -> rows(list, "content").contains("Hello from the test"));
        System.out.println("P1 " + rows(list, "content"));
    }
}

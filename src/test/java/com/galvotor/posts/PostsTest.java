/*
 * Drives the social feed end to end: each test reaches Home through AppTest's login flow, opens
 * the Social status list or its topics tab, creates, edits, likes or reports posts through the UI,
 * then checks both the list rows and the records in sServer's store. statuses, row, openForm and
 * send are shared steps, and serverPost reads back what the app sent. Each wait runs the main
 * looper through waitFor, because saves and list loads finish in the background and post their
 * results back. Each test relies on the seeded posts, such as "Excited to be at GalvoCon Spring!",
 * being present.
 */
package com.galvotor.posts;

import static com.galvotor.posts.PostersTest.home;
import static com.galvotor.posts.PostersTest.openDrawerItem;
import static com.galvotor.posts.PostersTest.rows;
import static com.galvotor.posts.PostersTest.shown;
import static com.galvotor.posts.PostersTest.tapAction;
import static com.galvotor.posts.PostersTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.fragments.PostFragment;
import com.galvotor.fragments.PostStatusListFragment;
import com.galvotor.fragments.PostTopicListFragment;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class PostsTest extends AppTest {
    /** Home, then Social: the status list. */
    static ListView statuses(HomeActivity home) throws Exception {
        // Selecting the drawer item swaps in the status list fragment. Waiting for a seeded post's
        // content shows that the cursor has loaded, not just that an empty list is on screen.
        openDrawerItem(home, "Social");
        ListView list = shown(home, PostStatusListFragment.class).getListView();
        waitFor("the statuses", () -> rows(list, "content").contains("Excited to be at GalvoCon Spring!"));
        return list;
    }

    /** The shown row of the list whose column holds the value. */
    static View row(ListView list, String column, String value) throws Exception {
        // The one-slot array lets the lambda hand the view back, since a lambda can only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor("the row " + value, () -> {
            // Only visible positions have child views, and getChildAt takes an index relative to
            // the first visible position. For example, with position 3 first visible, a match at
            // position 5 is child 2.
            for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition(); i++) {
                Cursor row = (Cursor) list.getItemAtPosition(i);
                // A null item is skipped and the loop keeps polling. A missing column throws from
                // getColumnIndexOrThrow and fails the test at once instead of timing out.
                if (row != null && value.equals(row.getString(row.getColumnIndexOrThrow(column)))) {
                    found[0] = list.getChildAt(i - list.getFirstVisiblePosition());
                    return true;
                }
            }
            return false;
        });
        // Never null here: if no row matches before the timeout, waitFor fails the test before
        // this line is reached.
        return found[0];
    }

    /** Opens the form of the list's create menu item once it has loaded. */
    static Activity openForm(Activity list, String menuTitle) throws Exception {
        // The create item is on the list screen's menu. The form is a new activity, which
        // followNextActivity builds and records for teardown.
        tapMenu(list, menuTitle);
        Activity form = followNextActivity();
        // The form fills in its content field only after it has loaded, so typing before this wait
        // could be overwritten.
        waitFor("the form", () -> form.findViewById(R.id.post_content).isShown());
        return form;
    }

    /** Types the text into the form and taps Done. */
    static void send(Activity form, String text) throws Exception {
        ((EditText) form.findViewById(R.id.post_content)).setText(text);
        // Done either refuses the text with a toast, or saves it and finishes the form. The tests
        // wait for one of these outcomes.
        tapMenu(form, "Done");
    }

    /**
     * A linear scan of the "spring" posts that returns the first post whose content matches
     * exactly, or null. The tests use null to prove that an edit or a delete removed the old text.
     */
    static JsonObject serverPost(String content) {
        for (JsonObject post : sServer.store().all("spring", "posts")) {
            if (content.equals(post.get("content").getAsString())) {
                return post;
            }
        }
        return null;
    }

    @Test
    public void statusPostIsSentAndShowsInTheFeed() throws Exception {
        HomeActivity home = home();
        ListView list = statuses(home);
        Activity form = openForm(home, "New post");
        assertEquals("#spring ", ((EditText) form.findViewById(R.id.post_content)).getText().toString());
        int posts = sServer.store().all("spring", "posts").size();

        // Empty text must be refused locally: a toast appears, the form stays open, and no post is
        // added.
        send(form, "");
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("can't be blank"));
        assertFalse(form.isFinishing());
        assertEquals(posts, sServer.store().all("spring", "posts").size());

        send(form, "Status from the status test");
        waitFor("the form to close", form::isFinishing);
        // The saved record's "about" object says what the post concerns. A status made from the
        // feed is about the conference.
        assertEquals("conference", serverPost("Status from the status test").getAsJsonObject("about").get("type").getAsString());
        // The feed lists the new status first. Matching the prefix up to the first separator
        // checks that it is the whole first row, not part of a longer text.
        waitFor("the status in the feed", () -> rows(list, "content").startsWith("Status from the status test|"));
    }

    @Test
    public void topicAndACommentOnIt() throws Exception {
        HomeActivity home = home();
        statuses(home);
        ((TabLayout) home.findViewById(R.id.top_tab_layout)).getTabAt(1).select();
        ListView topics = shown(home, PostTopicListFragment.class).getListView();
        Activity form = openForm(home, "New topic");
        ((EditText) form.findViewById(R.id.post_subject)).setText("Lunch plans");
        send(form, "Where do we eat?");
        waitFor("the form to close", form::isFinishing);

        // The click goes to the subject layout inside the row, which opens the topic's thread as a
        // new activity.
        row(topics, "display_value", "Lunch plans").findViewById(R.id.post_subject_content_layout).performClick();
        FragmentActivity thread = (FragmentActivity) followNextActivity();
        shown(thread, PostFragment.class);
        ((EditText) thread.findViewById(R.id.post_comment_content)).setText("At noon");
        thread.findViewById(R.id.post_comment_submit_btn).performClick();

        waitFor("the comment on the server", () -> serverPost("At noon") != null);
        // The comment is tied to its topic by parent_id, which equals the topic post's id.
        assertEquals(serverPost("Where do we eat?").get("id"), serverPost("At noon").get("parent_id"));
        ListView comments = ((PostFragment) shown(thread, PostFragment.class)).getListView();
        // The thread list holds exactly the topic followed by its single comment.
        waitFor("the comment under the topic", () -> "Where do we eat?|At noon|".equals(rows(comments, "content")));
    }

    @Test
    public void statusWithAnImageAttachment() throws Exception {
        HomeActivity home = home();
        // The permissions are granted up front so that the photo button starts the picker instead
        // of a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ListView list = statuses(home);
        Activity form = openForm(home, "New post");
        form.findViewById(R.id.post_add_photo_btn).performClick();

        // A small file in the cache directory serves as the picked image. Its file Uri is returned
        // below as the picker's result.
        File photo = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        Intent picked = new Intent().setData(Uri.fromFile(photo));
        // This replays the result for the exact request that the photo button started, as if the
        // user had picked the file.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertTrue(form.findViewById(R.id.post_image_preview).isShown());
        send(form, "Status with a photo");

        waitFor("the form to close", form::isFinishing);
        // The server stores an upload path for the image, not the local file Uri.
        assertTrue(serverPost("Status with a photo").get("image_uri").getAsString().contains("/static/upload-"));
        // The row is looked up again on each poll because the feed redraws its rows once the image
        // loads.
        waitFor("the photo in the feed",
                () -> row(list, "content", "Status with a photo").findViewById(R.id.post_image).isShown());
    }

    @Test
    public void editAndDeleteYourPost() throws Exception {
        HomeActivity home = home();
        ListView list = statuses(home);
        Activity form = openForm(home, "New post");
        send(form, "Status to edit");
        waitFor("the form to close", form::isFinishing);

        // The expander opens the row's action menu. tapAction then picks the named item from it.
        tapAction(home, row(list, "content", "Status to edit").findViewById(R.id.post_actions_expander), "Edit post");
        Activity editor = followNextActivity();
        // The editor loads the existing content asynchronously, so the wait checks both that the
        // field is shown and that it holds the old text.
        waitFor("the editor", () -> editor.findViewById(R.id.post_content).isShown()
                && "Status to edit".equals(((EditText) editor.findViewById(R.id.post_content)).getText().toString()));
        send(editor, "Status edited");
        waitFor("the editor to close", editor::isFinishing);
        // Editing changes the content of the same record. The id is kept to check the feed after
        // deletion, when the content is no longer there to search for.
        assertNull(serverPost("Status to edit"));
        long id = serverPost("Status edited").get("id").getAsLong();

        tapAction(home, row(list, "content", "Status edited").findViewById(R.id.post_actions_expander), "Delete post");
        // Delete asks first. The dialog fragment is found by its tag, and its positive button
        // confirms.
        waitFor("the confirmation", () -> home.getSupportFragmentManager().findFragmentByTag("PostDeleteActionConfirmationDialog") != null);
        clickDialogButton(home, "PostDeleteActionConfirmationDialog", DialogInterface.BUTTON_POSITIVE);
        waitFor("the post deleted on the server", () -> serverPost("Status edited") == null);
        // The feed is checked by the "_id" column, since the deleted post no longer has content to
        // search for.
        waitFor("the post gone from the feed", () -> !rows(list, "_id").contains(id + "|"));
    }

    /** Taps a button of the confirmation dialog with the tag. */
    static void clickDialogButton(FragmentActivity activity, String tag, int which) {
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog())
                .getButton(which).performClick();
    }

    @Test
    public void shareAStatusThroughTheSignInService() throws Exception {
        HomeActivity home = home();
        statuses(home);
        Activity form = openForm(home, "New post");
        CheckBox facebook = form.findViewById(R.id.post_facebook_check);
        // Facebook is not linked yet: ticking it has Alice sign in there first
        System.setProperty("janrain.token.facebook", "janrain-alice-facebook");
        try {
            facebook.performClick();
            waitFor("Facebook linked and ticked", facebook::isChecked);
            send(form, "Status for my friends");
            waitFor("the form to close", form::isFinishing);
            // The record lists the providers it was shared on, here the provider with id "1".
            assertEquals("[\"1\"]", serverPost("Status for my friends").get("_shared_on").toString());
        } finally {
            System.clearProperty("janrain.token.facebook");
            // This removes the link that ticking the box created, so the user does not stay linked
            // to provider 1 after this test.
            sServer.store().all("my", "janrain_auths").removeIf(a -> a.get("provider_id").getAsLong() == 1);
        }
    }

    @Test
    public void likeAndUnlikeAPost() throws Exception {
        HomeActivity home = home();
        ListView list = statuses(home);
        // A seeded post whose like count on the server is 1 before this test.
        View post = row(list, "content", "Excited to be at GalvoCon Spring!");

        post.findViewById(R.id.post_like_btn).performClick();
        // One like raises the server count from 1 to 2. The unlike below brings it back to 1.
        waitFor("the like on the server", () -> serverPost("Excited to be at GalvoCon Spring!").get("like_count").getAsInt() == 2);
        // The row is looked up again after the like, which redraws it with the unlike button in
        // place of the like button.
        row(list, "content", "Excited to be at GalvoCon Spring!").findViewById(R.id.post_unlike_btn).performClick();
        waitFor("the unlike on the server", () -> serverPost("Excited to be at GalvoCon Spring!").get("like_count").getAsInt() == 1);
    }

    @Test
    public void reportAnothersPost() throws Exception {
        HomeActivity home = home();
        statuses(home);
        ((TabLayout) home.findViewById(R.id.top_tab_layout)).getTabAt(1).select();
        ListView topics = shown(home, PostTopicListFragment.class).getListView();
        // A seeded topic by another user. Its action menu offers the report item.
        View bobs = row(topics, "display_value", "Design tools");

        tapAction(home, bobs.findViewById(R.id.post_actions_expander), "Report abuse");
        waitFor("the report on the server", () -> {
            for (JsonObject report : sServer.store().all("spring", "abuse_reports")) {
                // The report is matched by the post_id of the reported topic, 602.
                if (report.get("post_id").getAsLong() == 602) {
                    return true;
                }
            }
            return false;
        });
    }
}

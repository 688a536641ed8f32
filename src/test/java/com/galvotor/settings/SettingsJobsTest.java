/*
 * Drives two settings rows from the user's home at "spring". Social Accounts links one provider
 * through a replacement sign-in engine and unlinks another through a confirmation dialog, checking
 * toasts, list text and the server's auth records. "Email debug info" must start a mail chooser
 * whose attachment decompresses to a SQLite database file. tapSetting opens the settings list
 * through the ACCOUNT_SETTINGS drawer item and clicks a row by its label, and openSetting follows
 * the screen that the row starts.
 */
package com.galvotor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;
import com.janrain.android.engage.JREngage;
import com.janrain.android.engage.JREngageDelegate;
import com.janrain.android.engage.types.JRDictionary;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/** The settings' social accounts and e-mail debug info, from Alice's home at "spring". */
public class SettingsJobsTest extends AppTest {

    @Test
    public void linkAndUnlinkSocialAccountsSyncWithTheServer() throws Exception {
        Activity accounts = openSetting("Social Accounts");
        ListView list = (ListView) accounts.findViewById(android.R.id.list);
        // The list fills in after loading. Three rows, one per provider, mean the data is in.
        waitFor("the providers", () -> list.isShown() && list.getCount() == 3);
        // A linked provider shows its user name under its label, so only the second provider
        // starts linked.
        assertEquals("Facebook\nTwitter\nalice\nLinkedIn\n", textOf(list));

        // the sign-in service, as the user signs in at Facebook, hands the app a token it knows
        SignInService service = new SignInService("janrain-alice-facebook");
        // Replacing the library's static singleton by reflection routes the app's sign-in calls to
        // SignInService, which reports success at once with the given token.
        Field instance = JREngage.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, service);
        // The toast count is taken before the tap: linking shows two toasts, a sign-in notice and
        // then the outcome.
        int toasts = ShadowToast.shownToastCount();
        list.getChildAt(0).findViewById(R.id.toggle_link).performClick();
        // "Signing in…", then the outcome
        waitFor("the link", () -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Account linked", ShadowToast.getTextOfLatestToast());
        waitFor("the linked account", () -> textOf(list).equals("Facebook\nalice.a\nTwitter\nalice\nLinkedIn\n"));
        // linked() reads the server's records, so this checks the sync and not just the list.
        assertEquals("[facebook, twitter]", linked());

        // The second row is already linked, so its toggle asks for confirmation before unlinking.
        list.getChildAt(1).findViewById(R.id.toggle_link).performClick();
        waitFor("the question", () -> confirmation(accounts) != null);
        AlertDialog confirm = (AlertDialog) confirmation(accounts).getDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unlink", () -> textOf(list).equals("Facebook\nalice.a\nTwitter\nLinkedIn\n"));
        assertEquals("[facebook]", linked());
    }

    @Test
    public void emailDebugInfoAttachesTheDatabase() throws Exception {
        tapSetting("Email debug info");
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity on the
        // next line.
        waitFor("the mail", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Action, type and subject are joined so that one assertion shows all three when it fails.
        assertEquals(Intent.ACTION_SEND + " message/rfc822 Android - spring - Issue/Request",
                mail.getAction() + " " + mail.getType() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Website: http://spring."));
        // the attachment is a gzip of the app's SQLite database, in the files that the app's provider serves
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // Stripping the encoded "/dbs/….gz" path must leave exactly the provider's content Uri,
        // which proves the file is served through that provider.
        assertEquals("content://" + ConferenceProvider.AUTHORITY, attachment.toString().replaceAll("/%2Fdbs%2F.*\\.gz$", ""));
        byte[] header = new byte[16];
        // getPath decodes the Uri path, so the file is found under the app's files directory.
        try (InputStream in = new GZIPInputStream(new FileInputStream(new File(app().getFilesDir(), attachment.getPath())))) {
            // readFully throws an EOFException if the decompressed data is shorter than the
            // 16-byte header.
            new DataInputStream(in).readFully(header);
        }
        assertEquals("SQLite format 3\0", new String(header, "US-ASCII"));
    }

    /**
     * Returns null until the unlink dialog has been shown, which is what the wait above polls for.
     */
    static DialogFragment confirmation(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("JanrainAuthUnlinkConfirmationDialog");
    }

    /** Alice's linked providers on the server. */
    static String linked() {
        // Only records of user 1 count. The names are sorted so that the result does not depend on
        // the store's order, giving strings like "[facebook, twitter]".
        List<String> names = new ArrayList<>();
        for (JsonObject auth : sServer.store().all("my", "janrain_auths")) {
            if (auth.get("user_id").getAsLong() == 1) {
                // provider_id indexes the array, and index 0 is unused, so ids 1 to 3 map to the
                // three names. For example, id 2 gives "twitter".
                names.add(new String[] {"", "facebook", "twitter", "linkedin"}[auth.get("provider_id").getAsInt()]);
            }
        }
        java.util.Collections.sort(names);
        return names.toString();
    }

    /** Stands for the sign-in service: its dialog signs the user in and calls back with the token. */
    static class SignInService extends JREngage {
        final String mToken;
        /**
         * The delegates registered by the app. Each one is told of a successful sign-in.
         */
        final List<JREngageDelegate> mDelegates = new ArrayList<>();

        SignInService(String token) {
            mToken = token;
        }

        @Override
        public void addDelegate(JREngageDelegate delegate) {
            mDelegates.add(delegate);
        }

        @Override
        public void removeDelegate(JREngageDelegate delegate) {
            mDelegates.remove(delegate);
        }

        @Override
        public void showAuthenticationDialog(Activity activity, String provider) {
            JRDictionary authInfo = new JRDictionary();
            authInfo.put("token", mToken);
            // Iterating over a copy lets a delegate remove itself during its callback without a
            // ConcurrentModificationException.
            for (JREngageDelegate delegate : new ArrayList<>(mDelegates)) {
                // The sign-in succeeds at once, with no dialog shown, and the provider name passes
                // through unchanged.
                delegate.jrAuthenticationDidSucceedForUser(authInfo, provider);
            }
        }
    }

    /** Opens the drawer's Settings and taps the row with the label; returns the screen it starts. */
    static Activity openSetting(String label) throws Exception {
        tapSetting(label);
        return followNextActivity();
    }

    static void tapSetting(String label) throws Exception {
        // Each call logs in afresh through openHome and opens a new Home screen.
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        for (DrawerItem item : home.getDrawerItems()) {
            // The settings item is chosen by its action type, not by its label.
            if (item.isMenuItem() && item.getMenuItem().getActionType().equals("ACCOUNT_SETTINGS")) {
                home.onNavigationItemSelected(item.getUiMenuItem());
            }
        }
        ListView rows = (ListView) home.findViewById(android.R.id.list);
        waitFor("the settings", () -> textOf(rows).contains(label));
        for (int i = 0; i < rows.getCount(); i++) {
            // Only a row whose whole text is exactly the label matches, so a row with a subtitle
            // under the label is not clicked.
            if (textOf(rows.getChildAt(i)).equals(label + "\n")) {
                rows.performItemClick(rows.getChildAt(i), i, i);
            }
        }
    }
}

package com.galvotor.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.galvotor.R;
import com.galvotor.activities.ScannerActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.fragments.MyQRCodeFragment;
import com.galvotor.fragments.ScannerFragment;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The QR scanner and my QR code from the app's start. Robolectric's camera stands in for the
 * device's; a scan is handed to the scanner fragment's result handler as the library hands it.
 */
public class ScannerTest extends AppTest {

    /**
     * Each test opens the scanner screen, so the camera feature and the camera permission are set
     * up before every test rather than inside one.
     */
    @Before
    public void camera() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void eachKindOfCodeDoesItsAction() throws Exception {
        // Nina logs in here, and mine() checks rows owned by user 8.
        ScannerFragment scanner = scanner(NotesTest.home("nina@example.com", "nina123"));

        // scan() returns only after a toast or dialog answers, so the toast can be checked without
        // a wait; the server row is written later and needs one.
        scan(scanner, "https://spring.galvotor.com/user/member/3");
        assertEquals("Add contact successful", ShadowToast.getTextOfLatestToast());
        waitFor("the contact", () -> mine("contacts", 3));
        scan(scanner, "https://spring.galvotor.com/event/member/202");
        waitFor("the session in the schedule", () -> mine("schedule", 202));
        scan(scanner, "https://spring.galvotor.com/exhibitor/member/302");
        waitFor("the exhibitor followed", () -> mine("following_exhibitors", 302));
        scan(scanner, "https://spring.galvotor.com/poster/member/402");
        waitFor("the poster added", () -> mine("my_posters", 402));
        // a badge: the text is the user's client id
        scan(scanner, "A-0004");
        waitFor("the badge's contact", () -> mine("contacts", 4));

        // Text that is neither a link nor a badge gets the error dialog, not a toast.
        scan(scanner, "hello there");
        // The dialog's own text is the failure message, so a mismatch shows what was displayed.
        assertTrue(answer(scanner), answer(scanner).contains("Unrecognized code\nhello there"));
    }

    @Test
    public void aScannedBadgeBecomesALeadForAnExhibitor() throws Exception {
        ScannerFragment scanner = exhibitorScanner();
        // The same kind of user link that adds a contact for Nina becomes a lead for user 1 when
        // an exhibitor scans it.
        scan(scanner, "https://autumn.galvotor.com/user/member/1");
        waitFor("the lead", () -> LeadsTest.isLead(1));
    }

    @Test
    public void anAchievementCodeUnlocksOnTheServer() throws Exception {
        scan(exhibitorScanner(), "https://autumn.galvotor.com/achievement/unlock/1911");
        // Frank is user 6 on the autumn server.
        waitFor("the unlock", () -> sServer.store().all("autumn", "achievement_unlocks").stream()
                .anyMatch(u -> u.get("achievement_id").getAsLong() == 1911 && u.get("_user_id").getAsLong() == 6));
        // findFirst().get() throws if Frank has no leaderboard row, which fails the test before
        // the points check.
        JsonObject frank = sServer.store().all("autumn", "leaderboard").stream()
                .filter(r -> r.get("user_id").getAsLong() == 6).findFirst().get();
        assertEquals(15, frank.get("points").getAsLong());
    }

    @Test
    public void myQrCodeDecodesToMyLink() throws Exception {
        Activity home = NotesTest.home("alice@example.com", "alice123");
        MyQRCodeFragment mine = (MyQRCodeFragment) NotesTest.page(home, "My QR Code", 0);
        // The fragment's view is the ImageView itself, holding a BitmapDrawable.
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.getView()).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the pixels row by row with a stride of the width, which is the layout
        // RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Decoding the rendered image checks the pixels themselves, not only the link the app
        // built.
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
        // Alice is user 1 and logs in to spring, so her link ends in /user/member/1.
        assertEquals("https://spring.galvotor.com/user/member/1", read.getText());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the drawer's Scanner (when a drawer home is given) and returns the scanner screen's fragment. */
    static ScannerFragment scanner(Activity home) throws Exception {
        // A null home means a screen has already started the scanner, so only that started
        // activity is followed.
        if (home != null) {
            android.view.Menu menu = ((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu();
            menu.performIdentifierAction(NotesTest.find(menu, "Scanner").getItemId(), 0);
        }
        FragmentActivity screen = (FragmentActivity) followNextActivity();
        assertTrue(screen instanceof ScannerActivity);
        return (ScannerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);
    }

    /** Frank's exhibitor home at autumn (its leaderboard is not others' concern): its Scanner tab. */
    static ScannerFragment exhibitorScanner() throws Exception {
        ((TabbedActivity) LeadsTest.leads().getActivity()).selectTab(2);
        // Selecting tab 2 starts the scanner screen, so there is no drawer to tap.
        return scanner(null);
    }

    /** Hands the scanned text to the scanner as the camera library would; waits for the toast or dialog that answers. */
    static void scan(ScannerFragment scanner, String text) throws Exception {
        // Without the reset, a toast from an earlier scan would end the wait below at once.
        ShadowToast.reset();
        // The raw bytes and points are null because the handler is given only the text and the
        // format.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // One of these two always answers a scan: a toast for an action, or the dialog for an
        // unrecognized code.
        waitFor("the scan's outcome", () -> ShadowToast.getLatestToast() != null || answer(scanner) != null);
        // the item screen the scan opens
        while (shadowOf(app()).getNextStartedActivity() != null) { }
    }

    /** The text of the scanner's alert dialog, if it shows one. */
    static String answer(ScannerFragment scanner) {
        // The result is null until the dialog fragment exists and has built its Dialog, which
        // keeps scan()'s wait polling.
        DialogFragment dialog = (DialogFragment) scanner.getFragmentManager().findFragmentByTag("TAG_SCAN_ERROR_DIALOG");
        return dialog == null || dialog.getDialog() == null ? null : textOf(dialog.getDialog().getWindow().getDecorView());
    }

    /** Whether Nina's list of the kind on the server holds the id. */
    static boolean mine(String collection, long id) {
        // Rows without _user_id are skipped instead of failing on getAsLong.
        return sServer.store().all("spring", collection).stream()
                .anyMatch(o -> o.get("id").getAsLong() == id && o.has("_user_id") && o.get("_user_id").getAsLong() == 8);
    }
}

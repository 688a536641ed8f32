/*
 * Exercises the exhibitor lead screens under Robolectric: listing leads and opening one, adding a
 * lead by an email the server knows, and falling back to the manual form for an email it doesn't.
 * Every test enters through leads(), which logs in to the autumn event, switches the tabbed home's
 * account picker to the exhibitor account and returns the Leads fragment once its view exists.
 * leadEditor() then opens the add screen from that fragment's menu. Results are checked on screen
 * and in the stub server's leads collection, where isLead() matches a lead to exhibitor 321.
 */
package com.galvotor.notes;

import static com.galvotor.notes.NotesTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.fragments.LeadListFragment;
import com.galvotor.testing.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Leads jobs from the app's start. Frank staffs Delta Cloud at the autumn conference: the tabbed
 * home's account picker turns him into the exhibitor, whose first tab is Leads.
 */
public class LeadsTest extends AppTest {

    @Test
    public void leadsListAndALeadsDetail() throws Exception {
        LeadListFragment leads = leads();
        ListView list = leads.getListView();
        waitFor("the leads", () -> textOf(list).contains("Dan Speaker"));
        clickRow(list, "full_name", "Dan Speaker");
        Activity lead = followNextActivity();
        // The lead's sections load after its header, so the wait is on the phone number rather
        // than the name.
        waitFor("the lead's sections", () -> screenText(lead).contains("555-0104"));
        String text = screenText(lead);
        // Passing the screen text as the assertion message prints the whole screen if the check
        // fails.
        assertTrue(text, text.contains("Dan Speaker\nArchitect\nGlobex") && text.contains("Phone\n555-0104"));
    }

    @Test
    public void addALeadByEmail() throws Exception {
        LeadEditorActivity editor = leadEditor(leads());
        ((TextView) editor.findViewById(R.id.lookup_email)).setText("bob@example.com");
        editor.findViewById(R.id.lookup_by_email_button).performClick();
        // User 2 is expected to be the account behind the looked-up email. The lead is confirmed
        // on the server before the detail screen is followed.
        waitFor("the lead on the server", () -> isLead(2));
        Activity lead = followNextActivity();
        waitFor("the new lead's detail", () -> screenText(lead).contains("Bob Speaker"));
        assertEquals("Bob Speaker was added to your leads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownEmailIsSaidSoAndTheFormAddsTheLead() throws Exception {
        LeadListFragment leads = leads();
        LeadEditorActivity editor = leadEditor(leads);
        ((TextView) editor.findViewById(R.id.lookup_email)).setText("nora@example.com");
        editor.findViewById(R.id.lookup_by_email_button).performClick();
        // The hidden form becoming visible is the sign that the lookup answered with no match.
        waitFor("the answer", () -> editor.findViewById(R.id.lead_editor_form).isShown());
        assertEquals("Couldn't find user with email nora@example.com. Please try adding manually.",
                ShadowToast.getTextOfLatestToast());
        // The unmatched email is carried into the form's email field, so only the other fields
        // need typing.
        assertEquals("nora@example.com", ((TextView) editor.findViewById(R.id.email)).getText().toString());

        ((TextView) editor.findViewById(R.id.first_name)).setText("Nora");
        ((TextView) editor.findViewById(R.id.last_name)).setText("Newlead");
        ((TextView) editor.findViewById(R.id.phone)).setText("555-0999");
        editor.findViewById(R.id.lead_add_submit_button).performClick();
        // Peeks at the queued activity without consuming it; the new lead is then read straight
        // from the server's leads.
        waitFor("the lead's detail", () -> shadowOf(app()).peekNextStartedActivity() != null);
        JsonObject nora = sServer.store().all("autumn", "leads").stream()
                .filter(l -> "nora@example.com".equals(l.get("email").getAsString())).findFirst().get();
        // Joins four fields into one string so that a single assertion checks them all, with 321
        // as the exhibitor the lead was filed under.
        assertEquals("Nora Newlead 555-0999 321", nora.get("first_name").getAsString() + " " + nora.get("last_name").getAsString()
                + " " + nora.get("phone").getAsString() + " " + nora.get("_exhibitor_id").getAsLong());
        waitFor("the new lead listed", () -> textOf(leads.getListView()).contains("Nora Newlead"));
    }

    // ---------------------------------------------------------------- helpers

    /** Frank's tabbed home switched to his exhibitor account; returns its Leads list. */
    static LeadListFragment leads() throws Exception {
        TabbedActivity home = (TabbedActivity) openHome("frank@example.com", "frank123", "autumn");
        home.selectTab(0);
        Spinner accounts = (Spinner) home.findViewById(R.id.spinner_nav);
        // The picker must be on screen and hold both accounts before the second one can be chosen.
        waitFor("the account picker", () -> accounts.isShown() && accounts.getCount() == 2);
        accounts.setSelection(1);
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // A one-element array lets the polling lambda hand the fragment out, since a lambda can't
        // assign a local variable.
        Object[] page = new Object[1];
        waitFor("the leads list", () -> {
            // Each poll advances the main looper by 500 ms so the account switch can rebuild the
            // pager. Position 0 is checked until it holds a LeadListFragment with a created view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            page[0] = pager.getAdapter().instantiateItem(pager, 0);
            return page[0] instanceof LeadListFragment && ((LeadListFragment) page[0]).getView() != null;
        });
        return (LeadListFragment) page[0];
    }

    static LeadEditorActivity leadEditor(LeadListFragment leads) throws Exception {
        tapMenu(leads.getActivity(), "Add lead");
        return (LeadEditorActivity) followNextActivity();
    }

    static boolean isLead(long userId) {
        for (JsonObject lead : sServer.store().all("autumn", "leads")) {
            // A lead counts only if its id equals the user's id and it is filed under exhibitor
            // 321.
            if (lead.get("id").getAsLong() == userId && lead.get("_exhibitor_id").getAsLong() == 321) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Opens item screens through Home's router and checks that their link, document, fact, video and
 * "More" sections start the expected pages, and that the home banner opens its item. The tests
 * find a view by its shown text, tap its nearest clickable ancestor, and read the started intent's
 * fragment_class, title and fragment_args. Screen text from textOf is compared as one
 * newline-joined string. The tall-screen qualifier gives room for all sections to be laid out at
 * once.
 */
package com.galvotor.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galvotor.R;
import com.galvotor.activities.HomeActivity;
import com.galvotor.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The sections of an item's screen that open other pages, and the home banners, as Alice at "spring". */
@Config(qualifiers = "h4000dp")
public class ItemSectionsTest extends AppTest {

    @Test
    public void collateralLinksSurveyAndCustomDataOpenTheirTargets() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // The endpoint pattern has a "/%s" slot for the subdomain. Removing it leaves the server's
        // base URL, which the expected links start with.
        String server = sServer.getEndpointPattern().replace("/%s", "");
        home.getRouter().showExhibitor(301L, 1);
        Activity acme = followNextActivity();
        // The sections load after the screen opens. The last section's "Founded" label marks that
        // loading is done.
        waitFor("the sections", () -> find(acme.getWindow().getDecorView(), "Founded") != null);
        String text = screenText(acme);
        assertTrue(text, text.contains("Links\nWebsite\nhttps://acme.example\nDocument\nAcme brochure\n"
                + "Story\nAcme Robotics since 2001.\nProducts\nWidgets\nGadgets\nFacts\nFounded\nStaff\n"));
        // open returns the simple fragment class, the page title and its link, joined by spaces.
        assertEquals("LinkFragment Website https://acme.example", open(acme, "https://acme.example"));
        // a PDF opens in the document viewer
        assertEquals("LinkFragment Acme brochure http://docs.google.com/gview?embedded=true&url=" + server
                + "/spring/static/acme.pdf", open(acme, "Acme brochure"));
        // a fact's value, through the section's template
        tap(acme, "Founded");
        Activity fact = followNextActivity();
        // getTitle returns a CharSequence, so contentEquals compares it by its characters.
        waitFor("the fact", () -> "Founded".contentEquals(fact.getTitle()));
        WebView web = (WebView) fact.findViewById(R.id.web_view);
        // The fact's value is filled into the section's HTML template, and the result is loaded as
        // data into the web view.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>2001</p>"));
        // the video plays in place of its thumbnail
        VideoView video = (VideoView) acme.findViewById(R.id.customDataVideoView);
        // Tapping the thumbnail makes the video view visible, sets its URI and starts playback.
        acme.findViewById(R.id.customDataVideoThumbnail).performClick();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(server + "/spring/static/acme.mp4", shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        home.getRouter().showEvent(201L);
        Activity keynote = followNextActivity();
        waitFor("the sections", () -> find(keynote.getWindow().getDecorView(), "Keynote slides") != null);
        assertEquals("LinkFragment Keynote feedback " + server + "/spring/static/survey-801.html",
                open(keynote, "Rate this session"));
        assertEquals("LinkFragment Keynote slides " + server + "/spring/static/slides.html", open(keynote, "Keynote slides"));

        // "More" on a custom-data list opens the full list
        home.getRouter().showExhibitor(302L, 1);
        Activity beta = followNextActivity();
        waitFor("the products", () -> find(beta.getWindow().getDecorView(), "Gizmos") != null);
        assertTrue(screenText(beta), screenText(beta).contains("Products\nWidgets\nGadgets\nGizmos\nMore\n"));
        View products = find(beta.getWindow().getDecorView(), "Products");
        // This climbs from the header text to the nearest ancestor that holds a footer, so the
        // click reaches this section's "More" and not another section's.
        while (products.findViewById(R.id.section_footer_layout) == null) {
            products = (View) products.getParent();
        }
        products.findViewById(R.id.section_footer_layout).performClick();
        Activity list = followNextActivity();
        waitFor("the full list", () -> screenText(list).contains("Widgets\nGadgets\nGizmos\nSprockets\n"));
        // The full list is titled after its section.
        assertEquals("Products", list.getTitle().toString());
    }

    @Test
    public void homeBannerComesFromTheServerAndOpensItsLink() throws Exception {
        HomeActivity home = (HomeActivity) openHome("alice@example.com", "alice123", "spring");
        // The banner arrives from the server after Home opens, so the wait is for a bitmap
        // drawable and not just for the view.
        waitFor("the banner", () -> home.findViewById(R.id.banner) != null
                && ((ImageView) home.findViewById(R.id.banner)).getDrawable() instanceof BitmapDrawable);
        ImageView banner = (ImageView) home.findViewById(R.id.banner);
        // The tag holds the route path that a click follows.
        assertEquals("/exhibitor/member/301", banner.getTag());
        banner.performClick();
        Intent exhibitor = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.galvotor.fragments.ui_sections.ExhibitorSectionFragment", exhibitor.getStringExtra("fragment_class"));
        // The route's item id reaches the section fragment as z_id.
        assertEquals(301, exhibitor.getBundleExtra("fragment_args").getLong("z_id"));
    }

    /** Taps the row showing the text; returns the page it opens: fragment, title and link. */
    static String open(Activity activity, String text) throws Exception {
        tap(activity, text);
        // getNextStartedActivity consumes the intent, so each open call reads only the page
        // started by its own tap.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Bundle args = intent.getBundleExtra("fragment_args");
        // The regex greedily drops everything up to the last dot, so "a.b.LinkFragment" becomes
        // "LinkFragment".
        return intent.getStringExtra("fragment_class").replaceAll(".*\\.", "") + " " + intent.getStringExtra("title")
                + " " + args.getString("link_url");
    }

    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The text view itself usually has no click listener, so the climb stops at the nearest
        // ancestor that has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        // A depth-first search in child order that returns the first shown TextView whose text
        // equals the string. contentEquals also matches styled text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition also covers views that are not groups: those have no children, and
        // the search returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

/*
 * Renders one feed entry as a locally built HTML page. loadPage reads the title, content,
 * published text and stylesheet from the fragment arguments and wraps them in a heading, body and
 * footer. It adds a timestamped stylesheet link and a font size chosen by screen density, then
 * loads the result into the web view. The argument keys are the constants that
 * FeedEntryListFragment sets.
 */
package com.galvotor.fragments;

import android.text.TextUtils;

import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;

public class FeedEntryFragment extends ZWebViewFragment {
    private static final String TAG = "FeedEntryFragment";
    public static final String FEED_ENTRY_URI = "feed_entry_uri";
    public static final String FEED_ENTRY_CONTENT = "feed_entry_content";
    public static final String FEED_ENTRY_TITLE = "feed_entry_title";
    public static final String FEED_ENTRY_PUBLISHED = "feed_entry_published";
    public static final String FEED_ENTRY_STYLESHEET = "feed_entry_stylesheet";

    @Override
    public void loadPage() {
        String fullbody;
        String dpi = UIUtils.getDpi(getApplicationContext());
        // String.valueOf keeps htmlEncode from getting null, so a missing title shows as the text
        // null.
        String bodyhead = "<h1>" + TextUtils.htmlEncode(String.valueOf(getBaseActivity().getFragmentArgs().getString(FEED_ENTRY_TITLE))) + "</h1>";

        String body = "<div>" + getBaseActivity().getFragmentArgs().getString(FEED_ENTRY_CONTENT) + "</div>";

        String footer = getBaseActivity().getFragmentArgs().getString(FEED_ENTRY_PUBLISHED);
        // An absent or empty published value leaves no footer at all.
        if(footer != null && !TextUtils.isEmpty(footer)) {
            footer = "<small>Published: " + TextUtils.htmlEncode(footer) + "</small>";
        } else {
            footer = "";
        }

        String css = getBaseActivity().getFragmentArgs().getString(FEED_ENTRY_STYLESHEET);
        if(css != null && !TextUtils.isEmpty(css)) {
            // Timestamp defeats stylesheet caching
            css = css + "?timestamp=" + String.valueOf(System.currentTimeMillis());
            css = "<link href='" + TextUtils.htmlEncode(css) + "' media='screen' rel='stylesheet' type='text/css' />";
        } else {
            css = "";
        }
        String fontSize = "1em";
        // Only these three densities get the smaller 0.9em; xhdpi or xxhdpi, for example, keep
        // 1em.
        if(dpi.equals("hdpi") || dpi.equals("mdpi") || dpi.equals("ldpi")) {
            fontSize = "0.9em";
        }
        css = css + "<style type='text/css'>body {margin: 1em; font-size: " + fontSize + ";} img {float: left; padding-right: 1em;}</style>";

        fullbody = "<!DOCTYPE html><html><head><meta http-equiv='content-type' content='text/html; charset=UTF-8'>";
        fullbody = fullbody + css;
        fullbody = fullbody + "</head><body>" + bodyhead + body + footer + "</body></html>";

        Log.v(TAG, "fullbody = " + fullbody);

        // The page is passed as data in UTF-8, matching the charset declared in the meta tag.
        mWebView.loadDataWithBaseURL("", fullbody, "text/html", "UTF-8", null);
    }

    public String getScreenName() {
        return "/external_feed/" + getBaseActivity().getFragmentArgs().getString(FEED_ENTRY_TITLE);
    }

    /**
     * No URL is returned; the page comes entirely from loadPage.
     */
    public String getURL() {
        return null;
    }
}

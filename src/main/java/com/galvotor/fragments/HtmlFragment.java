/*
 * Renders HTML content taken from the host activity's fragment arguments in the inherited web
 * view, and shows no options menu items. loadPage wraps the content in a page whose font size is
 * smaller on low-density screens.
 */
package com.galvotor.fragments;

import android.view.Menu;
import android.view.MenuInflater;

import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;

public class HtmlFragment extends ZWebViewFragment {
    public static final String CONTENT = "content";

    private static final String TAG = "HtmlFragment";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call removes every item the parent added.
        menu.clear();
    }

    @Override
    public void loadPage() {
        // Does nothing until the web view exists.
        if(mWebView != null) {
            String dpi = UIUtils.getDpi(getApplicationContext());
            String content = getBaseActivity().getFragmentArgs().getString(CONTENT);

            String fullBody;
            // The ldpi, mdpi and hdpi buckets get 0.9em text. Any other value returned by getDpi
            // gets 1em.
            if(dpi.equals("hdpi") || dpi.equals("mdpi") || dpi.equals("ldpi")) {
                fullBody = "<html><body style='font-size: 0.9em'>" + content + "</body></html>";
            } else {
                fullBody = "<html><body style='font-size: 1em'>" + content + "</body></html>";
            }

            Log.v(TAG, "fullbody = " + fullBody);

            // Loaded as text/html in UTF-8 with an empty base URL.
            mWebView.loadDataWithBaseURL("", fullBody, "text/html", "UTF-8", null);
        }
    }
}

/*
 * A web view screen pointed at a fixed support URL, reported under the "/help" screen name.
 */
package com.galvotor.fragments;

public class HelpFragment extends ZWebViewFragment {
    @Override
    public String getURL() {
        return "https://support.example";
    }

    @Override
    public String getScreenName() {
        return "/help";
    }
}

/*
 * Shows a member page in a web view. The URL is built from the config's subdomain and domain plus
 * a page id taken from a JSON parameters string in the fragment args.
 */
package com.galvotor.fragments;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.util.Log;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PageFragment extends ZWebViewFragment {
    @Override
    public String getURL() {
        Bundle args = getArguments();
        if (args == null || args.isEmpty()) {
            args = getBaseActivity().getFragmentArgs();
        }
        String parametersJson = args.getString("MENU_ITEM_PARAMETERS");
        Log.v("PAGE FRAGMENT", parametersJson);
        Type typeToken = new TypeToken<HashMap<String,String>>(){}.getType();
        // The JSON is read as a string-to-string map and only page_id is used; for example,
        // {"page_id":"7"} ends the URL with ?page_id=7.
        String pageId = ((HashMap<String,String>) Galvotor.GSON.fromJson(parametersJson, typeToken)).get("page_id");
        return "https://" + getConfig().getSubdomain() + "." + getConfig().getDomain() + "/page/member/?page_id=" + pageId;
    }

    @Override
    public String getScreenName() {
        // The screen name is the full page URL, so the URL is built a second time here.
        return getURL();
    }
}

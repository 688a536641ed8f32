/*
 * Supplies the URL for a web view screen. A link_url fragment argument from the base activity
 * takes precedence; when it is empty, the URL is taken from the "uri" key of the JSON string map
 * in the MENU_ITEM_PARAMETERS argument. The same URL doubles as the screen name.
 */
package com.galvotor.fragments;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LinkFragment extends ZWebViewFragment {
  public static final String LINK_URL = "link_url";

  @Override
  public String getURL() {
    String linkUrl = getBaseActivity().getFragmentArgs().getString(LINK_URL);

    if (TextUtils.isEmpty(linkUrl)) {
      String rawParams = getArguments().getString("MENU_ITEM_PARAMETERS");
      Type type = new TypeToken<HashMap<String, String>>() {}.getType();
      HashMap<String, String> params = Galvotor.GSON.fromJson(rawParams, type);

      linkUrl = params.get("uri");
    }

    return linkUrl;
  }

  @Override
  public String getScreenName() {
    return getURL();
  }
}

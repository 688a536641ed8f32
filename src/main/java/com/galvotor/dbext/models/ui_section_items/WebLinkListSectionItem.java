/*
 * Builds one row view per web link of a section, each showing a network icon, the link's humanized
 * type and its URL, and attaches a click handler to it. buildListItems inflates the rows without
 * attaching them to the container and returns them so the caller can add them. A click reads the
 * URL and type back from tags stored on the row view. It opens a mailto intent when the type is
 * "email" and otherwise hands the type and URL to the activity's router; both paths then record
 * the URL as a screen. getImageResId maps a network name to its drawable, ignoring case.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.WebLink;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This section item represents the icons for web links associated to a person or company within the conference
 */
public class WebLinkListSectionItem extends BaseListSectionItem {
    /**
     * Links in the order their rows are built; set once by the constructor.
     */
    private List<WebLink> webLinks;

    public WebLinkListSectionItem(UiSection section, List<WebLink> webLinks) {
        super(section.getTitle(), null, webLinks.size() + 1);
        this.webLinks = webLinks;
    }

    @Override public int getViewTypeId() {
        return R.id.section_item_web_link_list;
    }

    @Override public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> views = new ArrayList<View>();

        for (WebLink webLink : webLinks) {
            // The false argument applies the container's layout params but leaves attaching to the
            // caller, which receives the views in the returned list.
            View webLinkListItemView = inflater.inflate(R.layout.section_list_item_web_link, contentView, false);

            // TODO: set this on a parent instead of every single list item?
            webLinkListItemView.setTag(R.id.tag_link_url, webLink.getLink());
            // Both values are stored on the row view so the click handler can read them back from
            // the clicked view itself.
            webLinkListItemView.setTag(R.id.tag_link_type, webLink.getHumanizedLinkType());

            ImageView networkImage = (ImageView) webLinkListItemView.findViewById(R.id.network_image);
            // getImageResId returns null for an unknown network, in which case no icon is set.
            Integer imageResId = getImageResId(webLink.getNetwork());
            if (imageResId != null) {
                networkImage.setImageResource(imageResId);
            }

            TextView networkTypeView = (TextView) webLinkListItemView.findViewById(R.id.network_type);
            networkTypeView.setText(webLink.getHumanizedLinkType());

            TextView networkLinkView = (TextView) webLinkListItemView.findViewById(R.id.network_link);
            networkLinkView.setText(webLink.getLink());

            webLinkListItemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Assumes the row is hosted by a BaseActivity; the cast fails for any other
                    // host.
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                    String url = v.getTag(R.id.tag_link_url).toString();
                    String type = v.getTag(R.id.tag_link_type).toString();

                    // Compares the humanized type, not the network name used for the icon,
                    // lowercased with an English locale so "Email" and "EMAIL" both match.
                    if (type.toLowerCase(Locale.ENGLISH).equals("email")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + url));
                        // The address is passed both in the mailto URI and as a one-element
                        // EXTRA_EMAIL array.
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { url });
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app can send this email.
                        }
                        // Runs even when no mail app was found, because the exception above is
                        // swallowed.
                        activity.trackScreen(url);
                    } else {
                        activity.getRouter().showLink(type, url);
                        activity.trackScreen(url);
                    }
                }
            });

            views.add(webLinkListItemView);
        }

        return views;
    }

    /**
     * Lowercases the name and compares it with seven fixed names, so "Twitter" and "RSS" both
     * match; any other name yields null. The argument must be non-null, since toLowerCase is
     * called on it.
     */
    public static Integer getImageResId(String network) {
        Integer resId = null;

        if (network.toLowerCase(Locale.ENGLISH).equals("facebook")) {
            resId = R.drawable.facebook;
        } else if (network.toLowerCase(Locale.ENGLISH).equals("twitter")) {
            resId = R.drawable.twitter;
        } else if (network.toLowerCase(Locale.ENGLISH).equals("linkedin")) {
            resId = R.drawable.linkedin;
        } else if (network.toLowerCase(Locale.ENGLISH).equals("blog")) {
            resId = R.drawable.blog;
        } else if (network.toLowerCase(Locale.ENGLISH).equals("rss")) {
            resId = R.drawable.rss;
        } else if (network.toLowerCase(Locale.ENGLISH).equals("website")) {
            resId = R.drawable.website;
        } else if (network.toLowerCase(Locale.ENGLISH).equals("email")) {
            resId = R.drawable.email;
        }

        return resId;
    }
}

/*
 * Loads icon images into ImageViews through a Picasso instance whose downloads use the shared
 * Galvotor OkHttp client. Icon URIs are templates whose "{icon_type}" placeholder is filled with a
 * size name, either picked from the density captured at construction or given by the caller. Null
 * or empty URIs are skipped.
 */
package com.galvotor.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.galvotor.api.Galvotor;

public class IconLoader {

    private Picasso mPicassoClient;
    private String mDpi;
    private int mPlaceholderResId;

    public IconLoader(Context context, int placeholderResId) {
        // Downloads go through the shared Galvotor HTTP client.
        mPicassoClient = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(Galvotor.OK_CLIENT))
                .build();
        mPlaceholderResId = placeholderResId;
        // Density is read once here, so later display changes do not affect the chosen icon size.
        mDpi = UIUtils.getDpi(context);
    }

    public String getURL(String iconUri) {
        // Only an exact "xhdpi" gets "large"; every other value, including higher densities, gets
        // "medium", so "icons/{icon_type}/a.png" becomes "icons/large/a.png" on xhdpi.
        String resolvedIconType = mDpi.equals("xhdpi") ? "large" : "medium";
        return getURL(iconUri, resolvedIconType);
    }

    public String getURL(String iconUri, String iconType) {
        // Replaces every occurrence; a URI without the placeholder is returned unchanged.
        return iconUri.replace("{icon_type}", iconType);
    }

    public void load(String iconUri, ImageView logo) {
        // For a null or empty URI the view is left as it was, placeholder included; loadDefault
        // sets the placeholder explicitly.
        if (!TextUtils.isEmpty(iconUri)) {
            mPicassoClient.load(getURL(iconUri))
                    .placeholder(mPlaceholderResId)
                    .into(logo);
        }
    }

    public void load(String iconUri, int placeholderId, ImageView logo) {
        if (!TextUtils.isEmpty(iconUri)) {
            mPicassoClient.load(getURL(iconUri))
                    .placeholder(placeholderId)
                    .into(logo);
        }
    }

    /**
     * The size string is used verbatim as the icon type, bypassing the density choice.
     */
    public void load(String iconUri, String size, ImageView logo) {
        if (!TextUtils.isEmpty(iconUri)) {
            mPicassoClient.load(getURL(iconUri, size))
                    .placeholder(mPlaceholderResId)
                    .into(logo);
        }
    }

    public void loadDefault(ImageView logo) {
        logo.setImageResource(mPlaceholderResId);
    }
}

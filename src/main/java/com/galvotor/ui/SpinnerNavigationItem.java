/*
 * Holds the title, subtitle and either a tag or a base URI for one entry of a spinner navigation
 * list. Each constructor sets the title and subtitle plus at most one of the tag or URI, leaving
 * the other null until a setter fills it.
 */
package com.galvotor.ui;

import android.net.Uri;

public class SpinnerNavigationItem {

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    private String mTag;
	private String mTitle;
	private String mSubtitle;
	private Uri mBaseUri;

	public SpinnerNavigationItem(String title, String subTitle) {
        mTitle = title;
        mSubtitle = subTitle;
	}

    public SpinnerNavigationItem(String title, String subTitle, String tag) {
        mTitle = title;
        mSubtitle = subTitle;
        mTag = tag;
    }
	
	public SpinnerNavigationItem(String title, String subTitle, Uri baseUri) {
        mTitle = title;
        mSubtitle = subTitle;
        mBaseUri = baseUri;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public String getSubtitle() {
		return mSubtitle;
	}
	
	public void setSubtitle(String subtitle) {
		mSubtitle = subtitle;
	}
	
	public void setBaseUri(Uri uri) {
		mBaseUri = uri;
	}
	
	/**
	 * Parses the text with Uri.parse, so callers holding a string need not build the Uri
	 * themselves.
	 */
	public void setBaseUri(String uri) {
		mBaseUri = Uri.parse(uri);
	}
	
	public Uri getBaseUri() {
		return mBaseUri;
	}

}

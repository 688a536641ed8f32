/*
 * Web link model that strips a mailto: prefix from email links and maps the network value to a
 * display label.
 */
package com.galvotor.db.models;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.gen.BaseWebLink;

import java.util.Locale;

public class WebLink extends BaseWebLink
{
	public static final String BLOG = "blog";
	public static final String EMAIL = "email";
	public static final String FACEBOOK = "facebook";
	public static final String LINKEDIN = "linkedin";
	public static final String RSS = "rss";
	public static final String TWITTER = "twitter";
	public static final String WEBSITE = "website";

	@Override
	public String getLink()
	{
		String link = super.getLink();
		String type = getNetwork();

		// The network is lowercased with the English locale so matching does not depend on the
		// device's default locale, and "EMAIL" and "email" both match.
		if (type.toLowerCase(Locale.ENGLISH).equals(EMAIL))
		{
			if ( !StringUtils.isEmpty(link) ) {
				if ( link.startsWith("mailto:")) {
					link = link.replace("mailto:", "");
				}
			}
		}

		return link;
	}

	/**
	 * Checks the lowercased network against each constant in turn and returns the matching label,
	 * or null for any value not listed here.
	 */
	public String getHumanizedLinkType() {
		String type = null;

		if (getNetwork().toLowerCase(Locale.ENGLISH).equals(FACEBOOK)) {
			type = "Facebook";
		}
		else if (getNetwork().toLowerCase(Locale.ENGLISH).equals(TWITTER)) {
			type = "Twitter";
		}
		else if (getNetwork().toLowerCase(Locale.ENGLISH).equals(LINKEDIN)) {
			type = "LinkedIn";
		}
		else if (getNetwork().toLowerCase(Locale.ENGLISH).equals(BLOG)) {
			type = "Blog";
		}
		else if (getNetwork().toLowerCase(Locale.ENGLISH).equals(RSS)) {
			type = "Rss";
		}
		else if (getNetwork().toLowerCase(Locale.ENGLISH).equals(WEBSITE)) {
			type = "Website";
		}
		else if (getNetwork().toLowerCase(Locale.ENGLISH).equals(EMAIL)) {
			type = "Email";
		}

		return type;
	}
}

/*
 * Text view that shows translated text styled as a link when a conference is configured. The
 * constructor resolves android:text through Config.t, and onFinishInflate wraps the result in a
 * URLSpan covering the whole string so it renders with link styling.
 */
package com.galvotor.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvotor.config.Config;

public class ZLinkTextView extends TextView {

	private Config mConfig;
	private String mText;

	public ZLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		figureText(context, attrs);
	}

	public ZLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		figureText(context, attrs);
	}
	
	public void figureText(Context context, AttributeSet attrs) {
		if (isCustomizable()) {
			String stringId = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
			if (!TextUtils.isEmpty(stringId)) {
				int intStringId = Integer.parseInt(stringId.substring(1));
				mText = getConfig().t(intStringId);
			}
		}
	}

	public Config getConfig() {
		if (mConfig == null) {
			mConfig = new Config(getContext());
		}
		return mConfig;
	}

	public boolean isCustomizable() {
		return !isInEditMode() && getConfig().getConferenceId() != null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isCustomizable()) {
			// With no translated text the value is set directly and no span is built, since a span
			// over zero characters would add nothing.
			if (TextUtils.isEmpty(mText)) {
				setText(mText);
			} else {
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append(mText);
				// SPAN_EXCLUSIVE_EXCLUSIVE over 0..length covers every character; the link target
				// is the literal "#", and the builder is set as SPANNABLE so the span is kept.
				ssb.setSpan(new URLSpan("#"), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				setText(ssb, TextView.BufferType.SPANNABLE);
			}
		}
	}

}

/*
 * Text view that can replace its text with a Config.t translation and can render its text as HTML.
 * figureText reads the custom HTML flag and, for customizable views, the translated android:text;
 * onFinishInflate sets the translation first and then parses whatever text the view holds as HTML.
 */
package com.galvotor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.config.Config;

public class ZTextView extends TextView {

	private Config mConfig;
	private boolean mIsHtml;
	private String mText;

	public ZTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		figureText(context, attrs);
	}

	public ZTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		figureText(context, attrs);
	}
	
	public void figureText(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZTextView, 0, 0);
		try {
			// Index 0 is the first attribute of R.styleable.ZTextView and defaults to false; the
			// array is recycled in finally even if reading fails.
			mIsHtml = a.getBoolean(0, false);
		} finally {
			a.recycle();
		}
		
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
		if (isCustomizable()) setText(mText);
		// Runs after the translation, so HTML markup inside translated strings is parsed too.
		if (mIsHtml) setText(Html.fromHtml(getText().toString()));
	}

}

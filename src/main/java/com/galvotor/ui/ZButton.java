/*
 * Button that swaps its android:text for a translated string when a conference is configured. The
 * constructor resolves the text resource id through Config.t and stores it, and onFinishInflate
 * sets it, so the translation replaces the text that inflation applied.
 */
package com.galvotor.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.galvotor.config.Config;

public class ZButton extends AppCompatButton {

	private Config mConfig;
	private String mText;

	public ZButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		figureText(context, attrs);
	}

	public ZButton(Context context, AttributeSet attrs, int defStyle) {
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
		// Config is created on first use from the view's own context and reused on later calls.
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
	}

}

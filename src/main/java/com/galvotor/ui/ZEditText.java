/*
 * Edit text whose hint is taken from Config.t instead of the layout when the view is not in edit
 * mode and a conference id is set. The hint resource id is read during construction and the
 * translation is applied in onFinishInflate.
 */
package com.galvotor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galvotor.config.Config;

public class ZEditText extends EditText {

	private Config mConfig;
	private String mText;

	public ZEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		figureText(context, attrs);
	}

	public ZEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		figureText(context, attrs);
	}
	
	public void figureText(Context context, AttributeSet attrs) {
		if (isCustomizable()) {
			String stringId = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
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
		// Both figureText and onFinishInflate check this, so a conference id must be set at both
		// times for the hint to change.
		return !isInEditMode() && getConfig().getConferenceId() != null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isCustomizable()) setHint(mText);
	}

}

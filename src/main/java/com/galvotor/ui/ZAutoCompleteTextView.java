/*
 * Auto-complete field whose hint is replaced by text looked up through Config.t from the hint's
 * resource id, when a conference is configured. The constructor reads and translates the hint from
 * the XML attributes, and onFinishInflate applies it once inflation is done.
 */
package com.galvotor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.galvotor.config.Config;

public class ZAutoCompleteTextView extends AutoCompleteTextView {

    private Config mConfig;
    private String mText;

    public ZAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        figureText(context, attrs);
    }

    public ZAutoCompleteTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        figureText(context, attrs);
    }

    public void figureText(Context context, AttributeSet attrs) {
        if (isCustomizable()) {
            String stringId = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "hint");
            if (!TextUtils.isEmpty(stringId)) {
                // A resource reference comes back as "@" followed by the numeric id, so the first
                // character is dropped before parsing, e.g. "@2131230720" gives 2131230720.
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

    /**
     * False in the layout editor, so previews keep the plain hint, and false when no conference id
     * is set.
     */
    public boolean isCustomizable() {
        return !isInEditMode() && getConfig().getConferenceId() != null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isCustomizable()) setHint(mText);
    }

}

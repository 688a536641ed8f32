package com.galvotor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Small static helpers for views, screens and text.
 */
public class UIUtils {
    @SuppressWarnings("unused")
    private static final String TAG = "UIUtils";

    /**
     * The activity a context belongs to, unwrapping context wrappers; null for the application
     * context or a service.
     */
    public static Activity getActivity(Context context) {
        // The loop stops at the first Activity in the wrapper chain. It gives null once it reaches
        // a base that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    public static Activity getActivity(View view) {
        return getActivity(view.getContext());
    }

    /**
     * The screen's density bucket: "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" or "xxxhdpi".
     */
    public static String getDpi(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        // Each bucket takes densities up to its standard value. For example, 200 dpi falls in
        // hdpi, since 160 < 200 <= 240.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token works whichever view holds focus; 0 means no flags.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first, since the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Plain text of an HTML fragment; empty for null, as absent content is.
     */
    public static String htmlToText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }

        // fromHtml turns block tags into line breaks; trim drops the leading and trailing ones.
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * The color with each RGB channel inverted and alpha kept, e.g. 0xFF102030 gives 0xFFEFDFCF.
     */
    public static int getInverseColor(int color) {
        return (color & 0xFF000000) | (~color & 0x00FFFFFF);
    }

    /**
     * Underlines the current text so it reads as a link; the caller sets the click listener.
     */
    public static void makeTextViewHyperlink(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        // The span covers the whole current text. A later setText replaces it, so call this again
        // after changing the text.
        text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        textView.setText(text);
    }
}

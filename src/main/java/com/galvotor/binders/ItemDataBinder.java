/*
 * Base binder that owns an icon loader and the screen density string. It binds generic item rows,
 * bio web views and internal location links. Subclasses reach the loader through bindIcon or
 * getIconLoader. setupLocationHTML swaps each URL span in location HTML for a clickable span that
 * routes through the activity's router.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;
import com.galvotor.viewhelpers.ItemHelper;
import com.galvotor.viewholders.ItemListItemViewHolder;

public class ItemDataBinder {
    private static final String TAG = ItemDataBinder.class.getSimpleName();

    /**
     * Created with the placeholder drawable passed to the constructor, and used by every bindIcon
     * overload.
     */
    private IconLoader mIconLoader;
    private String mDpi;

    public ItemDataBinder(Context context, int placeholderResId) {
        mIconLoader = new IconLoader(context, placeholderResId);
        mDpi = UIUtils.getDpi(context);
    }

    public String getDpi() {
        return mDpi;
    }

    public IconLoader getIconLoader() {
        return mIconLoader;
    }

    public void bindIcon(String iconUri, ImageView logoView) {
        mIconLoader.load(iconUri, logoView);
    }

    public void bindIcon(String iconUri, int placeholderResId, ImageView logoView) {
        mIconLoader.load(iconUri, placeholderResId, logoView);
    }

    public void bindDefaultIcon(ImageView logoView) {
        mIconLoader.loadDefault(logoView);
    }

    /**
     * The HTML that gets wrapped and shown is the bioColumnName argument itself; the cursor is not
     * read here.
     */
    public void bindBio(View parentView, Cursor cursor, int bioTextViewResId, String bioColumnName) {
        WebView bioTextView = (WebView) parentView.findViewById(bioTextViewResId);
        String bioText = bioColumnName;
        if (!TextUtils.isEmpty(bioText)) {
            // xhdpi screens get a 1em body font size; every other density gets 0.9em. Empty text
            // takes the else branch and hides the WebView.
            if (mDpi.equals("xhdpi")) {
                bioText = "<html><body style='font-size: 1em'>" + bioText + "</body></html>";
            } else {
                bioText = "<html><body style='font-size: 0.9em'>" + bioText + "</body></html>";
            }

            // Passes null as both the base URL and the history URL, and loads the wrapped text as
            // UTF-8 HTML.
            bioTextView.loadDataWithBaseURL(null, bioText, "text/html", "UTF-8", null);
        } else {
            bioTextView.setVisibility(View.GONE);
        }
    }

    public void bindListItem(View listItemView, Context context, Cursor cursor) {
        ItemListItemViewHolder viewHolder = ItemListItemViewHolder.getInstance(listItemView);

        // Reuses the Item tagged on the row, refills it from the cursor and tags it back after
        // binding the display value and icon.
        Item item = (Item) listItemView.getTag(R.id.tag_item);
        if (item == null) {
            item = new Item();
        }

        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        item.initFromRowSet(rowSet);

        viewHolder.displayValue.setText(item.getDisplayValue());

        // The placeholder icon is chosen by the item's type id through ItemHelper.
        bindIcon(item.getIconUri(), ItemHelper.getIconResId(item.getZTypeId()), viewHolder.icon);

        listItemView.setTag(R.id.tag_item, item);
    }

    /**
     * Puts clickableSpan over the same start, end and flags as span, then removes span. The text
     * keeps its link range, but taps go to clickableSpan.
     */
    public static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, ClickableSpan clickableSpan) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        strBuilder.setSpan(clickableSpan, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Builds the same internal map_feature anchor as the booth links. For example, map 3, feature
     * 45 and "Hall B" give an anchor to map_feature?map_id=3&feature_id=45 with the text Hall B.
     */
    public String locationLinkHtml(long mapId, long featureId, String featureDisplayValue) {
        return "<a href='com.galvotor.software://localhost/map_feature?map_id=" + mapId
                + "&feature_id=" + featureId + "'>" + featureDisplayValue + "</a>";
    }


    public void setupLocationHTML(final BaseActivity baseActivity, TextView text, String html) {
        Spanned result = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(result);

        URLSpan[] urls = strBuilder.getSpans(0, result.length(), URLSpan.class);
        // Each anonymous span captures its own URLSpan, so a tap sends that span's URL to the
        // router's handleInternalUri.
        for(final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = span.getURL();
                    baseActivity.getRouter().handleInternalUri(url);
                }
            });
        }

        text.setText(strBuilder);
    }


}

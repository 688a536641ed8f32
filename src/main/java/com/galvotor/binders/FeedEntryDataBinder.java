/*
 * Fills a feed entry row with its title, a tag-stripped summary and a relative publish time, then
 * tags the row with the entry. The cursor overload builds a fresh FeedEntry from the current row
 * and delegates to the model overload.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.DateUtils;

public class FeedEntryDataBinder {
    public void bindListItem(View listItemView, Context context, FeedEntry feedEntry) {
        TextView titleText = (TextView) listItemView.findViewById(R.id.feed_entry_title);
        titleText.setText(feedEntry.getTitle());

        // Replaces every HTML tag with a space, including tags whose quoted attribute values
        // contain ">". Html.fromHtml then decodes entities, so "<p>A &amp; B</p>" shows as " A & B
        // ".
        String strippedSummary = feedEntry.getSummary().replaceAll("<(?:\"[^\"]*\"|'[^']*'|[^'\">]+)*+>", " ");
        TextView summaryText = (TextView) listItemView.findViewById(R.id.feed_entry_summary);
        summaryText.setText(Html.fromHtml(strippedSummary));

        String publishedTime = DateUtils.prettyTime(feedEntry.getPublished());
        TextView publishedText = (TextView) listItemView.findViewById(R.id.feed_entry_published);
        // The published line is hidden when prettyTime returns an empty string; otherwise it reads
        // "Published: " followed by that time.
        if (TextUtils.isEmpty(publishedTime)) {
            publishedText.setVisibility(View.GONE);
        } else {
            publishedText.setVisibility(View.VISIBLE);
            publishedText.setText("Published: " + publishedTime);
        }

        listItemView.setTag(R.id.tag_feed_entry, feedEntry);
    }

    public void bindListItem(View listItemView, Context context, Cursor cursor) {
        FeedEntry feedEntry = new FeedEntry();
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        feedEntry.initFromRowSet(rowSet);
        bindListItem(listItemView, context, feedEntry);
    }
}

/*
 * Renders a news feed section with one row per FeedEntry, each filled by FeedEntryDataBinder.
 * Tapping a row copies the entry's title, uri, content, published value and stylesheet into a
 * Bundle. It then routes to the entry by id with those arguments. getActionType returns
 * "NEWS_VIEW".
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.FeedEntryDataBinder;
import com.galvotor.db.models.FeedEntry;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedSectionItem extends BaseListSectionItem {
    private List<FeedEntry> feedEntries;

    public FeedSectionItem(UiSection section, List<FeedEntry> feedEntries) {
        super(section);
        this.feedEntries = feedEntries;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_feed;
    }

    @Override
    public String getActionType() {
        return "NEWS_VIEW";
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The BaseActivity is looked up once from the context and shared by all row listeners.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

        List<View> views = new ArrayList<>();
        // This binder takes no context; the loop passes the context to bindListItem instead. An
        // empty feedEntries list gives no rows.
        FeedEntryDataBinder binder = new FeedEntryDataBinder();

        for (FeedEntry feedEntry: feedEntries) {
            View feedEntryListItemView = inflater.inflate(R.layout.section_list_item_feed_entry, contentView, false);
            binder.bindListItem(feedEntryListItemView, context, feedEntry);
            feedEntryListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other list items, the entry is read from the row view's own tag
                    // rather than from an expander child, so the tag is expected on the row
                    // itself.
                    FeedEntry feedEntry = (FeedEntry) v.getTag(R.id.tag_feed_entry);
                        Bundle args = new Bundle();
                        args.putString("feed_entry_title", feedEntry.getTitle());
                        args.putString("feed_entry_uri", feedEntry.getUri());
                        args.putString("feed_entry_content", feedEntry.getContent());
                        args.putString("feed_entry_published", feedEntry.getPublished());
                        args.putString("feed_entry_stylesheet", feedEntry.getStylesheet());
                        activity.getRouter().showFeedEntry(feedEntry.getId(), args);
                }
            });
            views.add(feedEntryListItemView);
        }

        return views;
    }
}

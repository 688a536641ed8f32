/*
 * Builds the rows of a topics section, one inflated view per post, bound through a PostDataBinder
 * that this item creates from the section's config. The section always asks for its footer, and
 * its action type names the topics screen. An empty post list yields no rows.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.ArrayList;
import java.util.List;

public class PostTopicListSectionItem extends BaseListSectionItem {
    private List<Post> mPosts;
    private PostDataBinder mPostDataBinder;

    public PostTopicListSectionItem(UiSection section, List<Post> posts) {
        super(section);
        mPosts = posts;
        // Built here from the section's config, whereas the note and status items receive their
        // binder from the caller.
        mPostDataBinder = new PostDataBinder(section.getConfig());
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_topic_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> listItems = new ArrayList<>();
        for (Post post : mPosts) {
            View innerView = inflater.inflate(R.layout.section_item_post_topic_list,
                    contentView, false);
            // The holder comes from getInstance on the freshly inflated view, and the binder
            // writes the post into that holder.
            PostDataBinder.ViewHolder holder = PostDataBinder.ViewHolder.getInstance(innerView);
            mPostDataBinder.bindTopicListSectionItem(post, holder);
            listItems.add(innerView);
        }

        return listItems;
    }

    @Override
    public boolean showFooterAlways() {
        return true;
    }

    @Override
    public String getActionType() {
        return "POST_TOPICS_VIEW";
    }
}

/*
 * Builds the rows of a status section, one inflated view per post bound in grouped form through a
 * shared PostDataBinder, and supplies the arguments for the full status screen. The subject id and
 * type are copied from the section at construction and passed unchanged to that screen. An empty
 * post list yields no rows.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.models.ui_sections.PostStatusListSection;
import com.galvotor.options.PostStatusOptions;

import java.util.ArrayList;
import java.util.List;

public class PostStatusListSectionItem extends BaseListSectionItem {
    private PostDataBinder mPostDataBinder;
    private List<Post> mPosts;
    /**
     * Both subject fields are read once in the constructor, so later changes to the section are
     * not reflected.
     */
    private long mAboutId;
    private int mAboutTypeId;

    public PostStatusListSectionItem(PostStatusListSection section,
                                     PostDataBinder postDataBinder, List<Post> posts) {
        super(section);
        mPostDataBinder = postDataBinder;
        mPosts = posts;
        mAboutId = section.getAboutId();
        mAboutTypeId = section.getAboutTypeId();
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_status_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> listItems = new ArrayList<>();
        for (Post post : mPosts) {
            View innerView = inflater.inflate(R.layout.section_item_post_status_list, contentView,
                    false);
            // The holder comes from getInstance on the freshly inflated view, and the binder
            // writes the post into that holder.
            PostDataBinder.ViewHolder holder = PostDataBinder.ViewHolder.getInstance(innerView);
            // Uses the grouped status binding, unlike the note and topic items.
            mPostDataBinder.bindStatusGroupedListItem(post, holder);
            listItems.add(innerView);
        }

        return listItems;
    }

    @Override
    public String getActionType() {
        return "POST_STATUSES_VIEW";
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        args.putLong(PostStatusOptions.POST_ABOUT_ID_PARAM, mAboutId);
        // Unlike the notes item, the subject type comes from the section instead of being fixed to
        // user.
        args.putInt(PostStatusOptions.POST_ABOUT_TYPE_ID_PARAM, mAboutTypeId);

        return args;
    }
}

/*
 * Builds the rows of a notes section, one inflated view per post bound through a shared
 * PostDataBinder, and supplies the arguments for the full notes screen. The user id is copied from
 * the section at construction and sent as the notes' subject with the user type, so
 * getFragmentArgs never consults the section again. An empty post list yields no rows.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Post;
import com.galvotor.dbext.models.ui_sections.PostNoteListSection;
import com.galvotor.options.PostNoteOptions;

import java.util.ArrayList;
import java.util.List;

public class PostNoteListSectionItem extends BaseListSectionItem {
    private PostDataBinder binder;
    private List<Post> posts;
    /**
     * Read once in the constructor; later changes to the section's user id are not seen.
     */
    private long userId;

    public PostNoteListSectionItem(PostNoteListSection section, PostDataBinder binder,
                                   List<Post> posts) {
        super(section);
        this.binder = binder;
        this.posts = posts;
        userId = section.getUserId();
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_post_note_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> listItems = new ArrayList<>();
        for (Post post : posts) {
            View innerView = inflater.inflate(R.layout.section_item_post_note_list, contentView,
                    false);
            // The holder comes from getInstance on the freshly inflated view, and the binder
            // writes the post into that holder.
            PostDataBinder.ViewHolder holder = PostDataBinder.ViewHolder.getInstance(innerView);
            binder.bindNoteListSectionItem(post, holder);
            listItems.add(innerView);
        }

        return listItems;
    }

    @Override
    public String getActionType() {
        return "POST_NOTES_VIEW";
    }

    @Override
    public Bundle getFragmentArgs() {
        Bundle args = new Bundle();
        args.putLong(PostNoteOptions.POST_ABOUT_ID_PARAM, userId);
        // The subject type is fixed to user; only the id varies.
        args.putInt(PostNoteOptions.POST_ABOUT_TYPE_ID_PARAM, DbConstants.TYPE_USER);

        return args;
    }
}

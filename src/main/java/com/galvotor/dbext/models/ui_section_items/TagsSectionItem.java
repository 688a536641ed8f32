/*
 * Shows one section card of tags: the title comes from the UiSection, the body is the short tag
 * list joined into one line, and tapping the footer opens a dialog with the full list.
 * UiSectionItem.onCreateViewHolder builds the ViewHolder for the section_item_tags type returned
 * here, and onBindViewHolder then fills it.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.TagExpandableDialogFragment;
import com.galvotor.util.UIUtils;

import java.util.List;

public class TagsSectionItem extends UiSectionItem {
    private UiSection section;
    /**
     * tagNames is shown inline, joined with a comma separator, while fullTagNames is passed only
     * to the dialog, so the two lists may differ.
     */
    private List<String> tagNames;
    private List<String> fullTagNames;


    public TagsSectionItem(UiSection section, List<String> tagNames, List<String> fullTagNames) {
        this.section = section;
        this.tagNames = tagNames;
        this.fullTagNames = fullTagNames;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_tags;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder)viewHolder;

        vh.sectionTitleView.setText(section.getTitle());
        vh.tagsView.setText(StringUtils.join(tagNames, ", "));
        // Each bind of a recycled holder replaces the previous listener, so a tap opens the tags
        // of the item bound last.
        vh.sectionFooterLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the hosting activity to be a BaseActivity, because the dialog
                // needs its support FragmentManager; any other host throws ClassCastException on
                // tap.
                BaseActivity activity = (BaseActivity)UIUtils.getActivity(view);
                DialogFragment dialogFragment = TagExpandableDialogFragment.newInstance(section.getTitle(), fullTagNames);
                dialogFragment.show(activity.getSupportFragmentManager(), "TAGS");
            }
        });
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_title)
        TextView sectionTitleView;
        @BindView(R.id.tags_view)
        TextView tagsView;
        @BindView(R.id.section_footer_layout)
        LinearLayout sectionFooterLayoutView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView. They are package-private so the
            // companion binder in this package can assign them.
            ButterKnife.bind(this, itemView);
        }
    }
}

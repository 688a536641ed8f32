/*
 * Shows an item's description as a card under the section title, and opens the full HTML
 * description when the footer is tapped. onBindViewHolder renders a tag-stripped version inline,
 * while the click handler passes the original, unstripped content to the router's HTML intent.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

public class ItemDescriptionSectionItem extends UiSectionItem {
    private UiSection section;

    private Item item;

    public ItemDescriptionSectionItem(UiSection section, Item item) {
        this.section = section;
        this.item = item;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_item_description;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.sectionTitleView.setText(section.getTitle());

        // getContent must not return null here, because replaceAll is called on its result.
        final String description = item.getContent();
        // Each HTML tag is replaced by one space, including tags whose attribute values are quoted
        // with single or double quotes and may contain '>'. For example, "<p>Hi</p>there" becomes
        // " Hi there". The possessive *+ stops backtracking, and Html.fromHtml then decodes
        // entities such as &amp;.
        String strippedContent = description.replaceAll("<(?:\"[^\"]*\"|'[^']*'|[^'\">]+)*+>", " ");
        holder.descriptionView.setText(Html.fromHtml(strippedContent));

        holder.sectionFooterLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
                Intent intent = activity.getRouter().getHtmlIntent(section.getTitle(), description);
                activity.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_title)
        TextView sectionTitleView;

        @BindView(R.id.description_text_view)
        TextView descriptionView;

        @BindView(R.id.section_footer_layout)
        LinearLayout sectionFooterLayoutView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}

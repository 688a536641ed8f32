/*
 * Builds the cards of a horizontally scrolling exhibitor list for a discovery section.
 * buildListItems inflates one card per exhibitor and fills in the section icon glyph, logo and
 * name, plus a sponsorship label when it applies. A tap opens the exhibitor through the router,
 * passing its id and sponsor flag. getActionType supplies the fixed action key for this section.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverExhibitorListSectionItem extends BaseHorizontalListSectionItem {
    private List<Exhibitor> exhibitors;

    public DiscoverExhibitorListSectionItem(UiSection uiSection, List<Exhibitor> exhibitors) {
        super(uiSection);
        this.exhibitors = exhibitors;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<View> views = new ArrayList<>();
        // The icon font is loaded from assets once per call to this method, not once per card.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/z_icon_font_v4.otf");
        // The loader is given the default exhibitor logo resource and is shared by all cards in
        // this build.
        IconLoader iconLoader = new IconLoader(context, R.drawable.default_exhibitor_logo);

        for (final Exhibitor exhibitor : exhibitors) {
            View exhibitorCard = inflater.inflate(R.layout.section_card_exhibitor, contentView, false);

            TextView sectionCardExhibitorIcon = (TextView) exhibitorCard.findViewById(R.id.section_card_exhibitor_icon);
            sectionCardExhibitorIcon.setTypeface(font);
            // Every card shows the same section icon glyph, drawn with the icon font.
            sectionCardExhibitorIcon.setText(getIcon());

            ImageView exhibitorLogoIv = (ImageView) exhibitorCard.findViewById(R.id.exhibitor_logo);
            iconLoader.load(exhibitor.getIconUri(), exhibitorLogoIv);

            TextView exhibitorNameTv = (TextView) exhibitorCard.findViewById(R.id.exhibitor_name);
            exhibitorNameTv.setText(exhibitor.getName());

            String sponsorshipName = exhibitor.getSponsorshipName();
            TextView sponsorshipTv = (TextView) exhibitorCard.findViewById(R.id.sponsorship);
            // The null check lets a card layout without a sponsorship view still be used.
            if (sponsorshipTv != null) {
                // The label shows only when the sponsor flag is exactly 1 and a name exists;
                // sponsor 1 with an empty name hides it, and so does sponsor 0 with a name.
                if (exhibitor.getSponsor() == 1 && !TextUtils.isEmpty(sponsorshipName)) {
                    sponsorshipTv.setVisibility(View.VISIBLE);
                    sponsorshipTv.setText(sponsorshipName);
                } else {
                    sponsorshipTv.setVisibility(View.GONE);
                }
            }

            final long exhibitorId = exhibitor.getId();
            // The sponsor flag is read when the card is built and travels with the id to the
            // router.
            final int sponsor = exhibitor.getSponsor();
            exhibitorCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                    activity.getRouter().showExhibitor(exhibitorId, sponsor);
                }
            });

            views.add(exhibitorCard);
        }

        return views;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_discover_exhibitor_list;
    }

    @Override
    public String getActionType() {
        // Fixed action key for exhibitor lists; the event list returns its own key.
        return "DISCOVER_EXHIBITORS_VIEW";
    }
}

/*
 * Shows a user's contact card: a section title, up to two address lines, a phone row and an email
 * row, each hidden when the user has no value for it. The title is copied from the UiSection at
 * construction, while the User's fields are read on every bind. Every branch sets visibility
 * explicitly because RecyclerView reuses holders; otherwise a row hidden for one user would stay
 * hidden for the next.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;

public class UserContactInfoSectionItem extends UiSectionItem {
    /**
     * Only the title string is kept, not the section, so later changes to the section's title do
     * not appear.
     */
    private String title;
    private User user;

    public UserContactInfoSectionItem(UiSection section, User user) {
        this.title = section.getTitle();
        this.user = user;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_contact_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder)viewHolder;

        vh.sectionTitleView.setText(title);

        // address
        Address address = user.getAddress();
        // isBlank is Address's own check. A null or blank address hides both lines without reading
        // them.
        if (address != null && !address.isBlank()) {
            // The per-line checks below override these VISIBLE calls and decide each line on its
            // own; an address with only a second line shows just that line.
            vh.addressLine1View.setVisibility(View.VISIBLE);
            vh.addressLine2View.setVisibility(View.VISIBLE);

            String line1 = address.getAddressLine1();
            String line2 = address.getAddressLine2();

            if (TextUtils.isEmpty(line1)) {
                vh.addressLine1View.setVisibility(View.GONE);
            } else {
                vh.addressLine1View.setVisibility(View.VISIBLE);
                vh.addressLine1View.setText(line1);
            }

            if (TextUtils.isEmpty(line2)) {
                vh.addressLine2View.setVisibility(View.GONE);
            } else {
                vh.addressLine2View.setVisibility(View.VISIBLE);
                vh.addressLine2View.setText(line2);
            }
        } else {
            vh.addressLine1View.setVisibility(View.GONE);
            vh.addressLine2View.setVisibility(View.GONE);
        }

        // phone
        String phoneNumber = user.getLeadPhone();
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the whole phone
        // row, label included.
        if (TextUtils.isEmpty(phoneNumber)) {
            vh.phoneLayout.setVisibility(View.GONE);
        } else {
            vh.phoneLayout.setVisibility(View.VISIBLE);
            // The number is set as plain text, with no link markup, unlike the email below.
            vh.phoneValueView.setText(phoneNumber);
        }

        // email
        String email = user.getLeadEmail();
        if (TextUtils.isEmpty(email)) {
            vh.emailLayout.setVisibility(View.GONE);
        } else {
            vh.emailLayout.setVisibility(View.VISIBLE);
            // escaped so the address cannot inject markup into the link
            String safeEmail = TextUtils.htmlEncode(email);
            // Html.fromHtml parses the anchor, and the TextView shows the encoded address as the
            // link text. For example, a&b becomes a&amp;b in the markup and displays as a&b again.
            vh.emailValueView.setText(Html.fromHtml("<a href=\"mailto:" + safeEmail + "\">" + safeEmail + "</a>"));
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_title)
        TextView sectionTitleView;
        @BindView(R.id.address_line_1)
        TextView addressLine1View;
        @BindView(R.id.address_line_2)
        TextView addressLine2View;
        @BindView(R.id.email)
        LinearLayout emailLayout;
        @BindView(R.id.email_label)
        TextView emailLabelView;
        @BindView(R.id.email_value)
        TextView emailValueView;
        @BindView(R.id.phone)
        LinearLayout phoneLayout;
        @BindView(R.id.phone_label)
        TextView phoneLabelView;
        @BindView(R.id.phone_value)
        TextView phoneValueView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Relies on the companion binder in this package, which assigns the package-private
            // fields directly and fails if any of the nine ids is missing from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Fills one RecyclerView row with an exhibitor's section title, address lines, and work, cell and
 * fax numbers. The constructor captures the section's title together with the Address and Phone.
 * onBindViewHolder casts the holder to the nested ViewHolder, whose fields ButterKnife fills on
 * construction, and sets text and visibility. A null or blank Address or Phone hides its whole
 * group. Within a group, each line or phone row shows only when its own value is non-empty. Every
 * view's visibility is set on each bind, so a reused holder never keeps a row shown from an
 * earlier item.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.Phone;
import com.galvotor.dbext.models.ui_sections.UiSection;

public class ExhibitorContactInfoSectionItem extends UiSectionItem {
    private String title;
    private Address address;
    private Phone phone;

    public ExhibitorContactInfoSectionItem(UiSection section, Address address, Phone phone) {
        // The title string is read once here, so later changes to the section are not seen by this
        // item.
        title = section.getTitle();
        this.address = address;
        this.phone = phone;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_contact_info;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        @SuppressWarnings("PrivateMemberAccessBetweenOuterAndInnerClass")
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.sectionTitleView.setText(title);

        if (address != null && !address.isBlank()) {
            // Both lines start visible, and then each one is hidden or filled on its own below.
            // This handles an empty line inside a non-blank address.
            holder.addressLine1View.setVisibility(View.VISIBLE);
            holder.addressLine2View.setVisibility(View.VISIBLE);
            String addressLine1 = address.getAddressLine1();
            String addressLine2 = address.getAddressLine2();

            if (TextUtils.isEmpty(addressLine1)) {
                holder.addressLine1View.setVisibility(View.GONE);
            } else {
                holder.addressLine1View.setVisibility(View.VISIBLE);
                holder.addressLine1View.setText(addressLine1);
            }

            if (TextUtils.isEmpty(addressLine2)) {
                holder.addressLine2View.setVisibility(View.GONE);
            } else {
                holder.addressLine2View.setVisibility(View.VISIBLE);
                holder.addressLine2View.setText(addressLine2);
            }
        } else {
            holder.addressLine1View.setVisibility(View.GONE);
            holder.addressLine2View.setVisibility(View.GONE);
        }

        if (phone != null && !phone.isBlank()) {
            holder.workPhoneLayout.setVisibility(View.VISIBLE);
            holder.cellPhoneLayout.setVisibility(View.VISIBLE);
            holder.faxPhoneLayout.setVisibility(View.VISIBLE);

            String work = phone.getWorkNumber();
            String cell = phone.getCellNumber();
            String fax = phone.getFaxNumber();

            // Only the value text is set here; the label views keep their layout text. With a work
            // number "555-0100", an empty cell and a null fax, only the work row stays visible.
            if (TextUtils.isEmpty(work)) {
                holder.workPhoneLayout.setVisibility(View.GONE);
            } else {
                holder.workPhoneLayout.setVisibility(View.VISIBLE);
                holder.workPhoneValueView.setText(work);
            }

            if (TextUtils.isEmpty(cell)) {
                holder.cellPhoneLayout.setVisibility(View.GONE);
            } else {
                holder.cellPhoneLayout.setVisibility(View.VISIBLE);
                holder.cellPhoneValueView.setText(cell);
            }

            if (TextUtils.isEmpty(fax)) {
                holder.faxPhoneLayout.setVisibility(View.GONE);
            } else {
                holder.faxPhoneLayout.setVisibility(View.VISIBLE);
                holder.faxPhoneValueView.setText(fax);
            }
        } else {
            holder.workPhoneLayout.setVisibility(View.GONE);
            holder.cellPhoneLayout.setVisibility(View.GONE);
            holder.faxPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The fields are package-private so the ButterKnife binder in the same package can assign and
     * clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_title) TextView sectionTitleView;
        @BindView(R.id.address_line_1) TextView addressLine1View;
        @BindView(R.id.address_line_2) TextView addressLine2View;
        @BindView(R.id.work_phone) LinearLayout workPhoneLayout;
        @BindView(R.id.work_phone_label) TextView workPhoneLabelView;
        @BindView(R.id.work_phone_value) TextView workPhoneValueView;
        @BindView(R.id.fax_phone) LinearLayout faxPhoneLayout;
        @BindView(R.id.fax_phone_label) TextView faxPhoneLabelView;
        @BindView(R.id.fax_phone_value) TextView faxPhoneValueView;
        @BindView(R.id.cell_phone) LinearLayout cellPhoneLayout;
        @BindView(R.id.cell_phone_label) TextView cellPhoneLabelView;
        @BindView(R.id.cell_phone_value) TextView cellPhoneValueView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}

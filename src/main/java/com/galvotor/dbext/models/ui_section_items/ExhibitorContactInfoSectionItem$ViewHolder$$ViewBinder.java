/*
 * Binds the twelve views of the exhibitor contact-info ViewHolder to its fields, and later clears
 * them, using ButterKnife's Finder and Unbinder contracts. bind looks up each id in source, casts
 * the view to the field's declared type and assigns it. It then returns an InnerUnbinder holding
 * the same target. Calling unbind on that object nulls every field once, so the holder's fields
 * can be used only between the two calls.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ExhibitorContactInfoSectionItem$ViewHolder$$ViewBinder<T extends ExhibitorContactInfoSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder is built before any lookup. findRequiredView fails when an id is absent from
    // source, so a layout missing any of these twelve ids stops binding at that point and no
    // unbinder is returned. The quoted field names only label that failure.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'sectionTitleView'");
    target.sectionTitleView = finder.castView(view, R.id.section_title, "field 'sectionTitleView'");
    view = finder.findRequiredView(source, R.id.address_line_1, "field 'addressLine1View'");
    target.addressLine1View = finder.castView(view, R.id.address_line_1, "field 'addressLine1View'");
    view = finder.findRequiredView(source, R.id.address_line_2, "field 'addressLine2View'");
    target.addressLine2View = finder.castView(view, R.id.address_line_2, "field 'addressLine2View'");
    view = finder.findRequiredView(source, R.id.work_phone, "field 'workPhoneLayout'");
    target.workPhoneLayout = finder.castView(view, R.id.work_phone, "field 'workPhoneLayout'");
    view = finder.findRequiredView(source, R.id.work_phone_label, "field 'workPhoneLabelView'");
    target.workPhoneLabelView = finder.castView(view, R.id.work_phone_label, "field 'workPhoneLabelView'");
    view = finder.findRequiredView(source, R.id.work_phone_value, "field 'workPhoneValueView'");
    target.workPhoneValueView = finder.castView(view, R.id.work_phone_value, "field 'workPhoneValueView'");
    view = finder.findRequiredView(source, R.id.fax_phone, "field 'faxPhoneLayout'");
    target.faxPhoneLayout = finder.castView(view, R.id.fax_phone, "field 'faxPhoneLayout'");
    view = finder.findRequiredView(source, R.id.fax_phone_label, "field 'faxPhoneLabelView'");
    target.faxPhoneLabelView = finder.castView(view, R.id.fax_phone_label, "field 'faxPhoneLabelView'");
    view = finder.findRequiredView(source, R.id.fax_phone_value, "field 'faxPhoneValueView'");
    target.faxPhoneValueView = finder.castView(view, R.id.fax_phone_value, "field 'faxPhoneValueView'");
    view = finder.findRequiredView(source, R.id.cell_phone, "field 'cellPhoneLayout'");
    target.cellPhoneLayout = finder.castView(view, R.id.cell_phone, "field 'cellPhoneLayout'");
    view = finder.findRequiredView(source, R.id.cell_phone_label, "field 'cellPhoneLabelView'");
    target.cellPhoneLabelView = finder.castView(view, R.id.cell_phone_label, "field 'cellPhoneLabelView'");
    view = finder.findRequiredView(source, R.id.cell_phone_value, "field 'cellPhoneValueView'");
    target.cellPhoneValueView = finder.castView(view, R.id.cell_phone_value, "field 'cellPhoneValueView'");
    return unbinder;
  }

  /**
   * Protected hook a subclass can override to return its own InnerUnbinder subclass, for example
   * one that clears extra fields in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ExhibitorContactInfoSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null below makes the unbinder single-use. A second unbind call finds
      // null and throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the twelve fields assigned in bind. A field added to one method must be added
     * to the other, or it keeps pointing at the old view.
     */
    protected void unbind(T target) {
      target.sectionTitleView = null;
      target.addressLine1View = null;
      target.addressLine2View = null;
      target.workPhoneLayout = null;
      target.workPhoneLabelView = null;
      target.workPhoneValueView = null;
      target.faxPhoneLayout = null;
      target.faxPhoneLabelView = null;
      target.faxPhoneValueView = null;
      target.cellPhoneLayout = null;
      target.cellPhoneLabelView = null;
      target.cellPhoneValueView = null;
    }
  }
}

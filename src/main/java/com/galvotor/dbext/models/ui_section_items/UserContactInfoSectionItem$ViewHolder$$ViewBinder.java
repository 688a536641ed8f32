/*
 * Binds the nine contact-card views of a UserContactInfoSectionItem.ViewHolder by resource id and
 * returns an Unbinder that nulls them. In declaration order, each field is found as a required
 * view in source, cast to its declared TextView or LinearLayout type, and stored on the target.
 * The returned InnerUnbinder holds the target until unbind is called once.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class UserContactInfoSectionItem$ViewHolder$$ViewBinder<T extends UserContactInfoSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first but returned only if every lookup succeeds. The description
    // string passed with each id names the field in the error raised when that view is absent.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'sectionTitleView'");
    target.sectionTitleView = finder.castView(view, R.id.section_title, "field 'sectionTitleView'");
    view = finder.findRequiredView(source, R.id.address_line_1, "field 'addressLine1View'");
    target.addressLine1View = finder.castView(view, R.id.address_line_1, "field 'addressLine1View'");
    view = finder.findRequiredView(source, R.id.address_line_2, "field 'addressLine2View'");
    target.addressLine2View = finder.castView(view, R.id.address_line_2, "field 'addressLine2View'");
    // Email and phone are bound as LinearLayout containers around their label and value TextViews,
    // so the item can hide a whole row with one visibility call.
    view = finder.findRequiredView(source, R.id.email, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.email, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.email_label, "field 'emailLabelView'");
    target.emailLabelView = finder.castView(view, R.id.email_label, "field 'emailLabelView'");
    view = finder.findRequiredView(source, R.id.email_value, "field 'emailValueView'");
    target.emailValueView = finder.castView(view, R.id.email_value, "field 'emailValueView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.phone_label, "field 'phoneLabelView'");
    target.phoneLabelView = finder.castView(view, R.id.phone_label, "field 'phoneLabelView'");
    view = finder.findRequiredView(source, R.id.phone_value, "field 'phoneValueView'");
    target.phoneValueView = finder.castView(view, R.id.phone_value, "field 'phoneValueView'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UserContactInfoSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null check makes a second unbind throw instead of passing silently. target is cleared
      // only after the fields are nulled, so the hook below still receives it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null every field that bind set, or the holder keeps references to the views after
     * unbinding.
     */
    protected void unbind(T target) {
      target.sectionTitleView = null;
      target.addressLine1View = null;
      target.addressLine2View = null;
      target.emailLayout = null;
      target.emailLabelView = null;
      target.emailValueView = null;
      target.phoneLayout = null;
      target.phoneLabelView = null;
      target.phoneValueView = null;
    }
  }
}

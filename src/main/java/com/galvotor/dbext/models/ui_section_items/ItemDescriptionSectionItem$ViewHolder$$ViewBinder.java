/*
 * Resolves the three views of ItemDescriptionSectionItem.ViewHolder by resource id and casts each
 * one to its declared field type through the finder. It returns an unbinder that clears the fields
 * again. The unbinder accepts exactly one unbind call; a second call throws IllegalStateException.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ItemDescriptionSectionItem$ViewHolder$$ViewBinder<T extends ItemDescriptionSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'sectionTitleView'");
    // castView is used for all three fields because each is declared as a TextView or a
    // LinearLayout rather than a plain View; the quoted string names the field in the finder's
    // error message.
    target.sectionTitleView = finder.castView(view, R.id.section_title, "field 'sectionTitleView'");
    view = finder.findRequiredView(source, R.id.description_text_view, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description_text_view, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.section_footer_layout, "field 'sectionFooterLayoutView'");
    target.sectionFooterLayoutView = finder.castView(view, R.id.section_footer_layout, "field 'sectionFooterLayoutView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ItemDescriptionSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This method is protected, so a subclass unbinder can override it to clear extra fields as
     * well.
     */
    protected void unbind(T target) {
      target.sectionTitleView = null;
      target.descriptionView = null;
      target.sectionFooterLayoutView = null;
    }
  }
}

/*
 * Fills the list section holder's fields from its layout and clears them again. bind looks up the
 * title, logo, content and footer views by id, casting all but the footer to their field types,
 * and returns an unbinder that later nulls all four.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class BaseListSectionItem$ViewHolder$$ViewBinder<T extends BaseListSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.section_title, "field 'titleView'");
    // The section_logo view must be a TextView to match iconView; castView fails otherwise.
    view = finder.findRequiredView(source, R.id.section_logo, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.section_logo, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.section_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.section_content, "field 'contentView'");
    // The footer is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.section_footer_layout, "field 'footerView'");
    target.footerView = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseListSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleView = null;
      target.iconView = null;
      target.contentView = null;
      target.footerView = null;
    }
  }
}

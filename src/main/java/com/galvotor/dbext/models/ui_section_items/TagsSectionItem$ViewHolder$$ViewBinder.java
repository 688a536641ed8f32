/*
 * Binds the three views of a TagsSectionItem.ViewHolder by resource id and returns an Unbinder
 * that clears them again. bind finds each required view in source, casts it to the field's type
 * and stores it on the target. The returned unbinder keeps the target until its first unbind call.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class TagsSectionItem$ViewHolder$$ViewBinder<T extends TagsSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but is returned only after all three views are
    // found. A missing id fails inside findRequiredView, so no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'sectionTitleView'");
    target.sectionTitleView = finder.castView(view, R.id.section_title, "field 'sectionTitleView'");
    view = finder.findRequiredView(source, R.id.tags_view, "field 'tagsView'");
    target.tagsView = finder.castView(view, R.id.tags_view, "field 'tagsView'");
    view = finder.findRequiredView(source, R.id.section_footer_layout, "field 'sectionFooterLayoutView'");
    target.sectionFooterLayoutView = finder.castView(view, R.id.section_footer_layout, "field 'sectionFooterLayoutView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TagsSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its views
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.sectionTitleView = null;
      target.tagsView = null;
      target.sectionFooterLayoutView = null;
    }
  }
}

/*
 * Wires the title and text TextView fields of CustomDataTextSectionItem.ViewHolder to views found
 * by id in a source, and returns an unbinder that clears them again. Each view is looked up as
 * required and cast, so a layout missing section_title or customDataText, or using another view
 * type there, fails during binding instead of during a later bind of data.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class CustomDataTextSectionItem$ViewHolder$$ViewBinder<T extends CustomDataTextSectionItem.ViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the error message if the view is absent.
    view = (View) finder.findRequiredView(source, R.id.section_title, "field 'sectionTitleView'");
    target.sectionTitleView = (TextView) finder.castView(view, R.id.section_title, "field 'sectionTitleView'");
    view = (View) finder.findRequiredView(source, R.id.customDataText, "field 'customDataTextView'");
    target.customDataTextView = (TextView) finder.castView(view, R.id.customDataText, "field 'customDataTextView'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CustomDataTextSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once; a second call throws because the target has already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the target stops a retained unbinder from keeping the holder alive.
      target = null;
    }

    protected void unbind(T target) {
      target.sectionTitleView = null;
      target.customDataTextView = null;
    }
  }
}

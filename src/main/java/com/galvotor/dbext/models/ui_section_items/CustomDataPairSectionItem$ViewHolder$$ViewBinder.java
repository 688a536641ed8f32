/*
 * Wires the two TextView fields of CustomDataPairSectionItem.ViewHolder to views found by id in a
 * source, and returns an unbinder that clears them again. bind looks up each view as required and
 * casts it, so a layout that lacks either id, or holds another view type there, fails during
 * binding rather than later in onBindViewHolder.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class CustomDataPairSectionItem$ViewHolder$$ViewBinder<T extends CustomDataPairSectionItem.ViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the error message if the view is absent.
    view = (View) finder.findRequiredView(source, R.id.customDataKey, "field 'customDataKeyView'");
    target.customDataKeyView = (TextView) finder.castView(view, R.id.customDataKey, "field 'customDataKeyView'");
    view = (View) finder.findRequiredView(source, R.id.customDataValue, "field 'customDataValueView'");
    target.customDataValueView = (TextView) finder.castView(view, R.id.customDataValue, "field 'customDataValueView'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CustomDataPairSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once; a second call throws because the target reference has already been
      // dropped.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference stops a retained unbinder from keeping the holder alive.
      target = null;
    }

    protected void unbind(T target) {
      target.customDataKeyView = null;
      target.customDataValueView = null;
    }
  }
}

/*
 * Attaches the text and icon views of a generic list row to an ItemListItemViewHolder. bind finds
 * both views by id under source, casts them, and returns an InnerUnbinder that can later null both
 * fields. That unbinder can be used only once.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ItemListItemViewHolder$$ViewBinder<T extends ItemListItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created up front but handed back only after both required views have been found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_display_value, "field 'displayValue'");
    target.displayValue = (TextView) finder.castView(view, R.id.item_display_value, "field 'displayValue'");
    view = (View) finder.findRequiredView(source, R.id.item_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.item_icon, "field 'icon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ItemListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is cleared after the first unbind, a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.displayValue = null;
      target.icon = null;
    }
  }
}

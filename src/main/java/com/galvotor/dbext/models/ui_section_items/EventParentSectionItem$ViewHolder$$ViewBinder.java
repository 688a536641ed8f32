/*
 * Connects EventParentSectionItem.ViewHolder to its layout. bind finds the parent_event_title view
 * in source, casts it and stores it in the holder's field, and the returned unbinder can later
 * clear that field once.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class EventParentSectionItem$ViewHolder$$ViewBinder<T extends EventParentSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text names the field in the error that is raised if the view is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.parent_event_title, "field 'parentEventTitleView'");
    target.parentEventTitleView = finder.castView(view, R.id.parent_event_title, "field 'parentEventTitleView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EventParentSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is allowed only once: after target is nulled, a second call throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.parentEventTitleView = null;
    }
  }
}

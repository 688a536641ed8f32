/*
 * Attaches a note row's summary, metadata and expander views to a NoteListItemViewHolder. bind
 * finds each view under source, casts the two text views, and returns an InnerUnbinder tied to the
 * target. That unbinder's single allowed unbind clears all three fields.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class NoteListItemViewHolder$$ViewBinder<T extends NoteListItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.note_summary, "field 'summary'");
    target.summary = (TextView) finder.castView(view, R.id.note_summary, "field 'summary'");
    view = (View) finder.findRequiredView(source, R.id.note_meta_data, "field 'metaData'");
    target.metaData = (TextView) finder.castView(view, R.id.note_meta_data, "field 'metaData'");
    view = (View) finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // expander is an untyped View field, so the lookup result is stored with no cast check.
    target.expander = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NoteListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a repeated unbind, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.summary = null;
      target.metaData = null;
      target.expander = null;
    }
  }
}

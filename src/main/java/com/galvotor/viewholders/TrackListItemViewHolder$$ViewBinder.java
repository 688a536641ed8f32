/*
 * Attaches a track row's name and label text views to a TrackListItemViewHolder. bind finds and
 * casts both views under source, then returns an InnerUnbinder. That unbinder nulls the two fields
 * on its one allowed unbind.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class TrackListItemViewHolder$$ViewBinder<T extends TrackListItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Handed back only once both required lookups below have succeeded.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.track_name, "field 'trackName'");
    target.trackName = (TextView) finder.castView(view, R.id.track_name, "field 'trackName'");
    view = (View) finder.findRequiredView(source, R.id.track_label, "field 'trackLabel'");
    target.trackLabel = (TextView) finder.castView(view, R.id.track_label, "field 'trackLabel'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TrackListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is null after the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.trackName = null;
      target.trackLabel = null;
    }
  }
}

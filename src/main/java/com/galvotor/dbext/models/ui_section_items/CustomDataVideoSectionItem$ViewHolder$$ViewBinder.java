/*
 * Wires the thumbnail ImageView and the VideoView of CustomDataVideoSectionItem.ViewHolder to
 * views found by id in a source, and returns an unbinder that clears both fields. Each lookup is
 * required and cast to the field's type, so a layout that lacks either id, or uses a different
 * widget there, fails when the holder is bound rather than when playback is attempted.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class CustomDataVideoSectionItem$ViewHolder$$ViewBinder<T extends CustomDataVideoSectionItem.ViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the error message if the view is absent.
    view = (View) finder.findRequiredView(source, R.id.customDataVideoThumbnail, "field 'customDataVideoThumbnail'");
    target.customDataVideoThumbnail = (ImageView) finder.castView(view, R.id.customDataVideoThumbnail, "field 'customDataVideoThumbnail'");
    view = (View) finder.findRequiredView(source, R.id.customDataVideoView, "field 'customDataVideoView'");
    target.customDataVideoView = (VideoView) finder.castView(view, R.id.customDataVideoView, "field 'customDataVideoView'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CustomDataVideoSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once; a second call throws because the target has already been released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the target stops a retained unbinder from keeping the holder and its player
      // views alive.
      target = null;
    }

    protected void unbind(T target) {
      target.customDataVideoThumbnail = null;
      target.customDataVideoView = null;
    }
  }
}

/*
 * Looks up the post creator holder's four views by resource id in a source view and stores each,
 * cast to its field's type, into the holder. The returned unbinder later sets those same fields
 * back to null. findRequiredView fails with the given field description when an id is absent, so
 * the layout must contain all four ids. Unbinding works once; a second call throws.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class PostCreatorSectionItem$ViewHolder$$ViewBinder<T extends PostCreatorSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before lookup so the unbinder holds the same target whose fields are assigned below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.post_creator_layout, "field 'creatorLayout'");
    target.creatorLayout = finder.castView(view, R.id.post_creator_layout, "field 'creatorLayout'");
    view = finder.findRequiredView(source, R.id.post_owner_image, "field 'ownerImageView'");
    target.ownerImageView = finder.castView(view, R.id.post_owner_image, "field 'ownerImageView'");
    view = finder.findRequiredView(source, R.id.post_content_placeholder, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.post_content_placeholder, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.post_camera_icon, "field 'cameraImageView'");
    target.cameraImageView = finder.castView(view, R.id.post_camera_icon, "field 'cameraImageView'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder that also clears fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PostCreatorSectionItem.ViewHolder> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a repeated call is detected.
     */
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
     * Clears exactly the four fields set in bind, so the holder stops referencing the views.
     */
    protected void unbind(T target) {
      target.creatorLayout = null;
      target.ownerImageView = null;
      target.contentView = null;
      target.cameraImageView = null;
    }
  }
}

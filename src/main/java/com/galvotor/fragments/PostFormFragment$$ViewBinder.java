/*
 * Binds the post form fragment's widgets and click handlers from a root view, and returns an
 * unbinder that clears them again. bind looks up each id through the Finder and casts the view
 * into the matching fragment field. For the delete and add-photo buttons it also installs
 * DebouncingOnClickListener instances that forward to the fragment's handler methods. The unbinder
 * keeps those two button views so it can detach their listeners later. unbind may be called once;
 * a second call throws.
 */
package com.galvotor.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class PostFormFragment$$ViewBinder<T extends PostFormFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findOptionalView returns null when the layout has no such id, so the subject, preview layout
    // and preview image fields can end up null.
    view = finder.findOptionalView(source, R.id.post_subject, null);
    target.mSubjectEditText = finder.castView(view, R.id.post_subject, "field 'mSubjectEditText'");
    // The content field is required: a layout without post_content makes findRequiredView throw,
    // naming the field in the message.
    view = finder.findRequiredView(source, R.id.post_content, "field 'mContentEditText'");
    target.mContentEditText = finder.castView(view, R.id.post_content, "field 'mContentEditText'");
    view = finder.findOptionalView(source, R.id.post_image_preview_layout, null);
    target.mImagePreviewLayout = finder.castView(view, R.id.post_image_preview_layout, "field 'mImagePreviewLayout'");
    view = finder.findOptionalView(source, R.id.post_image_preview, null);
    target.mImagePreviewView = finder.castView(view, R.id.post_image_preview, "field 'mImagePreviewView'");
    View view1;
    // The description names the click method because this required view is bound mainly for its
    // click handler.
    view1 = finder.findRequiredView(source, R.id.post_image_delete_btn, "method 'onImageDeleteBtnClick'");
    target.mImageDeleteBtn = finder.castView(view1, R.id.post_image_delete_btn, "field 'mImageDeleteBtn'");
    // The view is stored on the unbinder so unbind can still remove the listener after the
    // fragment field is nulled.
    unbinder.imageDeleteBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageDeleteBtnClick(p0);
      }
    });
    view1 = finder.findRequiredView(source, R.id.post_add_photo_btn, "method 'onAddPhotoClick'");
    target.mAddPhotoBtn = finder.castView(view1, R.id.post_add_photo_btn, "field 'mAddPhotoBtn'");
    unbinder.addPhotoBtnView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddPhotoClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PostFormFragment> implements Unbinder {
    private T target;

    View imageDeleteBtnView;

    View addPhotoBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind, which would otherwise run unbind(target) on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear extra bindings; the listeners are removed through
     * the views captured during bind.
     */
    protected void unbind(T target) {
      target.mSubjectEditText = null;
      target.mContentEditText = null;
      target.mImagePreviewLayout = null;
      target.mImagePreviewView = null;
      imageDeleteBtnView.setOnClickListener(null);
      target.mImageDeleteBtn = null;
      addPhotoBtnView.setOnClickListener(null);
      target.mAddPhotoBtn = null;
    }
  }
}

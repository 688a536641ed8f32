/*
 * Binds the comment layout, comment text field and submit button of the post detail fragment from
 * a root view. All three are looked up as required views, and the unbinder later nulls the same
 * three fields. No click listeners are installed here; the fragment attaches its own to the submit
 * button.
 */
package com.galvotor.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class PostFragment$$ViewBinder<T extends PostFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout lacks any of these ids, so the fragment can use the
    // fields without null checks.
    view = finder.findRequiredView(source, R.id.post_comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.post_comment_layout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.post_comment_content, "field 'mContentEditText'");
    target.mContentEditText = finder.castView(view, R.id.post_comment_content, "field 'mContentEditText'");
    view = finder.findRequiredView(source, R.id.post_comment_submit_btn, "field 'mSubmitBtn'");
    target.mSubmitBtn = finder.castView(view, R.id.post_comment_submit_btn, "field 'mSubmitBtn'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PostFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws instead of nulling the fields of an already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mCommentLayout = null;
      target.mContentEditText = null;
      target.mSubmitBtn = null;
    }
  }
}

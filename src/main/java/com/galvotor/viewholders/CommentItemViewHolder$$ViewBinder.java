/*
 * Binds the six view fields of a CommentItemViewHolder from a source view and returns an unbinder
 * that nulls them. content is cast to the holder's WebView type, so a layout whose comment_content
 * is a different kind of view fails here.
 */
package com.galvotor.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class CommentItemViewHolder$$ViewBinder<T extends CommentItemViewHolder> implements ViewBinder<T> {
  /**
   * All six lookups are required. The field label passed with each call is used in the error when
   * a view is missing or cannot be cast.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.author_logo, "field 'authorLogo'");
    target.authorLogo = finder.castView(view, R.id.author_logo, "field 'authorLogo'");
    view = finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = finder.castView(view, R.id.author_name, "field 'authorName'");
    view = finder.findRequiredView(source, R.id.comment_subject, "field 'subject'");
    target.subject = finder.castView(view, R.id.comment_subject, "field 'subject'");
    view = finder.findRequiredView(source, R.id.comment_content, "field 'content'");
    target.content = finder.castView(view, R.id.comment_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.comment_meta_data, "field 'metaData'");
    target.metaData = finder.castView(view, R.id.comment_meta_data, "field 'metaData'");
    view = finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // expander is kept as a plain View, so no cast is needed.
    target.expander = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommentItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: after the first call target is null, and any later call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every bound field, including the WebView reference.
     */
    protected void unbind(T target) {
      target.authorLogo = null;
      target.authorName = null;
      target.subject = null;
      target.content = null;
      target.metaData = null;
      target.expander = null;
    }
  }
}

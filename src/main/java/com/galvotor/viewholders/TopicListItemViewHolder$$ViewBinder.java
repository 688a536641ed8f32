/*
 * Attaches the five child views of a topic or comment row to a TopicListItemViewHolder: the author
 * logo, the author name, and three comment text views. Each view is found under source and cast to
 * its field type, with no untyped field. bind returns an InnerUnbinder that can clear those five
 * fields once.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class TopicListItemViewHolder$$ViewBinder<T extends TopicListItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Returned to the caller only when all five required views have been found and cast.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.author_logo, "field 'authorLogo'");
    target.authorLogo = (ImageView) finder.castView(view, R.id.author_logo, "field 'authorLogo'");
    view = (View) finder.findRequiredView(source, R.id.author_name, "field 'authorName'");
    target.authorName = (TextView) finder.castView(view, R.id.author_name, "field 'authorName'");
    view = (View) finder.findRequiredView(source, R.id.comment_subject, "field 'subject'");
    target.subject = (TextView) finder.castView(view, R.id.comment_subject, "field 'subject'");
    view = (View) finder.findRequiredView(source, R.id.comment_summary, "field 'summary'");
    target.summary = (TextView) finder.castView(view, R.id.comment_summary, "field 'summary'");
    view = (View) finder.findRequiredView(source, R.id.comment_meta_data, "field 'metaData'");
    target.metaData = (TextView) finder.castView(view, R.id.comment_meta_data, "field 'metaData'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind sets target to null, so this rejects any later call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets the five fields assigned in bind. A subclass may override this.
     */
    protected void unbind(T target) {
      target.authorLogo = null;
      target.authorName = null;
      target.subject = null;
      target.summary = null;
      target.metaData = null;
    }
  }
}

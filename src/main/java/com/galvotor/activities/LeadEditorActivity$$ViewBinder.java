/*
 * Wires the lead editor's submit, lookup-by-email and cancel buttons to the matching
 * LeadEditorActivity methods, each through a DebouncingOnClickListener. It keeps the views in an
 * unbinder so the listeners can be removed later.
 */
package com.galvotor.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class LeadEditorActivity$$ViewBinder<T extends LeadEditorActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is required, and the text names the method it is bound to, for the error raised
    // when the id is not found.
    view = finder.findRequiredView(source, R.id.lead_add_submit_button, "method 'submit'");
    unbinder.submitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lookup_by_email_button, "method 'lookup'");
    unbinder.lookupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookup(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lead_add_cancel_button, "method 'cancel'");
    unbinder.cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LeadEditorActivity> implements Unbinder {
    View lookupButton;

    View submitButton;

    View cancelButton;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes all three click listeners so no further clicks reach the activity.
     */
    protected void unbind(T target) {
      submitButton.setOnClickListener(null);
      lookupButton.setOnClickListener(null);
      cancelButton.setOnClickListener(null);
    }
  }
}

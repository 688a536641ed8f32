/*
 * Connects the change password screen's update button to the activity's update handler through a
 * debounced listener, and returns an unbinder that detaches it once.
 */
package com.galvotor.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Throws if the layout has no update button, and names the update handler in the error text.
    view = finder.findRequiredView(source, R.id.update_password_button, "method 'update'");
    unbinder.updateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.update(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    View updateButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Guarded so that unbinding twice raises an error instead of touching the view again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      updateButtonView.setOnClickListener(null);
    }
  }
}

/*
 * Connects the confirmation screen's finished button to its activity. bind finds the required
 * view, keeps it in an InnerUnbinder and attaches a click listener that forwards to showDashboard.
 * unbind later detaches that listener and works only once per binding.
 */
package com.galvotor.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class AccountConfirmationActivity$$ViewBinder<T extends AccountConfirmationActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;

    view = finder.findRequiredView(source, R.id.finished_button, "method 'showDashboard'");
    unbinder.finishedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        // The click view is passed on unchanged, so showDashboard receives the button itself.
        target.showDashboard(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AccountConfirmationActivity> implements Unbinder {
    private T target;

    View finishedButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws here instead of
      // clearing the listener again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      finishedButton.setOnClickListener(null);
    }
  }
}

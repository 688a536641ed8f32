/*
 * Connects the login screen's help label, login button and skip button to the activity's click
 * handlers, and returns an unbinder that later detaches those listeners. Each listener is
 * debounced and passes the clicked view to the matching method on the target. The unbinder keeps
 * all three views, so it can clear them without looking them up again.
 */
package com.galvotor.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class BaseLoginActivity$$ViewBinder<T extends BaseLoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Obtained through an overridable factory, so a binder for a subclass can supply an unbinder
    // that clears more views.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // Throws if the layout lacks this id; the text names the handler for that error message.
    view = finder.findRequiredView(source, R.id.need_help_label, "method 'launchLoginHelpActivity'");
    unbinder.helpLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchLoginHelpActivity(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_button, "method 'login'");
    unbinder.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.login(v);
      }
    });
    view = finder.findRequiredView(source, R.id.skip_button, "method 'skipLogin'");
    unbinder.skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.skipLogin(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BaseLoginActivity> implements Unbinder {
    private T target;

    View helpLabelView;

    View loginButtonView;

    View skipButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call is rejected, and clearing target afterwards is what marks the
      // bindings as released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      helpLabelView.setOnClickListener(null);
      loginButtonView.setOnClickListener(null);
      skipButtonView.setOnClickListener(null);
    }
  }
}

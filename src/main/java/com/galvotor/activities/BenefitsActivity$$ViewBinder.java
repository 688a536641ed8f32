/*
 * Connects the benefits screen's login and signup buttons to the activity's login and signup
 * handlers through debounced listeners, and returns an unbinder that holds both views. Calling
 * unbind removes both listeners and then releases the target, so a second call throws.
 */
package com.galvotor.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class BenefitsActivity$$ViewBinder<T extends BenefitsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.login_button, "method 'login'");
    unbinder.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.login(v);
      }
    });
    // The signup button must still be in the layout when hidden, because this lookup throws on a
    // missing id.
    view = finder.findRequiredView(source, R.id.signup_button, "method 'signup'");
    unbinder.signupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.signup(v);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so that a binder for a subclass can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BenefitsActivity> implements Unbinder {
    private T target;

    View loginButtonView;

    View signupButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      loginButtonView.setOnClickListener(null);
      signupButtonView.setOnClickListener(null);
    }
  }
}

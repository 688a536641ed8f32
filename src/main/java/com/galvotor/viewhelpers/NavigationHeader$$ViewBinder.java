/*
 * Wires a NavigationHeader's view fields to the views inside a given source and clears them again.
 * bind looks up each of the five ids, casts each view to its field's type and stores it on the
 * target. It then returns an unbinder that holds the target; calling unbind on it nulls all five
 * fields and may be done only once.
 */
package com.galvotor.viewhelpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;
import com.galvotor.ui.ZButton;

public class NavigationHeader$$ViewBinder<T extends NavigationHeader> implements ViewBinder<T> {
  /**
   * Every lookup here is required, so a missing id makes the bind fail, and the string passed with
   * each id names the field in that error. The unbinder is created before any lookup, so a
   * subclass that overrides createUnbinder receives the target first.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.navHeaderLoginButton, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.navHeaderLoginButton, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.navHeaderUserInfo, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.navHeaderUserInfo, "field 'mUserInfo'");
    view = finder.findRequiredView(source, R.id.navHeaderUserFullName, "field 'mUserFullName'");
    target.mUserFullName = finder.castView(view, R.id.navHeaderUserFullName, "field 'mUserFullName'");
    view = finder.findRequiredView(source, R.id.navHeaderUserEmail, "field 'mUserEmail'");
    target.mUserEmail = finder.castView(view, R.id.navHeaderUserEmail, "field 'mUserEmail'");
    view = finder.findRequiredView(source, R.id.navHeaderUserIcon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.navHeaderUserIcon, "field 'mUserIcon'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NavigationHeader> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so the single-use check cannot be bypassed: target is set to null after the
     * first call, so a second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that drops the view references so the views are no longer reachable through
     * the target.
     */
    protected void unbind(T target) {
      target.mLoginButton = null;
      target.mUserInfo = null;
      target.mUserFullName = null;
      target.mUserEmail = null;
      target.mUserIcon = null;
    }
  }
}

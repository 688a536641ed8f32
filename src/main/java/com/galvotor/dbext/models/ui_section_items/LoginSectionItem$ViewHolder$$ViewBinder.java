/*
 * Binds the four views of LoginSectionItem.ViewHolder by resource id and returns an unbinder that
 * sets them back to null once; calling unbind a second time throws IllegalStateException.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class LoginSectionItem$ViewHolder$$ViewBinder<T extends LoginSectionItem.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups; if a required view is missing, the lookup fails
    // and no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.section_dismiss_btn_layout, "field 'dismissBtn'");
    target.dismissBtn = finder.castView(view, R.id.section_dismiss_btn_layout, "field 'dismissBtn'");
    // loginInstructionsView and loginBtn are plain View fields, so the found view is assigned
    // without castView. dismissBtn and titleView need the cast to LinearLayout and TextView.
    target.loginInstructionsView = finder.findRequiredView(source, R.id.card_login_instructions, "field 'loginInstructionsView'");
    view = finder.findRequiredView(source, R.id.dismissible_section_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.dismissible_section_title, "field 'titleView'");
    target.loginBtn = finder.findRequiredView(source, R.id.section_login_btn, "field 'loginBtn'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginSectionItem.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.dismissBtn = null;
      target.loginInstructionsView = null;
      target.titleView = null;
      target.loginBtn = null;
    }
  }
}

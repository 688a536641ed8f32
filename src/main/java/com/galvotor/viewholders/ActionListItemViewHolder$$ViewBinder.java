/*
 * Assigns an ActionListItemViewHolder's five view fields from a source view and provides an
 * unbinder that clears them. Each id is required. Four views are cast to their field types, while
 * expander is stored as a plain View without a cast.
 */
package com.galvotor.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ActionListItemViewHolder$$ViewBinder<T extends ActionListItemViewHolder> implements ViewBinder<T> {
  /**
   * The descriptive string passed with each lookup names the field in the error raised if that id
   * is absent or the view has the wrong type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.action_logo, "field 'actionLogo'");
    target.actionLogo = finder.castView(view, R.id.action_logo, "field 'actionLogo'");
    view = finder.findRequiredView(source, R.id.action_display_value, "field 'actionDisplayValue'");
    target.actionDisplayValue = finder.castView(view, R.id.action_display_value, "field 'actionDisplayValue'");
    view = finder.findRequiredView(source, R.id.action_state_and_error, "field 'actionStateAndError'");
    target.actionStateAndError = finder.castView(view, R.id.action_state_and_error, "field 'actionStateAndError'");
    view = finder.findRequiredView(source, R.id.action_time, "field 'actionTime'");
    target.actionTime = finder.castView(view, R.id.action_time, "field 'actionTime'");
    view = finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // No castView call is needed because the field is declared as View.
    target.expander = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActionListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Can be used once: target is set to null after unbinding, so a repeat call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field, including expander, so the holder keeps no view references.
     */
    protected void unbind(T target) {
      target.actionLogo = null;
      target.actionDisplayValue = null;
      target.actionStateAndError = null;
      target.actionTime = null;
      target.expander = null;
    }
  }
}

/*
 * Attaches an exhibitor grid row's child views to an ExhibitorGridItemViewHolder and later
 * detaches them. bind looks up six views under source by id, checks each against its field type,
 * and stores it on the target. It then returns an InnerUnbinder that keeps the target. Calling
 * unbind on that object clears the same six fields once, and a second call is rejected.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ExhibitorGridItemViewHolder$$ViewBinder<T extends ExhibitorGridItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but is returned only after all six views have been
    // found and cast. If a required view is missing or has the wrong type, the caller gets no
    // unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.exhibitor_logo, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.exhibitor_logo, "field 'logo'");
    view = (View) finder.findRequiredView(source, R.id.exhibitor_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.exhibitor_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.exhibitor_booths, "field 'booths'");
    target.booths = (TextView) finder.castView(view, R.id.exhibitor_booths, "field 'booths'");
    view = (View) finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // expander is declared as a plain View, so the found view is stored directly with no castView
    // type check.
    target.expander = view;
    view = (View) finder.findRequiredView(source, R.id.collateral_indicator, "field 'collateralIndicator'");
    target.collateralIndicator = (ImageView) finder.castView(view, R.id.collateral_indicator, "field 'collateralIndicator'");
    view = (View) finder.findRequiredView(source, R.id.mine_indicator, "field 'mineIndicator'");
    target.mineIndicator = (ImageView) finder.castView(view, R.id.mine_indicator, "field 'mineIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ExhibitorGridItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind sets target to null below, so this check makes a repeated unbind throw
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.logo = null;
      target.name = null;
      target.booths = null;
      target.expander = null;
      target.collateralIndicator = null;
      target.mineIndicator = null;
    }
  }
}

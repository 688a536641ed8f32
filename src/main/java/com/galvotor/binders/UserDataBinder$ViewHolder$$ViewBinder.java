/*
 * Fills the eight view fields of a UserDataBinder.ViewHolder from a layout, and clears them again
 * later. bind finds each view by resource id through the Finder, casts it to the field's type and
 * stores it on the target. It returns an unbinder that keeps the target. That unbinder's unbind
 * nulls the same eight fields, so the views are no longer held through the holder.
 */
package com.galvotor.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class UserDataBinder$ViewHolder$$ViewBinder<T extends UserDataBinder.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail, and a view of the wrong type makes castView fail.
    // The quoted field name only labels those errors.
    view = finder.findRequiredView(source, R.id.user_name, "field 'name'");
    target.name = finder.castView(view, R.id.user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = finder.castView(view, R.id.position, "field 'position'");
    view = finder.findRequiredView(source, R.id.organization, "field 'organization'");
    target.organization = finder.castView(view, R.id.organization, "field 'organization'");
    view = finder.findRequiredView(source, R.id.user_logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.user_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // expander is declared as View, so it is assigned without a cast.
    target.expander = view;
    view = finder.findRequiredView(source, R.id.collateral_indicator, "field 'collateralIndicator'");
    target.collateralIndicator = finder.castView(view, R.id.collateral_indicator, "field 'collateralIndicator'");
    view = finder.findRequiredView(source, R.id.mine_indicator, "field 'mineIndicator'");
    target.mineIndicator = finder.castView(view, R.id.mine_indicator, "field 'mineIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserDataBinder.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target stays set until the first unbind, so a repeated call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.name = null;
      target.address = null;
      target.position = null;
      target.organization = null;
      target.logo = null;
      target.expander = null;
      target.collateralIndicator = null;
      target.mineIndicator = null;
    }
  }
}

/*
 * Binds each view field of an exhibitor list row holder to the view found under its resource id in
 * the source, and returns an unbinder that clears those same fields later. bind looks up every id
 * as a required view and casts it to the field's type. It then hands back an InnerUnbinder that
 * holds the target until unbind is called, which may happen only once.
 */
package com.galvotor.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ExhibitorDataBinder$ListItemViewHolder$$ViewBinder<T extends ExhibitorDataBinder.ListItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the given field, when the id is absent, so every one of
    // these seven views must exist in the row layout.
    view = finder.findRequiredView(source, R.id.exhibitor_name, "field 'name'");
    target.name = finder.castView(view, R.id.exhibitor_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.booth, "field 'booth'");
    target.booth = finder.castView(view, R.id.booth, "field 'booth'");
    view = finder.findRequiredView(source, R.id.sponsorship, "field 'sponsorship'");
    target.sponsorship = finder.castView(view, R.id.sponsorship, "field 'sponsorship'");
    view = finder.findRequiredView(source, R.id.exhibitor_logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.exhibitor_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // expander is declared as a plain View, so it is assigned without a cast.
    target.expander = view;
    view = finder.findRequiredView(source, R.id.collateral_indicator, "field 'collateralIndicator'");
    target.collateralIndicator = finder.castView(view, R.id.collateral_indicator, "field 'collateralIndicator'");
    view = finder.findRequiredView(source, R.id.mine_indicator, "field 'mineIndicator'");
    target.mineIndicator = finder.castView(view, R.id.mine_indicator, "field 'mineIndicator'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ExhibitorDataBinder.ListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same seven fields that bind assigned, so the holder stops referencing the row's
     * views.
     */
    protected void unbind(T target) {
      target.name = null;
      target.booth = null;
      target.sponsorship = null;
      target.logo = null;
      target.expander = null;
      target.collateralIndicator = null;
      target.mineIndicator = null;
    }
  }
}

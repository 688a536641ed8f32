/*
 * Attaches the seven child views of an exhibitor list row to an ExhibitorListItemViewHolder and
 * undoes that later. bind finds each view under source by its id, casts it, and stores it on the
 * target, with expander kept as an untyped View. It then returns an InnerUnbinder bound to that
 * target. Its unbind clears all seven fields one time, and a repeated call throws
 * IllegalStateException.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class ExhibitorListItemViewHolder$$ViewBinder<T extends ExhibitorListItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder only reaches the caller once every required lookup below has succeeded.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.exhibitor_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.exhibitor_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.booth, "field 'booth'");
    target.booth = (TextView) finder.castView(view, R.id.booth, "field 'booth'");
    view = (View) finder.findRequiredView(source, R.id.sponsorship, "field 'sponsorship'");
    target.sponsorship = (TextView) finder.castView(view, R.id.sponsorship, "field 'sponsorship'");
    view = (View) finder.findRequiredView(source, R.id.exhibitor_logo, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.exhibitor_logo, "field 'logo'");
    view = (View) finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // The field type is View, so no castView check is needed before storing it.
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

  protected static class InnerUnbinder<T extends ExhibitorListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target becomes null after the first unbind, so this guard turns a second call into an
      // error rather than a no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets exactly the seven fields that bind assigned. A subclass can override this to clear
     * extra fields it binds itself.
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

/*
 * Attaches a poster row's seven child views to a PosterListItemViewHolder: four text views, an
 * untyped expander and two indicator images. bind finds each view by id under source, checks its
 * type, and assigns it. It then returns an InnerUnbinder for that target. unbind on that object
 * nulls all seven fields and may be called only once.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class PosterListItemViewHolder$$ViewBinder<T extends PosterListItemViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is returned only if every lookup and cast below succeeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.poster_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.poster_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.poster_institution, "field 'institution'");
    target.institution = (TextView) finder.castView(view, R.id.poster_institution, "field 'institution'");
    view = (View) finder.findRequiredView(source, R.id.poster_group, "field 'group'");
    target.group = (TextView) finder.castView(view, R.id.poster_group, "field 'group'");
    view = (View) finder.findRequiredView(source, R.id.poster_location, "field 'location'");
    target.location = (TextView) finder.castView(view, R.id.poster_location, "field 'location'");
    view = (View) finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // Kept as a plain View because the field is declared that way, so no castView check is made.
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

  protected static class InnerUnbinder<T extends PosterListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // After the first unbind, target is null, so any further call throws IllegalStateException
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same seven fields that bind set. A subclass can override this to release more.
     */
    protected void unbind(T target) {
      target.title = null;
      target.institution = null;
      target.group = null;
      target.location = null;
      target.expander = null;
      target.collateralIndicator = null;
      target.mineIndicator = null;
    }
  }
}

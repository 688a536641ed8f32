/*
 * Fills the seven view fields of a PosterDataBinder.ViewHolder from a layout, and clears them
 * again later. bind looks up each view by resource id through the Finder, casts it to the field's
 * type and stores it on the target. It then returns an unbinder that keeps that target. unbind
 * later nulls the same fields and drops the target, so a second unbind call fails.
 */
package com.galvotor.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class PosterDataBinder$ViewHolder$$ViewBinder<T extends PosterDataBinder.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from source. The quoted field name only labels
    // that error, and the same holds for castView.
    view = finder.findRequiredView(source, R.id.poster_title, "field 'title'");
    target.title = finder.castView(view, R.id.poster_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.poster_institution, "field 'institution'");
    target.institution = finder.castView(view, R.id.poster_institution, "field 'institution'");
    view = finder.findRequiredView(source, R.id.poster_group, "field 'group'");
    target.group = finder.castView(view, R.id.poster_group, "field 'group'");
    view = finder.findRequiredView(source, R.id.poster_location, "field 'location'");
    target.location = finder.castView(view, R.id.poster_location, "field 'location'");
    view = finder.findRequiredView(source, R.id.expander, "field 'expander'");
    // expander is a plain View field, so no cast is needed.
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

  protected static class InnerUnbinder<T extends PosterDataBinder.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target stays non-null until the first unbind, so calling unbind twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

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

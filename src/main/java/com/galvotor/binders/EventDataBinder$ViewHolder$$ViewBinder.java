/*
 * Fills the view fields of an event list row holder from a source and returns an unbinder that
 * later clears them. bind looks up each child id in the source and casts it to the field's widget
 * type. The three speaker views use optional lookups and may be left null. All other views use
 * required lookups, which fail with the quoted field description when the id is absent. The
 * unbinder can clear the fields once, and only after bind has returned it.
 */
package com.galvotor.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class EventDataBinder$ViewHolder$$ViewBinder<T extends EventDataBinder.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder captures the target before any field is assigned and is the object returned at
    // the end.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.event_logo, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.event_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.event_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.event_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.event_track_value, "field 'track'");
    target.track = (TextView) finder.castView(view, R.id.event_track_value, "field 'track'");
    view = finder.findRequiredView(source, R.id.event_track_color, "field 'trackColor'");
    // trackColor is declared as a plain View, so the found view is stored without a cast; expander
    // below works the same way.
    target.trackColor = view;
    view = finder.findRequiredView(source, R.id.event_time_value, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.event_time_value, "field 'time'");
    view = finder.findRequiredView(source, R.id.event_location_value, "field 'location'");
    target.location = (TextView) finder.castView(view, R.id.event_location_value, "field 'location'");
    // The optional lookup passes no description, so a layout without the speaker views leaves
    // these three fields null. bindListItem guards on speakersLayout for exactly this case.
    view = finder.findOptionalView(source, R.id.event_speakers_value, null);
    target.speakers = (TextView) finder.castView(view, R.id.event_speakers_value, "field 'speakers'");
    view = finder.findOptionalView(source, R.id.event_speakers_icon, null);
    target.speakersIcon = (TextView) finder.castView(view, R.id.event_speakers_icon, "field 'speakersIcon'");
    view = finder.findOptionalView(source, R.id.event_speakers_layout, null);
    target.speakersLayout = (LinearLayout) finder.castView(view, R.id.event_speakers_layout, "field 'speakersLayout'");
    view = finder.findRequiredView(source, R.id.expander, "field 'expander'");
    target.expander = view;
    view = finder.findRequiredView(source, R.id.collateral_indicator, "field 'collateralIndicator'");
    target.collateralIndicator = (ImageView) finder.castView(view, R.id.collateral_indicator, "field 'collateralIndicator'");
    view = finder.findRequiredView(source, R.id.mine_indicator, "field 'mineIndicator'");
    target.mineIndicator = (ImageView) finder.castView(view, R.id.mine_indicator, "field 'mineIndicator'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder, for example one that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EventDataBinder.ViewHolder> implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Field clearing goes through the overridable unbind(T) before the reference is dropped.
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field so the holder no longer references the row's views.
     */
    protected void unbind(T target) {
      target.logo = null;
      target.title = null;
      target.track = null;
      target.trackColor = null;
      target.time = null;
      target.location = null;
      target.speakers = null;
      target.speakersIcon = null;
      target.speakersLayout = null;
      target.expander = null;
      target.collateralIndicator = null;
      target.mineIndicator = null;
    }
  }
}

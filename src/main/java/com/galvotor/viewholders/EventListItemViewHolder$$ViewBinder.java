/*
 * Binds twelve view fields of an EventListItemViewHolder from a source view and returns an
 * unbinder that clears them. Nine ids are required and looked up with findRequiredView. The three
 * speaker views are optional, so a layout without them still binds and those fields are set to
 * null.
 */
package com.galvotor.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galvotor.R;

public class EventListItemViewHolder$$ViewBinder<T extends EventListItemViewHolder> implements ViewBinder<T> {
  /**
   * The label passed with each required lookup names the field in the error raised if the id is
   * missing or the view has the wrong type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.event_logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.event_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.event_title, "field 'title'");
    target.title = finder.castView(view, R.id.event_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.event_track_value, "field 'track'");
    target.track = finder.castView(view, R.id.event_track_value, "field 'track'");
    view = finder.findRequiredView(source, R.id.event_track_color, "field 'trackColor'");
    // trackColor, like expander below, is stored without a cast because its field is a plain View.
    target.trackColor = view;
    view = finder.findRequiredView(source, R.id.event_time_value, "field 'time'");
    target.time = finder.castView(view, R.id.event_time_value, "field 'time'");
    view = finder.findRequiredView(source, R.id.event_location_value, "field 'location'");
    target.location = finder.castView(view, R.id.event_location_value, "field 'location'");
    // findOptionalView gets no label because a missing view is not an error here. The castView
    // that follows still carries the field name, for the case where the view has the wrong type.
    view = finder.findOptionalView(source, R.id.event_speakers_value, null);
    target.speakers = finder.castView(view, R.id.event_speakers_value, "field 'speakers'");
    view = finder.findOptionalView(source, R.id.event_speakers_icon, null);
    target.speakersIcon = finder.castView(view, R.id.event_speakers_icon, "field 'speakersIcon'");
    view = finder.findOptionalView(source, R.id.event_speakers_layout, null);
    target.speakersLayout = finder.castView(view, R.id.event_speakers_layout, "field 'speakersLayout'");
    view = finder.findRequiredView(source, R.id.expander, "field 'expander'");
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

  protected static class InnerUnbinder<T extends EventListItemViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Can run only once: a second call finds target null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field, optional ones included, whether or not those views were found.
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

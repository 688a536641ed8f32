/*
 * Builds the event filter panel from sort, day and tag components, plus a track component when no
 * default track is set and at least one track exists.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByDayComponent;
import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.FilterByTrackComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Track;
import com.galvotor.options.EventOptions;

public class EventFilterFragment extends FilterFragment {
    public void setupFilterComponents(View view, Bundle savedInstanceState) {
        addComponent(new SortComponent(this, view, savedInstanceState, DbConstants.TYPE_EVENT));
        addComponent(new FilterByDayComponent(this, view, savedInstanceState));
        addComponent(new FilterByTagComponent(this, view, savedInstanceState, 9));

        // The options come from the FilterCallback, which must hand back EventOptions here or the
        // cast throws.
        EventOptions eventOptions = (EventOptions) getOptions();

        // Track filter only when no default track is set and tracks exist
        if (eventOptions.getDefaultTrackId() == -1L &&
                Track.count(getConfig()) > 0) {
            // Added last, so FilterFragment saves and clears it after the other three.
            addComponent(new FilterByTrackComponent(this, view, savedInstanceState));
        }
    }
}

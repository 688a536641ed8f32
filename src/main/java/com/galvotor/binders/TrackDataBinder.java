/*
 * Shows a track's name and a colored code label in a list row, built either from a Cursor row or
 * from a ready Track.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.galvotor.db.models.Track;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UIUtils;
import com.galvotor.viewholders.TrackListItemViewHolder;

public class TrackDataBinder {
    private static final String DEFAULT_TRACK_COLOR = "#357aba";

    public TrackDataBinder(Context context) {}

    public void bindListItem(View view, Context context, Cursor cursor) {
        Track track = new Track();
        track.initFromRowSet(new AndroidDbRowSet(cursor));
        bindTrack(view, track);
    }

    public void bindTrack(View view, Track track) {
        TrackListItemViewHolder holder = TrackListItemViewHolder.getInstance(view);
        holder.trackName.setText(track.getName());

        String trackCode = track.getLabel();
        String trackColorCode = track.getColor();

        // The label is shown when the track has a color other than white (compared ignoring case)
        // or has a code. Otherwise it is hidden.
        if ((!TextUtils.isEmpty(trackColorCode) && !trackColorCode.equalsIgnoreCase("#ffffff"))
                || !TextUtils.isEmpty(trackCode)) {
            holder.trackLabel.setVisibility(View.VISIBLE);

            // A label without a usable color falls back to the default color
            if ((TextUtils.isEmpty(trackColorCode) || trackColorCode.equalsIgnoreCase("#ffffff")) && !TextUtils.isEmpty(trackCode)) {
                trackColorCode = DEFAULT_TRACK_COLOR;
            }

            // Example: color #FFFFFF with code A falls back to #357aba, while color #ff0000 with
            // no code keeps red and shows an empty label. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse. The label background must be a
            // GradientDrawable for the cast below.
            int trackColor = Color.parseColor(trackColorCode);
            int trackCodeColor = UIUtils.getInverseColor(trackColor);
            holder.trackLabel.setText(trackCode);
            holder.trackLabel.setTextColor(trackCodeColor);
            GradientDrawable bg = (GradientDrawable) holder.trackLabel.getBackground();
            bg.setColor(trackColor);

        } else {
            holder.trackLabel.setVisibility(View.GONE);
        }
    }
}

/*
 * Holds the name and label views of one track row. getInstance caches the holder on the row's tag,
 * so ButterKnife binds each view only once.
 */
package com.galvotor.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;

public class TrackListItemViewHolder {

    @BindView(R.id.track_name)
    public TextView trackName;

    @BindView(R.id.track_label)
    public TextView trackLabel;

    public TrackListItemViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public static TrackListItemViewHolder getInstance(View view) {
        // Reads the R.id.tag_view_holder key that every holder class shares. The stored tag must
        // be a TrackListItemViewHolder, or this cast throws.
        TrackListItemViewHolder instance = (TrackListItemViewHolder) view.getTag(R.id.tag_view_holder);
        if (instance == null) {
            instance = new TrackListItemViewHolder(view);
            view.setTag(R.id.tag_view_holder, instance);
        }
        return instance;
    }
}

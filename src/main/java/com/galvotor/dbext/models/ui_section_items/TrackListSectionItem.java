/*
 * Fills a list section card with one row per track, bound by TrackDataBinder, and each row opens
 * that track's events when tapped. BaseListSectionItem supplies the card and passes its content
 * layout to buildListItems. getFragmentClass names TrackListFragment as this section's fragment
 * class.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.TrackDataBinder;
import com.galvotor.db.models.Track;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.TrackListFragment;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackListSectionItem extends BaseListSectionItem {
    private List<Track> tracks;

    public TrackListSectionItem(UiSection section, List<Track> tracks) {
        super(section);
        this.tracks = tracks;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_track_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The activity is looked up once and captured by every row's listener, since the router is
        // reached through it.
        final BaseActivity activity = (BaseActivity)UIUtils.getActivity(context);
        List<View> listItems = new ArrayList<>();

        TrackDataBinder binder = new TrackDataBinder(context);
        for (final Track track : tracks) {
            // Passing false inflates the row with contentView's layout params without attaching
            // it; the returned list is left for the caller to add. An empty track list yields an
            // empty list.
            View listItem = inflater.inflate(R.layout.section_list_item_track, contentView, false);
            binder.bindTrack(listItem, track);

            // The id is read when the row is built, not when it is tapped.
            final long trackId = track.getId();
            listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.getRouter().showTrackEvents(trackId);
                }
            });

            listItems.add(listItem);
        }

        return listItems;
    }

    @Override
    public String getFragmentClass() {
        return TrackListFragment.class.getName();
    }
}

/*
 * Binds one poster's details into a holder of this view type, using a PosterDataBinder built on
 * each bind from the activity behind the holder's view.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.PosterDataBinder;
import com.galvotor.db.models.Poster;
import com.galvotor.util.UIUtils;

public class PosterBasicInfoSectionItem extends UiSectionItem {
    private Poster poster;

    public PosterBasicInfoSectionItem(Poster poster) {
        this.poster = poster;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_poster_basic_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The cast throws unless the holder for this view type is a PosterDataBinder.ViewHolder.
        PosterDataBinder.ViewHolder holder = (PosterDataBinder.ViewHolder) viewHolder;
        final Context context = holder.listItemView.getContext();
        // A new binder is made on every bind.
        PosterDataBinder binder = new PosterDataBinder(UIUtils.getActivity(context));
        binder.bindListItem(holder, poster);
    }
}

/*
 * Lists an event's posters as rows inside a section and describes the full poster list screen for
 * that event. buildListItems inflates and binds one row per poster, in list order, and each row
 * opens its poster on tap. getFragmentClass and getFragmentArgs name EventPosterListFragment and
 * pass it the id of the event.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.PosterDataBinder;
import com.galvotor.db.models.Poster;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.EventPosterListFragment;
import com.galvotor.options.PosterOptions;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EventPosterListSectionItem extends BaseListSectionItem {
  private long eventId;
  private List<Poster> posters;

  public EventPosterListSectionItem(UiSection section, long eventId, List<Poster> posters) {
    super(section);

    this.eventId = eventId;
    this.posters = posters;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_event_poster_list;
  }

  @Override
  public List<View> buildListItems(LinearLayout contentView) {
    Context context = contentView.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    // The activity is resolved once and captured by every row's listener, so the context must come
    // from a BaseActivity.
    final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
    List<View> views = new ArrayList<>();
    PosterDataBinder binder = new PosterDataBinder(context);

    for (Poster poster : posters) {
      // The row is not attached here: it takes contentView's layout params and is only returned in
      // the list.
      View posterListItemView = inflater.inflate(R.layout.section_list_item_poster, contentView, false);
      binder.bindListItem(posterListItemView, context, poster);

      posterListItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The poster is read back from the tag on the row's expander view rather than captured
          // from the loop, so after binding the row must hold a Poster under tag_poster there.
          Poster item = (Poster) v.findViewById(R.id.expander).getTag(R.id.tag_poster);
          activity.getRouter().showPoster(item.getId());
        }
      });

      views.add(posterListItemView);
    }

    return views;
  }

  @Override
  public String getFragmentClass() {
    return EventPosterListFragment.class.getName();
  }

  @Override
  public Bundle getFragmentArgs() {
    // A new Bundle is made on each call; for an eventId of 42 it holds 42 under
    // POSTER_EVENT_ID_PARAM.
    Bundle args = new Bundle();
    args.putLong(PosterOptions.POSTER_EVENT_ID_PARAM, eventId);

    return args;
  }
}

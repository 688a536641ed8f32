/*
 * Lists an event's speakers as user rows under a given title, and each row opens that speaker's
 * profile on tap. Rows are inflated one per speaker, in list order, and filled by UserDataBinder.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EventSpeakerListSectionItem extends BaseListSectionItem {
  private List<User> speakers;

  public EventSpeakerListSectionItem(String title, List<User> speakers) {
    // speakers must be non-null because its size is read here. The third argument is the speaker
    // count plus one, so three speakers pass 4.
    super(title, null, speakers.size() + 1);
    this.speakers = speakers;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_event_speaker_list;
  }

  @Override
  public List<View> buildListItems(LinearLayout contentView) {
    Context context = contentView.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
    List<View> views = new ArrayList<>();
    // The outer activity is used only to build the binder; the listener looks up its own activity
    // from the clicked view.
    UserDataBinder binder = new UserDataBinder(activity);

    for (User speaker : speakers) {
      View speakerItemView = inflater.inflate(R.layout.section_list_item_user, contentView, false);
      binder.bindListItem(speakerItemView, context, speaker);

      speakerItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          View expander = v.findViewById(R.id.expander);
          BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
          // The user comes from the tag on the row's expander view, so binding must have stored a
          // User under tag_user there.
          User user = (User) expander.getTag(R.id.tag_user);
          activity.getRouter().showUser(user.getId());
        }
      });

      views.add(speakerItemView);
    }

    return views;
  }
}

/*
 * Builds one card per user for a horizontally scrolling section. Each card shows an icon glyph, an
 * avatar, a name, and a position and location, and a tap on it opens that user's profile.
 * buildListItems inflates the cards against contentView without attaching them and returns them in
 * the order of users. The font and the icon loader are created once per call and shared by every
 * card, and users must be non-null for the loop to run; an empty list yields no cards.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverUserListSectionItem extends BaseHorizontalListSectionItem {
  private List<User> users;

  public DiscoverUserListSectionItem(UiSection uiSection, List<User> users) {
    super(uiSection);

    this.users = users;
  }

  @Override
  public int getViewTypeId() {
    return R.id.section_item_discover_user_list;
  }

  @Override
  public List<View> buildListItems(LinearLayout contentView) {
    Context context = contentView.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    List<View> views = new ArrayList<>();
    // The font is loaded once per call and applied to every card's icon TextView, whose text comes
    // from getIcon(), so the glyph is drawn in this font.
    Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/z_icon_font_v4.otf");
    IconLoader iconLoader = new IconLoader(context, R.drawable.default_user_logo);

    for (User user : users) {
      // attachToRoot is false, so the card gets contentView's layout params but is only returned
      // in the list, not added here.
      View userCard = inflater.inflate(R.layout.section_card_user, contentView, false);
      TextView sectionCardUserIcon = (TextView) userCard.findViewById(R.id.section_card_user_icon);
      sectionCardUserIcon.setTypeface(font);
      sectionCardUserIcon.setText(getIcon());
      ImageView userLogoIv = (ImageView) userCard.findViewById(R.id.user_logo);
      iconLoader.load(user.getIconUri(), userLogoIv);
      TextView userFullNameTv = (TextView) userCard.findViewById(R.id.user_name);
      userFullNameTv.setText(user.getFullName());

      TextView userCompanyTv = (TextView) userCard.findViewById(R.id.position_and_company_name);
      String positionAndOrganization = user.getPositionAndOrganization();

      // An empty or null value hides the row with GONE so it takes no space; otherwise the row is
      // made visible and filled.
      if (TextUtils.isEmpty(positionAndOrganization)) {
        userCompanyTv.setVisibility(View.GONE);
      } else {
        userCompanyTv.setVisibility(View.VISIBLE);
        userCompanyTv.setText(positionAndOrganization);
      }

      TextView addressTextView = (TextView) userCard.findViewById(R.id.address);

      // findViewById returns null when the card layout has no address view, so the location is
      // shown only where the layout provides one.
      if (addressTextView != null) {
        String address = user.getLocation();

        if (TextUtils.isEmpty(address)) {
          addressTextView.setVisibility(View.GONE);
        } else {
          addressTextView.setVisibility(View.VISIBLE);
          addressTextView.setText(address);
        }
      }

      // Only the id is captured for the listener. The activity is looked up from the clicked view
      // at click time, and it must be a BaseActivity for the router call.
      final long userId = user.getId();

      userCard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
          activity.getRouter().showUser(userId);
        }
      });

      views.add(userCard);
    }

    return views;
  }

  @Override
  public String getActionType() {
    return "DISCOVER_USERS_VIEW";
  }
}

/*
 * Defines the contract for one card in a section RecyclerView and the single factory that makes
 * its ViewHolder. Each subclass reports a view-type id through getViewTypeId and fills a holder in
 * onBindViewHolder. The cases in onCreateViewHolder are the values subclasses return, such as
 * TagsSectionItem's section_item_tags and TrackListSectionItem's section_item_track_list. Each
 * case inflates a layout and wraps it in the holder class that the subclass's bind step casts to.
 * An id and its case must agree on both layout and holder type, or that cast fails.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.EventDataBinder;
import com.galvotor.binders.ExhibitorDataBinder;
import com.galvotor.binders.PostDataBinder;
import com.galvotor.binders.PosterDataBinder;
import com.galvotor.binders.UserDataBinder;

public abstract class UiSectionItem {
    /**
     * Returns an R.id constant used as the RecyclerView view type. Items that return the same
     * value share a holder layout and can be recycled into each other's views.
     */
    public abstract int getViewTypeId();
    /**
     * Receives a holder built by onCreateViewHolder for this item's type and casts it to its own
     * holder class before filling it; a holder of another class makes that cast throw.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder);

    /**
     * Returns a fresh holder whose root is inflated with parent's layout params but is not
     * attached to parent.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case R.id.section_item_activity_feed:
                view = inflater.inflate(R.layout.section_item_activity_feed, parent, false);
                viewHolder = new PostDataBinder.ViewHolder(view);
                break;
            // The three banner types share BannerSectionItem.ViewHolder and differ only in the
            // inflated layout, so where a banner appears depends on which id the item returns.
            case R.id.section_item_banner_bottom:
                view = inflater.inflate(R.layout.section_item_banner_bottom, parent, false);
                viewHolder = new BannerSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_banner_middle:
                view = inflater.inflate(R.layout.section_item_banner_middle, parent, false);
                viewHolder = new BannerSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_banner_top:
                view = inflater.inflate(R.layout.section_item_banner_top, parent, false);
                viewHolder = new BannerSectionItem.ViewHolder(view);
                break;
            // Every list-style type shares the section_card layout and
            // BaseListSectionItem.ViewHolder. Its rows are built later by the item itself, as
            // TrackListSectionItem.buildListItems does for section_item_track_list. A new
            // list-style type must add its id here.
            case R.id.section_item_chatter_list:
            case R.id.section_item_child_event_list:
            case R.id.section_item_collateral_list:
            case R.id.section_item_custom_data_list:
            case R.id.section_item_custom_data_map:
            case R.id.section_item_event_poster_list:
            case R.id.section_item_event_speaker_list:
            case R.id.section_item_events_upcoming:
            case R.id.section_item_exhibitor_contact_list:
            case R.id.section_item_exhibitor_employee_list:
            case R.id.section_item_exhibitor_list:
            case R.id.section_item_feed:
            case R.id.section_item_leaderboard:
            case R.id.section_item_meeting_participant_list:
            case R.id.section_item_meetings_upcoming:
            case R.id.section_item_message_list:
            case R.id.section_item_post_note_list:
            case R.id.section_item_post_status_list:
            case R.id.section_item_post_topic_list:
            case R.id.section_item_poster_event_list:
            case R.id.section_item_schedule_list:
            case R.id.section_item_speaker_event_list:
            case R.id.section_item_sponsor_list:
            case R.id.section_item_track_list:
            case R.id.section_item_web_link_list:
                view = inflater.inflate(R.layout.section_card, parent, false);
                viewHolder = new BaseListSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_custom_data_pair:
                view = inflater.inflate(R.layout.section_item_custom_data_pair, parent, false);
                viewHolder = new CustomDataPairSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_custom_data_text:
                view = inflater.inflate(R.layout.section_item_custom_data_text, parent, false);
                viewHolder = new CustomDataTextSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_custom_data_video:
                view = inflater.inflate(R.layout.section_item_custom_data_video, parent, false);
                viewHolder = new CustomDataVideoSectionItem.ViewHolder(view);
                break;
            // The discover types use a horizontal scroll layout instead of the vertical card.
            case R.id.section_item_discover_event_list:
            case R.id.section_item_discover_exhibitor_list:
            case R.id.section_item_discover_user_list:
                view = inflater.inflate(R.layout.section_horizontal_scroll_view, parent, false);
                viewHolder = new BaseHorizontalListSectionItem.ViewHolder(view);
                break;
            // Event and meeting basic info share one layout and EventDataBinder.ViewHolder.
            case R.id.section_item_event_basic_info:
            case R.id.section_item_meeting_basic_info:
                view = inflater.inflate(R.layout.section_item_event_basic_info, parent, false);
                viewHolder = new EventDataBinder.ViewHolder(view);
                break;
            case R.id.section_item_event_parent:
                view = inflater.inflate(R.layout.section_item_event_parent, parent, false);
                viewHolder = new EventParentSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_event_survey:
                view = inflater.inflate(R.layout.section_item_event_survey, parent, false);
                viewHolder = new EventSurveySectionItem.ViewHolder(view);
                break;
            // Uses ExhibitorDataBinder's ListItemViewHolder rather than a class named ViewHolder,
            // so the item bound to this type must cast to that class.
            case R.id.section_item_exhibitor_basic_info:
                view = inflater.inflate(R.layout.section_item_exhibitor_basic_info, parent, false);
                viewHolder = new ExhibitorDataBinder.ListItemViewHolder(view);
                break;
            case R.id.section_item_exhibitor_contact_info:
                view = inflater.inflate(R.layout.section_item_exhibitor_contact_info, parent, false);
                viewHolder = new ExhibitorContactInfoSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_game:
                view = inflater.inflate(R.layout.section_item_game, parent, false);
                viewHolder = new GameSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_item_description:
                view = inflater.inflate(R.layout.section_item_item_description, parent, false);
                viewHolder = new ItemDescriptionSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_login:
                view = inflater.inflate(R.layout.section_item_login, parent, false);
                viewHolder = new LoginSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_post_creator:
                view = inflater.inflate(R.layout.section_item_post_creator, parent, false);
                viewHolder = new PostCreatorSectionItem.ViewHolder(view);
                break;
            case R.id.section_item_poster_basic_info:
                view = inflater.inflate(R.layout.section_item_poster_basic_info, parent, false);
                viewHolder = new PosterDataBinder.ViewHolder(view);
                break;
            // Matches TagsSectionItem.getViewTypeId; TagsSectionItem.onBindViewHolder casts to the
            // holder made here.
            case R.id.section_item_tags:
                view = inflater.inflate(R.layout.section_item_tags, parent, false);
                viewHolder = new TagsSectionItem.ViewHolder(view);
                break;
            // UserBasicInfoSectionItem casts to this UserDataBinder.ViewHolder and reads its
            // listItemView to get a Context.
            case R.id.section_item_user_basic_info:
                view = inflater.inflate(R.layout.section_item_user_basic_info, parent, false);
                viewHolder = new UserDataBinder.ViewHolder(view);
                break;
            case R.id.section_item_user_contact_info:
                view = inflater.inflate(R.layout.section_item_user_contact_info, parent, false);
                viewHolder = new UserContactInfoSectionItem.ViewHolder(view);
                break;
            // An id with no case yields null, which is returned as is. A new item type must add a
            // case here as well as return its id.
            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }
}

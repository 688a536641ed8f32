/*
 * Builds a tree of UI sections from database rows and passes each section's loaded items up that
 * tree to a Handler on the root. findByType loads the root row for the current site, and
 * loadChildren then fetches child rows by parent_id in position order, recursively, turning each
 * row's type string into a concrete subclass through getSectionForType. initDataLoading walks the
 * tree and calls loadData, which subclasses override to start loaders. When a subclass calls
 * setItems, each ancestor rebuilds its items from its children through notifyDataChanged, and only
 * the root, once it has a handler, posts SECTION_UPDATE. children stays null until loadChildren
 * runs, so the tree must be loaded before data loading or setupItems.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;

import com.galvotor.config.Config;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Conference;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.fragments.ui_sections.ParentSectionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiSection extends com.galvotor.db.models.UiSection
{
    /**
     * The same config and args objects are handed to every child by loadChildren, so the whole
     * tree shares them.
     */
    private Config config;
    /**
     * A null parent marks the root, which is the only section that posts messages to the handler.
     */
    private UiSection parent;
    private List<UiSection> children;
    /**
     * Starts as an empty immutable list, so getItems never returns null before data arrives.
     * setupItems replaces it with a new list, and setItems stores the caller's list as given.
     */
    private List<UiSectionItem> mUiSectionItems = Collections.emptyList();
    private Bundle args;
    /**
     * Depth in the tree: the root gets 0 and each child gets its parent's level plus 1.
     */
    private int level;
    /**
     * One-based position among siblings; findByType gives the root 1.
     */
    private int index;

    private Handler handler;
    /**
     * Counts the delayed notifications this section has posted, and sets the longer delay once it
     * passes 2; nothing shown resets it.
     */
    private int sectionItemDisplayCount = 0;

    public Handler getHandler()
    {
        return handler;
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    public UiSection getParent()
    {
        return parent;
    }

    public void setParent(UiSection parent)
    {
        this.parent = parent;
    }

    public Config getConfig()
    {
        return config;
    }

    public void setConfig(Config config)
    {
        this.config = config;
    }

    /**
     * Null until loadChildren has run, and an empty list if the child query returned no row set.
     */
    public List<UiSection> getChildren()
    {
        return children;
    }

    public Bundle getArgs()
    {
        return args;
    }

    public void setArgs(Bundle args)
    {
        this.args = args;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * Computed as 10 to the power of level, plus index; for example, the root (level 0, index 1)
     * gives 2, and the third child at level 2 gives 100 + 3 = 103.
     */
    public int getUniqueId()
    {
        return (int) Math.pow(10, level) + index;
    }

    /**
     * Matches the type case-insensitively against the known "UiSections::" names; any other string
     * falls back to a plain UiSection, which loads no data of its own and only combines its
     * children's items. A null type throws NullPointerException on the first equalsIgnoreCase
     * call.
     */
    public static UiSection getSectionForType(String type)
    {
        return type.equalsIgnoreCase("UiSections::Banner")
                ? new BannerSection()
                : type.equalsIgnoreCase("UiSections::Login")
                ? new LoginSection()
                : type.equalsIgnoreCase("UiSections::MessageList")
                ? new MessageListSection()
                : type.equalsIgnoreCase("UiSections::EventsUpcoming")
                ? new EventsUpcomingSection()
                : type.equalsIgnoreCase("UiSections::ExhibitorList")
                ? new ExhibitorListSection()
                : type.equalsIgnoreCase("UiSections::SponsorList")
                ? new SponsorListSection()
                : type.equalsIgnoreCase("UiSections::Leaderboard")
                ? new LeaderboardSection()
                : type.equalsIgnoreCase("UiSections::MeetingsUpcoming")
                ? new MeetingsUpcomingSection()
                : type.equalsIgnoreCase("UiSections::ItemDescription")
                ? new ItemDescriptionSection()
                : type.equalsIgnoreCase("UiSections::UserBasicInfo")
                ? new UserBasicInfoSection()
                : type.equalsIgnoreCase("UiSections::Tags")
                ? new TagsSection()
                : type.equalsIgnoreCase("UiSections::WebLinkList")
                ? new WebLinkListSection()
                : type.equalsIgnoreCase("UiSections::CollateralList")
                ? new CollateralListSection()
                : type.equalsIgnoreCase("UiSections::SpeakerEventList")
                ? new SpeakerEventListSection()
                : type.equalsIgnoreCase("UiSections::EventParent")
                ? new EventParentSection()
                : type.equalsIgnoreCase("UiSections::EventBasicInfo")
                ? new EventBasicInfoSection()
                : type.equalsIgnoreCase("UiSections::EventSurvey")
                ? new EventSurveySection()
                : type.equalsIgnoreCase("UiSections::EventSpeakerList")
                ? new EventSpeakerListSection()
                : type.equalsIgnoreCase("UiSections::ChildEventList")
                ? new ChildEventListSection()
                : type.equalsIgnoreCase("UiSections::EventPosterList")
                ? new EventPosterListSection()
                : type.equalsIgnoreCase("UiSections::PosterBasicInfo")
                ? new PosterBasicInfoSection()
                : type.equalsIgnoreCase("UiSections::PosterEventList")
                ? new PosterEventListSection()
                : type.equalsIgnoreCase("UiSections::ExhibitorBasicInfo")
                ? new ExhibitorBasicInfoSection()
                : type.equalsIgnoreCase("UiSections::ExhibitorContactInfo")
                ? new ExhibitorContactInfoSection()
                : type.equalsIgnoreCase("UiSections::ExhibitorContactList")
                ? new ExhibitorContactListSection()
                : type.equalsIgnoreCase("UiSections::ExhibitorEmployeeList")
                ? new ExhibitorEmployeeListSection()
                : type.equalsIgnoreCase("UiSections::MeetingBasicInfo")
                ? new MeetingBasicInfoSection()
                : type.equalsIgnoreCase("UiSections::MeetingParticipantList")
                ? new MeetingParticipantListSection()
                : type.equalsIgnoreCase("UiSections::Game")
                ? new GameSection()
                : type.equalsIgnoreCase("UiSections::Feed")
                ? new FeedSection()
                : type.equalsIgnoreCase("UiSections::UserContactInfo")
                ? new UserContactInfoSection()
                : type.equalsIgnoreCase("UiSections::NoteList")
                ? new NoteListSection()
                : type.equalsIgnoreCase("UiSections::ScheduleList")
                ? new ScheduleListSection()
                : type.equalsIgnoreCase("UiSections::TrackList")
                ? new TrackListSection()
                : type.equalsIgnoreCase("UiSections::Home")
                ? new HomeSection()
                : type.equalsIgnoreCase("UiSections::PostCreator")
                ? new PostCreatorSection()
                : type.equalsIgnoreCase("UiSections::PostStatusList")
                ? new PostStatusListSection()
                : type.equalsIgnoreCase("UiSections::PostTopicList")
                ? new PostTopicListSection()
                : type.equalsIgnoreCase("UiSections::PostNoteList")
                ? new PostNoteListSection()
                : type.equalsIgnoreCase("UiSections::ActivityFeed")
                ? new ActivityFeedSection()
                : type.equalsIgnoreCase("UiSections::CustomDataVideo")
                ? new CustomDataVideoSection()
                : type.equalsIgnoreCase("UiSections::CustomDataPair")
                ? new CustomDataPairSection()
                : type.equalsIgnoreCase("UiSections::CustomDataText")
                ? new CustomDataTextSection()
                : type.equalsIgnoreCase("UiSections::CustomDataList")
                ? new CustomDataListSection()
                : type.equalsIgnoreCase("UiSections::CustomDataMap")
                ? new CustomDataMapSection()
                : type.equalsIgnoreCase("UiSections::DiscoverUserList")
                ? new DiscoverUserListSection()
                : type.equalsIgnoreCase("UiSections::DiscoverExhibitorList")
                ? new DiscoverExhibitorListSection()
                : type.equalsIgnoreCase("UiSections::DiscoverEventList")
                ? new DiscoverEventListSection()
                : new UiSection();
    }

    public List<UiSectionItem> getItems()
    {
        return mUiSectionItems;
    }

    /**
     * Returns null here for every section that does not override it.
     */
    public String getIconString()
    {
        return null;
    }

    /**
     * findByType already sets config, args, level and index and loads the children. This method
     * then runs loadChildren again, which replaces the children list with freshly built sections.
     */
    public static UiSection getInstance(Config config, String type, Bundle args)
    {
        UiSection uiSection = UiSection.findByType(config, type, args);

        if (uiSection != null) {
            uiSection.setConfig(config);
            uiSection.loadChildren();
        }

        return uiSection;
    }

    /**
     * Walks the tree depth-first, starting this section's loader before its children's. It needs
     * loadChildren to have run first, or the loop fails on a null children list.
     */
    public void initDataLoading(LoaderManager mgr)
    {
        loadData(mgr);

        for (UiSection section : children) {
            section.initDataLoading(mgr);
        }
    }

    /**
     * Stores the list without calling this section's own setupItems, then asks the parent to
     * rebuild. A root that calls this triggers no handler message.
     */
    public void setItems(List<UiSectionItem> items)
    {
        mUiSectionItems = items;

        if (getParent() != null) {
            getParent().notifyDataChanged();
        }
    }

    /**
     * No-op by default; subclasses start a loader here whose callback later calls setItems.
     */
    public void loadData(LoaderManager mgr)
    {
    }

    /**
     * Rebuilds this section's items from its children, then repeats the rebuild in each ancestor
     * up to the root. Only the root reaches the handler branch, so one leaf update becomes at most
     * one message. Synchronization is per instance, and a child holds its own lock while it calls
     * into its parent.
     */
    public synchronized void notifyDataChanged()
    {
        setupItems();

        if (getParent() != null) {
            getParent().notifyDataChanged();
        }

        // Removing pending SECTION_UPDATE messages first keeps at most one queued, so bursts of
        // child updates collapse into a single refresh.
        if (getParent() == null && handler != null) {
            // Remove any previous posted data refresh messages
            handler.removeMessages(ParentSectionFragment.SECTION_UPDATE);

            // The root's delayBeforeNotify decides the delay; the base class returns false, so by
            // default the message is sent at once.
            if (delayBeforeNotify()) {
                final int SECTION_DELAY_DEFAULT_MILLIS = 100;

                // Delay before dispatching the notification to the adapter
                /* After more than two delayed notifications the delay is longer,
                 * to allow the sections to load and populate their items lists
                 * before dispatching the notification to the adapter */
                int delayTime = (sectionItemDisplayCount > 2) ? 500 : SECTION_DELAY_DEFAULT_MILLIS;
                // The counter is read before it is incremented, so delayed posts with counts 0, 1
                // and 2 wait 100 ms, and the fourth delayed post onward waits 500 ms.
                sectionItemDisplayCount++;
                handler.sendMessageDelayed(Message.obtain(
                        handler, ParentSectionFragment.SECTION_UPDATE, null), delayTime);
            } else {
                // Send the message immediately
                handler.sendMessage(Message.obtain(handler,
                        ParentSectionFragment.SECTION_UPDATE, null));
            }
        }
    }

    /**
     * Returns false here, so the message goes out immediately; a subclass returns true to batch
     * updates with a delay.
     */
    public boolean delayBeforeNotify()
    {
        return false;
    }

    /**
     * Concatenates the children's current item lists in child (position) order into a new list.
     * For example, children holding 2, 0 and 3 items give 5 items. Any list set directly on a
     * section with children is overwritten here.
     */
    public void setupItems()
    {
        mUiSectionItems = new ArrayList<>();

        for (UiSection childSection : children) {
            mUiSectionItems.addAll(childSection.getItems());
        }
    }

    /**
     * Loads the rows whose parent_id is this section's id, ordered by position. Each child gets
     * the shared config and args, this section as parent, the total row count as its section
     * count, level plus 1 and a one-based index, and then loads its own children. Recursion stops
     * at sections that have no child rows.
     */
    public void loadChildren()
    {
        children = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("parent_id", getId());
        params.put("order", "ui_sections.position ASC");
        DbRowSet rs = UiSection.findRowSetByParams(config, params);

        // If the query returns no row set, children stays an empty list.
        if (rs != null) {
            int sectionCount = rs.getCount();
            int i = 1;
            rs.moveToFirst();
            while(!rs.isAfterLast()) {
                String type = rs.getString("type");
                UiSection section = getSectionForType(type);
                section.initFromRowSet(rs);
                section.setConfig(config);
                section.setArgs(args);
                section.setParent(this);
                section.setSectionCount(sectionCount);
                section.setLevel(level + 1);
                section.setIndex(i++);
                section.loadChildren();
                children.add(section);
                rs.moveToNext();
            }
            // The row set is released only after every row has been read into a section.
            rs.cleanup();
        }
    }

    /**
     * Returns 11 when the config has an exhibitor id. Otherwise it returns 7 if a conference
     * exists and its mobileSidenav is true, and 2 in every other case, including a missing
     * conference.
     */
    public static long figureSiteId(AppConfig config)
    {
        long siteId;

        if (config.getExhibitorId() != null) {
            siteId = 11L;
        } else {
            Conference conf = config.getConference();
            siteId = (conf != null && conf.mobileSidenav())
                    ? 7L
                    : 2L;
        }

        return siteId;
    }

    /**
     * Queries rows with the given type for the site chosen by figureSiteId, in position order.
     * Each row overwrites the previous result, so the last row (highest position) becomes the
     * root. Returns null when there is no row set or no matching row.
     */
    public static UiSection findByType(Config config, String type, Bundle args)
    {
        UiSection uiSection = null;

        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("order", "ui_sections.position ASC");
        params.put("site_id", figureSiteId(config));
        DbRowSet rs = UiSection.findRowSetByParams(config, params);

        if (rs != null) {
            rs.moveToFirst();
            while (!rs.isAfterLast()) {
                // A new instance is built for every row, and the one from the previous row is
                // discarded.
                uiSection = getSectionForType(type);
                uiSection.initFromRowSet(rs);
                rs.moveToNext();
            }

            rs.cleanup();
        }

        // The chosen root gets args, level 0 and index 1, so getUniqueId gives 2, and then it
        // builds its subtree.
        if (uiSection != null) {
            uiSection.setConfig(config);
            uiSection.setArgs(args);
            uiSection.setLevel(0);
            uiSection.setIndex(1);
            uiSection.loadChildren();
        }

        return uiSection;
    }
}

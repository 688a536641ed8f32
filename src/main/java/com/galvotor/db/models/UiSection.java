/*
 * Models a screen section whose kind is one of the "UiSections::" identifiers. When a row is
 * loaded, its parameter map is decoded from the stored JSON. The parameters set how many items the
 * section shows, with 3 as the default. A section count, set by the caller, lets a section tell
 * from its position whether it is first or last. Static methods write parsed section DTOs in a
 * batch, delete sections by id, and run the section sync job when the server reports newer data.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.models.gen.BaseUiSection;
import com.galvotor.db.readers.UiSectionReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiSection extends BaseUiSection {
    /**
     * Identifiers for the section kinds. Because they are compared as exact strings, the text must
     * match exactly.
     */
    public static final String UI_SECTION_ACTIVITY_FEED = "UiSections::ActivityFeed";
    public static final String UI_SECTION_BANNER = "UiSections::Banner";
    public static final String UI_SECTION_CUSTOM_DATA_LIST = "UiSections::CustomDataList";
    public static final String UI_SECTION_CUSTOM_DATA_MAP = "UiSections::CustomDataMap";
    public static final String UI_SECTION_CUSTOM_DATA_PAIR = "UiSections::CustomDataPair";
    public static final String UI_SECTION_CUSTOM_DATA_TEXT = "UiSections::CustomDataText";
    public static final String UI_SECTION_CUSTOM_DATA_VIDEO = "UiSections::CustomDataVideo";
    public static final String UI_SECTION_COLLATERAL_LIST = "UiSections::CollateralList";
    public static final String UI_SECTION_CHILD_EVENT_LIST = "UiSections::ChildEventList";
    public static final String UI_SECTION_DISCOVER_EXHIBITOR_LIST = "UiSections::DiscoverExhibitorList";
    public static final String UI_SECTION_DISCOVER_USER_LIST = "UiSections::DiscoverUserList";
    public static final String UI_SECTION_DISCOVER_EVENT_LIST = "UiSections::DiscoverEventList";
    public static final String UI_SECTION_ITEM_DESCRIPTION = "UiSections::ItemDescription";
    public static final String UI_SECTION_EVENT = "UiSections::Event";
    public static final String UI_SECTION_EVENT_BASIC_INFO = "UiSections::EventBasicInfo";
    public static final String UI_SECTION_EVENTS_UPCOMING = "UiSections::EventsUpcoming";
    public static final String UI_SECTION_EVENT_PARENT = "UiSections::EventParent";
    public static final String UI_SECTION_EVENT_POSTER_LIST = "UiSections::EventPosterList";
    public static final String UI_SECTION_EVENT_SPEAKER_LIST = "UiSections::EventSpeakerList";
    public static final String UI_SECTION_EVENT_SURVEY = "UiSections::EventSurvey";
    public static final String UI_SECTION_EXHIBITOR = "UiSections::Exhibitor";
    public static final String UI_SECTION_EXHIBITOR_BASIC_INFO = "UiSections::ExhibitorBasicInfo";
    public static final String UI_SECTION_EXHIBITOR_CONTACT_INFO = "UiSections::ExhibitorContactInfo";
    public static final String UI_SECTION_EXHIBITOR_CONTACT_LIST = "UiSections::ExhibitorContactList";
    public static final String UI_SECTION_EXHIBITOR_EMPLOYEE_LIST = "UiSections::ExhibitorEmployeeList";
    public static final String UI_SECTION_EXHIBITOR_LIST = "UiSections::ExhibitorList";
    public static final String UI_SECTION_FEED = "UiSections::Feed";
    public static final String UI_SECTION_GAME = "UiSections::Game";
    public static final String UI_SECTION_HOME = "UiSections::Home";
    public static final String UI_SECTION_LEAD = "UiSections::Lead";
    public static final String UI_SECTION_LEADERBOARD = "UiSections::Leaderboard";
    public static final String UI_SECTION_LOGIN = "UiSections::Login";
    public static final String UI_SECTION_MEETING = "UiSections::Meeting";
    public static final String UI_SECTION_MEETING_BASIC_INFO = "UiSections::MeetingBasicInfo";
    public static final String UI_SECTION_MEETINGS_UPCOMING = "UiSections::MeetingsUpcoming";
    public static final String UI_SECTION_MEETING_PARTICIPANT_LIST = "UiSections::MeetingParticipantList";
    public static final String UI_SECTION_MESSAGE_LIST = "UiSections::MessageList";
    public static final String UI_SECTION_NOTE_LIST = "UiSections::NoteList";
    public static final String UI_SECTION_POSTER = "UiSections::Poster";
    public static final String UI_SECTION_POSTER_BASIC_INFO = "UiSections::PosterBasicInfo";
    public static final String UI_SECTION_POSTER_EVENT_LIST = "UiSections::PosterEventList";
    public static final String UI_SECTION_POST_CREATOR = "UiSections::PostCreator";
    public static final String UI_SECTION_POST_NOTE_LIST = "UiSections::PostNoteList";
    public static final String UI_SECTION_POST_STATUS_LIST = "UiSections::PostStatusList";
    public static final String UI_SECTION_POST_TOPIC_LIST = "UiSections::PostTopicList";
    public static final String UI_SECTION_SCHEDULE_LIST = "UiSections::ScheduleList";
    public static final String UI_SECTION_SPEAKER_EVENT_LIST = "UiSections::SpeakerEventList";
    public static final String UI_SECTION_SPONSOR_LIST = "UiSections::SponsorList";
    public static final String UI_SECTION_TAGS = "UiSections::Tags";
    public static final String UI_SECTION_TRACK_LIST = "UiSections::TrackList";
    public static final String UI_SECTION_USER = "UiSections::User";
    public static final String UI_SECTION_USER_BASIC_INFO = "UiSections::UserBasicInfo";
    public static final String UI_SECTION_USER_CONTACT_INFO = "UiSections::UserContactInfo";
    public static final String UI_SECTION_WEB_LINK_LIST = "UiSections::WebLinkList";


    /**
     * Filled from the row's parameters JSON in initFromRowSet. It stays null before a row is
     * loaded.
     */
    private HashMap<String, String> mParameters;
    /**
     * Total number of sections on the same screen, set by the caller. It defaults to 0, and
     * isLastSection depends on it.
     */
    private int mSectionCount;


    public int getSectionCount() {
        return mSectionCount;
    }


    public void setSectionCount(int sectionCount) {
        mSectionCount = sectionCount;
    }


    public HashMap<String, String> getParameters() {
        return mParameters;
    }


    public void setParameters(HashMap<String, String> parameters) {
        mParameters = parameters;
    }


    /**
     * Uses the "count" parameter when it is present and non-empty, otherwise getDefaultCount().
     * For example, {"count":"5"} gives 5, and no map gives 3. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getCount() {
        int count = getDefaultCount();

        if (mParameters != null) {
            String countVal = mParameters.get("count");

            if (StringUtils.isEmpty(countVal) == false)
                count = Integer.parseInt(countVal);
        }

        return count;
    }


    /**
     * Returns null both when no parameters were loaded and when the key is absent.
     */
    public String getParameter(String key) {
        String value = null;

        if (mParameters != null)
            value = mParameters.get(key);

        return value;
    }


    /**
     * Fallback used by getCount. It is public and not final, so a subclass can override it.
     */
    public int getDefaultCount() {
        return 3;
    }


    /**
     * The base fields must be loaded first because the parameters JSON is read from them. The
     * decoded map then replaces any earlier parameters.
     */
    @Override
    public void initFromRowSet(DbRowSet rowSet) {
        super.initFromRowSet(rowSet);

        // Gson needs the full HashMap<String, String> type so that it builds a map of string
        // values.
        Type typeToken = new TypeToken<HashMap<String, String>>(){}.getType();
        HashMap<String, String> hashParameters = Galvotor.GSON.fromJson(getParametersJson(), typeToken);
        setParameters(hashParameters);
    }


    public static void createOrUpdate(AppConfig config, List<UiSectionDTO> sections) throws Exception {
        UiSectionReader reader = new UiSectionReader(config);
        // The parsed operations are applied in one batch through the inherited batchProcess.
        batchProcess(config, reader.parse(sections));
    }


    public static void delete(AppConfig config, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // Deletes for all ids are gathered before one batchProcess call.
        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        batchProcess(config, operations);
    }


    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation operation = DbOperation.newDelete("ui_sections");
        // The id is bound as a Long, and the column is qualified with the table name.
        operation.setSelection("ui_sections._id = ?", id);
        operations.add(operation);

        return operations;
    }


    public static void sync(AppConfig config, String updated) throws Exception {
        String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncUiSectionsJob.class);

        // Only a compare result of exactly 1 starts the sync job. Equal or other results skip it.
        if (DateUtils.compare(updated, lastUpdated) == 1) {
            new SyncUiSectionsJob(config).execute();
        }
    }


    /**
     * Positions are zero-based, so 0 marks the first section.
     */
    public boolean isFirstSection() {
        return getPosition() == 0;
    }


    /**
     * With a section count of 4, position 3 is last. If the count was never set (0), only position
     * -1 would match, so no section reports itself as last.
     */
    public boolean isLastSection() {
        return getPosition() == mSectionCount - 1;
    }
}

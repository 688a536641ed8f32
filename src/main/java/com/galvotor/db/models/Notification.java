/*
 * Turns notification records into typed objects, runs each one's handling, and removes it from
 * storage. Each row read from the notifications table carries a notification_type string.
 * getInstance maps that string to a matching subclass, or to a plain Notification when no constant
 * matches. findAll builds each object, attaches the AppConfig, fills it from the row, and decodes
 * its JSON list of target ids. processAll calls process() on every loaded object and then deletes
 * that object's row whether or not processing succeeded. Writes go the other way: createOrUpdate
 * passes DTOs to NotificationReader, which turns them into DbOperations, and the inherited
 * batchProcess executes them. delete builds a single delete operation keyed on the row id.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseNotification;
import com.galvotor.db.models.notifications.AccountTagCreatedConference;
import com.galvotor.db.models.notifications.AccountTagDeletedConference;
import com.galvotor.db.models.notifications.AccountTagUpdatedConference;
import com.galvotor.db.models.notifications.ActionTypeSettingCreatedConference;
import com.galvotor.db.models.notifications.ActionTypeSettingDeletedConference;
import com.galvotor.db.models.notifications.ActionTypeSettingUpdatedConference;
import com.galvotor.db.models.notifications.BannerCreatedConference;
import com.galvotor.db.models.notifications.BannerDeletedConference;
import com.galvotor.db.models.notifications.BannerUpdatedConference;
import com.galvotor.db.models.notifications.CheckInDeletedConference;
import com.galvotor.db.models.notifications.CheckInSelf;
import com.galvotor.db.models.notifications.ConferenceMembershipCreatedConference;
import com.galvotor.db.models.notifications.ConferenceMembershipRemovedConference;
import com.galvotor.db.models.notifications.ConferenceUpdatedConference;
import com.galvotor.db.models.notifications.ContactNewSelf;
import com.galvotor.db.models.notifications.ContactRemoveSelf;
import com.galvotor.db.models.notifications.EventAttendNoSelf;
import com.galvotor.db.models.notifications.EventAttendYesSelf;
import com.galvotor.db.models.notifications.EventCreatedConference;
import com.galvotor.db.models.notifications.EventDeletedConference;
import com.galvotor.db.models.notifications.EventUpdatedConference;
import com.galvotor.db.models.notifications.ExhibitorContactAddUser;
import com.galvotor.db.models.notifications.ExhibitorContactRemoveUser;
import com.galvotor.db.models.notifications.ExhibitorCreatedConference;
import com.galvotor.db.models.notifications.ExhibitorDeletedConference;
import com.galvotor.db.models.notifications.ExhibitorFollowSelf;
import com.galvotor.db.models.notifications.ExhibitorRemoveSelf;
import com.galvotor.db.models.notifications.ExhibitorUpdatedConference;
import com.galvotor.db.models.notifications.FeatureCreatedConference;
import com.galvotor.db.models.notifications.FeatureDeletedConference;
import com.galvotor.db.models.notifications.FeatureUpdatedConference;
import com.galvotor.db.models.notifications.GreenCreatedConference;
import com.galvotor.db.models.notifications.GreenDeletedConference;
import com.galvotor.db.models.notifications.GreenUpdatedConference;
import com.galvotor.db.models.notifications.LeaderboardUpdatedConference;
import com.galvotor.db.models.notifications.MapCreatedConference;
import com.galvotor.db.models.notifications.MapDeletedConference;
import com.galvotor.db.models.notifications.MapUpdatedConference;
import com.galvotor.db.models.notifications.MeetingAssignAssignee;
import com.galvotor.db.models.notifications.MeetingAssignExhibitor;
import com.galvotor.db.models.notifications.MeetingAssignExhibitorContact;
import com.galvotor.db.models.notifications.MeetingAssignExhibitorExhibitor;
import com.galvotor.db.models.notifications.MeetingAssignExhibitorExhibitorContact;
import com.galvotor.db.models.notifications.MeetingAssignExhibitorMember;
import com.galvotor.db.models.notifications.MeetingAssignExhibitorSelf;
import com.galvotor.db.models.notifications.MeetingAssignMember;
import com.galvotor.db.models.notifications.MeetingAssignSelf;
import com.galvotor.db.models.notifications.MeetingAttendNoExhibitor;
import com.galvotor.db.models.notifications.MeetingAttendNoExhibitorContact;
import com.galvotor.db.models.notifications.MeetingAttendNoMember;
import com.galvotor.db.models.notifications.MeetingAttendNoSelf;
import com.galvotor.db.models.notifications.MeetingAttendYesExhibitor;
import com.galvotor.db.models.notifications.MeetingAttendYesExhibitorContact;
import com.galvotor.db.models.notifications.MeetingAttendYesMember;
import com.galvotor.db.models.notifications.MeetingAttendYesSelf;
import com.galvotor.db.models.notifications.MeetingCreateExhibitor;
import com.galvotor.db.models.notifications.MeetingCreateExhibitorContact;
import com.galvotor.db.models.notifications.MeetingCreateMember;
import com.galvotor.db.models.notifications.MeetingCreateSelf;
import com.galvotor.db.models.notifications.MeetingDeletedConference;
import com.galvotor.db.models.notifications.MeetingRemindRequestee;
import com.galvotor.db.models.notifications.MeetingRemindRequestor;
import com.galvotor.db.models.notifications.MeetingRemindSelf;
import com.galvotor.db.models.notifications.MeetingUnassignAssignee;
import com.galvotor.db.models.notifications.MeetingUnassignExhibitor;
import com.galvotor.db.models.notifications.MeetingUnassignExhibitorContact;
import com.galvotor.db.models.notifications.MeetingUnassignMember;
import com.galvotor.db.models.notifications.MeetingUnassignSelf;
import com.galvotor.db.models.notifications.MeetingUpdateExhibitor;
import com.galvotor.db.models.notifications.MeetingUpdateExhibitorContact;
import com.galvotor.db.models.notifications.MeetingUpdateMember;
import com.galvotor.db.models.notifications.MeetingUpdateSelf;
import com.galvotor.db.models.notifications.MenuItemCreatedConference;
import com.galvotor.db.models.notifications.MenuItemDeletedConference;
import com.galvotor.db.models.notifications.MenuItemUpdatedConference;
import com.galvotor.db.models.notifications.MessageDeletedConference;
import com.galvotor.db.models.notifications.MessageReceived;
import com.galvotor.db.models.notifications.MessageSent;
import com.galvotor.db.models.notifications.NativeAppCreatedConference;
import com.galvotor.db.models.notifications.NativeAppDeletedConference;
import com.galvotor.db.models.notifications.NativeAppUpdatedConference;
import com.galvotor.db.models.notifications.NoteCreatedExhibitorContact;
import com.galvotor.db.models.notifications.NoteCreatedSelf;
import com.galvotor.db.models.notifications.NoteDeletedExhibitorContact;
import com.galvotor.db.models.notifications.NoteDeletedSelf;
import com.galvotor.db.models.notifications.NoteUpdatedExhibitorContact;
import com.galvotor.db.models.notifications.NoteUpdatedSelf;
import com.galvotor.db.models.notifications.PageCreatedConference;
import com.galvotor.db.models.notifications.PageDeletedConference;
import com.galvotor.db.models.notifications.PageUpdatedConference;
import com.galvotor.db.models.notifications.PostCreatedConference;
import com.galvotor.db.models.notifications.PostDeletedConference;
import com.galvotor.db.models.notifications.PostUpdatedConference;
import com.galvotor.db.models.notifications.PosterAddSelf;
import com.galvotor.db.models.notifications.PosterCreatedConference;
import com.galvotor.db.models.notifications.PosterDeletedConference;
import com.galvotor.db.models.notifications.PosterRemoveSelf;
import com.galvotor.db.models.notifications.PosterUpdatedConference;
import com.galvotor.db.models.notifications.ProfileUpdatedSelf;
import com.galvotor.db.models.notifications.SurveyCreatedConference;
import com.galvotor.db.models.notifications.SurveyDeletedConference;
import com.galvotor.db.models.notifications.SurveyUpdatedConference;
import com.galvotor.db.models.notifications.TrackDeletedConference;
import com.galvotor.db.models.notifications.TranslationCreatedConference;
import com.galvotor.db.models.notifications.TranslationDeletedConference;
import com.galvotor.db.models.notifications.TranslationUpdatedConference;
import com.galvotor.db.models.notifications.UiSectionCreatedConference;
import com.galvotor.db.models.notifications.UiSectionDeletedConference;
import com.galvotor.db.models.notifications.UiSectionUpdatedConference;
import com.galvotor.db.models.notifications.UserDeletedConference;
import com.galvotor.db.models.notifications.UserUpdatedConference;
import com.galvotor.db.readers.NotificationReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds two fields to the stored columns handled by BaseNotification: the AppConfig used for later
 * database calls, and the decoded target-id list. getInstance decides which subclass a row
 * becomes, and that subclass supplies its own process() behaviour. The helpers used below without
 * a qualifier (findByParams, PROJECTION, batchProcess, initFromRowSet, getId, getTargetIdsJson,
 * getNotificationType) are inherited, because none is declared or imported in this class.
 */
public class Notification extends BaseNotification {
    /**
     * Set by findAll before initFromRowSet runs, and read by the instance delete(). An object made
     * directly through getInstance has a null config until setConfig is called, so calling
     * delete() before then passes a null config on to batchProcess.
     */
    private AppConfig config;
    /**
     * Filled only in findAll, by decoding the row's target-ids JSON into Long values. It stays
     * null on objects that never went through findAll.
     */
    private ArrayList<Long> targetIds;

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes to the list are visible
     * through this object.
     */
    public ArrayList<Long> getTargetIds() {
        return targetIds;
    }

    /**
     * Stores the given list reference as-is. findAll passes in the list that Gson just built.
     */
    public void setTargetIds(ArrayList<Long> targetIds) {
        this.targetIds = targetIds;
    }

    /**
     * Fallback handling for rows whose type string matched no constant in getInstance, and for any
     * subclass that does not replace it. It only prints the type to standard output and does
     * nothing else. processAll deletes the row right afterwards, so a row of unknown type is
     * logged once and then removed, not kept for a later run.
     */
    public void process() throws Exception {
        System.out.println("In the default process() method for " + this.getNotificationType());
    }

    /**
     * These strings are the exact values getInstance compares against the notification_type
     * column, using case-sensitive equals. A stored value that differs in case or spelling, such
     * as "map_created_conference", matches none of them and produces a plain Notification.
     * Renaming a constant's value therefore changes which stored rows reach their subclass. This
     * first group covers deletions reported at conference level.
     */
    public static final String TRANSLATION_DELETED_CONFERENCE = "TRANSLATION_DELETED_CONFERENCE";
    public static final String USER_DELETED_CONFERENCE = "USER_DELETED_CONFERENCE";
    public static final String CONFERENCE_MEMBERSHIP_REMOVED_CONFERENCE = "CONFERENCE_MEMBERSHIP_REMOVED_CONFERENCE";
    public static final String EXHIBITOR_DELETED_CONFERENCE = "EXHIBITOR_DELETED_CONFERENCE";
    public static final String EVENT_DELETED_CONFERENCE = "EVENT_DELETED_CONFERENCE";
    public static final String MAP_DELETED_CONFERENCE = "MAP_DELETED_CONFERENCE";
    public static final String MEETING_DELETED_CONFERENCE = "MEETING_DELETED_CONFERENCE";
    public static final String MESSAGE_DELETED_CONFERENCE = "MESSAGE_DELETED_CONFERENCE";
    public static final String SURVEY_DELETED_CONFERENCE = "SURVEY_DELETED_CONFERENCE";
    public static final String BANNER_DELETED_CONFERENCE = "BANNER_DELETED_CONFERENCE";
    public static final String MENU_ITEM_DELETED_CONFERENCE = "MENU_ITEM_DELETED_CONFERENCE";
    public static final String PAGE_DELETED_CONFERENCE = "PAGE_DELETED_CONFERENCE";
    public static final String POSTER_DELETED_CONFERENCE = "POSTER_DELETED_CONFERENCE";
    public static final String UI_SECTION_DELETED_CONFERENCE = "UI_SECTION_DELETED_CONFERENCE";
    public static final String ACTION_TYPE_SETTING_DELETED_CONFERENCE = "ACTION_TYPE_SETTING_DELETED_CONFERENCE";
    public static final String ACCOUNT_TAG_DELETED_CONFERENCE = "ACCOUNT_TAG_DELETED_CONFERENCE";

    /**
     * Creation events at conference level. Each constant has a same-named subclass branch in
     * getInstance.
     */
    public static final String TRANSLATION_CREATED_CONFERENCE = "TRANSLATION_CREATED_CONFERENCE";
    public static final String SURVEY_CREATED_CONFERENCE = "SURVEY_CREATED_CONFERENCE";
    public static final String ACTION_TYPE_SETTING_CREATED_CONFERENCE = "ACTION_TYPE_SETTING_CREATED_CONFERENCE";
    public static final String UI_SECTION_CREATED_CONFERENCE = "UI_SECTION_CREATED_CONFERENCE";
    public static final String PAGE_CREATED_CONFERENCE = "PAGE_CREATED_CONFERENCE";
    public static final String MENU_ITEM_CREATED_CONFERENCE = "MENU_ITEM_CREATED_CONFERENCE";
    public static final String BANNER_CREATED_CONFERENCE = "BANNER_CREATED_CONFERENCE";
    public static final String MAP_CREATED_CONFERENCE = "MAP_CREATED_CONFERENCE";
    public static final String EVENT_CREATED_CONFERENCE = "EVENT_CREATED_CONFERENCE";
    public static final String POSTER_CREATED_CONFERENCE = "POSTER_CREATED_CONFERENCE";
    public static final String EXHIBITOR_CREATED_CONFERENCE = "EXHIBITOR_CREATED_CONFERENCE";
    public static final String CONFERENCE_MEMBERSHIP_CREATED_CONFERENCE = "CONFERENCE_MEMBERSHIP_CREATED_CONFERENCE";
    public static final String ACCOUNT_TAG_CREATED_CONFERENCE = "ACCOUNT_TAG_CREATED_CONFERENCE";

    /**
     * Update events at conference level. LEADERBOARD_UPDATED_CONFERENCE and
     * CONFERENCE_UPDATED_CONFERENCE appear only in this group and have no created or deleted
     * counterpart among the constants.
     */
    public static final String TRANSLATION_UPDATED_CONFERENCE = "TRANSLATION_UPDATED_CONFERENCE";
    public static final String LEADERBOARD_UPDATED_CONFERENCE = "LEADERBOARD_UPDATED_CONFERENCE";
    public static final String SURVEY_UPDATED_CONFERENCE = "SURVEY_UPDATED_CONFERENCE";
    public static final String ACTION_TYPE_SETTING_UPDATED_CONFERENCE = "ACTION_TYPE_SETTING_UPDATED_CONFERENCE";
    public static final String UI_SECTION_UPDATED_CONFERENCE = "UI_SECTION_UPDATED_CONFERENCE";
    public static final String PAGE_UPDATED_CONFERENCE = "PAGE_UPDATED_CONFERENCE";
    public static final String POSTER_UPDATED_CONFERENCE = "POSTER_UPDATED_CONFERENCE";
    public static final String MENU_ITEM_UPDATED_CONFERENCE = "MENU_ITEM_UPDATED_CONFERENCE";
    public static final String BANNER_UPDATED_CONFERENCE = "BANNER_UPDATED_CONFERENCE";
    public static final String MAP_UPDATED_CONFERENCE = "MAP_UPDATED_CONFERENCE";
    public static final String EVENT_UPDATED_CONFERENCE = "EVENT_UPDATED_CONFERENCE";
    public static final String EXHIBITOR_UPDATED_CONFERENCE = "EXHIBITOR_UPDATED_CONFERENCE";
    public static final String USER_UPDATED_CONFERENCE = "USER_UPDATED_CONFERENCE";
    public static final String ACCOUNT_TAG_UPDATED_CONFERENCE = "ACCOUNT_TAG_UPDATED_CONFERENCE";
    public static final String CONFERENCE_UPDATED_CONFERENCE = "CONFERENCE_UPDATED_CONFERENCE";

    /**
     * Per-user event types, ending in SELF, MEMBER, REQUESTEE, REQUESTOR or with no suffix, like
     * MESSAGE_SENT and MESSAGE_RECEIVED. Each one maps to its own subclass in getInstance, the
     * same way the conference-level types do.
     */
    public static final String EVENT_ATTEND_YES_SELF = "EVENT_ATTEND_YES_SELF";
    public static final String EVENT_ATTEND_NO_SELF = "EVENT_ATTEND_NO_SELF";
    public static final String EXHIBITOR_FOLLOW_SELF = "EXHIBITOR_FOLLOW_SELF";
    public static final String EXHIBITOR_REMOVE_SELF = "EXHIBITOR_REMOVE_SELF";
    public static final String POSTER_ADD_SELF = "POSTER_ADD_SELF";
    public static final String POSTER_REMOVE_SELF = "POSTER_REMOVE_SELF";
    public static final String CONTACT_NEW_SELF = "CONTACT_NEW_SELF";
    public static final String CONTACT_REMOVE_SELF = "CONTACT_REMOVE_SELF";
    public static final String MESSAGE_SENT = "MESSAGE_SENT";
    public static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";
    public static final String PROFILE_UPDATED_SELF = "PROFILE_UPDATED_SELF";
    public static final String MEETING_ATTEND_NO_SELF = "MEETING_ATTEND_NO_SELF";
    public static final String MEETING_ATTEND_NO_MEMBER = "MEETING_ATTEND_NO_MEMBER";
    public static final String MEETING_ATTEND_YES_SELF = "MEETING_ATTEND_YES_SELF";
    public static final String MEETING_ATTEND_YES_MEMBER = "MEETING_ATTEND_YES_MEMBER";
    public static final String MEETING_CREATE_MEMBER = "MEETING_CREATE_MEMBER";
    public static final String MEETING_CREATE_SELF = "MEETING_CREATE_SELF";
    public static final String MEETING_UPDATE_SELF = "MEETING_UPDATE_SELF";
    public static final String MEETING_UPDATE_MEMBER = "MEETING_UPDATE_MEMBER";
    public static final String MEETING_REMIND_REQUESTEE = "MEETING_REMIND_REQUESTEE";
    public static final String MEETING_REMIND_REQUESTOR = "MEETING_REMIND_REQUESTOR";
    public static final String MEETING_REMIND_SELF = "MEETING_REMIND_SELF";

    /**
     * Meeting variants for exhibitors and exhibitor contacts, continuing the suffix scheme of the
     * block above.
     */
    public static final String MEETING_CREATE_EXHIBITOR = "MEETING_CREATE_EXHIBITOR";
    public static final String MEETING_UPDATE_EXHIBITOR = "MEETING_UPDATE_EXHIBITOR";
    public static final String MEETING_CREATE_EXHIBITOR_CONTACT = "MEETING_CREATE_EXHIBITOR_CONTACT";
    public static final String MEETING_UPDATE_EXHIBITOR_CONTACT = "MEETING_UPDATE_EXHIBITOR_CONTACT";

    public static final String MEETING_ATTEND_NO_EXHIBITOR = "MEETING_ATTEND_NO_EXHIBITOR";
    public static final String MEETING_ATTEND_NO_EXHIBITOR_CONTACT = "MEETING_ATTEND_NO_EXHIBITOR_CONTACT";
    public static final String MEETING_ATTEND_YES_EXHIBITOR = "MEETING_ATTEND_YES_EXHIBITOR";
    public static final String MEETING_ATTEND_YES_EXHIBITOR_CONTACT = "MEETING_ATTEND_YES_EXHIBITOR_CONTACT";
    /**
     * Assign and unassign types for each recipient suffix. The MEETING_ASSIGN_EXHIBITOR_* group
     * further down is a separate set of strings, and each of its members has its own subclass.
     */
    public static final String MEETING_ASSIGN_SELF = "MEETING_ASSIGN_SELF";
    public static final String MEETING_ASSIGN_ASSIGNEE = "MEETING_ASSIGN_ASSIGNEE";
    public static final String MEETING_ASSIGN_MEMBER = "MEETING_ASSIGN_MEMBER";
    public static final String MEETING_ASSIGN_EXHIBITOR = "MEETING_ASSIGN_EXHIBITOR";
    public static final String MEETING_ASSIGN_EXHIBITOR_CONTACT = "MEETING_ASSIGN_EXHIBITOR_CONTACT";
    public static final String MEETING_UNASSIGN_SELF = "MEETING_UNASSIGN_SELF";
    public static final String MEETING_UNASSIGN_ASSIGNEE = "MEETING_UNASSIGN_ASSIGNEE";
    public static final String MEETING_UNASSIGN_MEMBER = "MEETING_UNASSIGN_MEMBER";
    public static final String MEETING_UNASSIGN_EXHIBITOR = "MEETING_UNASSIGN_EXHIBITOR";
    public static final String MEETING_UNASSIGN_EXHIBITOR_CONTACT = "MEETING_UNASSIGN_EXHIBITOR_CONTACT";
    public static final String MEETING_ASSIGN_EXHIBITOR_SELF = "MEETING_ASSIGN_EXHIBITOR_SELF";
    public static final String MEETING_ASSIGN_EXHIBITOR_MEMBER = "MEETING_ASSIGN_EXHIBITOR_MEMBER";
    public static final String MEETING_ASSIGN_EXHIBITOR_EXHIBITOR = "MEETING_ASSIGN_EXHIBITOR_EXHIBITOR";
    public static final String MEETING_ASSIGN_EXHIBITOR_EXHIBITOR_CONTACT = "MEETING_ASSIGN_EXHIBITOR_EXHIBITOR_CONTACT";
    /**
     * Remaining kinds: feature, track, green, note, native app, post and check-in, plus adding or
     * removing an exhibitor contact. The notes have SELF and EXHIBITOR_CONTACT variants. Each
     * constant here also has a branch in getInstance.
     */
    public static final String FEATURE_CREATED_CONFERENCE = "FEATURE_CREATED_CONFERENCE";
    public static final String FEATURE_UPDATED_CONFERENCE = "FEATURE_UPDATED_CONFERENCE";
    public static final String FEATURE_DELETED_CONFERENCE = "FEATURE_DELETED_CONFERENCE";
    public static final String TRACK_DELETED_CONFERENCE = "TRACK_DELETED_CONFERENCE";
    public static final String GREEN_DELETED_CONFERENCE = "GREEN_DELETED_CONFERENCE";
    public static final String GREEN_CREATED_CONFERENCE = "GREEN_CREATED_CONFERENCE";
    public static final String GREEN_UPDATED_CONFERENCE = "GREEN_UPDATED_CONFERENCE";
    public static final String NOTE_CREATED_SELF = "NOTE_CREATED_SELF";
    public static final String NOTE_CREATED_EXHIBITOR_CONTACT = "NOTE_CREATED_EXHIBITOR_CONTACT";
    public static final String NOTE_UPDATED_SELF = "NOTE_UPDATED_SELF";
    public static final String NOTE_UPDATED_EXHIBITOR_CONTACT = "NOTE_UPDATED_EXHIBITOR_CONTACT";
    public static final String NOTE_DELETED_SELF = "NOTE_DELETED_SELF";
    public static final String NOTE_DELETED_EXHIBITOR_CONTACT = "NOTE_DELETED_EXHIBITOR_CONTACT";
    public static final String NATIVE_APP_CREATED_CONFERENCE = "NATIVE_APP_CREATED_CONFERENCE";
    public static final String NATIVE_APP_UPDATED_CONFERENCE = "NATIVE_APP_UPDATED_CONFERENCE";
    public static final String NATIVE_APP_DELETED_CONFERENCE = "NATIVE_APP_DELETED_CONFERENCE";
    public static final String POST_CREATED_CONFERENCE = "POST_CREATED_CONFERENCE";
    public static final String POST_UPDATED_CONFERENCE = "POST_UPDATED_CONFERENCE";
    public static final String POST_DELETED_CONFERENCE = "POST_DELETED_CONFERENCE";
    public static final String CHECK_IN_DELETED_CONFERENCE = "CHECK_IN_DELETED_CONFERENCE";
    public static final String CHECK_IN_SELF = "CHECK_IN_SELF";
    public static final String EXHIBITOR_CONTACT_ADD_USER = "EXHIBITOR_CONTACT_ADD_USER";
    public static final String EXHIBITOR_CONTACT_REMOVE_USER = "EXHIBITOR_CONTACT_REMOVE_USER";

    /**
     * Factory that picks the concrete class from the stored type string by testing each constant
     * in turn with equals. Each string maps to at most one branch, so the order of the tests never
     * changes the result; it only affects how many comparisons run. A null argument throws
     * NullPointerException on the first equals call, because the method is called on the argument
     * itself. Example: "POST_UPDATED_CONFERENCE" fails every test before the
     * POST_UPDATED_CONFERENCE branch and returns a new PostUpdatedConference. The object comes
     * back with only its type set: no config, id or target ids yet.
     */
    public static Notification getInstance(String notificationType) {
        Notification notification = null;

        // Conference-level deletion types are tested first, in the same order the constants are
        // declared.
        if (notificationType.equals(TRANSLATION_DELETED_CONFERENCE)) {
            notification = new TranslationDeletedConference();
        } else if (notificationType.equals(USER_DELETED_CONFERENCE)) {
            notification = new UserDeletedConference();
        } else if (notificationType.equals(CONFERENCE_MEMBERSHIP_REMOVED_CONFERENCE)) {
            notification = new ConferenceMembershipRemovedConference();
        } else if (notificationType.equals(EXHIBITOR_DELETED_CONFERENCE)) {
            notification = new ExhibitorDeletedConference();
        } else if (notificationType.equals(EVENT_DELETED_CONFERENCE)) {
            notification = new EventDeletedConference();
        } else if (notificationType.equals(MAP_DELETED_CONFERENCE)) {
            notification = new MapDeletedConference();
        } else if (notificationType.equals(MEETING_DELETED_CONFERENCE)) {
            notification = new MeetingDeletedConference();
        } else if (notificationType.equals(MESSAGE_DELETED_CONFERENCE)) {
            notification = new MessageDeletedConference();
        } else if (notificationType.equals(SURVEY_DELETED_CONFERENCE)) {
            notification = new SurveyDeletedConference();
        } else if (notificationType.equals(BANNER_DELETED_CONFERENCE)) {
            notification = new BannerDeletedConference();
        } else if (notificationType.equals(MENU_ITEM_DELETED_CONFERENCE)) {
            notification = new MenuItemDeletedConference();
        } else if (notificationType.equals(PAGE_DELETED_CONFERENCE)) {
            notification = new PageDeletedConference();
        } else if (notificationType.equals(POSTER_DELETED_CONFERENCE)) {
            notification = new PosterDeletedConference();
        } else if (notificationType.equals(UI_SECTION_DELETED_CONFERENCE)) {
            notification = new UiSectionDeletedConference();
        } else if (notificationType.equals(ACTION_TYPE_SETTING_DELETED_CONFERENCE)) {
            notification = new ActionTypeSettingDeletedConference();
        } else if (notificationType.equals(ACCOUNT_TAG_DELETED_CONFERENCE)) {
            notification = new AccountTagDeletedConference();
        } else if (notificationType.equals(TRANSLATION_CREATED_CONFERENCE)) {
            notification = new TranslationCreatedConference();
        } else if (notificationType.equals(SURVEY_CREATED_CONFERENCE)) {
            notification = new SurveyCreatedConference();
        } else if (notificationType.equals(ACTION_TYPE_SETTING_CREATED_CONFERENCE)) {
            notification = new ActionTypeSettingCreatedConference();
        } else if (notificationType.equals(UI_SECTION_CREATED_CONFERENCE)) {
            notification = new UiSectionCreatedConference();
        } else if (notificationType.equals(PAGE_CREATED_CONFERENCE)) {
            notification = new PageCreatedConference();
        } else if (notificationType.equals(MENU_ITEM_CREATED_CONFERENCE)) {
            notification = new MenuItemCreatedConference();
        } else if (notificationType.equals(BANNER_CREATED_CONFERENCE)) {
            notification = new BannerCreatedConference();
        } else if (notificationType.equals(MAP_CREATED_CONFERENCE)) {
            notification = new MapCreatedConference();
        } else if (notificationType.equals(EVENT_CREATED_CONFERENCE)) {
            notification = new EventCreatedConference();
        } else if (notificationType.equals(POSTER_CREATED_CONFERENCE)) {
            notification = new PosterCreatedConference();
        } else if (notificationType.equals(EXHIBITOR_CREATED_CONFERENCE)) {
            notification = new ExhibitorCreatedConference();
        } else if (notificationType.equals(CONFERENCE_MEMBERSHIP_CREATED_CONFERENCE)) {
            notification = new ConferenceMembershipCreatedConference();
        } else if (notificationType.equals(ACCOUNT_TAG_CREATED_CONFERENCE)) {
            notification = new AccountTagCreatedConference();
        } else if (notificationType.equals(TRANSLATION_UPDATED_CONFERENCE)) {
            notification = new TranslationUpdatedConference();
        } else if (notificationType.equals(LEADERBOARD_UPDATED_CONFERENCE)) {
            notification = new LeaderboardUpdatedConference();
        } else if (notificationType.equals(SURVEY_UPDATED_CONFERENCE)) {
            notification = new SurveyUpdatedConference();
        } else if (notificationType.equals(ACTION_TYPE_SETTING_UPDATED_CONFERENCE)) {
            notification = new ActionTypeSettingUpdatedConference();
        } else if (notificationType.equals(UI_SECTION_UPDATED_CONFERENCE)) {
            notification = new UiSectionUpdatedConference();
        } else if (notificationType.equals(PAGE_UPDATED_CONFERENCE)) {
            notification = new PageUpdatedConference();
        } else if (notificationType.equals(POSTER_UPDATED_CONFERENCE)) {
            notification = new PosterUpdatedConference();
        } else if (notificationType.equals(MENU_ITEM_UPDATED_CONFERENCE)) {
            notification = new MenuItemUpdatedConference();
        } else if (notificationType.equals(BANNER_UPDATED_CONFERENCE)) {
            notification = new BannerUpdatedConference();
        } else if (notificationType.equals(MAP_UPDATED_CONFERENCE)) {
            notification = new MapUpdatedConference();
        } else if (notificationType.equals(EVENT_UPDATED_CONFERENCE)) {
            notification = new EventUpdatedConference();
        } else if (notificationType.equals(EXHIBITOR_UPDATED_CONFERENCE)) {
            notification = new ExhibitorUpdatedConference();
        } else if (notificationType.equals(USER_UPDATED_CONFERENCE)) {
            notification = new UserUpdatedConference();
        } else if (notificationType.equals(ACCOUNT_TAG_UPDATED_CONFERENCE)) {
            notification = new AccountTagUpdatedConference();
        } else if (notificationType.equals(CONFERENCE_UPDATED_CONFERENCE)) {
            notification = new ConferenceUpdatedConference();
        } else if (notificationType.equals(EVENT_ATTEND_YES_SELF)) {
            notification = new EventAttendYesSelf();
        } else if (notificationType.equals(EVENT_ATTEND_NO_SELF)) {
            notification = new EventAttendNoSelf();
        } else if (notificationType.equals(EXHIBITOR_FOLLOW_SELF)) {
            notification = new ExhibitorFollowSelf();
        } else if (notificationType.equals(EXHIBITOR_REMOVE_SELF)) {
            notification = new ExhibitorRemoveSelf();
        } else if (notificationType.equals(POSTER_ADD_SELF)) {
            notification = new PosterAddSelf();
        } else if (notificationType.equals(POSTER_REMOVE_SELF)) {
            notification = new PosterRemoveSelf();
        } else if (notificationType.equals(CONTACT_NEW_SELF)) {
            notification = new ContactNewSelf();
        } else if (notificationType.equals(CONTACT_REMOVE_SELF)) {
            notification = new ContactRemoveSelf();
        } else if (notificationType.equals(MESSAGE_SENT)) {
            notification = new MessageSent();
        } else if (notificationType.equals(MESSAGE_RECEIVED)) {
            notification = new MessageReceived();
        } else if (notificationType.equals(PROFILE_UPDATED_SELF)) {
            notification = new ProfileUpdatedSelf();
        } else if (notificationType.equals(MEETING_ATTEND_NO_SELF)) {
            notification = new MeetingAttendNoSelf();
        } else if (notificationType.equals(MEETING_ATTEND_NO_MEMBER)) {
            notification = new MeetingAttendNoMember();
        } else if (notificationType.equals(MEETING_ATTEND_YES_SELF)) {
            notification = new MeetingAttendYesSelf();
        } else if (notificationType.equals(MEETING_ATTEND_YES_MEMBER)) {
            notification = new MeetingAttendYesMember();
        } else if (notificationType.equals(MEETING_CREATE_MEMBER)) {
            notification = new MeetingCreateMember();
        } else if (notificationType.equals(MEETING_CREATE_SELF)) {
            notification = new MeetingCreateSelf();
        } else if (notificationType.equals(MEETING_UPDATE_SELF)) {
            notification = new MeetingUpdateSelf();
        } else if (notificationType.equals(MEETING_UPDATE_MEMBER)) {
            notification = new MeetingUpdateMember();
        } else if (notificationType.equals(MEETING_REMIND_REQUESTEE)) {
            notification = new MeetingRemindRequestee();
        } else if (notificationType.equals(MEETING_REMIND_REQUESTOR)) {
            notification = new MeetingRemindRequestor();
        } else if (notificationType.equals(MEETING_REMIND_SELF)) {
            notification = new MeetingRemindSelf();
        } else if (notificationType.equals(MEETING_CREATE_EXHIBITOR)) {
            notification = new MeetingCreateExhibitor();
        } else if (notificationType.equals(MEETING_UPDATE_EXHIBITOR)) {
            notification = new MeetingUpdateExhibitor();
        } else if (notificationType.equals(MEETING_CREATE_EXHIBITOR_CONTACT)) {
            notification = new MeetingCreateExhibitorContact();
        } else if (notificationType.equals(MEETING_UPDATE_EXHIBITOR_CONTACT)) {
            notification = new MeetingUpdateExhibitorContact();
        } else if (notificationType.equals(MEETING_ATTEND_NO_EXHIBITOR)) {
            notification = new MeetingAttendNoExhibitor();
        } else if (notificationType.equals(MEETING_ATTEND_NO_EXHIBITOR_CONTACT)) {
            notification = new MeetingAttendNoExhibitorContact();
        } else if (notificationType.equals(MEETING_ATTEND_YES_EXHIBITOR)) {
            notification = new MeetingAttendYesExhibitor();
        } else if (notificationType.equals(MEETING_ATTEND_YES_EXHIBITOR_CONTACT)) {
            notification = new MeetingAttendYesExhibitorContact();
        } else if (notificationType.equals(MEETING_ASSIGN_SELF)) {
            notification = new MeetingAssignSelf();
        } else if (notificationType.equals(MEETING_ASSIGN_ASSIGNEE)) {
            notification = new MeetingAssignAssignee();
        } else if (notificationType.equals(MEETING_ASSIGN_MEMBER)) {
            notification = new MeetingAssignMember();
        } else if (notificationType.equals(MEETING_ASSIGN_EXHIBITOR)) {
            notification = new MeetingAssignExhibitor();
        } else if (notificationType.equals(MEETING_ASSIGN_EXHIBITOR_CONTACT)) {
            notification = new MeetingAssignExhibitorContact();
        } else if (notificationType.equals(MEETING_UNASSIGN_SELF)) {
            notification = new MeetingUnassignSelf();
        } else if (notificationType.equals(MEETING_UNASSIGN_ASSIGNEE)) {
            notification = new MeetingUnassignAssignee();
        } else if (notificationType.equals(MEETING_UNASSIGN_MEMBER)) {
            notification = new MeetingUnassignMember();
        } else if (notificationType.equals(MEETING_UNASSIGN_EXHIBITOR)) {
            notification = new MeetingUnassignExhibitor();
        } else if (notificationType.equals(MEETING_UNASSIGN_EXHIBITOR_CONTACT)) {
            notification = new MeetingUnassignExhibitorContact();
        } else if (notificationType.equals(MEETING_ASSIGN_EXHIBITOR_SELF)) {
            notification = new MeetingAssignExhibitorSelf();
        } else if (notificationType.equals(MEETING_ASSIGN_EXHIBITOR_MEMBER)) {
            notification = new MeetingAssignExhibitorMember();
        } else if (notificationType.equals(MEETING_ASSIGN_EXHIBITOR_EXHIBITOR)) {
            notification = new MeetingAssignExhibitorExhibitor();
        } else if (notificationType.equals(MEETING_ASSIGN_EXHIBITOR_EXHIBITOR_CONTACT)) {
            notification = new MeetingAssignExhibitorExhibitorContact();
        } else if (notificationType.equals(FEATURE_CREATED_CONFERENCE)) {
            notification = new FeatureCreatedConference();
        } else if (notificationType.equals(FEATURE_UPDATED_CONFERENCE)) {
            notification = new FeatureUpdatedConference();
        } else if (notificationType.equals(FEATURE_DELETED_CONFERENCE)) {
            notification = new FeatureDeletedConference();
        } else if (notificationType.equals(TRACK_DELETED_CONFERENCE)) {
            notification = new TrackDeletedConference();
        } else if (notificationType.equals(GREEN_DELETED_CONFERENCE)) {
            notification = new GreenDeletedConference();
        } else if (notificationType.equals(GREEN_CREATED_CONFERENCE)) {
            notification = new GreenCreatedConference();
        } else if (notificationType.equals(GREEN_UPDATED_CONFERENCE)) {
            notification = new GreenUpdatedConference();
        } else if (notificationType.equals(NOTE_CREATED_SELF)) {
            notification = new NoteCreatedSelf();
        } else if (notificationType.equals(NOTE_CREATED_EXHIBITOR_CONTACT)) {
            notification = new NoteCreatedExhibitorContact();
        } else if (notificationType.equals(NOTE_UPDATED_SELF)) {
            notification = new NoteUpdatedSelf();
        } else if (notificationType.equals(NOTE_UPDATED_EXHIBITOR_CONTACT)) {
            notification = new NoteUpdatedExhibitorContact();
        } else if (notificationType.equals(NOTE_DELETED_SELF)) {
            notification = new NoteDeletedSelf();
        } else if (notificationType.equals(NOTE_DELETED_EXHIBITOR_CONTACT)) {
            notification = new NoteDeletedExhibitorContact();
        } else if (notificationType.equals(NATIVE_APP_CREATED_CONFERENCE)) {
            notification = new NativeAppCreatedConference();
        } else if (notificationType.equals(NATIVE_APP_UPDATED_CONFERENCE)) {
            notification = new NativeAppUpdatedConference();
        } else if (notificationType.equals(NATIVE_APP_DELETED_CONFERENCE)) {
            notification = new NativeAppDeletedConference();
        } else if (notificationType.equals(POST_CREATED_CONFERENCE)) {
            notification = new PostCreatedConference();
        } else if (notificationType.equals(POST_UPDATED_CONFERENCE)) {
            notification = new PostUpdatedConference();
        } else if (notificationType.equals(POST_DELETED_CONFERENCE)) {
            notification = new PostDeletedConference();
        } else if (notificationType.equals(CHECK_IN_DELETED_CONFERENCE)) {
            notification = new CheckInDeletedConference();
        } else if (notificationType.equals(CHECK_IN_SELF)) {
            notification = new CheckInSelf();
        } else if (notificationType.equals(EXHIBITOR_CONTACT_ADD_USER)) {
            notification = new ExhibitorContactAddUser();
        } else if (notificationType.equals(EXHIBITOR_CONTACT_REMOVE_USER)) {
            notification = new ExhibitorContactRemoveUser();
        } else {
            notification = new Notification();
        }

        // Set after construction so every branch, including the fallback, keeps the exact incoming
        // string. For example, "SOMETHING_NEW" yields a plain Notification whose
        // getNotificationType() still returns "SOMETHING_NEW", and the log line in process() shows
        // that value.
        notification.setNotificationType(notificationType);

        return notification;
    }

    /**
     * Wraps a single DTO in a one-element list and hands it to the list overload. Single and bulk
     * saves therefore go through the same reader parse and the same batchProcess call.
     */
    public static void createOrUpdate(AppConfig config, NotificationDTO dto)
            throws Exception {
        List<NotificationDTO> dtos = new ArrayList<>();
        dtos.add(dto);

        createOrUpdate(config, dtos);
    }

    /**
     * NotificationReader, built with the same config, turns the DTOs into DbOperations.
     * batchProcess then executes the whole list in one call. Nothing is written until parse has
     * returned, so an exception thrown from parse means batchProcess is never reached.
     */
    public static void createOrUpdate(AppConfig config, List<NotificationDTO> dtos)
            throws Exception {
        NotificationReader reader = new NotificationReader(config);
        List<DbOperation> operations = reader.parse(dtos);
        batchProcess(config, operations);
    }

    /**
     * Loads every row returned by the query below and builds a fully prepared object for each one:
     * correct subclass, config attached, columns loaded, target ids decoded. It returns an empty
     * list when the query yields no row set, and never returns null.
     */
    public static List<Notification> findAll(AppConfig config)
            throws Exception {
        List<Notification> notifications = new ArrayList<>();

        // Queries the notifications table with the inherited PROJECTION column list. The final
        // argument is null, so no extra criteria are supplied from here.
        DbRowSet rowSet = findByParams(config, "conference",
                "notifications", PROJECTION, null);
        // Gson needs the full generic type to produce Long elements. Without it, JSON numbers
        // would be decoded as Double values inside a raw list. The anonymous TypeToken subclass
        // keeps ArrayList<Long> available at runtime despite erasure. It is built once, outside
        // the row loop, and reused for every row.
        Type longListType = new TypeToken<ArrayList<Long>>(){}.getType();

        // A null row set skips the loop and the cleanup, and the empty list created above is
        // returned.
        if (rowSet != null) {
            // Walks the cursor from its first row until it moves past the last row. Each pass
            // reads one notification.
            for (rowSet.moveToFirst(); ! rowSet.isAfterLast(); rowSet.moveToNext()) {
                // The type column is read first because it decides which class the row becomes
                // before any other column is loaded.
                String notificationType = rowSet.getString("notification_type");
                // The subclass must exist before initFromRowSet so the column values land on the
                // object whose process() will later run.
                Notification notification = Notification.getInstance(notificationType);
                // Attached here because processAll later calls the no-argument delete(), which
                // reads this config.
                notification.setConfig(config);
                notification.initFromRowSet(rowSet);

                // Decodes the row's JSON text into a list of Long values. For example, a column
                // holding [4,17] becomes an ArrayList with 4L and 17L.
                ArrayList<Long> targetIds = Galvotor.GSON.fromJson(
                        notification.getTargetIdsJson(), longListType);
                notification.setTargetIds(targetIds);

                notifications.add(notification);
            }
            // Called once, after every row has been turned into an object, so the returned objects
            // no longer depend on the row set.
            rowSet.cleanup();
        }

        return notifications;
    }

    /**
     * Loads all rows up front with findAll and then handles them one at a time. Failures in
     * process() are caught and printed so the remaining notifications still run. delete() sits
     * outside that try, so an exception thrown while deleting propagates out of this method and
     * leaves later notifications unprocessed and undeleted.
     */
    public static void processAll(AppConfig config) throws Exception {
        List<Notification> all = findAll(config);

        for (Notification notification : all) {
            try {
                // Logs each type before dispatch, so the output shows which notification was
                // running if a stack trace follows.
                System.out.println("In the default processAll() method for " + notification.getNotificationType());
                // Runs the subclass's handling, or the base logging for unmatched types.
                notification.process();
            } catch (Exception e) {
                // The exception is only printed, and the loop goes on to delete this row and
                // continue with the next one.
                e.printStackTrace();
            }

            // Delete the notification even if processing failed
            notification.delete();
        }
    }

    /**
     * Uses the config and id stored on this object. It depends on setConfig having been called,
     * which findAll does for every object it returns.
     */
    public void delete() throws Exception {
        delete(getConfig(), getId());
    }

    /**
     * Builds the delete operation for the id and runs it through the same batchProcess path that
     * createOrUpdate uses.
     */
    public static void delete(AppConfig config, Long id) throws Exception {
        List<DbOperation> operations = getDeleteOperations(id);
        batchProcess(config, operations);
    }

    /**
     * Produces exactly one operation: a delete on the notifications table restricted to the given
     * _id. Because it returns a list, the result has the same shape as the operation lists
     * batchProcess executes elsewhere in this class.
     */
    public static List<DbOperation> getDeleteOperations(Long id)
            throws Exception {
        List<DbOperation> operations = new ArrayList<>();

        DbOperation operation = DbOperation.newDelete("notifications");
        // The id is bound to the ? placeholder, not built into the condition text, and the
        // condition names the table-qualified _id column.
        operation.setSelection("notifications._id = ?", id);
        operations.add(operation);

        return operations;
    }
}

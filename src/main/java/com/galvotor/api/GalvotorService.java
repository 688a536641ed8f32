/*
 * Retrofit implements these methods through the client built in Galvotor, and ZCall.AdapterFactory
 * makes each one return a ZCall, so every call runs synchronously. Paths have no leading slash, so
 * they resolve below the endpoint's own path. @Body maps and DTO results go through the shared
 * Gson, whose naming policy renames fields but not map keys, so maps must already use snake_case
 * keys. @FormUrlEncoded methods send form fields instead, and Retrofit leaves out any @Query or
 * @Field whose value is null. ResponseBody results bypass Gson and must be read and closed by the
 * caller.
 */
package com.galvotor.api;

import com.galvotor.api.dto.AccountTagDTO;
import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.dto.BannerDTO;
import com.galvotor.api.dto.CheckInDTO;
import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.FeedDTO;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.ItemIconDTO;
import com.galvotor.api.dto.JanrainAuthDTO;
import com.galvotor.api.dto.JanrainProviderDTO;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.dto.LeaderboardDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.dto.NoteDTO;
import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.dto.SnsEndpointDTO;
import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.api.dto.TimeSlotDTO;
import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.dto.UserDTO;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The server's REST calls. Paths are relative to the conference endpoint; lists page from 1 and
 * end with an empty page; "updated_since" (omitted when null) limits a list to newer records.
 * Form objects are sent as JSON, except posts and icons, which are multipart.
 * "me/..." are the signed-in user's own lists; "exhibitor_id" names the exhibitor the user acts for.
 */
public interface GalvotorService {

    /* Sessions and accounts; login answers with the X-Galvotor-Auth-Token header */

    @POST("api/v1/sessions")
    ZCall<UserDTO> login(@Body Map<String, Object> body);

    /**
     * The token is sent as a form field, and the result is a UserDTO, as with login.
     */
    @FormUrlEncoded
    @POST("api/v1/sessions/janrain")
    ZCall<UserDTO> janrainLogin(@Field("token") String janrainAuthToken);

    /**
     * A ZCall<Void> has a null body, so success shows only in the absence of a thrown
     * GalvotorError.
     */
    @FormUrlEncoded
    @POST("api/v1/password_resets")
    ZCall<Void> resetPassword(@Field("email") String email);

    /**
     * Both values are sent as separate form fields, and nothing here checks that they match.
     */
    @FormUrlEncoded
    @PUT("api/v1/me/password")
    ZCall<Void> changePassword(@Field("password") String password,
                               @Field("password_confirmation") String passwordConfirmation);

    /**
     * Registers a push registration id and returns the endpoint record that was created.
     */
    @FormUrlEncoded
    @POST("api/v1/sns_endpoints")
    ZCall<SnsEndpointDTO> createSnsEndpoint(@Field("registration_id") String registrationId);

    @GET("api/v1/janrain_providers")
    ZCall<List<JanrainProviderDTO>> janrainProviders();

    @GET("api/v1/me/janrain_auths")
    ZCall<List<JanrainAuthDTO>> janrainAuths();

    @FormUrlEncoded
    @POST("api/v1/me/janrain_auths")
    ZCall<JanrainAuthDTO> linkAccount(@Field("token") String janrainToken);

    /**
     * providerId is written into the path, so 7 gives api/v1/me/janrain_auths/7.
     */
    @DELETE("api/v1/me/janrain_auths/{provider_id}")
    ZCall<Void> unlinkAccount(@Path("provider_id") long providerId);

    /* Conferences and app setup */

    @GET("api/v1/conferences")
    ZCall<List<ConferenceDTO>> conferences(@Query("page") int page);

    /** id is a conference id or an app id such as "com.galvotor.software". */
    @GET("api/v1/conferences/{id}")
    ZCall<ConferenceDTO> conference(@Path("id") String id);

    /** The endpoint's conference as a gzip-compressed SQLite file. */
    @Streaming
    @GET("api/v1/conference_db")
    ZCall<ResponseBody> downloadDB(@Query("schema_version") int schemaVersion);

    @GET("api/v1/translations")
    ZCall<List<TranslationDTO>> translations();

    @GET("api/v1/disabled_actions")
    ZCall<List<ActionTypeDisabledDTO>> disabledActions();

    @GET("api/v1/menu_items")
    ZCall<List<MenuItemDTO>> menuItems();

    @GET("api/v1/ui_sections")
    ZCall<List<UiSectionDTO>> uiSections();

    @GET("api/v1/banners")
    ZCall<List<BannerDTO>> banners();

    @GET("api/v1/account_tags")
    ZCall<List<AccountTagDTO>> accountTags(@Query("page") int page);

    @GET("api/v1/surveys")
    ZCall<List<SurveyDTO>> surveys(@Query("page") int page);

    @GET("api/v1/feed")
    ZCall<FeedDTO> feed();

    @GET("api/v1/leaderboard")
    ZCall<List<LeaderboardDTO>> leaderboard();

    /**
     * The achievement id goes in the path and method in the form body.
     */
    @FormUrlEncoded
    @POST("api/v1/achievements/{id}/unlock")
    ZCall<Void> unlockAchievement(@Path("id") long achievementId, @Field("method") String method);

    @GET("api/v1/sponsorships")
    ZCall<List<SponsorshipDTO>> sponsorships();

    /* Users and contacts */

    @GET("api/v1/users")
    ZCall<List<UserDTO>> users(@Query("page") int page, @Query("updated_since") String updatedSince);

    /** ids: comma-separated user ids. */
    @GET("api/v1/users")
    ZCall<List<UserDTO>> users(@Query("ids") String ids);

    /**
     * Looks a user up by the id in the path, unlike the two users overloads, which use query
     * parameters.
     */
    @GET("api/v1/users/{id}")
    ZCall<UserDTO> user(@Path("id") long id);

    /**
     * A null clientId or email drops that query parameter from the lookup.
     */
    @GET("api/v1/user_lookup")
    ZCall<UserDTO> user(@Query("client_id") String clientId, @Query("email") String email);

    /**
     * Gson writes the map as one JSON object with its keys unchanged.
     */
    @POST("api/v1/users")
    ZCall<UserDTO> createUser(@Body Map<String, Object> body);

    /**
     * userId goes in the path and the map becomes the JSON body.
     */
    @PUT("api/v1/users/{id}")
    ZCall<UserDTO> updateUser(@Path("id") long userId, @Body Map<String, Object> body);

    /**
     * The MultipartBody is sent as built, with its own boundary content type, and Gson never
     * touches it.
     */
    @POST("api/v1/icons")
    ZCall<ItemIconDTO> createIcon(@Body MultipartBody body);

    @GET("api/v1/me/contacts")
    ZCall<List<ItemDTO>> contacts();

    /**
     * A null source is left out of the form, while the user id is always sent.
     */
    @FormUrlEncoded
    @POST("api/v1/me/contacts")
    ZCall<Void> addContact(@Field("user_id") long userId, @Field("source") String source);

    /**
     * The path takes the user's id, the same value addContact sent.
     */
    @DELETE("api/v1/me/contacts/{user_id}")
    ZCall<Void> removeContact(@Path("user_id") long userId);

    /* Events and schedule */

    @GET("api/v1/events")
    ZCall<List<EventDTO>> events(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("api/v1/events/{id}")
    ZCall<EventDTO> event(@Path("id") long id);

    @GET("api/v1/me/schedule")
    ZCall<List<ItemDTO>> schedule();

    /**
     * As with addContact, a null source is dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/v1/me/schedule")
    ZCall<Void> addToSchedule(@Field("event_id") long eventId, @Field("source") String source);

    /**
     * The path takes the event id, matching what addToSchedule sent.
     */
    @DELETE("api/v1/me/schedule/{event_id}")
    ZCall<Void> removeFromSchedule(@Path("event_id") long eventId);

    /** The slots the participants have booked already. */
    @POST("api/v1/schedule_availability")
    ZCall<List<TimeSlotDTO>> scheduleAvailability(@Body Map<String, Object> body);

    /* Exhibitors and leads */

    @GET("api/v1/exhibitors")
    ZCall<List<ExhibitorDTO>> exhibitors(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("api/v1/exhibitors/{id}")
    ZCall<ExhibitorDTO> exhibitor(@Path("id") long id);

    /** The exhibitors the user works for. */
    @GET("api/v1/me/exhibitors")
    ZCall<List<ExhibitorDTO>> myExhibitors();

    @GET("api/v1/me/following_exhibitors")
    ZCall<List<ItemDTO>> followingExhibitors();

    /**
     * The exhibitor id is always sent, and source only when it is not null.
     */
    @FormUrlEncoded
    @POST("api/v1/me/following_exhibitors")
    ZCall<Void> followExhibitor(@Field("exhibitor_id") long exhibitorId, @Field("source") String source);

    @DELETE("api/v1/me/following_exhibitors/{exhibitor_id}")
    ZCall<Void> unfollowExhibitor(@Path("exhibitor_id") long exhibitorId);

    /**
     * A null exhibitorId drops the exhibitor_id query from the request.
     */
    @GET("api/v1/leads")
    ZCall<List<LeadDTO>> leads(@Query("exhibitor_id") Long exhibitorId);

    /**
     * exhibitorId is boxed so it can be null and left out, while userId is a primitive and always
     * sent.
     */
    @FormUrlEncoded
    @POST("api/v1/leads")
    ZCall<LeadDTO> addLead(@Field("exhibitor_id") Long exhibitorId, @Field("user_id") long userId,
                           @Field("source") String source);

    /* Posters */

    @GET("api/v1/posters")
    ZCall<List<PosterDTO>> posters(@Query("page") int page, @Query("updated_since") String updatedSince);

    @GET("api/v1/posters/{id}")
    ZCall<PosterDTO> poster(@Path("id") long id);

    @GET("api/v1/me/posters")
    ZCall<List<ItemDTO>> myPosters();

    /**
     * The poster id is always sent, and source only when it is not null.
     */
    @FormUrlEncoded
    @POST("api/v1/me/posters")
    ZCall<Void> addPoster(@Field("poster_id") long posterId, @Field("source") String source);

    /**
     * The path takes the poster id, the same value addPoster sent.
     */
    @DELETE("api/v1/me/posters/{poster_id}")
    ZCall<Void> removePoster(@Path("poster_id") long posterId);

    /* Posts */

    @GET("api/v1/posts")
    ZCall<List<PostDTO>> posts(@Query("page") int page, @Query("updated_since") String updatedSince);

    /**
     * Pages like posts, with an extra exhibitor_id query that is dropped when null.
     */
    @GET("api/v1/post_notes")
    ZCall<List<PostDTO>> postNotes(@Query("page") int page, @Query("updated_since") String updatedSince,
                                   @Query("exhibitor_id") Long exhibitorId);

    @POST("api/v1/posts")
    ZCall<PostDTO> createPost(@Body MultipartBody body);

    /**
     * postId goes in the path, and the multipart body carries the new content.
     */
    @PUT("api/v1/posts/{id}")
    ZCall<PostDTO> updatePost(@Path("id") long postId, @Body MultipartBody body);

    @DELETE("api/v1/posts/{id}")
    ZCall<Void> deletePost(@Path("id") long id);

    /**
     * Same path as unlikePost; POST adds the like and DELETE removes it.
     */
    @POST("api/v1/posts/{id}/like")
    ZCall<Void> likePost(@Path("id") long id);

    @DELETE("api/v1/posts/{id}/like")
    ZCall<Void> unlikePost(@Path("id") long id);

    @POST("api/v1/posts/{id}/report_abuse")
    ZCall<Void> reportAbusePost(@Path("id") long id);

    @GET("api/v1/me/post_likes")
    ZCall<List<ItemDTO>> myPostLikes();

    /* Messages */

    @GET("api/v1/messages")
    ZCall<List<MessageDTO>> messages(@Query("page") int page, @Query("updated_since") String updatedSince);

    /**
     * Pages like messages, with an extra exhibitor_id query that is dropped when null.
     */
    @GET("api/v1/exhibitor_messages")
    ZCall<List<MessageDTO>> exhibitorMessages(@Query("page") int page, @Query("updated_since") String updatedSince,
                                              @Query("exhibitor_id") Long exhibitorId);

    @POST("api/v1/messages")
    ZCall<MessageDTO> createMessage(@Body Map<String, Object> body);

    /**
     * Same PUT as archiveExhibitorMessage without the exhibitor_id query, so calling that method
     * with a null exhibitorId sends this exact request.
     */
    @PUT("api/v1/messages/{id}/archive")
    ZCall<MessageDTO> archiveMessage(@Path("id") long messageId);

    /** Archives the message in the given exhibitor's mailbox. */
    @PUT("api/v1/messages/{id}/archive")
    ZCall<MessageDTO> archiveExhibitorMessage(@Path("id") long messageId, @Query("exhibitor_id") String exhibitorId);

    /* Meetings */

    @GET("api/v1/meetings")
    ZCall<List<MeetingDTO>> meetings(@Query("page") int page, @Query("updated_since") String updatedSince);

    /**
     * The map is sent as a JSON object with its keys unchanged.
     */
    @POST("api/v1/meetings")
    ZCall<MeetingDTO> createMeeting(@Body Map<String, Object> body);

    /**
     * meetingId goes in the path and the map in the JSON body.
     */
    @PUT("api/v1/meetings/{id}")
    ZCall<MeetingDTO> updateMeeting(@Path("id") long meetingId, @Body Map<String, Object> body);

    @DELETE("api/v1/meetings/{id}")
    ZCall<Void> deleteMeeting(@Path("id") long id);

    /**
     * Sends no body, because the path alone names the meeting.
     */
    @PUT("api/v1/meetings/{id}/accept")
    ZCall<Void> acceptMeeting(@Path("id") long id);

    /**
     * Sends no body, like acceptMeeting.
     */
    @PUT("api/v1/meetings/{id}/decline")
    ZCall<Void> declineMeeting(@Path("id") long id);

    /** A JSON array of time slots, kept as text by the caller. */
    @GET("api/v1/meeting_slots")
    ZCall<ResponseBody> rawMeetingSlots();

    /* Notes, check-ins, collateral */

    @GET("api/v1/notes")
    ZCall<List<NoteDTO>> notes(@Query("page") int page, @Query("updated_since") String updatedSince);

    /** Creates the note, or replaces the user's note about the same item. */
    @POST("api/v1/notes")
    ZCall<NoteDTO> createNote(@Body Map<String, Object> body);

    /**
     * Deletes by note id.
     */
    @DELETE("api/v1/notes/{id}")
    ZCall<Void> deleteNote(@Path("id") long id);

    /**
     * Pages like the other lists and filters by updated_since.
     */
    @GET("api/v1/check_ins")
    ZCall<List<CheckInDTO>> checkIns(@Query("page") int page, @Query("updated_since") String updatedSince);

    /**
     * The map is sent as a JSON object with its keys unchanged.
     */
    @POST("api/v1/check_ins")
    ZCall<CheckInDTO> createCheckIn(@Body Map<String, Object> body);

    /**
     * Pages like the other lists and filters by updated_since.
     */
    @GET("api/v1/collateral")
    ZCall<List<CollateralDTO>> collateral(@Query("page") int page, @Query("updated_since") String updatedSince);

    /* Maps and locations */

    @GET("api/v1/maps")
    ZCall<List<MapDTO>> maps(@Query("page") int page);

    /** A map data source's GeoJSON; path is relative to the endpoint or a full URL. */
    @GET
    ZCall<ResponseBody> rawFeatures(@Url String path);

    /**
     * Pages like the other lists and filters by updated_since.
     */
    @GET("api/v1/features")
    ZCall<List<FeatureDTO>> features(@Query("page") int page, @Query("updated_since") String updatedSince);

    /** Locations free between start and finish; location_id (may be null) is the meeting's own. */
    @GET("api/v1/available_features")
    ZCall<List<FeatureDTO>> availableFeatures(@Query("start") String start, @Query("finish") String finish,
                                              @Query("location_id") Long locationId);

    /* Notifications */

    @GET("api/v1/me/notifications")
    ZCall<List<NotificationDTO>> myNotifications();

    /**
     * Takes no page or updated_since, so one call returns the whole list.
     */
    @GET("api/v1/notifications/updates")
    ZCall<List<NotificationDTO>> updateNotifications();

    /**
     * Takes no page or updated_since, as with updateNotifications.
     */
    @GET("api/v1/notifications/deletes")
    ZCall<List<NotificationDTO>> deleteNotifications();
}

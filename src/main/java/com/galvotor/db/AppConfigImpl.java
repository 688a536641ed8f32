/*
 * Keeps configuration in memory. Each value that has a setter here (token, ids, endpoint, user
 * agent, log level, conference, DbHelpers) is stored in a field and returned unchanged by its
 * getter, so callers must set these values before anything reads them, or the getters return null.
 * The remaining AppConfig methods return fixed values or do nothing. DbHelpers are held in a map
 * by string id, and the no-argument getDbHelper reads the "conference" entry, which is how DbDemo
 * wires a JDBC helper for each of its two database files.
 */
package com.galvotor.db;

import com.galvotor.api.config.SimpleConfiguration;
import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.models.Conference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

public class AppConfigImpl implements AppConfig {
    /**
     * Returned by getToken; DbDemo.loadData stores the token from the login response here.
     */
    private String mToken;
    private Long mExhibitorId;
    /**
     * Returned by getUserId; DbDemo.loadData sets it from the logged-in user's id.
     */
    private Long mUserId;
    private Long mNativeAppConferenceId;
    /**
     * A bare id set independently of mConference (DbDemo.loadData sets 6); nothing here keeps the
     * two in step.
     */
    private Long mConferenceId;
    /**
     * Exposed through getLogLevel for OkHttp's HttpLoggingInterceptor; null until setLogLevel is
     * called.
     */
    private HttpLoggingInterceptor.Level mLogLevel;
    private String mUserAgent;
    /**
     * Keyed by an id the caller chooses. Calling setDbHelper with an id already present replaces
     * the earlier helper, and an id that was never set reads back as null.
     */
    private Map<String, DbHelper> mDbHelpers = new HashMap<>();
    private Conference mConference;
    private String mEndpoint;

    @Override
    public String getStringPref(String key, String defaultValue) {
        return null;
    }

    @Override
    public String getTimezone() {
        return null;
    }

    @Override
    public String getSubdomain() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public String getMembership() {
        return null;
    }

    @Override
    public boolean shouldCancelSync() {
        return false;
    }

    @Override
    public void setUser(UserDTO userDTO) {

    }

    @Override
    public String getDefaultEndpoint() {
        return null;
    }

    @Override
    public String getApplicationId() {
        return null;
    }

    @Override
    public void setAppStateInvalid(boolean invalid) {

    }

    @Override
    public void syncBanners() {

    }

    @Override
    public void removeEventFromCalendar(long id) {

    }

    @Override
    public void syncCalendar() {

    }

    @Override
    public void syncEventToCalendar(long id) {

    }

    @Override
    public boolean isAnonymousUser() {
        return false;
    }

    @Override
    public void clearAuthTokenSilently() {

    }

    @Override
    public boolean isFirstSyncComplete(long conferenceId) {
        return false;
    }

    @Override
    public void setGameEnabled(boolean enabled) {

    }

    @Override
    public void saveDisabledTypes(List<ActionTypeDisabledDTO> disabledActionTypes) {

    }

    @Override
    public File getFilesDir() {
        return null;
    }

    @Override
    public InputStream openInputStream(String path) throws FileNotFoundException {
        return null;
    }

    @Override
    public void setStringPref(String key, String value) {

    }

    @Override
    public boolean isNetworkActive() {
        return true;
    }

    @Override
    public SimpleConfiguration getParentConferenceConfig() {
        return null;
    }

    @Override
    public String getMimeType(String url) {
        return null;
    }

    @Override
    public void saveTranslations(List<TranslationDTO> translations) {

    }

    @Override
    public Conference getConference() {
        return mConference;
    }

    public void setConference(Conference conference) {
        mConference = conference;
    }

    @Override
    public HttpLoggingInterceptor.Level getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(HttpLoggingInterceptor.Level logLevel) {
        this.mLogLevel = logLevel;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public String getEndpoint() {
        return mEndpoint;
    }

    public void setEndpoint(String endpoint) {
        mEndpoint = endpoint;
    }

    @Override
    public DbHelper getDbHelper() {
        // Delegates to the map with the fixed key "conference", so a helper registered only as
        // "galvotor" is never returned here.
        return getDbHelper("conference");
    }

    @Override
    public DbHelper getDbHelper(String dbID) {
        // This is HashMap.get, so an unknown or null id yields null rather than an error.
        return mDbHelpers.get(dbID);
    }

    public void setDbHelper(String dbID, DbHelper dbHelper) {
        // Storing null under an id makes that id read back as null, the same as an id never set.
        mDbHelpers.put(dbID, dbHelper);
    }


    @Override
    public Long getUserId() {
        return mUserId;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

    @Override
    public Long getConferenceId() {
        return mConferenceId;
    }

    public void setConferenceId(Long conferenceId) {
        mConferenceId = conferenceId;
    }

    @Override
    public Long getNativeAppConferenceId() {
        return mNativeAppConferenceId;
    }

    public void setNativeAppConferenceId(Long nativeAppConferenceId) {
        mNativeAppConferenceId = nativeAppConferenceId;
    }

    @Override
    public Long getExhibitorId() {
        return mExhibitorId;
    }

    public void setExhibitorId(Long exhibitorId) {
        mExhibitorId = exhibitorId;
    }
}

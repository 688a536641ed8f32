/*
 * Declares what the db layer asks of its host on top of Configuration: the current user,
 * conference and exhibitor ids, string preferences, files and streams, network state, sync and
 * calendar hooks, and DbHelper instances looked up by string id. The id getters return boxed Long,
 * so a caller can receive null.
 */
package com.galvotor.db;

import com.galvotor.api.config.Configuration;
import com.galvotor.api.config.SimpleConfiguration;
import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.models.Conference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

public interface AppConfig extends Configuration {
    String getSubdomain();

   String getTimezone();

    @Override
    Long getExhibitorId();

    boolean shouldCancelSync();

    void setUser(UserDTO userDTO);

    String getDefaultEndpoint();

    String getApplicationId();

    void setAppStateInvalid(boolean invalid);

    void syncBanners();

    void removeEventFromCalendar(long id);

    void syncCalendar();

    void syncEventToCalendar(long id);

    boolean isAnonymousUser();

    /**
     * Declared to throw Exception, though the override in AppConfigImpl throws nothing, which Java
     * allows for an overriding method.
     */
    void clearAuthTokenSilently() throws Exception;

    /**
     * Retrieves the database helper for the given database id, returns NULL
     * if no database helper is registered for that database id.
     */
    DbHelper getDbHelper(String hashID);

    boolean isFirstSyncComplete(long conferenceId);

    void setGameEnabled(boolean enabled);

    void saveDisabledTypes(List<ActionTypeDisabledDTO> disabledActionTypes);

    File getFilesDir();

    InputStream openInputStream(String path) throws FileNotFoundException;

    String getStringPref(String key, String defaultValue);

    void setStringPref(String key, String value);

    boolean isNetworkActive();

    SimpleConfiguration getParentConferenceConfig();

    String getMimeType(String url);

    void saveTranslations(List<TranslationDTO> translations);

    Conference getConference();

    Long getNativeAppConferenceId();

    Long getUserId();

    Long getConferenceId();

    /**
     * AppConfigImpl answers this with the helper registered under "conference", so it is null
     * until a helper is registered with that id.
     */
    DbHelper getDbHelper();
}

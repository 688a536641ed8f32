/*
 * Marks the app state invalid when the conference found for the current app id differs from the
 * stored native app conference id; a null conference changes nothing.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.db.AppConfig;

public class NativeApp {

    public static void sync(AppConfig appConfig) {
        ConferenceDTO conference = Conference.getConferenceFromAppId(null, appConfig);
        if (conference != null && (conference.id != appConfig.getNativeAppConferenceId().longValue())) { //switching apps
            appConfig.setAppStateInvalid(true);
        }
    }

}

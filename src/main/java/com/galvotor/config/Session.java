/*
 * Static login and logout that tie a user record to the local account, database and sync state.
 * Login first checks the user's state and fetches the conference for the package. Any fetch
 * failure becomes a plain Exception with either the server's error body or a no-internet message.
 * Only then does it register the account, prepare the database, store the user and conference,
 * pick the current conference id, and start sync. Logout cancels syncs and removes the account,
 * keeping an anonymous one unless asked.
 */
package com.galvotor.config;

import android.content.ContentResolver;
import android.content.Context;

import com.galvotor.R;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.DbRow;
import com.galvotor.db.jobs.SyncConferencesJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.models.Conference;
import com.galvotor.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    private static final String TAG = Session.class.getSimpleName();

    /**
     * Returns false only for a null user; every other path returns true or throws.
     */
    public static boolean login(Config config, UserDTO user, String packageName,
                                String domain) throws Exception {

        Context context = config.getContext();

        boolean status = false;

        if (user == null) {
            return status;
        }

        // A signed-in user must be authorized, unactivated or setting a password; any other state
        // fails here, before any network call.
        if (!user.anonymous &&
                !user.isStateAuthorized() &&
                !user.isUnactivated() &&
                !user.isStateSettingPassword()) {
            throw new Exception(context.getString(R.string.errors_account_not_authorized));
        }

        ConferenceDTO conference;

        // wrap remote errors in a message for the caller
        try {
            // Anonymous users and users still setting a password fetch the conference without user
            // credentials.
            if (user.anonymous || user.isStateSettingPassword()) {
                conference = Conference.getConferenceFromAppIdWithError(packageName, null, config);
            } else {
                conference = Conference.getConferenceFromAppIdWithError(packageName, user, config);
            }
        } catch (GalvotorError e) {
            // The message depends on connectivity when the fetch failed: online gives the server's
            // error body, offline gives the generic no-internet text.
            if (NetworkUtils.isDeviceOnline(context)) {
                throw new Exception(e.getErrorBody());
            }
            throw new Exception(context.getString(R.string.errors_no_internet));
        } catch (Exception e) {
            if (NetworkUtils.isDeviceOnline(context)) {
                throw new Exception(e.toString());
            }
            throw new Exception(context.getString(R.string.errors_no_internet));
        }

        // Local state changes only after the fetch succeeded, so a failed fetch leaves account,
        // database and sync untouched.
        config.addAccount(user);
        config.setAppVersion(config.getAppInfo().getVersionCode());
        config.setupDatabase();
        config.clearAuthInfoFromCache();

        // Anonymous users keep any referrer and are not stored as the current user.
        if (!user.anonymous) {
            config.setReferrer(null);
            config.setUser(user);
        }

        if (conference != null) {
            Conference.createOrUpdate(config, conference);

            // Both the native-app conference id and the current conference id start at the fetched
            // conference.
            config.setNativeAppConferenceId(conference.id);
            config.setConferenceId(conference.id);

            // For a parent conference with a signed-in user, child conferences are synced on this
            // thread (run, not scheduled) and the open non-parent ones are counted. Exactly one
            // becomes current; with zero or, say, three, the parent id stays current.
            if (conference.isParent && !user.anonymous) {
                SyncJob job = new SyncConferencesJob(config, 1);
                job.run();

                final String[] projection = {"_id"};
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("is_parent", 0);
                params.put("closed", false);

                List<DbRow> conferences = Conference.findAll(config, projection, params);
                if (conferences != null) {
                    if (conferences.size() == 1) {
                        config.setConferenceId(conferences.get(0).getLong("_id"));
                    }
                }

            }
        }

        // Sync is set up only after the conference ids are final.
        config.setupSync();
        config.setAppStateInvalid(false);
        config.invalidateData();

        status = true;

        return status;

    }

    public static boolean login(Config config, UserDTO user) throws Exception {
        return login(config, user, "com.galvotor.software", config.getDomain());
    }

    /**
     * Returns true when there is no account or an anonymous account is kept; otherwise returns the
     * result of removing the account.
     */
    public static boolean logout(Config config, boolean logoutAnonymousUser) {
        boolean status = true;

        if (config.getAccount() != null) {
            // Cancel all syncs for the account.
            ContentResolver.cancelSync(config.getAccount(), null);

            // Syncs are cancelled even when an anonymous account is kept.
            if (!config.isAnonymousUser() || logoutAnonymousUser) {
                status = config.removeAccount();
            }
        }

        return status;
    }

}

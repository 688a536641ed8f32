/*
 * Gathers the app's configuration and session state behind the AppConfig interface: API endpoints,
 * tokens, user and conference identity, feature flags, translations and sync bookkeeping. Values
 * live in three places. A private SharedPreferences file holds device-wide and per-conference
 * flags. The ZAccountManager wrapper holds account-bound data such as ids, the session id and the
 * serialized user. Instance fields cache parsed objects and optional conference/exhibitor
 * overrides. Many keys get the current conference id appended, so getConferenceId decides which
 * values most reads and writes see; the user and conference caches are cleared by the refresh
 * methods, setConferenceId or invalidateData, while translation and action-type settings stay as
 * first loaded.
 */
package com.galvotor.config;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.api.Galvotor;
import com.galvotor.api.config.SimpleConfiguration;
import com.galvotor.api.dto.ActionTypeDisabledDTO;
import com.galvotor.api.dto.TranslationDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.User;
import com.galvotor.dbext.AndroidDbHelper;
import com.galvotor.dbext.GalvotorSQLiteOpenHelper;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.helpers.Banner;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.services.GalvotorDataSyncService;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.CalendarHelper;
import com.galvotor.util.Log;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UriUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Accessor class designed to make app configuration information easier to work with.
 */
public class Config implements AppConfig {

	/**
	 * Name of the private preferences file used by every flag, cache and version method below; it
	 * is always opened with mode 0, Android's private mode.
	 */
	public static final String GLOBAL_PREFS = "global_prefs";
	public static final String ANONYMOUS = "anonymous";
	/**
	 * Exhibitor ids are stored per conference under this key plus "_" plus the conference id, e.g.
	 * "exhibitor_id_42".
	 */
	public static final String EXHIBITOR_ID = "exhibitor_id";
	public static final String CONFERENCE_ID = "conference_id";
	public static final String NATIVE_APP_CONFERENCE_ID = "native_app_conference_id";
	public static final String USER_ID = "user_id";
	/**
	 * Key under which setUser stores the user as JSON and getUser reads it back.
	 */
	public static final String USER_DTO = "user_dto";
	/**
	 * Built once when the class loads, so a galvotor.endpoint property set afterwards does not
	 * change it; getDefaultEndpoint returns this value.
	 */
	public static final String DEFAULT_ENDPOINT = endpointFor("my");
	public static final String SESSION_ID = "session_id";
	/**
	 * Sentinels for mConferenceId and mExhibitorId: ID_NULL means explicitly "none", ID_NOT_SET
	 * means fall back to the value stored through the account manager.
	 */
	private static final int ID_NULL = -1;
	private static final int ID_NOT_SET = -2;
	/**
	 * getUserId returns this -1 for anonymous users without reading any stored user id.
	 */
	public static final long ANONYMOUS_USER_ID = ID_NULL;
	/**
	 * Preference key for a flag that makes isInvalid report true whatever the account state;
	 * getAppType sets it when no native-app conference is found.
	 */
	public static final String APP_STATE_INVALID = "app_state_invalid";
	public static final String GCM_REG_ID = "gcm_reg_id";
	private static final String TAG = "Config";
	
	private Context mContext;
	private AppInfo mAppInfo;
	private ZAccountManager mAccountManager;
	/**
	 * In-memory session id, compared with the stored copy by hasSessionExpired; set by
	 * setupSessionId, filled lazily by getCachedSessionId and cleared by invalidateData.
	 */
	private String mSessionId;
	
	/**
	 * Both start as ID_NOT_SET, so the one-argument constructor reads conference and exhibitor
	 * from stored data; the other constructors pin them for this instance.
	 */
	private long mExhibitorId = ID_NOT_SET;
	private long mConferenceId = ID_NOT_SET;
	/**
	 * Lazily loaded caches: mConference is cleared by refreshConference, setConferenceId and
	 * invalidateData, while mNativeAppConference is kept once loaded.
	 */
	private Conference mConference;
	private Conference mNativeAppConference;
	private UserDTO mUser;
	private Exhibitor mExhibitor;
	/**
	 * One DbHelper per name for the lifetime of this instance, created on first request by
	 * getDbHelper.
	 */
	private Map<String, DbHelper> mDbHelpers = new HashMap<String, DbHelper>();
	/**
	 * Loaded once on first use for the conference current at that moment; later conference changes
	 * do not replace them.
	 */
	private SharedPreferences mTranslationSettings;
	private SharedPreferences mActionTypeSettings;
	
	public Config(final Context context) {
		mContext = context;
		
		mAppInfo = new AppInfo(mContext);
		mAccountManager = new ZAccountManager(context);
	}

	@Override
	public String getEndpoint() {
		// The subdomain is null when no conference id is set or the conference is not found, so
		// requests then go to the "my" subdomain, the same host as DEFAULT_ENDPOINT.
		String subdomain = getSubdomain();
		if (TextUtils.isEmpty(subdomain)) {
			subdomain = "my";
			Log.e(TAG, "WARNING: SUBDOMAIN WAS NULL!!!!!!!");
		}
		return endpointFor(subdomain);
	}

	/** The host of a subdomain; the galvotor.endpoint system property (a pattern with %s) points it elsewhere. */
	public static String endpointFor(String subdomain) {
		// The property is read again on each call, unlike DEFAULT_ENDPOINT; String.format ignores
		// the subdomain if the pattern has no %s.
		return String.format(System.getProperty("galvotor.endpoint", "https://%s.galvotor.com"), subdomain);
	}
	
	/**
	 * Replaces the wrapper every account method delegates to; invalidateData later swaps in a
	 * fresh ZAccountManager and drops the one set here.
	 */
	public void setAccountManager(ZAccountManager manager) {
		mAccountManager = manager;
	}

    /* Translation support */

    public SharedPreferences getTranslationSettings() {
    	// The conference id at the first call picks the settings file; with no conference the id 0
    	// is passed instead.
    	if (mTranslationSettings == null) {
    		if (getConferenceId() == null) {
    			mTranslationSettings = Translation.getSettings(mContext, 0L);
    		} else {
    			mTranslationSettings = Translation.getSettings(mContext, getConferenceId());
    		}
    	}
    	
    	return mTranslationSettings;
    }
    
    public SharedPreferences getActionTypeSettings() {
    	if (mActionTypeSettings == null) {
    		// Loaded once like the translation settings, but a null conference id is passed
    		// through as null.
    		mActionTypeSettings = Action.getSettings(mContext, getConferenceId());
    	}
    	
    	return mActionTypeSettings;
    }
    
    public boolean isActionTypeEnabled(String type) {
    	// Types missing from the settings count as enabled, so only a stored false disables an
    	// action type.
    	return getActionTypeSettings().getBoolean(type, true);
    }
    
    public String t(int resourceId) {
        // Resources with no mapped key use the plain resource string; mapped ones look the key up
        // in the translation settings, with the resource string as the fallback.
        String key = Translation.RES_IDS.get(resourceId);

        return (TextUtils.isEmpty(key)) ? mContext.getString(resourceId) : t(key, resourceId);
    }

    public String t(String key, int defaultResourceId) {
        // The fallback resource string is resolved on every call, even when a translation exists.
        return getTranslationSettings().getString(key, mContext.getString(defaultResourceId));
    }

    public String t(String key, String defaultValue) {
        return getTranslationSettings().getString(key, defaultValue);
    }

    public String t(String key) {
        // Unknown keys give an empty string rather than null.
        return getTranslationSettings().getString(key, "");
    }

    public boolean isDrawerEnabled() {
    	return true;
    }

	public boolean isPostToChatterEnabled() {
		return mAppInfo.isPostToChatterEnabled();
	}

    /* Constructors */

    public Config(final Context context, final Long conferenceId) {
    	// A null conference id is pinned as ID_NULL, so getConferenceId returns null even if an id
    	// is stored; a non-null id overrides the stored one for this instance.
    	this(context);
    	if (conferenceId == null) {
    		mConferenceId = ID_NULL;
    	} else {
	    	mConferenceId = conferenceId;
    	}
    }

    public Config(final Context context, final Long conferenceId, final Long exhibitorId) {
        this(context, conferenceId);
        // The exhibitor follows the same rule: null pins "no exhibitor", and any other value
        // overrides the stored per-conference id.
        if (exhibitorId == null) {
    		mExhibitorId = ID_NULL;
    	} else {
	        mExhibitorId = exhibitorId;
    	}
    }
    
    /* SimpleConfiguration */
    
    public SimpleConfiguration getSimpleConfig() {
    	// Builds the configuration for API calls against the current conference's endpoint;
    	// anonymous users send no token, and the log level stays at SimpleConfiguration's default.
    	SimpleConfiguration config = new SimpleConfiguration();
    	config.setEndpoint(getEndpoint());
    	config.setUserAgent(getUserAgent());
    	config.setToken((isAnonymousUser()) ? null : getToken());
		
    	return config;
    }
    
    @Override
    public SimpleConfiguration getParentConferenceConfig() {
    	SimpleConfiguration config = new SimpleConfiguration();
    	config.setUserAgent(getUserAgent());
    	config.setToken((isAnonymousUser()) ? null : getToken());
    	config.setLogLevel(getLogLevel());
    	
    	// When the app's native conference differs from the current one, requests go to the native
    	// conference's subdomain, found with Conference.findById; otherwise the current endpoint
    	// is reused.
    	if (getNativeAppConferenceId() != getConferenceId()) {
	    	Conference nativeConference = Conference.findById(this, getNativeAppConferenceId());
	    	config.setEndpoint(endpointFor(nativeConference.getSubdomain()));
    	} else {
        	config.setEndpoint(getEndpoint());
    	}
    	
    	return config;
    }
	
	public void setContext(final Context context) {
		mContext = context;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	public ContentResolver getContentResolver() {
		// Null when no context is set; getMimeType and openInputStream call through it without a
		// check.
		return (mContext != null) ? mContext.getContentResolver() : null;
	}
	
	/* Data/cache methods */
	
	public void clearPassword() {
		mAccountManager.clearPassword();
	}
	
	/**
	 * Drops the cached user and parses it again from the stored JSON, so changes made through
	 * setUser become visible; with no stored JSON mUser stays null, which isInvalid reads as an
	 * invalid user.
	 */
	public void refreshUser() {
        mUser = null;
        getUser();
	}

    public void refreshConference() {
        mConference = null;
        getConference();
    }
	
	/**
	 * Parses only when nothing is cached. Once mUser is set, it is returned even after the stored
	 * JSON changes or is removed, until refreshUser or invalidateData clears it.
	 */
	public UserDTO getUser() {
        String userJson = getUserJson();
        if (!TextUtils.isEmpty(userJson) && mUser == null) {
            mUser = Galvotor.GSON.fromJson(userJson, UserDTO.class);
        }
        return mUser;
	}

    @Override
    public Conference getConference() {
    	// Looks the conference up only on first use or after the cache is cleared; a null
    	// conference id leaves the result null.
    	if (mConference == null) {
	        final Long id = getConferenceId();
	        if (id != null) mConference = Conference.findById(this, id);
    	}

        return mConference;
    }
    
    public Conference getNativeAppConference() {
    	if (mNativeAppConference == null) {
    		final Long id = getNativeAppConferenceId();
	        if (id != null) mNativeAppConference = Conference.findById(this, id);
    	}
    	
    	return mNativeAppConference;
    }
    
    public Exhibitor getExhibitor() {
        // Unlike the conference getters, this runs a lookup on every call that has an exhibitor
        // id.
        final Long id = getExhibitorId();
        if (id != null) mExhibitor = Exhibitor.findById(this, id);

        return mExhibitor;
    }

    /* Account Manager methods */

	public Account getAccount() {
      return mAccountManager.getAccount();
	}

	public Account getAccountWithError() {
		return mAccountManager.getAccountWithError();
	}
	
	public boolean removeAccount() {
		return mAccountManager.removeAccount();
	}

	public String updateAuthToken(final boolean notifyAuthFailure) throws OperationCanceledException, IOException, AuthenticatorException {
		return mAccountManager.updateAuthToken(notifyAuthFailure);
	}

	public void invalidateAuthToken() {
		mAccountManager.invalidateAuthToken();
	}

	public void addAccount(final UserDTO user) {
        // Accounts are keyed by the login email, falling back to the regular email when the user
        // has none.
        String loginEmail = user.loginEmail;
        if (TextUtils.isEmpty(loginEmail)) loginEmail = user.email;
        mAccountManager.createOrUpdateAccount(loginEmail, user.password, user.token);
        // After the account is written, the user id is recorded and a fresh session id is started,
        // which also changes the database name from getDbName.
        setUserId(user.id);
        setupSessionId();
    }

    public boolean canAddAnonymousAccount() {
        // Only branded apps may create an anonymous account, and only while no account exists.
        return (isBrandedApp() && getAccount() == null);
    }
	
	/**
	 * Clears the in-memory user, conference and session id and builds a new account manager for
	 * the current context, so the next reads go back to stored data. The exhibitor, the native
	 * conference, the translation and action-type settings and the DB helpers are kept.
	 */
	public void invalidateData() {
		mUser = null;
		mConference = null;
		mSessionId = null;
        mAccountManager = new ZAccountManager(mContext);
	}

    public void setupDatabase() {
    	// Resets the database through a fresh open helper and closes it, then records 1020 as the
    	// stored DB version.
    	GalvotorSQLiteOpenHelper openHelper = new GalvotorSQLiteOpenHelper(mContext);
    	openHelper.resetDatabase();
        openHelper.close();

        setDbVersion(1020);
    }
    
    public void setupSync() {
		// Uses the same authority list as disableSync; each entry is marked syncable and set to
		// sync automatically for the current account.
		Account account = getAccount();
		ArrayList<String> authorities = new ArrayList<>();

		// Enable sync for each authority(content provider)
		authorities.add("com.galvotor.software.contentproviders.ConferenceProvider");
    
		for (String authority : authorities) {
			ContentResolver.setIsSyncable(account, authority, 1);
			ContentResolver.setSyncAutomatically(account, authority, true);
		}
    }
    
    public void disableSync() {
		Account account = getAccount();
		ArrayList<String> authorities = new ArrayList<>();

		// Disable sync for each authority(content provider)
		authorities.add("com.galvotor.software.contentproviders.ConferenceProvider");

		for (String authority : authorities) {
			ContentResolver.setIsSyncable(account, authority, 0);
			ContentResolver.setSyncAutomatically(account, authority, false);
		}
    }
    
    public boolean canAddAccount() {
    	return mAccountManager.canAddAccount();
	}

	public boolean isAuthorized() {
		// Authorized only means a non-empty token is stored; the shown code does not check the
		// token with the server.
		return !TextUtils.isEmpty(getToken());
	}
	
	public boolean cachedAuthInfoExists() {
		// Both the email and the password must be cached; a token alone does not count.
		return !TextUtils.isEmpty(getCachedEmail()) && !TextUtils.isEmpty(getCachedPassword());
	}
	
	public String getCachedEmail() {
		SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
		return settings.getString("EMAIL", null);
	}
	
	public String getCachedPassword() {
		SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
		return settings.getString("PASSWORD", null);
	}
	
	public void cacheAuthInfo() {
		// Copies the current account's email, password and token into the global preferences.
		cacheAuthInfo(getEmail(), getPassword(), getToken());
	}
	
	public void clearAuthInfoFromCache() {
		// Passing nulls removes the three keys, since a null value in a SharedPreferences editor
		// acts as a removal.
		cacheAuthInfo(null, null, null);
	}
	
    public void cacheAuthInfo(final String email, final String password, final String token) {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("EMAIL", email);
    	editor.putString("PASSWORD", password);
    	editor.putString("TOKEN", token);
    	// commit writes synchronously, so the values are on disk when this returns.
    	editor.commit();
    }
    
    public void setCalendarSyncFlag(final boolean sync) {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	// Keys are scoped by conference, e.g. "SYNC_CALENDAR_42"; with no conference id the
    	// concatenation gives "SYNC_CALENDAR_null", one key shared by every conference-less
    	// instance.
    	editor.putBoolean("SYNC_CALENDAR_" + getConferenceId(), sync);
    	editor.commit();
    }
    
    public boolean getCalendarSyncFlag() {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	// Off until a conference turns it on.
    	return settings.getBoolean("SYNC_CALENDAR_" + getConferenceId(), false);
    }
    
    /* App data version */
    
    public void setAppVersion(final int version) {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putInt("APP_VERSION", version);
    	editor.commit();
    }
    
    public int getAppVersion() {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	// Reads -1 when nothing is stored, so a fresh install always differs from the installed
    	// version code in isUpgradePending.
    	return settings.getInt("APP_VERSION", -1);
    }
    
    public void setDbVersion(final int version) {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putInt("DB_VERSION", version);
    	editor.commit();
    }

    public String getReferrer() {
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	return sharedPrefs.getString("REFERRER", null);
    }
    
    public void setReferrer(final String referrer) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("REFERRER", referrer);
        editor.commit();
    }
    
    /* App state caching methods */

    public boolean isAppStateInvalid() {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        // Device-wide, not scoped by conference; stays set until setAppStateInvalid(false) is
        // called.
        return settings.getBoolean(APP_STATE_INVALID, false);
    }

    @Override
    public void setAppStateInvalid(boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(APP_STATE_INVALID, value);
        editor.commit();
    }
	
    public boolean isGameEnabled() {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        // The game and section flags default to true, so a conference is game-enabled and shows
        // both sections until one is stored as false.
        return settings.getBoolean("GAME_ENABLED_" + getConferenceId(), true);
    }
    
    @Override
    public void setGameEnabled(final boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("GAME_ENABLED_" + getConferenceId(), value);
        editor.commit();
    }
	
    public boolean isGameSectionVisibile() {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	return settings.getBoolean("SECTION_GAME_" + getConferenceId(), true);
    }
    
    public void setGameSectionVisibility(final boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SECTION_GAME_" + getConferenceId(), value);
        editor.commit();
    }
    
    public boolean isLoginSectionVisibile() {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	return settings.getBoolean("SECTION_LOGIN_" + getConferenceId(), true);
    }
    
    public void setLoginSectionVisibility(final boolean value) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SECTION_LOGIN_" + getConferenceId(), value);
        editor.commit();
    }
    
    public void setBannerJson(final String json) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BANNER_JSON_" + getConferenceId(), json);
        editor.commit();
    }

    @Override
    public void setStringPref(final String key, final String value) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Generic per-conference string storage: setStringPref("theme", v) with conference 42
        // writes key "theme_42", and getStringPref finds it only under the same conference.
        editor.putString(key + "_" + getConferenceId(), value);
        editor.commit();
    }

    @Override
    public String getStringPref(final String key, final String defaultValue) {
        SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
        return settings.getString(key + "_" + getConferenceId(), defaultValue);
    }

    public String getBannerJson() {
    	SharedPreferences settings = mContext.getSharedPreferences(GLOBAL_PREFS, 0);
    	// Defaults to an empty JSON array, so callers can parse it without a null check.
    	return settings.getString("BANNER_JSON_" + getConferenceId(), "[]");
    }
    
    public boolean isUpgradePending() {
    	int oldVersion = getAppVersion();
        final int currentVersion = getAppInfo().getVersionCode();
        // Any difference counts as pending, including a stored version newer than the installed
        // one.
        return (currentVersion != oldVersion);
    }

    public boolean isInvalid() {
        // an app is invalid if the anonymous user/Conference have not been persisted or the user/conference info
        // retrieved from the API no longer appear to be valid.

        boolean result = false;

        try {
            // The stored flag short-circuits all other checks.
            if (isAppStateInvalid()) {
                result = true;
            }

            else if (getAccount() != null) {
                // Anonymous users skip the user check; for others the stored user JSON is parsed
                // again, and a missing or unparsable user marks the user invalid.
                boolean userInvalid = !isAnonymousUser();

                if (userInvalid) {
                    try {
                        refreshUser();
                        userInvalid = (mUser == null);
                    }

                    catch (Exception ex) {
                        userInvalid = true;
                    }
                }

                // Only branded apps check the conference: it must reload and have a non-empty
                // current state.
                boolean conferenceInvalid = isBrandedApp();

                if (conferenceInvalid) {
                    try {
                        refreshConference();
                        conferenceInvalid = (mConference == null || TextUtils.isEmpty(mConference.getCurrentState()));
                    }

                    catch (Exception ex) {
                        conferenceInvalid = true;
                    }
                }

                result = userInvalid || conferenceInvalid;
            }
        }

        catch (Exception ex) {
            result = true;
        }

        // With no account and no stored flag the result stays false; any exception that escapes
        // the inner checks, including one from getAccount, counts as invalid.
        return result;
    }

    public String getEmail() {
        return mAccountManager.getEmail();
    }

    public String getPassword() {
        return mAccountManager.getPassword();
    }

    @Override
    public String getToken() {
        return mAccountManager.getToken();
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }
    
    public String getDomain() {
    	return "galvotor.com";
    }

    public boolean isProduction() {
        return getDomain().equals("galvotor.com");
    }

    @Override
    public String getSubdomain() {
    	// getConference fills mConference, so the field read below is the same object.
    	String subdomain = null;
        if (getConference() != null) {
        	subdomain = mConference.getSubdomain();
        }

        return subdomain;
    }

    @Override
    public boolean isAnonymousUser() {
    	return mAccountManager.isAnonymousUser();
    }
   
    public void setNativeAppConferenceId(final Long id) {
    	// The native-app conference id is kept with the account data and has no per-instance
    	// override.
    	mAccountManager.setLong(NATIVE_APP_CONFERENCE_ID, id);
    }
    
    @Override
    public Long getNativeAppConferenceId() {
    	return mAccountManager.getLong(NATIVE_APP_CONFERENCE_ID);
    }

    public void setConferenceId(final Long id) {
    	// Only the stored id changes: an instance constructed with an explicit conference id still
    	// returns that id from getConferenceId. The cached conference is dropped; translation and
    	// action-type settings are not.
    	mAccountManager.setLong(CONFERENCE_ID, id);
        mConference = null; // clear cached Conference instance
    }

    @Override
    public Long getConferenceId() {
    	Long confId = null;
    	
    	// Trace: a field of -1 gives null, a field of 42 gives 42, and -2 reads the stored id,
    	// which may also be null.
    	if (mConferenceId == ID_NULL) {
    		confId = null;
    	} else if (mConferenceId != ID_NOT_SET) {
    		confId = mConferenceId;
    	} else {
    		confId = mAccountManager.getLong(CONFERENCE_ID);
    	}
    	
    	return confId;
    }

    public String getGaTrackingId() {
        Conference conference = null;
        // Lookup failures are swallowed, so this returns null instead of throwing; an empty
        // tracking id is also reported as null.
        try {
            conference = getConference();
        } catch (Exception e) {

        }
        if (conference != null && !TextUtils.isEmpty(conference.getGaTrackingId())) return conference.getGaTrackingId();
        else return null;
    }
    
    public String getUserState() {
    	String result = null;

        if (getUser() != null) {
            // getUser is called twice but returns the same cached object.
            result = getUser().currentState;
        }

        return result;
    }

	public void setPassword(final String password) {
		mAccountManager.setPassword(password);
	}
	
	public void setToken(final String token) {
		mAccountManager.setToken(token);
	}

    public boolean isUserUnactivated() {
        final String userState = getUserState();
        // A null or empty state is neither unactivated nor setting_password.
        return !TextUtils.isEmpty(userState) && userState.equals("unactivated");
    }

    public boolean isUserSettingPasswordState() {
        final String userState = getUserState();
        return !TextUtils.isEmpty(userState) && userState.equals("setting_password");
    }

    public void setUserId(final long id) {
        // Stored as a decimal string and parsed back by getUserId.
        mAccountManager.setUserData(USER_ID, Long.toString(id));
    }

    @Override
    public void setUser(UserDTO user) {
        // Resets the static tag cache on User before storing; the in-memory mUser changes only
        // after refreshUser.
        User.currentUserTags = null;
        mAccountManager.setUserData(USER_DTO, Galvotor.GSON.toJson(user));
    }
    
	public void setupSessionId() {
		// The session id is the current time in milliseconds as a string; storing it also changes
		// the database name from getDbName.
		mSessionId = Long.toString(System.currentTimeMillis());
		mAccountManager.setUserData(SESSION_ID, mSessionId);
	}
	
	public String getSessionId() {
		return mAccountManager.getUserData(SESSION_ID);
	}
	
	public String getCachedSessionId() {
		// Read from storage only while the field is null or empty, so the value stays fixed until
		// setupSessionId or invalidateData.
		if (TextUtils.isEmpty(mSessionId)) mSessionId = getSessionId();
		
		return mSessionId;
	}
	
	public boolean hasSessionExpired() {
		String cachedSessionId = getCachedSessionId();
		if (cachedSessionId == null) cachedSessionId = "";
		String currentSessionId = getSessionId();
		if (currentSessionId == null) currentSessionId = "";
		
		// Nulls become empty strings, so having no session anywhere is not expired. Expired means
		// the stored and cached ids differ, e.g. another instance ran setupSessionId after this
		// one cached its id.
		return !currentSessionId.equals(cachedSessionId);
	}

	public void setExhibitorId(final Long id) {
		
		// Needs a conference id: the key includes it, and toString on a null id throws
		// NullPointerException. The field is pinned as well, so later reads on this instance skip
		// storage.
		if (id == null) {
			mExhibitorId = ID_NULL;
			mAccountManager.setUserData(EXHIBITOR_ID + "_" + getConferenceId().toString(), null);
		} else {
			mExhibitorId = id;
			mAccountManager.setUserData(EXHIBITOR_ID + "_" + getConferenceId().toString(), Long.toString(id));
		}
	}

	@Override
	public Long getUserId() {
    	Long userId = null;

    	if (isAnonymousUser()) {
            // Anonymous users get -1 even if a user id is stored.
            return ANONYMOUS_USER_ID;
        }
    	
        String userIdStr = mAccountManager.getUserData(USER_ID);

        // An empty or missing value gives null; non-numeric stored text makes parseLong throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(userIdStr)) {
            userId = Long.parseLong(userIdStr);
        }

        return userId;
    }
	
	public String getUserJson() {
		return mAccountManager.getUserData(USER_DTO);
	}

	@Override
	public Long getExhibitorId() {
        Long exhibitorId = null;
        
        // Trace: no conference or a pinned ID_NULL gives null; a pinned id is returned directly;
        // otherwise the per-conference key, e.g. "exhibitor_id_42", is read and parsed.
        if (getConferenceId() != null && mExhibitorId != ID_NULL) {
	        if (mExhibitorId != ID_NOT_SET) {
	        	exhibitorId = mExhibitorId;
	        } else {
		        final String eid = mAccountManager.getUserData(EXHIBITOR_ID + "_" + getConferenceId().toString());
		        if (!TextUtils.isEmpty(eid)) {
		            exhibitorId = Long.parseLong(eid);
		        }
	        }
        }

        return exhibitorId;
    }
	
	@Override
	public String getUserAgent() {
		return mAppInfo.getUserAgent();
	}

    public boolean isBrandedApp() {
    	return mAppInfo.isBrandedApp();
    }
    
    public boolean isPrivateSeriesApp() {
    	Conference nativeAppConference = getNativeAppConference();
    	// True only when a native-app conference exists and is a parent conference.
    	return ((nativeAppConference != null) && (nativeAppConference.isParent())) ? true : false;
    }

    /* Initial sync status methods */

    public String getFirstSyncStatusKey(long confId) {
        // confId 42 gives "GalvotorDataSyncService_42", so each conference keeps its own status.
        return "GalvotorDataSyncService_" + confId;
    }

    public int getFirstSyncStatus(long confId) {
    	final String result = mAccountManager.getUserData(getFirstSyncStatusKey(confId));
        // An unset status reads as 0; otherwise it is whatever setFirstSyncStatus stored.
        return (!TextUtils.isEmpty(result)) ? Integer.parseInt(result) : 0;
    }

    public void setFirstSyncStatus(long confId, final int state) {
    	mAccountManager.setUserData(getFirstSyncStatusKey(confId), Integer.toString(state));
    }

    public boolean isFirstSyncRequired(long confId) {
        return (!isFirstSyncComplete(confId));
    }

    /**
     * Complete only when the stored status equals SYNC_FINISHED; any other value, including the
     * unset 0, means a first sync is still required.
     */
    @Override
    public boolean isFirstSyncComplete(long confId) {
        // status 2 marks a completed first sync
        return (getFirstSyncStatus(confId) == GalvotorDataSyncService.SYNC_FINISHED);
    }

    /* DB name methods */

	public String getDbName() {
		final Long confId = getConferenceId();
		final String sessionId = getCachedSessionId();
		
		// Both parts are needed: conference 42 with session id "1234" gives "42_1234.db", and
		// missing either gives null. A new session id therefore means a different database file.
		return (getConferenceId() != null && !TextUtils.isEmpty(sessionId)) ? confId.toString() + "_" + sessionId + ".db" : null;
	}

    @Override
    public String getTimezone() {
    	// Null when there is no conference.
    	return ((getConference() != null) ? getConference().getTimezone() : null);
    }
    
    public Uri buildUri(final Uri uri) {
    	// Adds context as query parameters in this order: conference, user, exhibitor, session id
    	// and database name; each one is skipped when its value is missing.
    	Uri result = uri;
    	final Long confId = getConferenceId();
        
        if (confId != null) {
            result = UriUtils.appendParameter(result, "current_conference_id", confId.toString());
        }
        
        // Anonymous users add current_user_id=-1, since getUserId returns ANONYMOUS_USER_ID for
        // them.
        if (getUserId() != null) {
            result = UriUtils.appendParameter(result, "current_user_id", getUserId().toString());
        }

        if (getExhibitorId() != null) {
            result = UriUtils.appendParameter(result, "current_exhibitor_id", getExhibitorId().toString());
        }
        
        final String sessionId = getCachedSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
        	result = UriUtils.appendParameter(result, "session_id", sessionId);
        }
        
        // Uses the same condition as getDbName, so the db_name value here is never null.
        if (getConferenceId() != null && !TextUtils.isEmpty(sessionId)) {
            String dbName = getDbName();
            result = UriUtils.appendParameter(result, "db_name", dbName);
        }
        
        return result;
    }

    public enum AppType {PRIVATE_SERIES, PRIVATE_OPEN, PRIVATE_CLOSED, PUBLIC_OPEN, PUBLIC_CLOSED}

    public AppType getAppType() {
        Conference conference = getNativeAppConference();

        if (conference == null) {
            // A missing native-app conference marks the whole app state invalid as a side effect,
            // so isInvalid reports true afterwards.
            setAppStateInvalid(true);
            return null;
        }

        // Parent conferences are PRIVATE_SERIES whatever their public/open flags; otherwise the
        // two flags choose one of the other four types.
        return (conference.isParent()) ? AppType.PRIVATE_SERIES :
                (!conference.isPublic() && conference.isOpen()) ? AppType.PRIVATE_OPEN :
                        (!conference.isPublic() && !conference.isOpen()) ? AppType.PRIVATE_CLOSED :
                                (conference.isPublic() && conference.isOpen()) ? AppType.PUBLIC_OPEN :
                                        (conference.isPublic() && !conference.isOpen()) ? AppType.PUBLIC_CLOSED : null;
    }
    
    public void setUserData(final String key, final String value) {
    	// Scoped like the preference helpers: key "x" with conference 42 is stored as "x_42", or
    	// as "x_null" with no conference.
    	String conferenceKey = key + "_" + getConferenceId();
        mAccountManager.setUserData(conferenceKey, value);
    }
    
    public String getUserData(final String key) {
    	String conferenceKey = key + "_" + getConferenceId();
    	return mAccountManager.getUserData(conferenceKey);
    }
    
    public int getNotificationSyncStatus() {
    	String statusStr = getUserData("notification_sync_status");
    	// An unset status reads as 1.
    	return (TextUtils.isEmpty(statusStr)) ? 1 : Integer.parseInt(statusStr);
    }
    
    public boolean isNotificationSyncRequired() {
    	boolean result = false;
    	Long confId = getConferenceId();
    	// Only sync if first sync completed.
    	if (confId != null && isFirstSyncComplete(confId)) {
    		String statusStr = getUserData("notification_sync_status");
    		String timestampStr = getUserData("notification_sync_timestamp");
            Log.v(TAG, "StatusStr = " + statusStr);
            Log.v(TAG, "TimestampStr = " + timestampStr);
    		// A missing status or timestamp means no notification sync has been recorded, so one
    		// is required.
    		if (TextUtils.isEmpty(statusStr) || TextUtils.isEmpty(timestampStr)) {
    			result = true;
    		} else {
	    		// Non-numeric stored values make these parses throw.
	    		int status = Integer.parseInt(statusStr);
	    		long prevTimestamp = Long.parseLong(timestampStr);
                Log.v(TAG, "PrevTimestamp = " + prevTimestamp);
                Log.v(TAG, "Current - prev = " + (System.currentTimeMillis() - prevTimestamp));
	    		// A sync marked started and older than FIFTEEN_MINUTES is rewritten as finished,
	    		// and this call still returns false; the next call then measures MIN_SYNC_DELAY
	    		// from the same timestamp.
	    		if (status == NotificationSyncService.SYNC_STARTED) {
	    			if (System.currentTimeMillis() - prevTimestamp > NotificationSyncService.FIFTEEN_MINUTES) {
		    			setUserData("notification_sync_status", 
		    					Integer.toString(NotificationSyncService.SYNC_FINISHED));
	    			}
	    		} else {
		        	// Sync required if more than 15 minutes has passed.
	    			if (System.currentTimeMillis() - prevTimestamp > NotificationSyncService.MIN_SYNC_DELAY) {
		        		result = true;
	    			}
	    		}
    		}
    	}

    	return result;
    }

    @Override
    public HttpLoggingInterceptor.Level getLogLevel() {
        // Turns off HTTP logging; getParentConferenceConfig copies this level.
        return HttpLoggingInterceptor.Level.NONE;
    }
    
    public boolean isGCMRegistrationPending() {
    	// Registration is pending only for signed-in, non-anonymous users with no stored
    	// registration id.
    	return (isAuthorized() && !isAnonymousUser() && TextUtils.isEmpty(getGCMRegistrationId()));
    }
    
    public String getGCMRegistrationId() {
    	return mAccountManager.getUserData(GCM_REG_ID);
    }
    
    public void setGCMRegistrationId(final String regId) {
    	mAccountManager.setUserData(GCM_REG_ID, regId);
    }

    public boolean isZsync() {
        return false;
    }

    @Override
    public String getMembership() {
        return null;
    }

    @Override
    public DbHelper getDbHelper() {
        return getDbHelper("conference");
    }

    @Override
    public DbHelper getDbHelper(String name) {
        // Helpers are cached by name, so repeated calls share one AndroidDbHelper per name for
        // this instance.
        DbHelper result = mDbHelpers.get(name);

        if (result == null) {
            result = new AndroidDbHelper(this, name);
            mDbHelpers.put(name, result);
        }

        return result;
    }

	/**
	 * Through hasSessionExpired, a sync run on this instance stops once another instance has
	 * stored a newer session id.
	 */
	@Override
	public boolean shouldCancelSync() {
		// cancel sync if no account, session expired or offline
		return (getAccount() == null || hasSessionExpired() || !NetworkUtils.isDeviceOnline(getContext())); 
	}

	@Override
	public void clearAuthTokenSilently() throws Exception {
		// The token is invalidated first and then requested again with failure notification off;
		// exceptions from the update reach the caller.
		invalidateAuthToken();	
		updateAuthToken(false);
	}

    @Override
    public String getApplicationId() {
        return "com.galvotor.software";
    }

    @Override
    public String getDefaultEndpoint() {
        return DEFAULT_ENDPOINT;
    }

    @Override
    public File getFilesDir() {
        return getContext().getFilesDir();
    }

    @Override
    public String getMimeType(String url) {
        // Throws NullPointerException when no context is set, since getContentResolver then
        // returns null.
        return getContentResolver().getType(Uri.parse(url));
    }

    @Override
    public InputStream openInputStream(String url) throws FileNotFoundException {
        return getContentResolver().openInputStream(Uri.parse(url));
    }

    @Override
    public void syncCalendar() {
        // A new helper is made on each call, and nothing happens unless it reports the calendar as
        // syncable.
        CalendarHelper helper = new CalendarHelper(this);

        if (helper.isSyncable()) {
            helper.sync();
        }
    }

    @Override
    public void syncEventToCalendar(long uid) {
        CalendarHelper helper = new CalendarHelper(this);

        if (helper.isSyncable()) {
            helper.syncEvent(uid);
        }
    }

    @Override
    public void removeEventFromCalendar(long uid) {
        CalendarHelper helper = new CalendarHelper(this);

        if (helper.isSyncable()) {
            helper.removeEvent(uid);
        }
    }

    @Override
    public void syncBanners() {
        Banner.cacheBanners(this);
    }

    @Override
    public void saveDisabledTypes(List<ActionTypeDisabledDTO> types) {
        // Disabled types and translations are saved under the current conference id, which may be
        // null.
        Action.setDisabledTypes(getContext(), getConferenceId(), types);
    }

    @Override
    public void saveTranslations(List<TranslationDTO> translations) {
        Translation.create(getContext(), getConferenceId(), translations);
    }

    @Override
    public boolean isNetworkActive() {
        // The same online check shouldCancelSync uses, made against the stored context.
        return NetworkUtils.isDeviceOnline(mContext);
    }
}

/*
 * Sends screen-view hits to Google Analytics through a fixed default tracker plus an optional
 * second tracker. getInstance caches one instance per tracking id in a static map. On every call
 * it overwrites the user, subdomain, tags, authentication, conference and membership fields from
 * the given Config, so trackScreen reports whatever the latest getInstance call set. Each hit
 * carries those values as numbered custom dimensions.
 */
package com.galvotor.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.User;

import java.util.ArrayList;
import java.util.HashMap;

public class ZTracker {
    private static final String DEFAULT_TRACKING_ID = "UA-00000000-0";
    private static final int DISPATCH_PERIOD = 30;
    private static final String PRODUCTION = "events.example";

    /**
     * Keyed by the Config's tracking id; a null or empty id is an ordinary key, so instances with
     * only the default tracker are shared too.
     */
    private static HashMap<String, ZTracker> sInstances = new HashMap<>();

    private Context mContext;
    private GoogleAnalytics mGaInstance;
    private ArrayList<Tracker> mTrackers;
    private Long mUserId;
    private String mSubdomain;
    private String mTagNames;
    private boolean authenticated;
    private Long conferenceId;
    private String membership;

    private ZTracker(Context context, String gaTrackingId) {
        // The application context is held, so the cached instance does not keep an Activity alive.
        mContext = context.getApplicationContext();
        mGaInstance = GoogleAnalytics.getInstance(mContext);
        mGaInstance.setLocalDispatchPeriod(DISPATCH_PERIOD);
        mTrackers = new ArrayList<>();
        // The default tracker is always first; the second tracker is added only when the id is
        // non-empty.
        mTrackers.add(mGaInstance.newTracker(DEFAULT_TRACKING_ID));
        if (!TextUtils.isEmpty(gaTrackingId)) {
            mTrackers.add(mGaInstance.newTracker(gaTrackingId));
        }
    }

    public static ZTracker getInstance(Config config) {
        String trackingId = config.getGaTrackingId();
        ZTracker tracker = sInstances.get(trackingId);
        if (tracker == null) {
            tracker = new ZTracker(config.getContext(), trackingId);
            sInstances.put(trackingId, tracker);
        }
        // These fields are refreshed even on a cached instance, so callers sharing a tracking id
        // see each other's latest values.
        tracker.mUserId = config.getUserId();
        tracker.mSubdomain = config.getSubdomain();
        tracker.mTagNames = User.getCurrentUserTags(config);
        tracker.authenticated = !config.isAnonymousUser();
        tracker.conferenceId = config.getConferenceId();
        UserDTO user = config.getUser();
        if (user != null) {
            tracker.membership = user.membership;
        } else {
            tracker.membership = null;
        }
        return tracker;
    }

    public void trackScreen(String screenName) {
        if (!TextUtils.isEmpty(screenName) && PRODUCTION.equals(PRODUCTION)) {
            for (Tracker tracker : mTrackers) {
                HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder();
                if (!TextUtils.isEmpty(mSubdomain)) {
                    hitBuilder.setCustomDimension(1, mSubdomain);
                }
                // The uid is set on the tracker rather than on the hit, so it stays on that
                // tracker for later hits; a null or -1 id sets neither uid nor the tag dimension.
                if (mUserId != null && mUserId != -1) {
                    tracker.set("&uid", String.valueOf(mUserId));
                    if (!TextUtils.isEmpty(mTagNames)) {
                        hitBuilder.setCustomDimension(3, mTagNames);
                    }
                }
                if (conferenceId != null) {
                    hitBuilder.setCustomDimension(4, String.valueOf(conferenceId));
                }
                if (!TextUtils.isEmpty(membership)) {
                    hitBuilder.setCustomDimension(2, membership);
                }
                // Dimension 5 is sent on every hit, as "true" or "false".
                hitBuilder.setCustomDimension(5, String.valueOf(authenticated));
                tracker.setScreenName(screenName);
                tracker.send(hitBuilder.build());
            }
        }
    }
}

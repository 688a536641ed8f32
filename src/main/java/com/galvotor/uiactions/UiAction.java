/*
 * Base for the user-triggered actions. It captures the activity, its application context and its
 * config at construction, and exposes them to subclasses together with the router, content
 * resolver and support fragment manager. Subclasses implement execute and may override
 * getActionType, isPending and isDisabled. The display value and pending text are built here from
 * the config's translations.
 */
package com.galvotor.uiactions;

import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.util.Router;

/**
 * Represents a user-initiated action on a model.
 */
public abstract class UiAction {

    private Context mContext;
    private BaseActivity mActivity;
    private Config config;


    public UiAction(BaseActivity activity) {
        mActivity = activity;
        // Content resolver and string lookups go through the application context, while dialogs
        // and routing go through the stored activity.
        mContext = activity.getApplicationContext();
        // The config is read once here, so later calls use this same instance.
        config = activity.getConfig();
    }

    /**
     * Execute the UI action.
     */
    public abstract void execute();

    public BaseActivity getActivity() {
        return mActivity;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Looked up through the activity on each call rather than stored.
     */
    public Router getRouter() {
        return getActivity().getRouter();
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    public CharSequence getString(int resId) {
        return mContext.getString(resId);
    }

    public FragmentManager getSupportFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * The action type name; used to look up the translation key for the
     * display value.
     */
    public String getActionType() {
        return "";
    }

    public String getDisplayValue() {
        String actionType = getActionType();

        // The empty type returned by default yields an empty display value; a subclass type such
        // as "POST_DELETE" is turned into a translation key and translated.
        return !TextUtils.isEmpty(actionType)
                ? config.t(Translation.getKeyForActionType(actionType))
                : "";
    }

    public String getPendingText() {
        // Joins two translated strings with " - ".
        return config.t(R.string.resources_action_pending_state)
                + " - " + config.t(R.string.actions_tap_for_more_info);
    }

    /**
     * False by default; subclasses that queue actions override it to check the model's pending
     * actions.
     */
    public boolean isPending() {
        return false;
    }

    public boolean isDisabled() {
        return false;
    }
}

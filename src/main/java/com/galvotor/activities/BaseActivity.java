/*
 * Shared base for the app's screens: filter checks, toolbar setup, search titles, logout and
 * permission requests. onCreate and onResume run the subclass hooks zOnCreate and zOnResume only
 * after FilterChain.filter approves the activity, and turn an InvalidAppStateException from them
 * into an invalid-state flag plus closeApp. The search query lives in the current intent, so
 * onNewIntent, the title helpers and clearSearch all read or change that one extra. Logout stops
 * notification sync, shows a tagged progress dialog and runs a LogoutTask given this activity,
 * whose callbacks hide that dialog again.
 */
package com.galvotor.activities;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.asynctasks.LogoutTask;
import com.galvotor.asynctasks.RegisterForGCMTask;
import com.galvotor.config.Config;
import com.galvotor.db.models.Conference;
import com.galvotor.filters.Filter;
import com.galvotor.filters.FilterChain;
import com.galvotor.fragments.GenericProgressDialogFragment;
import com.galvotor.interfaces.LogoutCallbackHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.InvalidAppStateException;
import com.galvotor.util.Log;
import com.galvotor.util.Router;
import com.galvotor.util.ZTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses put their setup in zOnCreate and zOnResume rather than in onCreate and onResume, so
 * that it runs only when the filter chain lets the activity proceed.
 */
public abstract class BaseActivity extends AppCompatActivity implements LogoutCallbackHandler {
    private static final String TAG = "ActionBarActivity";
    private static final String TAG_LOGOUT_PROGRESS_DIALOG = "logout_progress_dialog";
    private static final int CAMERA_PERMISSION = 1;
    private static final int CALENDAR_PERMISSION = 2;
    private static final int IMAGE_PICKER_PERMISSION = 3;
    public static final String REDIRECT_TO = "redirect_to";
    public static final String IS_HOME_KEY = "is_home";
    public static final String FRAGMENT_ARGS = "fragment_args";

    private WebView mWebView;
    private Router mRouter;
    /**
     * Starts as an empty bundle; restoreState swaps in whatever the saved state holds under
     * FRAGMENT_ARGS, and onSaveInstanceState writes it back.
     */
    private Bundle mFragmentArgs = new Bundle();
    private String mDefaultTitle;
    private Config mConfig;
    private LogoutTask mLogoutTask;
    /**
     * Set true when logout starts and reset only in onLogoutSuccess; onLogoutFailure leaves it as
     * it is.
     */
    private boolean mIsLogoutInProgress;
    private Menu mMenu;
    /**
     * Handler of the permission request that is waiting on the system dialog;
     * onRequestPermissionsResult reports to it.
     */
    private PermissionHandler mPermissionHandler;

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    /**
     * Built lazily on first use and then reused, unless setRouter replaces it.
     */
    public Router getRouter() {
        if (mRouter == null) {
            mRouter = new Router(this);
        }

        return mRouter;
    }

    public void setRouter(Router router) {
        mRouter = router;
    }

    public void setFragmentArgs(Bundle args) {
        mFragmentArgs = args;
    }

    public Bundle getFragmentArgs() {
        return mFragmentArgs;
    }

    public String getDefaultTitle() {
        return mDefaultTitle;
    }

    /**
     * Unlike the resource-id overload below, this one also pushes the title into the action bar
     * when there is one.
     */
    public void setDefaultTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }

        mDefaultTitle = title;
    }

    /**
     * Only stores the text; the visible title changes the next time setupTitleBar or
     * setupActionBarForSearch runs.
     */
    public void setDefaultTitle(int resId) {
        mDefaultTitle = getString(resId);
    }

    public String t(String key, int defaultResId) {
        return getConfig().t(key, defaultResId);
    }

    public String t(String key) {
        return getConfig().t(key);
    }

    public boolean isActionTypeEnabled(String actionTypeKey) {
        return getConfig().isActionTypeEnabled(actionTypeKey);
    }

    @Override
    public Config getConfig() {
        // Created lazily from the application context, so the Config does not hold this activity.
        if (mConfig == null) {
            mConfig = new Config(getApplicationContext());
        }

        return mConfig;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }

    /**
     * Dropping the cached instance and calling getConfig at once builds a fresh Config now rather
     * than on the next use.
     */
    public void refreshConfig() {
        mConfig = null;
        getConfig();
    }

    public boolean isLogoutInProgress() {
        return mIsLogoutInProgress;
    }

    /**
     * Returns a new empty list on each call; subclasses override it to name filter classes.
     */
    public List<Class<? extends Filter>> getFiltersToSkip() {
        return new ArrayList<Class<? extends Filter>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v(TAG, "Activity = " + getClass().getCanonicalName());

        // When the filter chain returns false, neither GCM registration nor zOnCreate runs for
        // this creation.
        if (FilterChain.filter(this)) {
            try {
                // Registration starts on every approved creation, before the subclass setup.
                new RegisterForGCMTask(getConfig()).execute();

                zOnCreate(savedInstanceState);
            }
            catch (InvalidAppStateException exception) {
                getConfig().setAppStateInvalid(true);
                Log.e(TAG, exception.toString(), exception);

                closeApp();
            }
        }
    }

    /**
     * Subclasses must call through to this so that saved fragment arguments are restored.
     */
    public void zOnCreate(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    /**
     * Every layout set through this method gets its toolbar wired up, so subclasses need no
     * separate action bar call.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        setupActionBar();
    }

    public void setupActionBar() {
        // Layouts without a view with id toolbar are left without a support action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);

                // Home screens get no up arrow; onUpPressed ignores them as well.
                if (!isHome()) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    public void syncNotifications() {
        // The service starts only when Config asks for a sync, and it is told which conference to
        // sync.
        if (getConfig().isNotificationSyncRequired()) {
            Intent intent = new Intent(this, NotificationSyncService.class);
            intent.putExtra("conference_id", getConfig().getConferenceId());

            startService(intent);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // With no saved state the current fragment arguments stay as they are.
            mFragmentArgs = savedInstanceState.getBundle(FRAGMENT_ARGS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBundle(FRAGMENT_ARGS, mFragmentArgs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the stored intent lets getSearchQuery and handleIntent see the new search
        // query instead of the one from the original launch.
        setIntent(intent);

        handleIntent();
    }

    public void trackScreen() {
        ZTracker.getInstance(getConfig()).trackScreen(getScreenName());
    }

    public void trackScreen(String screenName) {
        ZTracker.getInstance(getConfig()).trackScreen(screenName);
    }

    public String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume is gated by the same filter chain as creation, so a screen that fails the filters
        // on resume skips zOnResume.
        if (FilterChain.filter(this)) {
            try {
                zOnResume();
            }
            catch (InvalidAppStateException exception) {
                getConfig().setAppStateInvalid(true);
                Log.e(TAG, exception.toString(), exception);

                closeApp();
            }
        }
    }

    public void zOnResume() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);

        // The menu is kept so that setMenuItemVisibility can toggle items after creation.
        mMenu = menu;
        setupTitleBar();

        return retValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            Log.v(TAG, "Home pressed");
            // This branch does not return, so the home item also goes on to
            // super.onOptionsItemSelected.
            onUpPressed();
        }
        else if (itemId == R.id.menu_search) {
            onSearchRequested();
            return true;
        }
        else if (itemId == R.id.menu_clear_search) {
            clearSearch(getCurrentFragmentTag());
            return true;
        }
        else if (itemId == R.id.menu_logout) {
            logout();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showSortOptionsDialog() {

    }

    public Fragment getFragment(int fragmentId) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        return fragmentManager.findFragmentById(fragmentId);
    }

    public Fragment getFragmentByTag(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        return fragmentManager.findFragmentByTag(tag);
    }

    public void handleIntent() {
        Intent intent = getIntent();

        // Only search intents with a non-empty query trigger the onSearchQueryUpdated hook; other
        // intents are ignored.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = getSearchQuery();
            if (!TextUtils.isEmpty(query)) {
                onSearchQueryUpdated();
            }
        }
    }

    public String getSearchQuery() {
        String query = null;
        Intent intent = getIntent();

        if (intent != null) {
            // Returns null when there is no intent or it carries no SearchManager.QUERY extra.
            query = intent.getStringExtra(SearchManager.QUERY);
        }

        return query;
    }

    public void onSearchQueryUpdated() {

    }

    public void onSearchQueryCleared() {

    }

    public void setupActionBarForSearch() {
        String query = getSearchQuery();
        if (!TextUtils.isEmpty(query)) {
            Log.v(TAG, "Query = " + query);

            // For a query of java the title becomes 'java' in quotes and the clear-search item is
            // shown.
            setTitle("'" + query + "'");
            setMenuItemVisibility(R.id.menu_clear_search, true);
        }
        else {
            // Without a search the stored default title is preferred; if it is empty the
            // activity's current title is set again.
            if (TextUtils.isEmpty(getDefaultTitle())) {
                setTitle(getTitle().toString());
            }
            else {
                setTitle(getDefaultTitle());
            }

            setMenuItemVisibility(R.id.menu_clear_search, false);
        }
    }

    /**
     * Same title choice as setupActionBarForSearch, without touching the clear-search item, since
     * it runs while the menu is being created.
     */
    public void setupTitleBar() {
        String query = getSearchQuery();
        if (!TextUtils.isEmpty(query)) {
            setTitle("'" + query + "'");
        }
        else {
            if (TextUtils.isEmpty(getDefaultTitle())) {
                setTitle(getTitle().toString());
            }
            else {
                setTitle(getDefaultTitle());
            }
        }
    }

    public void clearSearch(String fragmentTag) {
        String query = getSearchQuery();
        if (!TextUtils.isEmpty(query)) {
            // Removing the extra makes later getSearchQuery calls return null, so the title and
            // menu below fall back to the non-search state.
            getIntent().removeExtra(SearchManager.QUERY);

            setupActionBarForSearch();
            onSearchQueryCleared();
        }
    }

    /**
     * A screen counts as home only when its launching intent carries IS_HOME_KEY set to true;
     * subclasses may override this with a fixed answer.
     */
    public boolean isHome() {
        Intent intent = getIntent();

        Log.v(TAG, getClass().getName() + ", intent = " + intent);
        if (intent != null) {
            return intent.getBooleanExtra(IS_HOME_KEY, false);
        }
        else return false;
    }

    public String getCurrentFragmentTag() {
        return null;
    }

    public void setMenuItemVisibility(int menuItemId, boolean visible) {
        // Before onCreateOptionsMenu has run, or for an item id not in the menu, this does
        // nothing.
        if (mMenu != null) {
            MenuItem menuItem = mMenu.findItem(menuItemId);

            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    public void logout() {
        logout(getConfig().t(R.string.actions_user_logging_out));
    }

    public void logout(String progressText) {
        logout(progressText, false);
    }

    public void logout(String progressText, boolean changeUser) {
        // Notification sync is stopped first so that the service does not keep running for a user
        // who is being logged out.
        stopSyncingNotifications();

        mIsLogoutInProgress = true;

        // The dialog tag matches the one the logout callbacks pass to hideDialog.
        showProgressDialog(TAG_LOGOUT_PROGRESS_DIALOG, progressText);
        // This activity is handed to the task, which receives the changeUser flag.
        mLogoutTask = new LogoutTask(this, changeUser);
        mLogoutTask.execute();
    }

    public void stopSyncingNotifications() {
        Intent intent = new Intent(this, NotificationSyncService.class);
        intent.putExtra("conference_id", getConfig().getConferenceId());

        // The intent names the same service and conference as syncNotifications, so the service
        // started there is stopped here.
        stopService(intent);
    }

    public void showProgressDialog(String tag, String message) {
        showProgressDialog(tag, message, true);
    }

    public void showProgressDialog(String tag, String message, boolean cancelable) {
        DialogFragment dialogFrag = GenericProgressDialogFragment.newInstance(message, cancelable);
        // Cancelability is set on the fragment as well as passed to newInstance.
        dialogFrag.setCancelable(cancelable);
        dialogFrag.show(getSupportFragmentManager(), tag);
    }

    public void hideDialog(String tag) {
        DialogFragment dialogFrag = (DialogFragment) getFragmentByTag(tag);

        if (dialogFrag != null) {
            // dismissAllowingStateLoss lets the dialog close even if the callback arrives after
            // the activity has saved its state.
            dialogFrag.dismissAllowingStateLoss();
        }
    }

    //
    // LogoutCallbackHandler

    @Override
    public void onLogoutSuccess() {
        mLogoutTask = null;

        hideDialog(TAG_LOGOUT_PROGRESS_DIALOG);
        // goRoot finishes this screen and returns to MainActivity once the dialog is gone.
        goRoot();

        mIsLogoutInProgress = false;
    }

    @Override
    public void onLogoutFailure() {
        mLogoutTask = null;

        hideDialog(TAG_LOGOUT_PROGRESS_DIALOG);

        Toast.makeText(this, getConfig().t(R.string.actions_user_logout_failed),
                Toast.LENGTH_SHORT).show();
    }

    public boolean isBrandedApp() {
        return getConfig().isBrandedApp();
    }

    public Conference getConference() {
        return getConfig().getConference();
    }

    public void goRoot() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();

        startActivity(intent);
    }

    public void closeApp() {
        Intent intent = new Intent(this, MainActivity.class);
        // The close_app extra together with CLEAR_TOP sends MainActivity the request to close,
        // rather than simply reopening it.
        intent.putExtra("close_app", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back on a home screen closes the app instead of returning to whatever was below it.
        if (isHome()) {
            closeApp();
        }
        else {
            super.onBackPressed();
        }
    }

    public void onUpPressed() {
        if (!isHome()) {
            finish();
        }
    }

    public boolean isFilterable() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal;

        // When a web view is registered and has history, Back steps back through its pages before
        // it ever leaves the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null) && mWebView.canGoBack()) {
            mWebView.goBack();

            retVal = true;
        }
        else {
            retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }

    public boolean canShowAccountPicker() {
        return false;
    }

    public void launchLoginActivity() {
        Intent i = new Intent();

        // Only PUBLIC_CLOSED apps go straight to LoginActivity; every other app type opens
        // BenefitsActivity.
        if (getConfig().getAppType() == Config.AppType.PUBLIC_CLOSED) {
            i.setClass(this, LoginActivity.class);
        }
        else {
            i.setClass(this, BenefitsActivity.class);
        }

        startActivity(i);
    }

    public void requestCameraPermission(PermissionHandler permissionHandler) {
        requestPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION, permissionHandler);
    }

    public void requestCalendarPermission(PermissionHandler permissionHandler) {
        requestPermission(Manifest.permission.WRITE_CALENDAR, CALENDAR_PERMISSION, permissionHandler);
    }

    public void requestImagePickerPermission(PermissionHandler permissionHandler) {
        String[] permissions = new String[2];
        permissions[0] = Manifest.permission.CAMERA;
        permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;

        // Both permissions share one request code, so the handler hears back once, for the pair.
        requestPermissions(permissions, IMAGE_PICKER_PERMISSION, permissionHandler);
    }

    public void requestPermission(String permission, int requestCode, PermissionHandler permissionHandler) {
        String[] permissions = { permission };

        requestPermissions(permissions, requestCode, permissionHandler);
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionHandler permissionHandler) {
        List<String> unavailablePermissions = new ArrayList<String>();

        // Only the permissions not yet granted are asked for; with camera granted and storage not,
        // only storage is requested.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                unavailablePermissions.add(permission);
            }
        }

        if (!unavailablePermissions.isEmpty()) {
            mPermissionHandler = permissionHandler;
            ActivityCompat.requestPermissions(this, StringUtils.toArray(unavailablePermissions), requestCode);
        }
        else {
            // When everything is already granted the handler is called at once, with no system
            // dialog and no stored handler.
            mPermissionHandler = null;
            permissionHandler.onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean hasPermission;

        // Results for other request codes are ignored, and the stored handler is left in place.
        switch (requestCode) {
            case CAMERA_PERMISSION:
            case CALENDAR_PERMISSION:
            case IMAGE_PICKER_PERMISSION:
                hasPermission = true;
                // A single denial anywhere in the results makes the whole request count as denied.
                for (int index = 0; index < grantResults.length; index++) {
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        hasPermission = false;
                    }
                }

                // An empty result array, which the system sends when the request is interrupted,
                // is reported as a denial.
                if ((grantResults.length > 0) && hasPermission) {
                    if (mPermissionHandler != null) mPermissionHandler.onPermissionGranted();
                }
                else {
                    if (mPermissionHandler != null) mPermissionHandler.onPermissionDenied();
                }
                break;
        }
    }


}

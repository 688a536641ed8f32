/*
 * Runs a camera QR scanner, turns each decoded text into a ScannerTask run through a retained
 * progress-dialog fragment, and reacts to the resulting Action by opening a link or item, showing
 * a toast or showing an alert. A cursor loader counts the current user's or exhibitor's QR-code
 * actions, stores the count, and rebuilds the options menu so a "pending scans (n)" item can open
 * the actions list. The camera starts in onResume once permission is granted and stops in onPause.
 * After a scan, resumeCameraPreview is called from the alert buttons, or when a successful action
 * has no item screen to open.
 */
package com.galvotor.fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.zxing.Result;
import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.ScannerTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.interfaces.ConfirmationDialogHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.options.ActionOptions;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerFragment extends BaseFragment implements
    ZXingScannerView.ResultHandler,
    SyncTaskRetainedFragment.ResultHandler,
    LoaderManager.LoaderCallbacks<Cursor>
{
    /**
     * Tag under which the scan alert dialog is shown in the activity's fragment manager.
     */
    private static final String TAG_SCAN_ERROR_DIALIG = "TAG_SCAN_ERROR_DIALOG";

    private ZXingScannerView mScannerView;
    private Menu mMenu;
    /**
     * Last count delivered by the loader; while it is zero, no pending-scans menu item is added.
     */
    private int pendingScanCount = 0;

    /**
     * Created in onActivityCreated; scan results are not turned into tasks until it is set.
     */
    protected SyncTaskRetainedFragment mSyncTaskRetainedFragment;

    public Menu getMenu() {
        return mMenu;
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is kept so that later loader results can rebuild it through setupMenu.
        mMenu = menu;
        setupMenu();
    }

    public void setupMenu()
    {
        if (getMenu() != null) {
            final Menu menu = getMenu();
            // Clearing first keeps repeated rebuilds from adding the pending-scans item more than
            // once.
            menu.clear();
            setupMenuItems(menu);
        }
    }

    public void setupMenuItems(Menu menu)
    {
        // With a count of 3 the item title is the translated pending-scans text followed by "
        // (3)".
        if (pendingScanCount > 0)
            MenuItemCompat.setShowAsAction(menu.add(0, R.id.menu_scanner_pending_actions, 0,
                    getConfig().t(R.string.resources_scanner_pending_scans) + " (" + pendingScanCount + ")"), MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean handled = false;

        if (menuItem.getItemId() == R.id.menu_scanner_pending_actions)
        {
            Bundle args = new Bundle();
            // The "QRCODE" source matches the "source" parameter of the loader query, so the
            // actions screen opened here shows the same kind of actions that were counted.
            args.putString(ActionOptions.ACTION_SOURCE_PARAM, "QRCODE");
            startActivity(getRouter().getActionsIntent(getConfig().t(R.string.resources_scanner_pending_scans), args));
            handled = true;
        }
        else
        {
            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Programmatically initialize the scanner view
        mScannerView = new ZXingScannerView(getActivity());

        // Use the scanner view as the fragment's view
        return mScannerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The dialog uses the actions_processing message and is not cancelable; this fragment
        // becomes its target.
        mSyncTaskRetainedFragment = ProgressDialogRetainedFragment.getInstance(
                this, R.string.actions_processing, false);

        getLoaderManager().initLoader(R.id.loader_scanner_fragment, null, this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.

        // The camera starts only once permission is granted; a denial finishes the hosting
        // activity instead.
        getBaseActivity().requestCameraPermission(new PermissionHandler() {
            @Override
            public void onPermissionGranted() {
                mScannerView.startCamera(); // Start camera on resume
            }

            @Override
            public void onPermissionDenied() {
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void handleResult(Result rawResult)
    {
        // Plays the default notification sound as scan feedback; any exception is ignored, so a
        // sound failure never stops the scan from being processed.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(getActivity().getApplicationContext(), notification);
            ringtone.play();
        } catch (Exception e) {}

        final DataSyncTask task = new ScannerTask(getConfig(), rawResult.getText());

        if (mSyncTaskRetainedFragment != null) {
            // startTask is posted through runOnUiThread, so it runs on the UI thread whichever
            // thread delivered the scan.
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    mSyncTaskRetainedFragment.startTask(task);
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mScannerView.stopCamera(); // Stop camera on pause
    }

    /**
     * Receives the ScannerTask outcome from the retained fragment. A success carries an Action,
     * and its destroyed flag and sync state choose the branch; a failure carries an error String.
     */
    @Override
    public void handleResult(DataSyncTask.Result result)
    {
        if (result.isSuccess()) {
            Action action = (Action)result.getResult();

            // A destroyed action that failed to sync: a scan-type target is opened as a link when
            // its text is a valid URL, or else shown as unrecognized text; other targets show the
            // action's error.
            if (action.isDestroyed() && action.getSyncStateId() == Action.SYNC_STATE_FAILED) {

                if (action.getTargetTypeId() == DbConstants.TYPE_SCAN) {
                    Item targetItem = action.getTargetItem();

                    final String scanText = targetItem.getDisplayValue();

                    if (URLUtil.isValidUrl(scanText)) {
                        getRouter().showLink(scanText, scanText);
                    } else {
                        showScanAlertDialog(getString(R.string.resources_scanner_unrecognized_text), scanText);
                    }
                } else {
                    showScanAlertDialog(null, action.getError());
                }
            } else if (!action.isDestroyed() && action.getSyncStateId() == Action.SYNC_STATE_PENDING) {

                // A live pending action: the title joins the translated action-type name and the
                // pending-state text with " - ".
                int translationKey = Translation.getKeyForActionType(action.getActionType());
                String title = getConfig().t(translationKey) + " - " + getConfig().t(R.string.resources_action_pending_state);
                String message = action.getError();

                // Because of the short-circuit, EXHIBITOR_LEAD_ADD always gets the alert and never
                // calls showItem. Other types get the alert only if showItem reports that it could
                // not open the item, and a long toast of "title. message" when it could.
                if (action.getActionType().equals("EXHIBITOR_LEAD_ADD") || !getRouter().showItem(action.getTargetId(), action.getTargetTypeId()))
                {
                    showScanAlertDialog(title, message);
                }
                else
                {
                    String pendingMessage = title + ". " + message;
                    Toast.makeText(getContext(), pendingMessage, Toast.LENGTH_LONG).show();
                }
            } else if (action.isDestroyed()) {
                // A destroyed action that did not fail: if no item screen opens, the preview is
                // resumed so scanning can continue; the success toast shows either way.
                if (!getRouter().showItem(action.getTargetId(), action.getTargetTypeId()))
                {
                    mScannerView.resumeCameraPreview(this);
                }
                int translationKey = Translation.getKeyForActionType(action.getActionType());
                String title = getConfig().t(translationKey) + " " + getConfig().t(R.string.actions_successful);
                Toast.makeText(getContext(), title, Toast.LENGTH_LONG).show();
            }
        } else {
            // On failure the task result holds the error text rather than an Action.
            String error = (String)result.getResult();
            showScanAlertDialog(null, error);
        }
    }

    public void showScanAlertDialog(String title, String message) {
        Bundle args = new Bundle();

        // A null or empty title falls back to the scan label joined with the failed-state text by
        // a space.
        args.putString("title",
                TextUtils.isEmpty(title)
                        ? getString(R.string.actions_scan) + " " + getString(R.string.resources_action_failed_state)
                        : title);

        args.putString("message", message);
        args.putInt("yes_res_id", R.string.actions_ok);
        // The dialog is requested as not cancelable, so its buttons are meant to be the way it
        // closes, and both resume the preview.
        args.putBoolean("cancelable", false);

        ConfirmationDialogHandler confirmationHandler = new ConfirmationDialogHandler() {
            @Override
            public void onPositiveConfirmation(DialogInterface dialog, int which) {
                // Both buttons resume the preview the scanner paused on a result, then close the
                // dialog.
                mScannerView.resumeCameraPreview(ScannerFragment.this);
                dialog.cancel();
            }

            @Override
            public void onNegativeConfirmation(DialogInterface dialog, int which) {
                mScannerView.resumeCameraPreview(ScannerFragment.this);
                dialog.cancel();
            }
        };

        DialogFragment dialogFragment = GenericConfirmationDialogFragment.newInstance(args, confirmationHandler);
        dialogFragment.show(getActivity().getSupportFragmentManager(), TAG_SCAN_ERROR_DIALIG);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Query parameters for the actions table: only QRCODE-sourced actions, with the full_query
        // flag set.
        Map<String, Object> params = new HashMap();
        params.put("source", "QRCODE");
        params.put("full_query", true);

        // You are an exhibitor if you have an exhibitor id, otherwise you are an attendee.
        Long exhibitorId = getConfig().getExhibitorId();
        // Without an exhibitor id, actions are counted from the user id with the user type;
        // otherwise from the exhibitor id with the exhibitor type.
        if (exhibitorId == null) {
            params.put("from_id", getConfig().getUserId());
            params.put("from_type_id", DbConstants.TYPE_USER);
        } else {
            params.put("from_id", exhibitorId);
            params.put("from_type_id", DbConstants.TYPE_EXHIBITOR);
        }

        Uri uri = ConferenceProvider.tableUri("actions");
        uri = UriUtils.appendParameters(uri, params);
        uri = getConfig().buildUri(uri);

        // The count(*) projection returns a single row whose first column is the number of
        // matching actions.
        return new CursorLoader(getActivity(), uri, new String[]{"count(*)"}, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        // The count resets before each load; with a null cursor it stays 0, and otherwise the
        // value from the last row read is kept.
        pendingScanCount = 0;

        if (cursor != null)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                pendingScanCount = cursor.getInt(0);
                cursor.moveToNext();
            }
        }

        // Rebuilding the menu shows, updates or removes the pending-scans item for the new count.
        setupMenu();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}
}

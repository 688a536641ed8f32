/*
 * Lists the user's scheduled sessions through SessionListFragment, using the schedule query type
 * and SyncMyScheduleTask for refresh. It adds a calendar sync menu item that opens a confirmation
 * dialog; the dialog's answers first request calendar permission, then switch the CalendarHelper
 * sync flag and run SyncCalendarTask through runDataSyncTask. onPause hides that dialog by its
 * tag.
 */
package com.galvotor.fragments;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.SyncCalendarTask;
import com.galvotor.asynctasks.SyncMyScheduleTask;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.interfaces.ConfirmationDialogHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.util.CalendarHelper;

public class MyScheduleListFragment extends SessionListFragment {

    /**
     * Tag used both to show the sync dialog and to hide it in onPause.
     */
    private static final String TAG_CALENDAR_SYNC_DIALOG = "EVENT_CALENDAR_CONFIRMATION_DIALOG";

    @Override
    public int getQueryType() {
        // Selects the user's whole schedule rather than an upcoming or past subset.
        return EventQueryBuilder.QUERY_TYPE_SCHEDULE;
    }

    @Override
    public void setupMenuItems(Menu menu) {
        super.setupMenuItems(menu);
        // CalendarContract exists only from API 14, so the sync item is added only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem menuItem = menu.add(0,
                    R.id.menu_event_sync_calendar,
                    2,
                    getConfig().t(R.string.actions_sync_calendar));
            menuItem.setIcon(R.drawable.ic_action_collections_go_to_today);
            // Kept in the overflow menu.
            MenuItemCompat.setShowAsAction(menuItem,
                    MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Set in both branches: true for the sync item, otherwise the superclass result.
        boolean result;
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_event_sync_calendar:
                showCalendarSyncConfirmationDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


    /**
     * Builds and shows a confirmation dialog whose text depends on whether calendar sync is on.
     * While sync is on, Yes opens the calendar and No turns sync off; while it is off, Yes turns
     * sync on, syncs and opens the calendar.
     */
    public void showCalendarSyncConfirmationDialog() {
        Bundle dialogBundle = new Bundle();

        dialogBundle.putString("title",
                               getString(R.string.resources_event_calendar_sync_dialog_title));

        // Final so the callbacks can use it; they check isSyncable again when they run.
        final CalendarHelper helper = new CalendarHelper(getConfig());

        if (helper.isSyncable()) {
            dialogBundle.putString("message",
                                   getString(R.string.resources_event_calendar_sync_on_dialog_body));
            dialogBundle.putInt("yes_res_id",
                                R.string.actions_view_calendar);
            dialogBundle.putInt("no_res_id",
                                R.string.actions_disable_sync);
        } else {
            dialogBundle.putString("message",
                                   getString(R.string.resources_event_calendar_sync_off_dialog_body));
            dialogBundle.putInt("yes_res_id",
                                R.string.actions_yes);
            dialogBundle.putInt("no_res_id",
                                R.string.actions_no);
        }

        ConfirmationDialogHandler dialogHandler = new ConfirmationDialogHandler() {
            @Override
            public void onPositiveConfirmation(DialogInterface dialog,
                                               int id) {
                getBaseActivity().requestCalendarPermission(new
                                                                    PermissionHandler() {
                                                                        @Override
                                                                        public void onPermissionGranted() {
                                                                            // Turns sync on and syncs only when it was off; the
                                                                            // calendar is opened either way.
                                                                            if (!helper.isSyncable()) {
                                                                                helper.setSyncFlag(true);
                                                                                DataSyncTask task = new SyncCalendarTask(getConfig());
                                                                                // The sync goes through the base class's
                                                                                // runDataSyncTask.
                                                                                runDataSyncTask(task);
                                                                            }

                                                                            // Builds CalendarContract.CONTENT_URI plus /time/
                                                                            // and the current time in milliseconds, which opens
                                                                            // the calendar app at now.
                                                                            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                                                                            builder.appendPath("time");
                                                                            ContentUris.appendId(builder, System.currentTimeMillis());
                                                                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                                                                            startActivity(intent);
                                                                        }

                                                                        @Override
                                                                        public void onPermissionDenied() {

                                                                        }
                                                                    });
            }

            @Override
            public void onNegativeConfirmation(DialogInterface dialog,
                                               int id) {
                // Permission is requested on No even when sync is already off; the callback then
                // only clears the flag.
                getBaseActivity().requestCalendarPermission(new PermissionHandler() {
                    @Override
                    public void onPermissionGranted() {
                        // Both branches clear the flag; only the previously synced case runs a
                        // calendar sync.
                        if (helper.isSyncable()) {
                            helper.setSyncFlag(false);
                            DataSyncTask task = new SyncCalendarTask(getConfig());
                            runDataSyncTask(task);
                        } else {
                            helper.setSyncFlag(false);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });

            }
        };

        DialogFragment dialog = GenericConfirmationDialogFragment.newInstance(dialogBundle,
                                                                              dialogHandler);
        dialog.show(getActivity().getSupportFragmentManager(),
                    TAG_CALENDAR_SYNC_DIALOG);
    }
    
    @Override
    public void refreshData() {
        DataSyncTask task = new SyncMyScheduleTask(getConfig());
        // Pulls the user's schedule from the server.
        runDataSyncTask(task);
    }
    
    @Override
    public String getScreenName() {
        return "/event/rsvp";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the sync dialog by its tag whenever the fragment pauses, so no dialog is left open
        // after the fragment pauses.
        getBaseActivity().hideDialog(TAG_CALENDAR_SYNC_DIALOG);
    }

}

/*
 * Brings the calendar in line with the helper's state: it syncs when the helper reports the
 * calendar is syncable and clears it otherwise. Exceptions are ignored and the result is always
 * null.
 */
package com.galvotor.asynctasks;

import com.galvotor.config.Config;
import com.galvotor.util.CalendarHelper;
import com.galvotor.util.Log;

public class SyncCalendarTask extends DataSyncTask {

    public SyncCalendarTask(Config config) {
        super(config);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            CalendarHelper calHelper = new CalendarHelper(getConfig());
            Log.v("CalendarTask", "--------->" + calHelper.isSyncable());
            if (calHelper.isSyncable()) {
                calHelper.sync();
            } else {
                calHelper.clearCalendar();
            }
        } catch(Exception ex) { }
        return null;
    }

}

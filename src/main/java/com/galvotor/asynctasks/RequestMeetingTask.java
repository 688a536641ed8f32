/*
 * Creates or updates a meeting on the service and stores it locally. It also mirrors the meeting
 * into the device calendar when possible, then opens the saved meeting and closes the editor. A
 * progress dialog tagged with the task name is shown before the work and hidden after it. The
 * outcome passes from doInBackground to onPostExecute through mResultMeeting and mError.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.Meeting;
import com.galvotor.util.CalendarHelper;
import com.galvotor.util.Router;

import java.util.HashMap;

public class RequestMeetingTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "RequestMeetingTask";

    private Config mConfig;
    private MeetingEditorActivity mActivity;
    private HashMap<String, String> mParams;
    private String mError;
    private long mMeetingId;
    private MeetingForm mMeetingForm;
    private MeetingDTO mResultMeeting;

    public RequestMeetingTask(MeetingEditorActivity activity, long meetingId, MeetingForm meetingForm) {
        this.mActivity = activity;
        this.mConfig = mActivity.getConfig();
        this.mMeetingId = meetingId;
        this.mMeetingForm = meetingForm;
    }

    public void onPreExecute() {
        if(this.mActivity != null) {
            this.mActivity.showProgressDialog("RequestMeetingTask", this.mConfig.t(R.string.actions_saving));
        }

    }

    protected Boolean doInBackground(Void... voids) {
        boolean result = false;
        Galvotor client = Galvotor.getInstance(mConfig);
        GalvotorService service = client.getService();

        try {
            MeetingDTO meeting;
            // An id of -1 marks a meeting that does not exist yet. For example, an id of 42
            // updates meeting 42, while -1 creates a new meeting.
            if(mMeetingId == -1){
                meeting = service.createMeeting(mMeetingForm.getBody()).body();
            } else {
                meeting = service.updateMeeting(mMeetingId, mMeetingForm.getBody()).body();
            }
            this.mResultMeeting = meeting;
            Meeting.createOrUpdate(this.mConfig, meeting);
            CalendarHelper helper = new CalendarHelper(this.mConfig);
            if(helper.isSyncable()) {
                // The server id is negated here and in the Router call below, so the calendar sync
                // and the opened screen use the same key.
                helper.syncEvent(-this.mResultMeeting.id);
            }
            result = true;
        } catch(GalvotorError error) {
            Log.e(TAG, error.toString(), error);
            // Client errors show the server's body; server errors and other exceptions show the
            // translated retry text.
            if(error.isClientError()) {
                this.mError = error.getErrorBody();
            } else {
                this.mError = this.mConfig.t(R.string.errors_try_again);
            }
        } catch(Exception error) {
            Log.e(TAG, error.toString(), error);
            this.mError = this.mConfig.t(R.string.errors_try_again);
        }

        return result;
    }

    public void onPostExecute(Boolean result) {
        if(this.mActivity != null) {
            // The tag must match the one used in onPreExecute, or the dialog is not hidden.
            this.mActivity.hideDialog("RequestMeetingTask");
            if(result) {
                new Router(mActivity).showMeeting(-this.mResultMeeting.id);
                this.mActivity.finish();
            } else {
                Toast.makeText(this.mActivity, this.mError, Toast.LENGTH_LONG).show();
            }
        }
    }
}

package com.galvotor.activities;

import android.os.Bundle;
import android.view.View;

import com.galvotor.R;
import com.galvotor.fragments.MeetingEditorFragment;

/**
 * Hosts MeetingEditorFragment, which reads this activity's intent: "event_id" to edit a meeting,
 * or "invitee_id", "invitee_type_id" and "invitee_name" for a new one. The submit button starts
 * the fragment's RequestMeetingTask, which shows and hides the progress dialog and finishes this
 * activity on success.
 */
public class MeetingEditorActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "MeetingEditorActivity";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.meeting_one));
        setContentView(R.layout.activity_meeting_editor);

        findViewById(R.id.meeting_editor_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is looked up on each click rather than kept in a field, so a
                // recreated fragment is still the one used.
                MeetingEditorFragment fragment =
                        (MeetingEditorFragment) getFragment(R.id.meeting_editor_fragment);
                fragment.requestMeeting();
            }
        });
        findViewById(R.id.meeting_editor_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the editor without starting RequestMeetingTask.
                finish();
            }
        });
    }
}

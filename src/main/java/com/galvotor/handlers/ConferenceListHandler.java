/*
 * Chain step that advances only when the config has a conference that is not a parent and whose
 * state is exactly active. In every other case, including an exception while checking, it opens
 * the conference list as a home screen. On an exception it first records the user id, conference
 * id and conference state as crash-report keys, then reports the exception. If gathering those
 * keys throws, it reports only the original exception.
 */
package com.galvotor.handlers;

import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.db.models.Conference;
import com.galvotor.util.Log;

public class ConferenceListHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        // Declared outside the try so the catch block can record whether a conference was loaded.
        Conference conference = null;

        try {
            conference = getConfig().getConference();

            // A null or empty state counts as not active, just as any other value does, for
            // example closed.
            if(conference == null || conference.isParent() ||
                    TextUtils.isEmpty(conference.getCurrentState()) ||
                    !conference.getCurrentState().equals("active")) {
                launchConferenceListActivity();
            } else {
                onSuccess();
            }
        } catch(Exception e) {
            try {
                Crashlytics.setBool("config_is_null", getConfig() == null);

                if(getConfig() != null) {
                    Crashlytics.setLong("user_id", getConfig().getUserId());
                    Crashlytics.setLong("conference_id", getConfig().getConferenceId());
                    Crashlytics.setBool("conference_is_null", conference == null);

                    if(conference != null) {
                        Crashlytics.setString("conference_state", conference.getCurrentState());
                    }
                }
                Crashlytics.logException(e);
            } catch(Exception e1) {
                // The exception reported is the original one, not the one raised while gathering
                // keys.
                Crashlytics.logException(e);
            }

            Log.e(getLogTag(), e.toString(), e);
            launchConferenceListActivity();
        }
    }

    public void launchConferenceListActivity() {

        Intent targetIntent = new Intent(getActivity(), ConferenceListActivity.class);
        targetIntent.putExtra("is_home", true);

        getActivity().startActivity(targetIntent);

    }
}

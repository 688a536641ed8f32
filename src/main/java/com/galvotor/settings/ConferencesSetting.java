/*
 * Opens the conference list activity from the settings fragment.
 */
package com.galvotor.settings;

import android.content.Intent;

import com.galvotor.activities.ConferenceListActivity;

public class ConferencesSetting extends Setting {
    @Override
    public void launch() {
        Intent intent = new Intent(getActivity(), ConferenceListActivity.class);
        // CLEAR_TOP reuses an existing conference list in the task and finishes any activities
        // stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getFragment().startActivity(intent);
    }
}

/*
 * Chain step that always opens the conference data download screen as a home screen. It never
 * calls onSuccess, so the chain does not advance from execute.
 */
package com.galvotor.handlers;

import android.content.Intent;

import com.galvotor.activities.ConferenceDataDownloadActivity;

public class ConferenceDataHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        Intent targetIntent = new Intent(getActivity(), ConferenceDataDownloadActivity.class);
        targetIntent.putExtra("is_home", true);

        getActivity().startActivity(targetIntent);
    }
}

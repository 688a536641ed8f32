package com.galvotor.settings;

import android.content.Intent;

import com.galvotor.activities.JanrainProviderListActivity;

/**
 * Opens the list of social sign-in providers, where accounts are linked and unlinked.
 */
public class ManageSocialAccountsSetting extends Setting {
    public ManageSocialAccountsSetting() {
        super();
    }

    @Override
    public void launch() {
        Intent intent = new Intent(getActivity(), JanrainProviderListActivity.class);
        // It is started with no request for a result, so nothing comes back to the settings list.
        getFragment().startActivity(intent);
    }
}

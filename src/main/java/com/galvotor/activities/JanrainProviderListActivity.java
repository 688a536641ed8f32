/*
 * Sets the title and layout for linking an account through a provider list, then initialises
 * JREngage with the two static fields and null as the last argument.
 */
package com.galvotor.activities;

import android.os.Bundle;

import com.janrain.android.engage.JREngage;
import com.galvotor.R;

public class JanrainProviderListActivity extends BaseActivity {
	private static String ENGAGE_APP_ID = "YOUR_ENGAGE_APP_ID";
	private static String ENGAGE_TOKEN_URL = "";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.resources_janrain_link_account_title));
        setContentView(R.layout.activity_janrain_auth_list);

		JREngage.initInstance(this, ENGAGE_APP_ID,
							  ENGAGE_TOKEN_URL, null);
    }

    @Override
    public String getScreenName() {
        return "/janrain";
    }
}

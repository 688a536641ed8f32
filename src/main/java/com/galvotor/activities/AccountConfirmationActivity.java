/*
 * Shows the account confirmation screen as a home screen; its finished button opens the conference
 * data download screen and closes this one.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;

public class AccountConfirmationActivity extends BaseActivity {
    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_account_confirmation);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.finished_button)
    public void showDashboard(View button) {
        Intent intent = new Intent(this, ConferenceDataDownloadActivity.class);

        startActivity(intent);

        // Finishing after the start removes this screen from the back stack, so Back from the
        // download screen does not return here.
        finish();
    }

    @Override
    public String getScreenName() {
        return "/benefits";
    }
}

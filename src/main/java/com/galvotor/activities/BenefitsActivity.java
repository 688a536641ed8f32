/*
 * Benefits screen that offers login and, for open conferences, signup. Each button starts another
 * activity. zOnCreate sets the title and layout, picks the signup button's visibility, then binds
 * the click handlers. The authorization filter is listed as one to skip, as on the login screen.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;

import java.util.ArrayList;
import java.util.List;

public class BenefitsActivity extends BaseActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.resources_benefits_title));
        setContentView(R.layout.activity_benefits);
        View signupButton = findViewById(R.id.signup_button);

        // Visibility is set before binding. The binding still finds the button when it is GONE,
        // because the view stays in the layout.
        if (getConference().isOpen()) {
            signupButton.setVisibility(View.VISIBLE);
        } else {
            signupButton.setVisibility(View.GONE);
        }

        // Inject views from the content view.
        ButterKnife.bind(this);
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        List<Class<? extends Filter>> filtersToSkip = new ArrayList<Class<? extends Filter>>();
        filtersToSkip.add(AuthorizationFilter.class);
        return filtersToSkip;
    }

    @OnClick(R.id.login_button)
    public void login(View v) {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.signup_button)
    public void signup(View v) {
        Intent i = new Intent(this, UserEditActivity.class);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            // The action bar's home arrow acts like back; every other item goes to the base class.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public String getScreenName() {
        return "/benefits";
    }
}

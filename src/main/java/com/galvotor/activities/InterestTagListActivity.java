/*
 * Lets the user pick interest tags, with save and skip buttons bound through ButterKnife. Saving
 * asks the list fragment to store the selection and then continues exactly as skipping does. In
 * the home flow that means moving on to the next setup screen and finishing; otherwise it goes
 * back.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.fragments.InterestTagListFragment;

public class InterestTagListActivity extends BaseActivity {

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_interest_tag_list);

        View skipButton = findViewById(R.id.skip_button);

        // The skip button is offered only in the home flow, where skip leads onward instead of
        // back.
        if (isHome()) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        ButterKnife.bind(this);
    }

    @OnClick(R.id.select_tags)
    public void saveSelection(View v) {
        InterestTagListFragment fragment = (InterestTagListFragment) getFragment(R.id.interest_tag_list_fragment);
        fragment.saveSelection();
        skip(null);
    }

    @OnClick(R.id.skip_button)
    public void skip(View v) {
        if (isHome()) {
            if (getConfig().isBrandedApp() &&
                    !getConfig().getConference().isPublic() &&
                    getConfig().getConference().isOpen()) {
                //This is not a public conference so take the user to the
                //account confirmation screen.
                Intent intent = new Intent(this, AccountConfirmationActivity.class);
                intent.putExtra("is_home", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ConferenceDataDownloadActivity.class);
                startActivity(intent);
            }
            // Finishing keeps this screen out of the back stack once the flow has moved on.
            finish();
        } else {
            onBackPressed();
        }
    }
}

/*
 * Serves as either a sign-up or an activation screen; the choice is made once from config at
 * creation and here affects only the title. Submit is handed to the UserEditorFragment, and cancel
 * acts like back. executeUserEditTask shows a progress dialog under a fixed tag and starts a
 * UserEditTask. The three onEdit callbacks each clear mTask and hide that same dialog before doing
 * their own work.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.UserEditTask;
import com.galvotor.filters.ActivationFilter;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.filters.SetPasswordFilter;
import com.galvotor.fragments.UserEditorFragment;

import java.util.ArrayList;
import java.util.List;

public class UserEditActivity extends BaseActivity {
    private static final String TAG_SUBMIT_PROGRESS_DIALOG = "submit_progress_dialog";

    private boolean mIsActivationScreen;
    private UserEditTask mTask;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        // Activation mode applies to users who are unactivated or in the password-setting state.
        mIsActivationScreen = getConfig().isUserUnactivated() || getConfig().isUserSettingPasswordState();

        setContentView(R.layout.activity_user_editor);

        // Bind click handlers
        ButterKnife.bind(this);

        // Runs after setContentView, since binding needs the buttons in the view tree.
        setTitle(mIsActivationScreen ? getConfig().t(R.string.actions_activate) :
                getConfig().t(R.string.actions_signup));
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // Each call returns a new list of the three filter classes this screen reports as filters
        // to skip.
        List<Class<? extends Filter>> list = new ArrayList<Class<? extends Filter>>();
        list.add(ActivationFilter.class);
        list.add(AuthorizationFilter.class);
        list.add(SetPasswordFilter.class);
        return list;
    }

    public void executeUserEditTask(UserForm form) {
        showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getConfig().t(R.string.actions_loading));

        mTask = new UserEditTask(this, form);
        mTask.execute();
    }

    @OnClick(R.id.user_editor_submit_button)
    public void submit(View v) {
        UserEditorFragment fragment = (UserEditorFragment) getFragment(R.id.signup_fragment);
        // When the fragment is absent, a submit tap does nothing.
        if (fragment != null) {
            fragment.submit();
        }
    }

    @OnClick(R.id.user_editor_cancel_button)
    public void cancel(View v) {
        onBackPressed();
    }

    public void onEditCancelled() {
        mTask = null;

        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    }

    public void onEditSuccessful(int numInterestTags) {
        mTask = null;

        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);

        // Non-branded and private-series apps go to the conference list. Other branded apps go to
        // data download when the user has 0 interest tags, and to the interest tag list marked as
        // home otherwise.
        if (!isBrandedApp() || getConfig().isPrivateSeriesApp()) {
            Intent intent = new Intent(this, ConferenceListActivity.class);
            startActivity(intent);
        }
        else {
            if (numInterestTags == 0) {
                Intent intent = new Intent(this, ConferenceDataDownloadActivity.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(this, InterestTagListActivity.class);
                intent.putExtra("is_home", true);
                startActivity(intent);
            }
        }

        // Finishing means back from the next screen does not return to this form.
        finish();
    }

    public void onEditFailed(String errorString) {
        mTask = null;

        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
        
        // A null or empty error falls back to the generic try-again text.
        Toast.makeText(this, TextUtils.isEmpty(errorString) ?
                getConfig().t(R.string.errors_try_again) : errorString,
                        Toast.LENGTH_LONG).show();
    }

    @Override
    public String getScreenName() {
        UserDTO user = getConfig().getUser();
        // Without a user the name is "/user/creator"; with user id 42 it becomes
        // "/user/editor/42".
        return user == null ? "/user/creator" : "/user/editor/" + user.id;
    }
}

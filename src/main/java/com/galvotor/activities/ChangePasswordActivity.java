/*
 * Change password screen that reads a new password and its confirmation, checks them locally, then
 * runs a background task whose result returns through the onUpdate callbacks. A progress dialog
 * under one tag is shown while the task runs, and each callback hides it and drops the task
 * reference. On the success path the new password is written to the config and the screen
 * finishes.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.asynctasks.ChangePasswordTask;

public class ChangePasswordActivity extends BaseActivity {

    private static final String TAG = "Change Password Activity";
    private static final String TAG_UPDATE_PROGRESS_DIALOG = "update_progress_dialog";
    public static String USER_ID = "user_id";

    private String mNewPassword = null;
    private String mConfirmPassword = null;
    private ChangePasswordTask mUpdateTask;
    protected EditText mNewPasswordTxt;
    protected EditText mConfirmPasswordTxt;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Inject views from the content view.
        ButterKnife.bind(this);
        initEditTextFields();
    }

    public long getUserIdFromIntent() {
        Intent intent = getIntent();
        // Reads the key defined by the profile screen; returns 0 when the extra is absent.
        long userId = intent.getLongExtra(UserProfileActivity.USER_ID, 0);
        return userId;
    }

    public void initEditTextFields() {
        mNewPasswordTxt = (EditText) findViewById(R.id.new_password);
        mConfirmPasswordTxt = (EditText) findViewById(R.id.repeat_password);
    }

    @OnClick(R.id.update_password_button)
    public void update(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNewPasswordTxt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mConfirmPasswordTxt.getWindowToken(), 0);

        mNewPassword = mNewPasswordTxt.getText().toString();
        mConfirmPassword = mConfirmPasswordTxt.getText().toString();

        // The checks run in order and stop at the first failure: fewer than 6 characters, then a
        // mismatch, then equal to the stored email. For example, "abc" fails on length even if the
        // confirmation differs, while "abcdef" against "abcdeg" fails on the mismatch.
        if (mNewPassword.length() < 6) {
            Toast.makeText(this, getConfig().t(R.string.errors_password_length), Toast.LENGTH_LONG).show();
        } else if (!mNewPassword.equals(mConfirmPassword)) {
            Toast.makeText(this, getConfig().t(R.string.errors_password_mismatch), Toast.LENGTH_LONG).show();
        } else if (mNewPassword.equals(getConfig().getEmail())) {
            Toast.makeText(this, getConfig().t(R.string.errors_password_same_as_email), Toast.LENGTH_LONG).show();
        } else {
            executeUpdateTask();
        }
    }

    public void executeUpdateTask() {
        showProgressDialog(TAG_UPDATE_PROGRESS_DIALOG, getConfig().t(R.string.actions_updating));

        // The task takes this activity as its first argument, together with both typed values.
        mUpdateTask = new ChangePasswordTask(this, mNewPassword, mConfirmPassword);
        mUpdateTask.execute();
    }

    public void onUpdateSuccessed(Boolean success) {
        mUpdateTask = null;
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);

        // The token is read before the password is stored and written back afterwards. After this
        // block the config therefore holds the token it had before setPassword ran.
        String token = getConfig().getToken();
        getConfig().setPassword(mNewPassword);
        getConfig().setToken(token);

        // The password is stored and the screen finishes whatever success is; only the toast
        // depends on it.
        if (success) {
            Toast.makeText(this, getConfig().t(R.string.mapbuzz_auth_password) + " " + getConfig().t(R.string.actions_successfully_updated), Toast.LENGTH_LONG).show();
        }

        finish();
    }

    public void onUpdateFailed(String errorMessage) {
        mUpdateTask = null;

        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);

        // A null or empty message falls back to the generic retry text.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getConfig().t(R.string.errors_try_again);
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    public void onUpdateCancelled() {
        mUpdateTask = null;
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
    }

    @Override
    public String getScreenName() {
        return "/user/change_password";
    }

}

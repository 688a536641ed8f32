/*
 * Lets a signed-out user ask for a password reset e-mail. The button calls requestReset, which
 * checks the e-mail field and the connection, shows a progress dialog and starts
 * RequestResetPasswordTask. The task reports back through onRequestSuccess or onRequestFailure,
 * and each clears mTask and hides the same dialog.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.asynctasks.RequestResetPasswordTask;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.util.NetworkUtils;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server to e-mail a password reset, through RequestResetPasswordTask.
 */
public class LoginHelpActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "LoginHelpActivity";
    /**
     * The progress dialog is shown under this tag and found again by it to hide it, so both
     * callbacks must use the same tag.
     */
    private static final String TAG_RESET_PROGRESS_DIALOG = "reset_progress_dialog";

    /**
     * The reset request in flight. It is set in requestReset, cleared by either callback, and null
     * when no request is running.
     */
    private RequestResetPasswordTask mTask;
    private EditText mEmailEditText;

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // Opened from the login screen, so it must be reachable without an account.
        List<Class<? extends Filter>> filtersToSkip = new ArrayList<Class<? extends Filter>>();
        filtersToSkip.add(AuthorizationFilter.class);
        return filtersToSkip;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.actions_user_login_help));
        setContentView(R.layout.activity_login_help);

        mEmailEditText = (EditText) findViewById(R.id.login_email);
        findViewById(R.id.reset_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReset();
            }
        });
    }

    public void requestReset() {
        UIUtils.hideKeyboard(this);

        String email = mEmailEditText.getText().toString();

        // Only a truly empty field is stopped here, with a toast and no request. Text made only of
        // spaces goes on to the server.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getConfig().t(R.string.blank_email_info), Toast.LENGTH_LONG).show();
        } else if (NetworkUtils.isDeviceOnline(this)) {
            showProgressDialog(TAG_RESET_PROGRESS_DIALOG, getConfig().t(R.string.actions_processing), false);

            mTask = new RequestResetPasswordTask(this, email);
            mTask.execute();
        } else {
            // When the device is offline, only the toast appears and no task is created.
            Toast.makeText(this, getConfig().t(R.string.errors_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by the task once the request went through. The screen is closed after the
     * confirmation toast.
     */
    public void onRequestSuccess() {
        mTask = null;
        hideDialog(TAG_RESET_PROGRESS_DIALOG);

        Toast.makeText(this, getConfig().t(R.string.actions_user_password_reset_sent), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The screen stays open with the typed e-mail so the user can try again. The task's message is
     * shown as given.
     */
    public void onRequestFailure(String errorMessage) {
        mTask = null;
        hideDialog(TAG_RESET_PROGRESS_DIALOG);

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public String getScreenName() {
        return "/login/help";
    }
}

/*
 * Base login screen that builds an email and password form, checks the input, and hands either the
 * credentials or a token to a background login task. The task's outcome returns through the three
 * authentication callbacks. setupLoginForm must run first, because it sets the layout, binds the
 * click handlers and fills the field references that login reads. Each login start shows a
 * progress dialog under one tag. Every callback hides that dialog and drops the task reference.
 * The screen lists the authorization filter as one to skip.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.asynctasks.LoginTask;
import com.galvotor.db.models.Conference;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.interfaces.LoginCallbackHandler;
import com.galvotor.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseLoginActivity extends BaseActivity implements LoginCallbackHandler {
    private static final String TAG = "LoginActivity";
    private static final String TAG_LOGIN_PROGRESS_DIALOG = "login_progress_dialog";

    /**
     * Set only while a login is running; each callback resets it to null.
     */
    private LoginTask mLoginTask;

    /**
     * Filled from the form each time login is pressed, or through the setters.
     */
    private String mEmail;
    private String mPassword;
    protected EditText mEmailEditText;
    protected EditText mPasswordEditText;

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        List<Class<? extends Filter>> filtersToSkip = new ArrayList<Class<? extends Filter>>();
        filtersToSkip.add(AuthorizationFilter.class);
        return filtersToSkip;
    }

    @OnClick(R.id.need_help_label)
    public void launchLoginHelpActivity(View v) {
        // The conference's own link wins when it is non-empty, otherwise the configured default is
        // used. If both are empty, the native help screen opens instead. For example, a conference
        // with an empty link and a non-empty configured link opens the web view on the configured
        // link.
        String loginHelpLink = getString(R.string.config_login_help_link);
        Conference conference = getConference();

        if (conference != null && !TextUtils.isEmpty(conference.getLoginHelpLink())) {
            loginHelpLink = conference.getLoginHelpLink();
        }

        if (!TextUtils.isEmpty(loginHelpLink)) {
            Intent i = new Intent(this, WebViewActivity.class);
            i.putExtra("title", getConfig().t(R.string.actions_user_login_help));
            i.putExtra("url", loginHelpLink);
            startActivity(i);
        } else {
            Intent i = new Intent(this, LoginHelpActivity.class);
            startActivity(i);
        }
    }

    public void setupLoginForm() {
        setContentView(R.layout.activity_base_login);

        // Inject views from the content view.
        ButterKnife.bind(this);

        if (getConference() != null) {
            setDefaultTitle(getConference().getName());
        }

        // Must follow setContentView, since it looks the fields up in the inflated layout.
        initEditTextFields();
    }

    public void initEditTextFields() {
        mEmailEditText = (EditText) findViewById(R.id.login_email);
        mPasswordEditText = (EditText) findViewById(R.id.login_password);
        mEmailEditText.requestFocus();
        View skipButton = findViewById(R.id.skip_button);
        Conference conference = getConfig().getConference();

        // The skip button appears only in a branded app whose conference is public or open.
        // Otherwise it is GONE and takes no space.
        if (isBrandedApp() && conference != null && (conference.isPublic() || conference.isOpen())) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        // When accounts can't be added, a stored email is fixed in place so only the password can
        // be typed. An empty stored email leaves the field editable.
        if (!getConfig().canAddAccount()) {
            String email = getConfig().getEmail();

            if (!TextUtils.isEmpty(email)) {
                mEmailEditText.setText(email);
                mEmailEditText.setEnabled(false);
                mEmailEditText.setFocusable(false);
            }
        }
    }

    @OnClick(R.id.login_button)
    public void login(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is closed even when validation then fails.
        imm.hideSoftInputFromWindow(mEmailEditText.getWindowToken(), 0);

        mEmail = mEmailEditText.getText().toString();
        mPassword = mPasswordEditText.getText().toString();
        String error;

        // The blank-field check comes before the network check, so an offline user with empty
        // fields sees the blank-field message. That message joins the two localized field names
        // with a slash and appends the error text.
        if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mPassword)) {
            error = getConfig().t(R.string.mapbuzz_auth_email) + "/" + getConfig().t(R.string.mapbuzz_auth_password) + " " + getConfig().t(R.string.errors_cant_be_blank);
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        } else if (NetworkUtils.isDeviceOnline(this)) {
            executeLoginTask();
        } else {
            Toast.makeText(this, getConfig().t(R.string.errors_no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.skip_button)
    public void skipLogin(View v) {
        // Skipping behaves exactly like pressing back.
        onBackPressed();
    }

    public void executeLoginTask() {
        showProgressDialog(TAG_LOGIN_PROGRESS_DIALOG, getConfig().t(R.string.actions_authenticating), false);

        // Uses mEmail and mPassword as captured by login or set through the setters.
        mLoginTask = new LoginTask(getConfig(), this, mEmail, mPassword);
        mLoginTask.execute();
    }

    public void executeLoginTask(String token) {
        // The token variant starts the same task without an email or password. It uses the same
        // dialog tag, so the callbacks close this dialog too.
        showProgressDialog(TAG_LOGIN_PROGRESS_DIALOG, getConfig().t(R.string.actions_authenticating));

        mLoginTask = new LoginTask(getConfig(), this, token);
        mLoginTask.execute();
    }

    @Override
    public void onAuthentication() {
        mLoginTask = null;
        hideDialog(TAG_LOGIN_PROGRESS_DIALOG);
    }

    @Override
    public void onAuthenticationFailed(String errorMessage) {
        mLoginTask = null;

        hideDialog(TAG_LOGIN_PROGRESS_DIALOG);

        // A null or empty message falls back to the generic retry text.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getConfig().t(R.string.errors_try_again);
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationCancelled() {
        mLoginTask = null;

        hideDialog(TAG_LOGIN_PROGRESS_DIALOG);
    }

    @Override
    public String getScreenName() {
        return "/login";
    }
}

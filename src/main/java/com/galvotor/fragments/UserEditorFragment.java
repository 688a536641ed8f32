/*
 * Form for editing the current user. onCreateView binds the four text fields, and
 * onActivityCreated runs after it, so it can prefill first name, last name and email from the
 * configured user. The password is never prefilled. submit hides the keyboard, copies all four
 * fields into a UserForm and hands it to the hosting UserEditActivity.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galvotor.R;
import com.galvotor.activities.UserEditActivity;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;

public class UserEditorFragment extends BaseFragment {

    private static final String TAG = "UserEditorFragment";

    private ViewGroup mRootView;

    // UI references
    protected EditText mFirstNameTxt;
    protected EditText mLastNameTxt;
    protected EditText mEmailTxt;
    protected EditText mPasswordTxt;

    private String mFirstName = null;
    private String mLastName = null;
    private String mEmail = null;

    private String mPassword = null;

    private UserDTO mUser;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no configured user, the fields are left blank.
        mUser = getConfig().getUser();
        if (mUser != null) {
            mFirstNameTxt.setText(mUser.firstName);
            mLastNameTxt.setText(mUser.lastName);
            mEmailTxt.setText(mUser.email);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_user_editor, container, false);

        mFirstNameTxt = (EditText) mRootView.findViewById(R.id.first_name);
        mLastNameTxt  = (EditText) mRootView.findViewById(R.id.last_name);
        mEmailTxt     = (EditText) mRootView.findViewById(R.id.email);
        mPasswordTxt  = (EditText) mRootView.findViewById(R.id.password);

        return mRootView;
    }

    public void submit() {
        // Hide soft keyboards
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFirstNameTxt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mLastNameTxt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEmailTxt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPasswordTxt.getWindowToken(), 0);

        // Text is read as-is, so an untouched field is submitted as an empty string rather than
        // null.
        mFirstName = mFirstNameTxt.getText().toString();
        mLastName  = mLastNameTxt.getText().toString();
        mEmail = mEmailTxt.getText().toString();
        mPassword = mPasswordTxt.getText().toString();

        UserForm form = new UserForm();
        form.setFirstName(mFirstName);
        form.setLastName(mLastName);
        form.setEmail(mEmail);
        form.setPassword(mPassword);

        // The cast requires the host activity to be a UserEditActivity.
        UserEditActivity activity = (UserEditActivity) getActivity();
        activity.executeUserEditTask(form);

    }
}

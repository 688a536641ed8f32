/*
 * A form for adding a lead, with an email lookup section and an editor form for name, email,
 * phone, company and position. lookup and submit check the input and hand the work to the host,
 * which must be a LeadEditorActivity because both methods cast to it. showLeadEditorForm copies
 * the lookup email into the email field and reveals the form, and hideAddByEmailSection hides the
 * lookup part. The field views are set only in onCreateView, so these methods need the view to
 * exist.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.forms.UserForm;

public class LeadEditorFragment extends BaseFragment
{
	private static final String TAG = "LeadEditorFragment";
	private ViewGroup mRootView;
	protected EditText mFirstNameTxt, mLastNameTxt, mEmailTxt,
			mLookupEmailTxt, mPhoneTxt, mCompanyTxt, mPositionTxt;

	// For setting the data in the Form
	private String mFirstName = null;
	/**
	 * Copies of the field texts taken on each submit call. They are overwritten on every attempt,
	 * including ones that fail validation.
	 */
	private String mLastName = null;
	private String mEmail = null;
	private String mPhone = null;
	private String mCompany = null;
	private String mPosition = null;
	private String mLookupEmail = null;

	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle state) {
		mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_lead_editor,
				container, false);
		mFirstNameTxt = (EditText) mRootView.findViewById(R.id.first_name);
		mLastNameTxt = (EditText) mRootView.findViewById(R.id.last_name);
		mEmailTxt = (EditText) mRootView.findViewById(R.id.email);
		mLookupEmailTxt = (EditText) mRootView.findViewById(R.id.lookup_email);
		mPhoneTxt = (EditText) mRootView.findViewById(R.id.phone);
		mCompanyTxt = (EditText) mRootView.findViewById(R.id.company);
		mPositionTxt = (EditText) mRootView.findViewById(R.id.position);

		return mRootView;
	}

	public void lookup() {
		final String email = mLookupEmailTxt.getText().toString();

		// An empty lookup email only shows a toast; otherwise the activity runs the lookup.
		if (TextUtils.isEmpty(email)) {
			Toast.makeText(getActivity(), R.string.blank_email_info,
					Toast.LENGTH_SHORT).show();
		} else {
			// Start LookUp Task
			LeadEditorActivity activity = (LeadEditorActivity) getActivity();
			activity.executeLookupTask(email);
		}
	}

	public void hideAddByEmailSection() {
		mRootView.findViewById(R.id.add_lead_by_email_section).setVisibility(
				View.GONE);
	}

	public void showLeadEditorForm() {
		// Carries the looked-up email into the editor, so the user doesn't type it twice.
		mEmailTxt.setText(mLookupEmailTxt.getText().toString());
		mRootView.findViewById(R.id.lead_editor_form).setVisibility(
				View.VISIBLE);
	}

	public void submit() {

		// Hide the Keyboard form the screen
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService("input_method");
		// Hides the soft keyboard through the window tokens of the name, email and phone fields.
		imm.hideSoftInputFromWindow(mFirstNameTxt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mLastNameTxt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mEmailTxt.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mPhoneTxt.getWindowToken(), 0);

		// Validations
		mFirstName = mFirstNameTxt.getText().toString();
		mLastName = mLastNameTxt.getText().toString();
		mEmail = mEmailTxt.getText().toString();
		mPhone = mPhoneTxt.getText().toString();
		mCompany = mCompanyTxt.getText().toString();
		mPosition = mPositionTxt.getText().toString();

		// Checks run in order: first and last name are required, then email. A filled company with
		// a blank position is rejected, while both blank passes.
		if (TextUtils.isEmpty(mFirstName) || TextUtils.isEmpty(mLastName)) {
			Toast.makeText(getActivity(),
					getString(R.string.blank_profile_name_info),
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(mEmail)) {
			Toast.makeText(getActivity(), getString(R.string.blank_email_info),
					Toast.LENGTH_LONG).show();
		} else if ((!TextUtils.isEmpty(mCompany))
				&& TextUtils.isEmpty(mPosition)) {
			Toast.makeText(getActivity(),
					getString(R.string.blank_profile_position_info),
					Toast.LENGTH_LONG).show();
		} else {
			// Create Form object and start Editor Task
			UserForm form = new UserForm();
			// Fields go into the form as typed, so a blank phone, company or position is sent as
			// an empty string. The phone is stored as the work number.
			form.setFirstName(mFirstName);
			form.setLastName(mLastName);
			form.setEmail(mEmail);
			form.setWorkNumber(mPhone);
			form.setCompany(mCompany);
			form.setPosition(mPosition);

			// Start Editor Task
			LeadEditorActivity activity = (LeadEditorActivity) getActivity();
			activity.executeLeadEditorTask(form);
		}
	}
}

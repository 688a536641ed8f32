/*
 * Lets the user add a lead by filling in a form or by looking one up by email, with the work split
 * between LeadEditorFragment and two async tasks. The buttons forward to the fragment, and the
 * execute methods show a progress dialog and start a task. The task reports back through the on*
 * callbacks, which drop the task reference and hide the dialog. Both tasks share one dialog tag,
 * so whichever callback arrives hides it.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.AddLeadByEmailTask;
import com.galvotor.asynctasks.LeadEditorTask;
import com.galvotor.fragments.LeadEditorFragment;

public class LeadEditorActivity extends BaseActivity {
    private static final String TAG_SUBMIT_PROGRESS_DIALOG = "submit_progress_dialog";

    private LeadEditorTask mTask;
    private AddLeadByEmailTask mAddByEmailTask;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_editor);
        ButterKnife.bind(this);
    }

    /**
     * The progress dialog is shown before the task starts, and mTask holds the task until a
     * callback clears it.
     */
    public void executeLeadEditorTask(UserForm form) {
        showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getString(R.string.adding_lead));
        mTask = new LeadEditorTask(this, form);
        mTask.execute();
    }

    public void executeLookupTask(String email) {
        showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getString(R.string.adding_lead));
        mAddByEmailTask = new AddLeadByEmailTask(this, email);
        mAddByEmailTask.execute();
    }

    @OnClick(R.id.lead_add_submit_button)
    public void submit(View v) {
        LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);
        // Clicks are ignored when the fragment is not found.
        if (fragment != null) {
            fragment.submit();
        }
    }

    @OnClick(R.id.lookup_by_email_button)
    public void lookup(View v) {
        LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);
        if (fragment != null) {
            fragment.lookup();
        }
    }

    @OnClick(R.id.lead_add_cancel_button)
    public void cancel(View v) {
        finish();
    }

    public void onEditCancelled() {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    }

    public void onAddByEmailCancelled() {
        mAddByEmailTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    }

    public void onEditSuccessful(LeadDTO lead) {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
        // Confirms with the lead's full name, then opens the new lead through the router.
        Toast.makeText(this, lead.firstName + " " + lead.lastName + " " + getString(R.string.was_added_to_your_leads), Toast.LENGTH_SHORT).show();
        getRouter().showLead(lead.id);
    }

    public void onEditFailed(String error) {
        mTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
        // A null or empty error message falls back to a generic retry text.
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.error_try_again);
        }
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    public void onAddByEmailFailed(String email) {
        mAddByEmailTask = null;
        hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
        String error = "Couldn't find user with email " + email + ". Please try adding manually.";
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        // Since the lookup failed, the fragment switches from the email section to the manual
        // form.
        LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);
        fragment.hideAddByEmailSection();
        fragment.showLeadEditorForm();
    }
}

/*
 * Edits the signed-in user's profile. zOnCreate fills the fields from the session user and wires
 * two buttons. Change photo asks for permission and opens the image picker; onActivityResult turns
 * the picked image into an UploadPhotoTask. Save builds a UserForm for UpdateProfileTask. Both
 * tasks share one dialog tag: the dialog is shown before each task starts and hidden by every
 * success, failure and cancel callback.
 */
package com.galvotor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.UpdateProfileTask;
import com.galvotor.asynctasks.UploadPhotoTask;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.util.IconLoader;
import com.galvotor.util.ImagePicker;

/**
 * Edits the signed-in user's profile (USER_ID): name, company and position go to
 * UpdateProfileTask, a picked photo to UploadPhotoTask; both report back through the callbacks
 * below. The fields start from the session user.
 */
public class UserProfileActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "UserProfileActivity";
    /**
     * One dialog tag serves both tasks, so whichever callback arrives hides the one dialog.
     */
    private static final String TAG_UPDATE_PROGRESS_DIALOG = "update_progress_dialog";
    /**
     * Request code used to match the picker's result in onActivityResult.
     */
    private static final int IMAGE_PICKER_REQUEST = 1;

    public static final String USER_ID = "user_id";

    /**
     * The id sent with the profile update. The field values come from the session user, not from
     * this id.
     */
    private long mUserId;
    private ImageView mPhotoView;
    private EditText mFirstNameTxt;
    private EditText mLastNameTxt;
    private EditText mCompanyTxt;
    private EditText mPositionTxt;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.profile_edit));
        setContentView(R.layout.activity_user_profile);
        // A missing extra gives 0.
        mUserId = getIntent().getLongExtra(USER_ID, 0);

        mPhotoView = (ImageView) findViewById(R.id.user_photo);
        mFirstNameTxt = (EditText) findViewById(R.id.first_name);
        mLastNameTxt = (EditText) findViewById(R.id.last_name);
        mCompanyTxt = (EditText) findViewById(R.id.company);
        mPositionTxt = (EditText) findViewById(R.id.position);

        // The employee record may be null, so it is checked below. user.icon is read without such
        // a check.
        UserDTO user = getConfig().getUser();
        mFirstNameTxt.setText(user.firstName);
        mLastNameTxt.setText(user.lastName);
        // Users without an employer have no employee record.
        if (user.employee != null) {
            mCompanyTxt.setText(user.employee.organization);
            mPositionTxt.setText(user.employee.position);
        }
        new IconLoader(this, R.drawable.default_user_logo).load(user.icon.uri, mPhotoView);

        findViewById(R.id.change_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the permission is granted. A denial leaves the
                // screen unchanged.
                requestImagePickerPermission(new PermissionHandler() {
                    @Override
                    public void onPermissionGranted() {
                        startActivityForResult(ImagePicker.getIntent(UserProfileActivity.this),
                                IMAGE_PICKER_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied() {
                        // Do nothing
                    }
                });
            }
        });
        findViewById(R.id.save_profile_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are sent as typed, empty ones included, with no check here.
                UserForm form = new UserForm();
                form.setFirstName(mFirstNameTxt.getText().toString());
                form.setLastName(mLastNameTxt.getText().toString());
                form.setCompany(mCompanyTxt.getText().toString());
                form.setPosition(mPositionTxt.getText().toString());

                showProgressDialog(TAG_UPDATE_PROGRESS_DIALOG, getConfig().t(R.string.actions_updating));
                new UpdateProfileTask(UserProfileActivity.this, mUserId, form).execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the superclass call above.
        if (requestCode == IMAGE_PICKER_REQUEST) {
            // A cancelled pick gives no URI and uploads nothing.
            Uri imageUri = ImagePicker.getImageUriFromResult(this, resultCode, data);
            if (imageUri != null) {
                // Uses the same dialog tag as the profile save, with the saving label instead of
                // the updating label.
                showProgressDialog(TAG_UPDATE_PROGRESS_DIALOG, getConfig().t(R.string.actions_saving));
                new UploadPhotoTask(this, imageUri).execute();
            }
        }
    }

    /**
     * Only a successful profile save closes the screen. A photo upload keeps it open.
     */
    public void onUpdateSuccessful() {
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
        finish();
    }

    public void onUpdateFailed(String errorMessage) {
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
        // A null or empty message falls back to the generic try-again text.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getConfig().t(R.string.errors_try_again);
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * A cancel only hides the dialog and shows no toast.
     */
    public void onUpdateCancelled() {
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
    }

    /**
     * UploadPhotoTask updated the stored item; the session user gets the new icon too, since
     * other screens read it from there.
     */
    public void onUploadSuccessful(String iconUri) {
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
        // An empty URI leaves the session user and the photo unchanged.
        if (!TextUtils.isEmpty(iconUri)) {
            UserDTO user = getConfig().getUser();
            // The icon is changed on the session copy and written back with setUser. The view then
            // reloads from the new URI.
            user.icon.uri = iconUri;
            getConfig().setUser(user);
            new IconLoader(this, R.drawable.default_user_logo).load(iconUri, mPhotoView);
        }
    }

    /**
     * Unlike onUpdateFailed, there is no fallback text here: the message is shown exactly as
     * given.
     */
    public void onUploadFailed(String errorMessage) {
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    public void onUploadCancelled() {
        hideDialog(TAG_UPDATE_PROGRESS_DIALOG);
    }
}

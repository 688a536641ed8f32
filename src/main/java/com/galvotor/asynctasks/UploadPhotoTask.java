/*
 * Uploads a chosen image as the current user's icon. It then writes the returned icon URI into
 * that user's row of the local items table and notifies observers of users. onPostExecute treats
 * an empty mError as success and hands the new URI to the profile activity; otherwise it passes
 * the error text. A null image URI skips the upload, which is reported as success with a null icon
 * URI.
 */
package com.galvotor.asynctasks;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galvotor.activities.UserProfileActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.ItemIconDTO;
import com.galvotor.api.forms.ItemIconForm;
import com.galvotor.api.utils.IOUtils;
import com.galvotor.config.Config;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Item;
import com.galvotor.util.Log;

import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadPhotoTask extends AsyncTask<Void, Void, Void> {
  private static final String TAG = "UploadPhotoTask";

  private UserProfileActivity mActivity;
  private Config mConfig;
  private Galvotor mClient;

  private Uri mImageUri = null;

  /**
   * Set only after the local database update finishes, so any failure earlier leaves it null.
   */
  private String mIconUri;
  /**
   * An empty string means success; each catch below stores its own text here.
   */
  private String mError;

  public UploadPhotoTask(UserProfileActivity activity, Uri imageUri) {
    mActivity = activity;
    mConfig = activity.getConfig();
    mImageUri = imageUri;
    mClient = Galvotor.getInstance(mConfig);
  }

  @Override
  protected void onPreExecute() {
  }

  @Override
  protected Void doInBackground(Void... args) {
    mError = "";

    if (mImageUri != null) {
      ContentResolver cr = mConfig.getContentResolver();
      String mimeType = null;

      if (mImageUri.toString().startsWith("content://")) {
        mimeType = cr.getType(mImageUri);
      } else if (mImageUri.toString().startsWith("file://")) {
        mimeType = URLConnection.guessContentTypeFromName(mImageUri.toString());
      }

      if (TextUtils.isEmpty(mimeType)) {
        mimeType = "image/jpeg";
      }

      try {
        MediaType mediaType = MediaType.parse(mimeType);
        RequestBody mediaFile = IOUtils.createRequestBody(mediaType, cr.openInputStream(mImageUri));

        GalvotorService service = mClient.getService();
        ItemIconForm form = new ItemIconForm();
        // The icon is attached to the item whose id is the current user's id and whose type is
        // "user".
        form.setId(mConfig.getUserId());
        form.setType("user");
        form.setPhoto(mediaFile);
        ItemIconDTO iconDto = service.createIcon(form.getBody()).body();

        // Update the database
        ColumnValues cv = mConfig.getDbHelper().newColumnValues();
        cv.put("icon_uri", iconDto.icon.uri);
        DbOperation op = DbOperation.newUpdate("items");
        // Selects the current user's local item row by its remote id and the user type constant,
        // so only that row receives the new icon URI.
        op.setSelection("items.z_id = ? AND items.z_type_id = ?", mConfig.getUserId(), Integer.valueOf(DbConstants.TYPE_USER));
        op.setColumnValues(cv);
        Item.processOperation(mConfig, op);

        // Tells observers of the users resource to reload, so screens showing the user pick up the
        // new icon.
        mConfig.getDbHelper().notifyChange("users");

        // Success!
        this.mIconUri = iconDto.icon.uri;
      } catch (IOException ex) {
        // I/O failures, such as failing to open the image stream, keep the exception text as the
        // message.
        mError = ex.toString();
        Log.e(TAG, ex.toString(), ex);
      } catch (GalvotorError ex) {
        // API errors report the server body, or the error itself if that body is empty.
        mError = TextUtils.isEmpty(ex.getErrorBody()) ? ex.toString() : ex.getErrorBody();
        Log.e(TAG, ex.toString(), ex);
      } catch (Exception ex) {
        mError = ex.toString();
        Log.e(TAG, ex.toString(), ex);
      }
    }
    return null;
  }

  @Override
  protected void onCancelled() {
    mActivity.onUploadCancelled();
  }

  @Override
  protected void onPostExecute(Void arg) {
    // onPostExecute only reaches the activity when the reference is set; otherwise the result is
    // dropped.
    if (mActivity != null) {
      if (TextUtils.isEmpty(mError)) {
        mActivity.onUploadSuccessful(mIconUri);
      } else {
        mActivity.onUploadFailed(mError);
      }
    }
  }
}

package com.galvotor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Picks an image from the gallery or, with a camera, a new photo. The camera writes to a new file
 * in the cache, handed to it through the FileProvider AUTHORITY (manifest, xml/image_picker_paths),
 * so no storage permission is needed. Earlier photos stay, as queued posts may still upload them;
 * the file's path is kept in preferences until the result comes back.
 */
public class ImagePicker1 {
    private static final String TAG = "ImagePicker1";
    private static final String AUTHORITY = "com.galvotor.software.imagepicker";
    private static final String CAMERA_FILE = "camera_file";

    public static Intent getIntent(Activity activity) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        Intent chooser = Intent.createChooser(pickIntent, null);

        if (CameraUtils.isCameraAvailable(activity)) {
            File dir = new File(activity.getCacheDir(), "images");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            getPreferences(activity).edit().putString(CAMERA_FILE, file.getPath()).apply();

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, file));
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { cameraIntent });
        }
        return chooser;
    }

    /**
     * The picked image's URI, or null when the pick was cancelled. A gallery pick carries its URI
     * in the result; a camera result carries none, and the photo is in the camera file.
     */
    public static Uri getImageUriFromResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        } else if (data != null && data.getData() != null) {
            return data.getData();
        }
        String cameraFile = getPreferences(activity).getString(CAMERA_FILE, null);
        return (cameraFile == null) ? null : FileProvider.getUriForFile(activity, AUTHORITY, new File(cameraFile));
    }

    private static SharedPreferences getPreferences(Activity activity) {
        return activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }
}

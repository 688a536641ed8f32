package com.galvotor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks an image from the gallery.
 */
public class ImagePicker {
    private static final String TAG = "ImagePicker";

    public static Intent getIntent(Activity activity) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        return Intent.createChooser(pickIntent, null);
    }

    /**
     * The picked image's URI, or null when the pick was cancelled.
     */
    public static Uri getImageUriFromResult(Activity activity, int resultCode, Intent data) {
        return (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
    }
}

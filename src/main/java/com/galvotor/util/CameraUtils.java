package com.galvotor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Camera checks for the QR scanner.
 */
public class CameraUtils {
    @SuppressWarnings("unused")
    private static final String TAG = "CameraUtils";

    /**
     * True when the device has a rear-facing camera, which the scanner uses.
     */
    public static boolean isCameraAvailable(Context context) {
        // FEATURE_CAMERA covers only a rear camera, so a device with just a front camera gives
        // false.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
}

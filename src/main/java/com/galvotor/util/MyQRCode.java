package com.galvotor.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galvotor.config.Config;

/**
 * The signed-in user's QR code: the user's member page URL, the form ScannerTask turns into a
 * contact (or, for an exhibitor, a lead) and Router.handleInternalUri opens.
 */
public class MyQRCode {
    private static final String TAG = "MyQRCode";
    private static final int SIZE = 512;

    /**
     * Returns null if the text cannot be encoded.
     */
    public static Bitmap getBitmap(Config config) {
        // The member page URL is built from the subdomain, the domain and the user id, the form
        // the scanner side reads back.
        String text = "https://" + config.getSubdomain() + "." + config.getDomain()
                + "/user/member/" + config.getUserId();
        try {
            // The writer fits the code into a SIZE by SIZE square (512 px each way). The loop
            // below reads back the actual width and height.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // RGB_565 has no alpha, which is enough for pure black and white, at half the memory
            // of ARGB_8888.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            Log.e(TAG, e.toString(), e);
            return null;
        }
    }
}

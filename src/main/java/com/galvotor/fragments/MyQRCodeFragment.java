/*
 * Displays the current user's QR code as a full-view image and reports the screen each time the
 * fragment starts.
 */
package com.galvotor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.util.MyQRCode;

public class MyQRCodeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflator,
            ViewGroup container,
            Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        // The bitmap is built from the activity's config, so the hosting activity must be a
        // BaseActivity.
        Bitmap bitmap = MyQRCode.getBitmap(activity.getConfig());
        // The layout's root view is the ImageView itself, which is why the inflated view is cast
        // directly.
        ImageView qrcodeView = (ImageView) inflator.inflate(
                R.layout.fragment_my_qr_code_dialog,
                container,
                false);

        qrcodeView.setImageBitmap(bitmap);

        return qrcodeView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Reported on every start, not only on creation.
        getBaseActivity().trackScreen(getScreenName());
    }
    
    public String getScreenName() {
        return "/user/qr_code";
    }
}

package com.galvotor.activities;

import android.os.Bundle;

import com.galvotor.R;

/**
 * Hosts ScannerFragment (activity_scanner); the optional "title" extra is the menu item's label.
 */
public class ScannerActivity extends BaseActivity {
    @SuppressWarnings("unused")
    private static final String TAG = "ScannerActivity";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_scanner);
    }
}

/*
 * Displays a single centered TextView with the config's "none" text instead of inflating a layout.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;

/**
 * Placeholder page for menu action types the app has no screen for (Action.getClassName).
 */
public class TestFragment extends BaseFragment {
    @SuppressWarnings("unused")
    private static final String TAG = "TestFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // The text goes through getConfig().t, like the app's other labels.
        textView.setText(getConfig().t(R.string.none));

        return textView;
    }
}

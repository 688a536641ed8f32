package com.galvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The app's grid view, inflated from layouts as com.galvotor.ui.ZGridView.
 */
public class ZGridView extends GridView {
    private static final String TAG = "ZGridView";

    public ZGridView(Context context, AttributeSet attrs) {
        // Only the two-argument constructor exists, which is the one layout inflation uses.
        super(context, attrs);
    }
}

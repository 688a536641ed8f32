package com.galvotor.ui;

import android.content.Context;

/**
 * Draws the theme's list divider between RecyclerView rows (orientation 1, vertical) or columns
 * (0, horizontal); the support library's decoration does the drawing.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    private static final String TAG = "DividerItemDecoration";

    public DividerItemDecoration(Context context, int orientation) {
        // orientation is passed on unchanged. The support class accepts only its HORIZONTAL or
        // VERTICAL and throws on anything else.
        super(context, orientation);
    }
}

/*
 * Slides a view down out of place or up into place with a 300 ms vertical translation that holds
 * its end position, and sets the view's visibility straight away rather than when the animation
 * ends.
 */
package com.galvotor.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    public static void slideToBottom(View v) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, v.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        v.startAnimation(animate);
        v.setVisibility(View.GONE);
    }

    public static void slideToTop(View v) {
        TranslateAnimation animate = new TranslateAnimation(0, 0,v.getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        v.startAnimation(animate);
        v.setVisibility(View.VISIBLE);
    }
}

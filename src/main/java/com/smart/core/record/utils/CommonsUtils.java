/*
 * Turns a voice note's length into the pixel width of its bar, using the screen's density and
 * width.
 */
package com.smart.core.record.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Helpers of the voice note view.
 */
public class CommonsUtils {

    /** A note of this length or longer gets the longest bar. */
    private static final int LONGEST_SECONDS = 60;

    /**
     * Width in pixels of the bar that shows a voice note of the given length: 60dp for the
     * shortest note, growing evenly with the length up to 60% of the screen width at 60 seconds.
     */
    public static int getVoiceLineWight(Context context, int seconds) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int minWidth = (int) (60 * metrics.density);
        // On a very narrow screen 60% could fall below 60dp. The max keeps the range from going
        // negative.
        int maxWidth = Math.max(minWidth, (int) (metrics.widthPixels * 0.6f));
        int clamped = Math.max(0, Math.min(seconds, LONGEST_SECONDS));
        // Example: density 2.0 and a 1080 px screen give a range of 120 to 648 px, so 30 seconds
        // gives 120 + 528 * 30 / 60 = 384 px. Multiplying before dividing keeps the integer steps
        // exact.
        return minWidth + (maxWidth - minWidth) * clamped / LONGEST_SECONDS;
    }
}

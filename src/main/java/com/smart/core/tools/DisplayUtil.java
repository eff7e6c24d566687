/*
 * Static helpers that read the context's display metrics, either handing back the screen's pixel
 * size or turning density-independent lengths into whole pixels.
 */
package com.smart.core.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DisplayUtil {

    /**
     * Screen width in pixels, from the context's display metrics (it follows the orientation).
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Screen height in pixels, from the context's display metrics.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * dp to the nearest pixel: 10dp at density 1.5 gives 15.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The int cast truncates, so adding 0.5 first rounds a positive result to the nearest
        // pixel: 1dp at density 2.625 gives 3.125, cast to 3.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Forwards to dp2px, so both names give the same rounding.
     */
    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }
}

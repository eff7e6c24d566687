/*
 * Converts density-independent sizes to device pixels, using the display metrics of whichever
 * Resources the caller passes in.
 */
package general.smart.common.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {

    /**
     * dp to whole pixels with the given resources' density, rounded: 8dp at density 3 gives 24.
     */
    public static int dp2px(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}

/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMDialogFragment and XWMDialog1Fragment call ConvertUtils.toPx(Context, 1) for the wheel's line
 * thickness. */
package cn.addapp.pickers.util;

import android.content.Context;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** dp to pixels on this device, rounded. */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}

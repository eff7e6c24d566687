/*
 * Scales each page by its distance from the centre: position is clamped to [-1, 1], tempScale is 1
 * - |position|, and the scale is MIN_SCALE + tempScale * (MAX_SCALE - MIN_SCALE). With both limits
 * at 1.00 the slope is 0, so every page stays at scale 1; for example, position -0.5 gives 1.0.
 */
package general.smart.uicompotent.bannergallery;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.00f;
    public static final float MIN_SCALE = 1.00f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        final float tempScale = position < 0 ? 1 + position : 1 - position;
        final float slope = (MAX_SCALE - MIN_SCALE);
        final float scaleValue = MIN_SCALE + tempScale * slope;

        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);

        // Below KitKat, the parent is asked to lay out again after the scale is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }
    }
}

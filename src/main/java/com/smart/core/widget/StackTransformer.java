/*
 * Gives a ViewPager a stacked transition. Only a page whose position lies strictly between 0 and 1
 * is pinned, shrunk and faded; that is the page coming in from the right. Every other page is
 * reset to its plain, untransformed state.
 */
package com.smart.core.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change as a stack: the page on the left slides away as usual, while the next page stays
 * in place under it, growing from 90% to full size and fading in.
 */
public class StackTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position > 0 && position < 1) {
            // Cancels the pager's own offset, so the page does not move sideways.
            page.setTranslationX(-page.getWidth() * position);
            // Scale falls linearly with position. At 0.5 it is 0.9 + 0.1 × 0.5 = 0.95, and it
            // reaches 1 as the page settles at 0.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 - position);
        } else {
            // Without this reset, a page that leaves the (0, 1) range would keep the offset, scale
            // and alpha it last had.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
        }
    }
}

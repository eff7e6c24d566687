/*
 * Drives the banner's page change from each page's position value: 0 is the page on show, -1 a
 * page fully to the left and 1 a page fully to the right. A translation equal to the scroll offset
 * cancels the pager's own sliding, so the change becomes a crossfade with a zoom.
 */
package com.smart.core.glide;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 启动页 banner 的翻页效果：页面不随滑动平移，当前页淡出，下一页从略微放大处淡入并缩回原大小。
 * The banner creates it by its class, so it keeps a public no-argument constructor.
 */
public class NGGuidePageTransformer implements ViewPager.PageTransformer {
    /** How much larger the incoming page starts, at position 1. */
    private static final float ZOOM = 0.1f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            // Off screen: reset so the page shows plainly when the pager lays it out again.
            page.setAlpha(0f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 0f) {
            // The current page (0) going out: it stays in place and fades.
            page.setTranslationX(page.getWidth() * -position);
            // Alpha runs from 1 at position 0 to 0 at -1, so at -0.5 the page is half transparent.
            page.setAlpha(1f + position);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // The next page coming in: it stays in place, fades in and shrinks to its size.
            page.setTranslationX(page.getWidth() * -position);
            page.setAlpha(1f - position);
            // Example: at position 0.5 the page is drawn at 1.05 times its size with alpha 0.5,
            // and it reaches 1.0 and full alpha at 0.
            float scale = 1f + ZOOM * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

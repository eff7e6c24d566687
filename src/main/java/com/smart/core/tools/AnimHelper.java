/*
 * Builds view animations for list rows and blinking views. buildShowAnimatorList returns an
 * AnimatorSet that the caller must start, while startFlashing runs a view animation at once.
 */
package com.smart.core.tools;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

/**
 * 动画帮助类
 */
public class AnimHelper {

    private static final long SHOW_DURATION = 300;
    /**
     * Delay between rows that appear together, so they slide in one after another.
     */
    private static final long SHOW_STAGGER = 80;
    private static final long FLASH_DURATION = 500;

    /**
     * The show animation of a list row: it slides up by half a row height (a quarter of the
     * parent when the row is not measured yet) and fades in. Rows that appear in one layout pass
     * are staggered by their distance from the first row shown; once the list scrolls, a new row
     * starts at once. animationStartMillis is when the first row started, or -1 for not yet.
     */
    public static Animator buildShowAnimatorList(ViewGroup parent, ListView listView, View view,
                                                 long animationStartMillis, int lastAnimatedPosition,
                                                 int firstAnimatedPosition) {
        int position = lastAnimatedPosition + 1;
        long delay = 0;
        // Rows count as part of the first fill while the list is empty, absent, or not yet
        // scrolled past firstAnimatedPosition; only those rows wait their turn.
        boolean firstFill = listView == null || listView.getChildCount() == 0
                || listView.getFirstVisiblePosition() <= firstAnimatedPosition;
        if (firstFill && position > firstAnimatedPosition) {
            // With firstAnimatedPosition 5 and lastAnimatedPosition 7, this row is position 8 and
            // waits 3 × 80 = 240 ms after the first row.
            long stagger = (position - firstAnimatedPosition) * SHOW_STAGGER;
            if (animationStartMillis == -1) {
                delay = stagger;
            } else {
                // Once the first row has started, the time already passed is taken off: 100 ms
                // later, the 240 ms wait becomes 140 ms, and it never goes below 0.
                delay = Math.max(0, animationStartMillis + stagger - System.currentTimeMillis());
            }
        }
        float distance = view.getHeight() > 0 ? view.getHeight() / 2f : parent.getHeight() / 4f;
        // Alpha is set to 0 now so the row stays hidden during the start delay.
        view.setAlpha(0f);
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, "translationY", distance, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translate, alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(SHOW_DURATION);
        set.setStartDelay(delay);
        return set;
    }

    /**
     * Makes the view blink by fading between full and faint. forever repeats until the view's
     * animation is cleared; otherwise it blinks repeatCount more times.
     */
    public static void startFlashing(View view, boolean forever, int repeatCount) {
        if (view == null) {
            return;
        }
        // Each cycle fades from full opacity to 0.2; REVERSE makes every repeat run the other way,
        // so a fade-out is followed by a fade-in.
        AlphaAnimation flash = new AlphaAnimation(1f, 0.2f);
        flash.setDuration(FLASH_DURATION);
        flash.setRepeatMode(Animation.REVERSE);
        // repeatCount counts repeats after the first run; INFINITE keeps going until the animation
        // is cleared or replaced.
        flash.setRepeatCount(forever ? Animation.INFINITE : repeatCount);
        view.startAnimation(flash);
    }
}

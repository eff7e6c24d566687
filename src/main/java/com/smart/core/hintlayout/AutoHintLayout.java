/*
 * Sets up a ViewFlipper with a fixed interval and a pair of vertical slide animations, and exposes
 * thin wrappers to pause and resume the cycle. Reading the current hint walks the child on show
 * depth-first to its first TextView. A hint may therefore be a plain TextView or a layout that
 * holds one.
 */
package com.smart.core.hintlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Search bar frame whose hint lines (its child views) take turns every three seconds, sliding up.
 * getcurrenttitle() gives the text of the hint on show, which the search uses when nothing was
 * typed; stop() holds the current hint while the user types and restart() turns them again.
 */
public class AutoHintLayout extends ViewFlipper {

    /**
     * Both values are in milliseconds: a new hint every 3000, with each slide lasting 400.
     */
    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 400;

    public AutoHintLayout(Context context) {
        this(context, null);
    }

    public AutoHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the view's own height. The incoming hint slides up into place
        // from one height below, while the outgoing one leaves one height upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        // Flipping starts by itself once the view is attached to a window, without any call to
        // restart.
        setAutoStart(true);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * The trimmed text of the hint on show, or "" when there is no hint text.
     */
    public String getcurrenttitle() {
        // getCurrentView is null when there are no children, and findText then returns null, so an
        // empty layout gives "".
        TextView text = findText(getCurrentView());
        if (text == null || text.getText() == null) {
            return "";
        }
        return text.getText().toString().trim();
    }

    /**
     * Turns the hints again from the one on show.
     */
    public void restart() {
        // startFlipping shows the next hint after one interval, not at once.
        startFlipping();
    }

    /**
     * Holds the hint on show.
     */
    public void stop() {
        stopFlipping();
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in order and depth-first. The first TextView found wins, even
            // when its text is empty.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Stand-in for the Baidu map SDK's marker Animation (com.baidu.mapapi.animation), written from the
 * calls of the marker animators under com.baidu.mapsdkplatform.comapi.animation (which read
 * bdAnimation and implement Animation.AnimationListener's owner) and of Marker.setAnimation. Each kind
 * of animation hands its work to its animator in bdAnimation; this class passes the settings on.
 */
package com.baidu.mapapi.animation;

import android.view.animation.Interpolator;

import com.baidu.mapsdkplatform.comapi.animation.BaseAnimator;

public abstract class Animation {
    /** The animator that plays this animation on a marker. */
    public BaseAnimator bdAnimation;

    /** Told when the animation on a marker starts, repeats, is cancelled and ends. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    /** Length in milliseconds; a negative value counts as 0, which jumps to the end. */
    public void setDuration(long duration) {
        bdAnimation.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        bdAnimation.setInterpolator(interpolator);
    }

    public void setAnimationListener(AnimationListener listener) {
        bdAnimation.setAnimationListener(listener);
    }

    /** Extra runs after the first; values of 0 or below are ignored. */
    public void setRepeatCount(int count) {
        bdAnimation.setRepeatCount(count);
    }

    /** android.animation.ValueAnimator.RESTART or REVERSE. */
    public void setRepeatMode(int mode) {
        bdAnimation.setRepeatMode(mode);
    }
}

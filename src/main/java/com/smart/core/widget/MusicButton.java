/*
 * Spins the image continuously as a play indicator and tracks whether it is playing, paused or
 * stopped. init builds one rotation animator, and the action methods start, pause, resume or end
 * it while keeping state in step.
 */
package com.smart.core.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class MusicButton extends AppCompatImageView {
    public static final int STATE_PAUSE = 2;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_STOP = 3;
    private ObjectAnimator objectAnimator;
    public int state;

    public MusicButton(Context context) {
        super(context);
        init();
    }

    public MusicButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public MusicButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        this.state = 3;
        // One full turn from 0 to 360 degrees every 6000 ms (60 degrees per second at a constant
        // rate), repeating forever: -1 means infinite repeats and mode 1 restarts from 0.
        this.objectAnimator = ObjectAnimator.ofFloat(this, "rotation", new float[]{0.0f, 360.0f});
        this.objectAnimator.setDuration(6000);
        this.objectAnimator.setInterpolator(new LinearInterpolator());
        this.objectAnimator.setRepeatCount(-1);
        this.objectAnimator.setRepeatMode(1);
    }

    public void pauseAction() {
        this.objectAnimator.pause();
        this.state = 2;
    }

    /**
     * Acts as a toggle: stopped starts from 0, paused resumes and playing pauses, while any other
     * state value does nothing.
     */
    public void playMusic() {
        if (this.state == 3) {
            this.objectAnimator.start();
            this.state = 1;
        } else if (this.state == 2) {
            this.objectAnimator.resume();
            this.state = 1;
        } else if (this.state == 1) {
            this.objectAnimator.pause();
            this.state = 2;
        }
    }

    public void resumeAction() {
        this.objectAnimator.resume();
        this.state = 1;
    }

    public void startAction() {
        this.objectAnimator.start();
        this.state = 1;
    }

    public void stopMusic() {
        // end() jumps the rotation to its final 360 degrees, which looks the same as the starting
        // angle.
        this.objectAnimator.end();
        this.state = 3;
    }
}

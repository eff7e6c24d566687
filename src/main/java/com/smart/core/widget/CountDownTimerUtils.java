/*
 * Drives a TextView from CountDownTimer callbacks: each tick disables it and writes the seconds
 * left, and onFinish restores the retry text and enables it. The caller still has to call start().
 */
package com.smart.core.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get verification code" button: while it runs the button is disabled and shows
 * the seconds left; at the end it is enabled again with its retry text.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so a button that is enabled elsewhere meanwhile is disabled again by
        // the next tick.
        mTextView.setEnabled(false);
        // Rounded up, so a 60000 ms countdown starts at "60秒后重新获取".
        long seconds = (millisUntilFinished + 999) / 1000;
        mTextView.setText(seconds + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setEnabled(true);
    }
}

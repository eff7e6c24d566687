/*
 * The only constructor takes a Context, so the view is built in code rather than inflated. The
 * cover TextView is added first and the content later, at index 0, so the content sits under the
 * cover in drawing and touch order. showLoadFail also calls bringToFront, which makes the cover
 * the last child so it stays above any view added after it.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Frame around a fragment's layout with a "load failed" cover over it. showLoadFail() shows the
 * cover; a tap on it hides the cover again and asks the listener to reload.
 */
public class ShowFailView extends FrameLayout {

    private final TextView mFailView;
    private CallBackListener mListener;

    public ShowFailView(Context context) {
        super(context);
        mFailView = new TextView(context);
        mFailView.setText("加载失败，点击重试");
        mFailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mFailView.setTextColor(Color.parseColor("#999999"));
        mFailView.setGravity(Gravity.CENTER);
        mFailView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Hidden until showLoadFail.
        mFailView.setVisibility(GONE);
        // The cover takes all touches while shown, so the list under it is not reached.
        mFailView.setClickable(true);
        mFailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the callback, so a reload that fails again can show it once more
                // through showLoadFail.
                mFailView.setVisibility(GONE);
                if (mListener != null) {
                    mListener.failBgOnClick();
                }
            }
        });
        addView(mFailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Puts the content view under the cover and keeps the listener for retries.
     */
    public void addDateView(View content, CallBackListener listener) {
        this.mListener = listener;
        // Each call adds another content view and replaces the listener.
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoadFail() {
        mFailView.setVisibility(VISIBLE);
        mFailView.bringToFront();
    }

    public interface CallBackListener {
        void failBgOnClick();
    }
}

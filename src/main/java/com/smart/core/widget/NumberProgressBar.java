/*
 * Draws three pieces along the vertical centre: a reached bar from the left, the percentage text,
 * and an unreached bar running to the right edge. The reached length scales with mProgress over
 * the room left after the text and its two gaps, and the text and the unreached bar follow its
 * end. setProgress clamps the value and redraws only when it changes.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the head of the reached part, as in
 * "━━━━ 30% ────". Progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private static final int REACHED_COLOR = Color.parseColor("#E53935");
    private static final int UNREACHED_COLOR = Color.parseColor("#CCCCCC");

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness of 2 dp in pixels, which is also a floor for the measured height.
     */
    private final float mBarHeight;
    /**
     * Space of 4 dp on each side of the text.
     */
    private final float mTextGap;
    private int mProgress = 0;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = 2 * density;
        mTextGap = 4 * density;
        mReachedPaint.setColor(REACHED_COLOR);
        mUnreachedPaint.setColor(UNREACHED_COLOR);
        mTextPaint.setColor(REACHED_COLOR);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(MAX, progress));
        // A value that is the same after clamping skips the redraw.
        if (clamped != mProgress) {
            mProgress = clamped;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // The height is the text line or the bar, whichever is taller, plus the vertical padding.
        int height = Math.max(textHeight, (int) mBarHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float width = right - left;
        if (width <= 0) {
            return;
        }
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float centerY = getHeight() / 2f;
        float barTop = centerY - mBarHeight / 2f;
        float barBottom = centerY + mBarHeight / 2f;

        // The text and its gaps take their room out of the bar, so 100% ends at the right edge.
        float barRoom = Math.max(0, width - textWidth - 2 * mTextGap);
        // For example, width 300, text 30 wide and gaps of 8 px (4 dp at density 2) leave 254; at
        // 30% the reached part ends 76.2 px from the left.
        float reachedEnd = left + barRoom * mProgress / MAX;
        if (reachedEnd > left) {
            canvas.drawRect(left, barTop, reachedEnd, barBottom, mReachedPaint);
        }
        // At 0 the text starts at the left edge with no leading gap.
        float textStart = mProgress == 0 ? left : reachedEnd + mTextGap;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, textStart, centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextGap;
        // At 100 the unreached part would start exactly at the right edge, so it is skipped.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, barTop, right, barBottom, mUnreachedPaint);
        }
    }
}

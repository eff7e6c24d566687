/*
 * Draws a countdown ring whose sweep comes from remaining(), which compares elapsed uptime with
 * mTimeMillis while mRunning is set and returns the frozen mStopRemaining otherwise. start()
 * records mStartTime and posts mFinish. stop(), mFinish and onDetachedFromWindow all clear
 * mRunning, and onDraw asks for another frame only while mRunning holds, so the ring animates only
 * during a countdown. start(), stop() and onDetachedFromWindow all remove any pending mFinish, so
 * a restart never leaves a second finish queued.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round "跳过" (skip) button of the splash screen with a ring that empties over setTimeMillis.
 * When the time is up and the button is still enabled, it calls its click listener, the same as a
 * tap on skip. stop() ends the countdown without that call.
 */
public class CountDownProgressView extends View {

    private static final int SIZE_DP = 44;
    private static final float RING_WIDTH_DP = 2f;
    private static final String TEXT = "跳过";

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    /**
     * Countdown length in milliseconds, read by start() and remaining(); changing it mid-countdown
     * changes the ring's pace but not the finish that is already posted.
     */
    private long mTimeMillis = 3000;
    private boolean mRunning = false;
    /**
     * Uptime at the last start(); uptime is not changed by wall-clock edits.
     */
    private long mStartTime;
    // Share of the time left when the countdown stopped.
    private float mStopRemaining = 1f;

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setColor(Color.parseColor("#99000000"));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(RING_WIDTH_DP * density);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(Color.parseColor("#E53935"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTimeMillis(long timeMillis) {
        // A negative time becomes 0, so the finish is posted with no delay and remaining() reports
        // 0 at once.
        this.mTimeMillis = Math.max(0, timeMillis);
    }

    /**
     * Starts the countdown from a full ring; a countdown already running starts over.
     */
    public void start() {
        // Drops a finish left from an earlier start, so a restart does not end at the old time.
        removeCallbacks(mFinish);
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        // The end is timed by the clock, not by animation frames, so it comes on time even where
        // animations are switched off.
        postDelayed(mFinish, mTimeMillis);
        invalidate();
    }

    /**
     * Stops the countdown where it is; the click listener is not called.
     */
    public void stop() {
        if (mRunning) {
            // Freezes the ring at the current share; for example, 1200 ms into 3000 ms stores 0.6.
            mStopRemaining = remaining();
        }
        mRunning = false;
        removeCallbacks(mFinish);
        invalidate();
    }

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mRunning = false;
            // The ring is drawn empty once the time is up.
            mStopRemaining = 0f;
            invalidate();
            if (isEnabled()) {
                performClick();
            }
        }
    };

    /** Share of the time still left, from 1 down to 0. */
    private float remaining() {
        if (!mRunning) {
            return mStopRemaining;
        }
        if (mTimeMillis <= 0) {
            return 0f;
        }
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        // For example, 750 ms into 3000 ms gives 1 - 0.25 = 0.75; past the end, the max keeps the
        // value at 0.
        return Math.max(0f, 1f - (float) elapsed / mTimeMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps mFinish from firing and clicking a view that is no longer attached.
        removeCallbacks(mFinish);
        mRunning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize gives 44 dp unless the parent's spec is exact, or is an upper limit smaller
        // than that.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = mRingPaint.getStrokeWidth() / 2f;
        // Half the stroke width is taken off so the outer edge of the ring stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - half;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        mRingRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise by the share left; for example,
        // 0.75 draws 270 degrees.
        canvas.drawArc(mRingRect, -90f, 360f * remaining(), false, mRingPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts the baseline by half of ascent plus descent so the middle of the text sits on cy.
        canvas.drawText(TEXT, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
        if (mRunning) {
            // Requests the next frame, so the ring shrinks smoothly until mRunning clears.
            postInvalidateOnAnimation();
        }
    }
}

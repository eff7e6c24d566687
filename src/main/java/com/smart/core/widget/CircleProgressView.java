/*
 * The animation runs without a timer. Each onDraw advances mAngle by the time since mLastFrame
 * and, while spinning and visible, posts the next frame, so the speed stays the same at any frame
 * rate. spin() and onVisibilityChanged reset mLastFrame before the next frame, so idle or hidden
 * time is not added as a jump. stopSpinning only clears the flag, and the frame chain ends at the
 * next draw. onMeasure asks for a 40dp square plus padding unless the parent fixes the size.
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
 * Round load indicator: while spinning, an arc runs around a faint ring. Callers show it, call
 * spin(), and on the result call stopSpinning() and hide it.
 */
public class CircleProgressView extends View {

    /**
     * Wanted content size before padding; onMeasure converts it to pixels with the display
     * density.
     */
    private static final int DEFAULT_SIZE_DP = 40;
    private static final float RIM_WIDTH_DP = 3f;
    /**
     * The moving arc covers a quarter of the ring.
     */
    private static final float ARC_SWEEP = 90f;
    // One full turn takes 900 ms.
    private static final float DEGREES_PER_MS = 360f / 900f;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mSpinning = false;
    private float mAngle = 0f;
    private long mLastFrame = 0L;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rim and arc share this stroke width: 3dp at density 2 is 6px.
        float rim = RIM_WIDTH_DP * getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(rim);
        mRimPaint.setColor(Color.parseColor("#22000000"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(rim);
        // Round caps reach half a stroke past each end of the 90-degree sweep.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.parseColor("#E53935"));
    }

    /**
     * Starts the arc turning; calling it while already spinning changes nothing.
     */
    public void spin() {
        if (mSpinning) {
            return;
        }
        mSpinning = true;
        mLastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * The next draw shows only the rim and posts no new frame, which ends the chain. mAngle is
     * kept, so a later spin carries on from the same spot.
     */
    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives way to an EXACTLY spec, caps the wanted size at an AT_MOST limit, and
        // keeps it when unspecified. At density 2 the wanted size is 80px plus padding.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the circle is inset by half a stroke to keep the
        // ring from being clipped at the view's edges.
        float half = mRimPaint.getStrokeWidth() / 2f;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle is as large as the shorter side allows and sits in the middle, so a
        // match_parent width still shows a round indicator.
        float diameter = Math.min(contentWidth, contentHeight) - 2 * half;
        // A view too small for its padding and stroke draws nothing.
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;
        mBounds.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        if (mSpinning) {
            long now = SystemClock.uptimeMillis();
            // For example, at 350 degrees a frame 50 ms later adds 20, giving 370, which wraps to
            // 10.
            mAngle = (mAngle + (now - mLastFrame) * DEGREES_PER_MS) % 360f;
            mLastFrame = now;
            // drawArc measures 0 degrees at three o'clock, so subtracting 90 makes angle 0 start
            // at twelve o'clock.
            canvas.drawArc(mBounds, mAngle - 90f, ARC_SWEEP, false, mArcPaint);
            // Only a view whose own visibility is VISIBLE keeps asking for frames;
            // onVisibilityChanged restarts the chain when it shows again.
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && mSpinning) {
            // Frames stopped while hidden; the turn goes on from where it was.
            mLastFrame = SystemClock.uptimeMillis();
            invalidate();
        }
    }
}

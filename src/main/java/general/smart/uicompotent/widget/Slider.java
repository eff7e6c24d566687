/*
 * Stores the value as an int in mValue and derives everything from it: onDraw turns it into a
 * thumb position along the track, and valueAt turns a touch position back into a value. The track
 * is inset by the thumb radius at both ends, so that the thumb stays within the padding at 0 and
 * at 1000. mDragging connects the touch handling with setValue: it is set on ACTION_DOWN and
 * cleared on UP or CANCEL.
 */
package general.smart.uicompotent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Seek bar of the players, valued 0 to 1000 (thousandths of the length). setValue moves the
 * thumb without telling the listener; a drag moves it with the finger and, when the finger is
 * lifted, reports the chosen value to the listener. While dragged, setValue from the player's
 * progress updates does not move the thumb.
 */
public class Slider extends View {

    /**
     * The full scale; a value of 500 is halfway along the track.
     */
    private static final int MAX = 1000;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes in pixels from 2dp and 7dp; at density 3 that is 6px and 21px.
     */
    private final float mTrackHeight;
    private final float mThumbRadius;
    private int mValue = 0;
    /**
     * True from a finger going down until it is lifted or the gesture is cancelled; while true,
     * setValue is ignored.
     */
    private boolean mDragging = false;
    private OnValueChangedListener mListener;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackHeight = 2 * density;
        mThumbRadius = 7 * density;
        mTrackPaint.setColor(Color.parseColor("#66FFFFFF"));
        mProgressPaint.setColor(Color.parseColor("#E53935"));
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Values outside 0..1000 are clamped.
     */
    public void setValue(int value) {
        // A value set during a drag is dropped, not deferred; the next setValue after the drag
        // moves the thumb.
        if (mDragging) {
            return;
        }
        int clamped = clamp(value);
        // Redraws only when the clamped value actually changes.
        if (clamped != mValue) {
            mValue = clamped;
            invalidate();
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(MAX, value));
    }

    private float trackLeft() {
        // The thumb's centre at value 0 sits one radius inside the left padding.
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    /**
     * Maps x linearly between trackLeft and trackRight; example: padding 0, thumb radius 21 and
     * width 1042 give a track from 21 to 1021, so x = 521 gives (500/1000)*1000 = 500, and x
     * beyond either end clamps to 0 or 1000.
     */
    private int valueAt(float x) {
        float width = trackRight() - trackLeft();
        // Before layout, or when the view is too narrow for a track, the current value is kept.
        if (width <= 0) {
            return mValue;
        }
        return clamp(Math.round((x - trackLeft()) / width * MAX));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Just tall enough for the full thumb diameter plus padding; resolveSize lets the parent's
        // spec limit or override it.
        int height = (int) Math.ceil(mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        // Nothing at all is drawn when the view is too narrow for a track.
        if (right <= left) {
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: track from 21 to 1021 and value 250 gives 21 + 1000*250/1000 = 271; the product
        // is computed in float, so there is no integer truncation.
        float x = left + (right - left) * mValue / MAX;
        canvas.drawRect(left, cy - mTrackHeight / 2f, right, cy + mTrackHeight / 2f, mTrackPaint);
        canvas.drawRect(left, cy - mTrackHeight / 2f, x, cy + mTrackHeight / 2f, mProgressPaint);
        // The thumb is drawn at full radius while dragged and at 80% otherwise.
        canvas.drawCircle(x, cy, mDragging ? mThumbRadius : mThumbRadius * 0.8f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled slider does not consume the touch, so the event passes on to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    // The drag belongs to the slider, not to a scrolling parent.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // The thumb jumps to the finger on touch down, not only when the finger moves.
                mValue = valueAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mValue = valueAt(event.getX());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a drag that began here reports, and it reports once, with the value where
                // the finger was lifted.
                if (mDragging) {
                    mDragging = false;
                    mValue = valueAt(event.getX());
                    invalidate();
                    if (mListener != null) {
                        mListener.onValueChanged(mValue);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag reports nothing; the thumb stays where it was dragged until the
                // next setValue.
                mDragging = false;
                invalidate();
                return true;
        }
        // Other actions, such as further pointers, go to the default handling.
        return super.onTouchEvent(event);
    }

    public interface OnValueChangedListener {
        /**
         * @param value the value the user chose, 0 to 1000
         */
        void onValueChanged(int value);
    }
}

/*
 * The drawn matrix is mBaseMatrix (fit and centre, rebuilt by resetMatrix on a new drawable or
 * size) followed by mSuppMatrix (user zoom and pan). applyMatrix joins them in mDrawMatrix for
 * setImageMatrix. Each touch event goes to the scale detector and the gesture detector first, then
 * onTouchEvent handles panning and the drag hand-off itself. Every change to mSuppMatrix is
 * followed by checkBounds and applyMatrix, so the drawn image stays placed on screen. getScale
 * reads the zoom on top of the fit, so 1 means fitted.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.smart.core.listener.SingleTapListener;

/**
 * Zoomable image of the picture viewer. The image first fits the view, centred; pinch zooms it
 * (up to 4 times), a double tap switches between fitted and 2 times, and a zoomed image pans with
 * one finger. While it pans, the moving listener (the pager) is told to leave the gesture to the
 * image; at an edge of the image a sideways drag is handed back, so the pager can turn the page.
 * A single tap is reported to the tap listener.
 */
public class MatrixImageView extends ImageView {

    /**
     * Upper limit of the zoom over the fitted size, enforced in onScale.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    /**
     * Zoom above which the image counts as zoomed; a zoom only slightly above 1 is still treated
     * as fitted.
     */
    private static final float ZOOMED = 1.01f;

    /**
     * Fit-and-centre transform from the drawable's intrinsic size into the padded view area.
     */
    private Matrix mBaseMatrix;
    /**
     * User zoom and pan, applied after the base matrix in view coordinates; the identity matrix
     * means the image is fitted.
     */
    private Matrix mSuppMatrix;
    /**
     * Scratch matrix reused for the combined transform by both applyMatrix and getDisplayRect.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnMovingListener mMovingListener;
    private SingleTapListener mSingleTapListener;
    /**
     * Pointer position from the previous event, used as the start of the next move's delta.
     */
    private float mLastX, mLastY;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Pinching in may go a little below the fitted size; it springs back on release.
                float target = Math.max(0.75f, Math.min(MAX_SCALE, scale * factor));
                // Clamps the resulting zoom to 0.75..4 and works the factor back from it; for
                // example, at scale 3.5 a factor of 1.5 would give 5.25, so the target is 4 and
                // the applied factor is 4/3.5, about 1.14.
                factor = target / scale;
                // Scales about the pinch focus so the point between the fingers stays still,
                // before checkBounds recentres the image.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBounds();
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.singleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image returns to the fit when the supplementary matrix is cleared; a
                // fitted one zooms 2 times about the tap point.
                if (getScale() > ZOOMED) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    checkBounds();
                }
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * @param movingListener told when the image starts and stops taking drags (the pager)
     * @param tapListener    told of single taps
     */
    public void setOnMovingListener(OnMovingListener movingListener, SingleTapListener tapListener) {
        this.mMovingListener = movingListener;
        this.mSingleTapListener = tapListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Fits the image into the view, centred, and drops any zoom.
     */
    private void resetMatrix() {
        // setImageDrawable runs from the ImageView constructor, before the matrices exist.
        if (mBaseMatrix == null) {
            return;
        }
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a laid-out size or an intrinsic size (a colour drawable reports -1),
        // the base matrix stays the identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // For example, a 1000x500 image in a 500x500 area gets min(0.5, 1) = 0.5, is drawn
            // 500x250, and is moved down 125 to centre it.
            float scale = Math.min((float) vw / dw, (float) vh / dh);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private float getScale() {
        // Only the X scale is read; the zoom stays uniform because every postScale here uses equal
        // factors.
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's bounds through the base and then the supplementary matrix, giving
        // the image's place in view coordinates; the returned RectF is shared and is overwritten
        // by the next call.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    /**
     * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
     * leave a gap at its edges.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        if (rect.width() <= vw) {
            // For example, an image 300 wide in a 500-wide area with its left edge at 40 moves by
            // (500-300)/2 - 40 = 60, to a left edge of 100.
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            // A wider image whose left edge has moved right of 0 is pulled back so no gap shows at
            // the left.
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        // Only the supplementary matrix is moved; callers still call applyMatrix to show the
        // change.
        mSuppMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the panning logic, so pinches and taps are tracked
        // even while dragging.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on a zoomed image claims the gesture right away, before the pager can
                // start paging.
                if (getScale() > ZOOMED) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch belongs to the image.
                startDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && getScale() > ZOOMED) {
                    float dx = x - mLastX;
                    float dy = y - mLastY;
                    RectF rect = getDisplayRect();
                    int vw = getWidth() - getPaddingLeft() - getPaddingRight();
                    // At an edge means the image can move no further in the drag's direction:
                    // dragging right with the left edge already at 0, or dragging left with the
                    // right edge at the view width, allowing half a pixel for float rounding.
                    boolean atEdge = rect != null && ((dx > 0 && rect.left >= -0.5f) || (dx < 0 && rect.right <= vw + 0.5f));
                    // Only a mostly sideways drag at an edge is handed back; a mostly vertical one
                    // keeps panning.
                    if (atEdge && Math.abs(dx) > Math.abs(dy)) {
                        stopDrag();
                    } else {
                        startDrag();
                        mSuppMatrix.postTranslate(dx, dy);
                        checkBounds();
                        applyMatrix();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from a finger that stays down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(keep);
                y = event.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                // A pinch that ended below the fit (down to 0.75) snaps back to the fitted size.
                if (getScale() < 1f) {
                    mSuppMatrix.reset();
                    applyMatrix();
                }
                break;
        }
        // Stored for every event, ACTION_DOWN included, so the first move is measured from the
        // touch point.
        mLastX = x;
        mLastY = y;
        // Always consumes the event, so the detectors receive the whole gesture.
        return true;
    }

    private void startDrag() {
        if (mMovingListener != null) {
            mMovingListener.startDrag();
        }
    }

    private void stopDrag() {
        if (mMovingListener != null) {
            mMovingListener.stopDrag();
        }
    }

    /**
     * Told when the image takes drags for itself (startDrag) and when it lets them go (stopDrag).
     */
    public interface OnMovingListener {
        void startDrag();

        void stopDrag();
    }
}

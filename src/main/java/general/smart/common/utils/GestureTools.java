package general.smart.common.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns the touches on a player view into player gestures: tap, double tap and long press; a
 * vertical slide on the left or right half (brightness, volume); a horizontal slide (seek); and,
 * when enabled, a pinch. The kind of slide is fixed by its first move. Slide values count from
 * where the finger went down: vertical ones are the fraction of the view height, positive
 * upwards; horizontal ones are the distance in dp, with the direction given apart.
 */
public class GestureTools {

    public interface TouchListener {
        void onSingleTap();

        void onDoubleTap();

        void onLongPress();

        /** A slide or pinch starts. */
        void onGestureBegin();

        /** The finger that slid or pinched is lifted. */
        void onGestureEnd();

        void onLeftSlide(float percent);

        void onRightSlide(float percent);

        void onHorizontalSliding(boolean isForward, float distance);

        void onScale(float scaleFactor, int viewId);
    }

    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;
    private static final int SCALE = 4;

    private final View mView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private TouchListener mListener;
    private boolean mScaleEnabled;
    private int mMode = NONE;
    private boolean mBegun = false;

    public GestureTools(View view) {
        mView = view;
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null && mMode == NONE) {
                    mListener.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (down == null || mMode == SCALE || move.getPointerCount() > 1) {
                    return false;
                }
                float dx = move.getX() - down.getX();
                float dy = move.getY() - down.getY();
                if (mMode == NONE) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mMode = HORIZONTAL;
                    } else {
                        mMode = down.getX() < mView.getWidth() / 2f ? LEFT : RIGHT;
                    }
                    begin();
                }
                if (mListener == null) {
                    return true;
                }
                if (mMode == HORIZONTAL) {
                    float density = mView.getResources().getDisplayMetrics().density;
                    mListener.onHorizontalSliding(dx > 0, Math.abs(dx) / density);
                } else {
                    int height = mView.getHeight();
                    float percent = height > 0 ? -dy / height : 0f;
                    if (mMode == LEFT) {
                        mListener.onLeftSlide(percent);
                    } else {
                        mListener.onRightSlide(percent);
                    }
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mMode != NONE) {
                    return false;
                }
                mMode = SCALE;
                begin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mListener != null) {
                    mListener.onScale(detector.getScaleFactor(), mView.getId());
                }
                return true;
            }
        });
    }

    /**
     * scaleEnabled turns the pinch gesture (onScale) on.
     */
    public void setTouchListener(TouchListener listener, boolean scaleEnabled) {
        mListener = listener;
        mScaleEnabled = scaleEnabled;
    }

    private void begin() {
        if (!mBegun) {
            mBegun = true;
            if (mListener != null) {
                mListener.onGestureBegin();
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mMode = NONE;
            mBegun = false;
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mBegun && mListener != null) {
                mListener.onGestureEnd();
            }
            mBegun = false;
            mMode = NONE;
        }
        return handled;
    }
}

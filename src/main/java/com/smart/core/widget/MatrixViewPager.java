/*
 * Suspends page swiping while a child is being dragged: startDrag and stopDrag toggle a flag that
 * onInterceptTouchEvent reads.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MatrixViewPager extends ViewPager implements MatrixImageView.OnMovingListener {
    private boolean mChildIsBeingDragged = false;

    public MatrixViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While the flag is set, returning false leaves every touch event to the child instead of
        // letting the pager start a swipe.
        return this.mChildIsBeingDragged ? false : super.onInterceptTouchEvent(motionEvent);
    }

    public void startDrag() {
        this.mChildIsBeingDragged = true;
    }

    public void stopDrag() {
        this.mChildIsBeingDragged = false;
    }
}

/*
 * A ViewPager that records where a touch went down and, on release, measures how far it moved
 * against a 10-pixel threshold. Both outcomes end in the same super call, so dispatch behaves as
 * in ViewPager. It also has a screen-space hit test over its children that returns the child under
 * a touch point.
 */
package general.smart.uicompotent.bannergallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GalleryViewPager extends ViewPager {

    private static final float DISTANCE = 10.0f;//默认手指滑动距离常量
    private float downX;
    private float downY;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 查找点击事件发生的View
     *
     * @param event 事件
     * @return 查找结果
     */
    private View viewOfClickOnScreen(MotionEvent event) {
        int childCount = getChildCount();
        int currentItem = getCurrentItem();
        // These three values feed the offset formulas below; with scaleAmount and translateValue1
        // at 0, every offset is 0 and the raw screen bounds are used.
        final float scaleAmount = 0;
        final float maxTranslate = 0.5f;
        final float translateValue1 = 0;
        View viewAtPoint = null;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Each child's tag must be an Integer position, as the adapter's getView sets it; a
            // missing tag makes this unboxing cast fail.
            final int position = (int) child.getTag();
            int childLeft, childRight;
            int childTop, childBottom;
            final int[] location = new int[2];
            // 获取view在整个屏幕中的位置
            child.getLocationOnScreen(location);
            childLeft = location[0];
            childTop = location[1];
            childRight = location[0] + child.getWidth();
            childBottom = location[1] + child.getHeight();

            if (position < currentItem) {
                childLeft -= child.getWidth() * scaleAmount + child.getWidth() * Math.abs(scaleAmount) * maxTranslate;
                childRight -= child.getWidth() * scaleAmount + child.getWidth() * Math.abs(scaleAmount) * maxTranslate;
            } else if (position == currentItem) {
                childLeft += child.getWidth() * Math.abs(translateValue1);
            } else if (position > currentItem) {
                childLeft -= child.getWidth() * Math.abs(scaleAmount) * maxTranslate;
                childRight -= child.getWidth() * Math.abs(scaleAmount) * maxTranslate;
            }

            float pointX = event.getRawX();
            float pointY = event.getRawY();
            // Raw coordinates are screen-based, which matches getLocationOnScreen. The bounds are
            // exclusive: a child at x 100 and 800 px wide matches only 100 < x < 900. The first
            // matching child wins, and null is returned when none matches.
            if (pointX > childLeft && pointX < childRight && pointY > childTop && pointY < childBottom) {
                //找到了点击事件响应独享
                viewAtPoint = child;
                break;
            }
        }
        return viewAtPoint;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // getX and getY are relative to this view; the down point is kept for the distance check
        // on up.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            float x = Math.abs(upX - downX);
            float y = Math.abs(upY - downY);

            if (x > DISTANCE || y > DISTANCE) {
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);

    }

}

/* Stand-in for the addapp pickers library (cn.addapp.pickers), written from this app's calls:
 * XWMDialogFragment and XWMDialog1Fragment (from xwmdialog_layout) call setItems(List<String>, int),
 * setSelectedTextColor, setLineConfig, setOnWheelChangeListener (OnWheelChangeListener.onItemSelected),
 * getSelectedItem and getSelectedIndex; AddressPicker uses it for its wheels. */
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;

/**
 * A vertical wheel of text rows: five rows are visible and the middle one, between two lines, is the
 * selected row. Dragging or flinging turns the wheel, which then comes to rest on a row; tapping a row
 * turns it to the middle. When a turn selects another row the listener is told.
 * With loop on (the default) and more items than visible rows, the first item follows the last.
 */
public class WheelListView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_MS = 200;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private final OverScroller scroller;
    private final int itemHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /** Scroll position in pixels: row r is in the middle when offset == r * itemHeight. */
    private int offset;
    private int selectedIndex;
    private int textColor = 0xFF999999;
    private int selectedTextColor = 0xFF333333;
    private LineConfig lineConfig = new LineConfig();
    private boolean canLoop = true;
    private boolean wheelMode = true;
    private OnWheelChangeListener onWheelChangeListener;
    private float downY;
    private float lastY;
    private boolean dragging;

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = clamp(scroller.getCurrY());
                invalidate();
                postOnAnimation(this);
            } else {
                offset = clamp(scroller.getCurrY());
                settle();
            }
        }
    };

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.FILL);
        itemHeight = (int) (textSize * 2.4f);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** Replaces the rows and selects the row at index (kept inside the list), without telling the listener. */
    public void setItems(List<String> list, int index) {
        stopTurning();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(items.size() - 1, index));
        offset = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        invalidate();
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig == null ? new LineConfig() : lineConfig;
        updateShadow();
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener onWheelChangeListener) {
        this.onWheelChangeListener = onWheelChangeListener;
    }

    /** Whether the first item follows the last when there are more items than visible rows. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        offset = clamp(selectedIndex * itemHeight);
        invalidate();
    }

    /** true fades the rows away from the middle like a turning wheel; false draws a flat list. */
    public void setWheelMode(boolean wheelMode) {
        this.wheelMode = wheelMode;
        invalidate();
    }

    /** The selected row's text, or "" when the wheel has no items. */
    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    /** The selected row's index (0 when the wheel has no items). */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    private boolean isLooping() {
        return canLoop && items.size() > VISIBLE_ITEMS;
    }

    private int clamp(int value) {
        if (isLooping() || items.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min((items.size() - 1) * itemHeight, value));
    }

    private int rowAt(int position) {
        return Math.round(position / (float) itemHeight);
    }

    private int indexOfRow(int row) {
        int n = items.size();
        return isLooping() ? ((row % n) + n) % n : Math.max(0, Math.min(n - 1, row));
    }

    private void stopTurning() {
        scroller.forceFinished(true);
        removeCallbacks(animator);
    }

    /** Brings the wheel to rest on the nearest row, then reports a changed selection. */
    private void settle() {
        if (items.isEmpty()) {
            return;
        }
        int target = clamp(rowAt(offset) * itemHeight);
        if (target != offset) {
            scroller.startScroll(0, offset, 0, target - offset, SETTLE_MS);
            postOnAnimation(animator);
            return;
        }
        int index = indexOfRow(rowAt(offset));
        offset = index * itemHeight;
        invalidate();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onItemSelected(index, items.get(index));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item == null ? "" : item));
        }
        int width = (int) widest + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShadow();
    }

    private void updateShadow() {
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        shadowPaint.setShader(new LinearGradient(0, 0, 0, height,
                new int[]{0xEEFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0xEEFFFFFF},
                new float[]{0f, 0.4f, 0.6f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        if (!items.isEmpty()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
            int firstRow = (int) Math.floor(offset / (float) itemHeight) - VISIBLE_ITEMS / 2 - 1;
            int lastRow = firstRow + VISIBLE_ITEMS + 2;
            float maxDistance = itemHeight * (VISIBLE_ITEMS / 2 + 1);
            for (int row = firstRow; row <= lastRow; row++) {
                if (!isLooping() && (row < 0 || row >= items.size())) {
                    continue;
                }
                float distance = row * itemHeight - offset;
                float y = centreY + distance;
                boolean middle = Math.abs(distance) < itemHeight / 2f;
                textPaint.setColor(middle ? selectedTextColor : textColor);
                if (wheelMode && !middle) {
                    float fade = 1f - Math.min(1f, Math.abs(distance) / maxDistance);
                    textPaint.setAlpha((int) (255 * Math.max(0.2f, fade)));
                }
                String text = items.get(indexOfRow(row));
                canvas.drawText(text == null ? "" : text, centreX, y + baselineShift, textPaint);
            }
        }
        linePaint.setColor(lineConfig.getColor());
        linePaint.setAlpha(lineConfig.getAlpha());
        float thick = Math.max(1f, lineConfig.getThick());
        float top = centreY - itemHeight / 2f;
        float bottom = centreY + itemHeight / 2f;
        canvas.drawRect(0, top - thick / 2f, getWidth(), top + thick / 2f, linePaint);
        canvas.drawRect(0, bottom - thick / 2f, getWidth(), bottom + thick / 2f, linePaint);
        if (lineConfig.isShadowVisible()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopTurning();
                downY = y;
                lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = clamp(offset - Math.round(y - lastY));
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        int min = isLooping() ? Integer.MIN_VALUE / 2 : 0;
                        int max = isLooping() ? Integer.MAX_VALUE / 2 : (items.size() - 1) * itemHeight;
                        scroller.fling(0, offset, 0, -velocity, 0, 0, min, max);
                        postOnAnimation(animator);
                    } else {
                        settle();
                    }
                } else {
                    // A tap turns the tapped row to the middle.
                    int row = rowAt(offset + Math.round(y - getHeight() / 2f));
                    int target = clamp(row * itemHeight);
                    scroller.startScroll(0, offset, 0, target - offset, SETTLE_MS);
                    postOnAnimation(animator);
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    /** Told when the user turns the wheel to another row. */
    public interface OnWheelChangeListener {
        void onItemSelected(int index, String item);
    }
}

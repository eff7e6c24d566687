/*
 * Draws a month grid onto a custom View and turns taps into day selections. The month on show
 * lives in mYear and mMonth. onMeasure, onDraw and dayAt all derive the grid from them through
 * firstColumn and daysInMonth, so every month change goes through monthChanged to remeasure,
 * redraw and notify. Signed days and the selected day are kept as yyyyMMdd integers, which is how
 * drawing compares each cell against them. A tap counts only when the press and the release land
 * on the same day.
 */
package com.smart.core.sign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Month calendar of the sign-in page, weeks starting on Sunday. Days given through
 * setSignRecords are marked as signed, today is ringed, and a tapped day is highlighted and
 * reported to the listener. Every change of the month shown, including the first one when the
 * listener is set, is reported through change(year, month), months counted from 1.
 */
public class ZWCalendarView extends View {

    /**
     * Column labels, Sunday first, in the same column order that firstColumn uses.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    // A date inside a key: year, then month and day, split by any non-digit, or run together
    // as yyyyMMdd.
    private static final Pattern DATE_SPLIT = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})");
    /**
     * Tried only when the split form is not found in the key.
     */
    private static final Pattern DATE_JOINED = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})");

    private static final int SIGNED_COLOR = Color.parseColor("#E53935");
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int WEEK_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_COLOR = Color.parseColor("#FFE0E0");

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Height in pixels of the week-name row and of every week row.
     */
    private final float mRowHeight;

    private int mYear;
    private int mMonth; // 1..12
    /**
     * Signed days stored as toKey values, so a lookup needs no Calendar.
     */
    private final Set<Integer> mSigned = new HashSet<>();
    private int mSelected = -1; // yyyyMMdd of the tapped day, or -1
    private SelectListener mListener;
    /**
     * Day pressed by the last ACTION_DOWN, or -1 once the gesture ends or if it started off a day.
     */
    private int mDownDay = -1;

    public ZWCalendarView(Context context) {
        this(context, null);
    }

    public ZWCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRowHeight = 42 * density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Text size uses scaledDensity, so it follows the user's font scale while the row height
        // does not.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(1.5f * density);
        mRingPaint.setColor(SIGNED_COLOR);
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // Calendar months count from 0; the view's months count from 1.
        mMonth = today.get(Calendar.MONTH) + 1;
    }

    /**
     * Marks the days whose key holds true; keys are dates such as "2019-03-08". Earlier marks are
     * replaced.
     */
    public void setSignRecords(HashMap<String, Boolean> records) {
        // Cleared first, so a null or empty map removes every mark.
        mSigned.clear();
        if (records != null) {
            for (Map.Entry<String, Boolean> entry : records.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    int key = parseKey(entry.getKey());
                    // Keys with no date in them give -1 and are dropped.
                    if (key > 0) {
                        mSigned.add(key);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Keeps the listener and reports the month on show to it at once.
     */
    public void setSelectListener(SelectListener listener) {
        this.mListener = listener;
        notifyChange();
    }

    public void showPreviousMonth() {
        // January steps back to December of the year before; showNextMonth mirrors this at
        // December.
        if (mMonth == 1) {
            mMonth = 12;
            mYear--;
        } else {
            mMonth--;
        }
        monthChanged();
    }

    public void showNextMonth() {
        if (mMonth == 12) {
            mMonth = 1;
            mYear++;
        } else {
            mMonth++;
        }
        monthChanged();
    }

    /**
     * Shows the current month again.
     */
    public void backToday() {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH) + 1;
        monthChanged();
    }

    private void monthChanged() {
        // requestLayout is needed because the number of week rows, and so the view's height,
        // differs between months.
        requestLayout();
        invalidate();
        notifyChange();
    }

    private void notifyChange() {
        if (mListener != null) {
            mListener.change(mYear, mMonth);
        }
    }

    private static int parseKey(String key) {
        if (key == null) {
            return -1;
        }
        Matcher m = DATE_SPLIT.matcher(key);
        if (!m.find()) {
            m = DATE_JOINED.matcher(key);
            if (!m.find()) {
                return -1;
            }
        }
        // find searches anywhere in the key, so text around the date is ignored, and a one-digit
        // month or day gives the same key as its zero-padded form.
        return toKey(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    private static int toKey(int year, int month, int day) {
        // Month and day each take two decimal places, so month 3, day 8 adds 308 to year × 10000,
        // and keys sort in date order.
        return year * 10000 + month * 100 + day;
    }

    /** Column (0 = Sunday) of the 1st of the month on show. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        // clear drops the current time of day, so the fields set next describe midnight of the
        // 1st.
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so a 1st falling on a Wednesday gives
        // column 3.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int weekRows() {
        // Rounds up the cells used divided by 7: a 31-day month starting in column 3 fills 34
        // cells, and (34 + 6) / 7 = 5 rows.
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // A header row of week names and one row per week.
        int height = (int) (mRowHeight * (weekRows() + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = cellWidth();
        // Before layout the width is 0, and there is nothing to draw.
        if (cellWidth <= 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Adding this to a row's center puts the text's vertical middle there, since ascent is
        // negative.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();

        mTextPaint.setColor(WEEK_COLOR);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], left + cellWidth * (i + 0.5f), top + mRowHeight / 2f + textOffset, mTextPaint);
        }

        Calendar now = Calendar.getInstance();
        int today = toKey(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        // The circle sits twice the ring's stroke inside the smaller cell side, so the ring fits
        // within the cell.
        float radius = Math.min(cellWidth, mRowHeight) / 2f - mRingPaint.getStrokeWidth() * 2;
        int first = firstColumn();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            float cx = left + cellWidth * (cell % 7 + 0.5f);
            // The 1.5 skips the week-name row and reaches the middle of the day's row: cell 10
            // lies in row 1, at 2.5 row heights from the top.
            float cy = top + mRowHeight * (cell / 7 + 1.5f);
            int key = toKey(mYear, mMonth, day);
            boolean signed = mSigned.contains(key);
            // A signed day's fill wins over the selection fill, and today's ring is drawn on top
            // of either.
            if (signed) {
                mCirclePaint.setColor(SIGNED_COLOR);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
            } else if (key == mSelected) {
                mCirclePaint.setColor(SELECTED_COLOR);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
            }
            if (key == today) {
                canvas.drawCircle(cx, cy, radius, mRingPaint);
            }
            mTextPaint.setColor(signed ? Color.WHITE : TEXT_COLOR);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mTextPaint);
        }
    }

    /** Day of the month under the point, or -1. */
    private int dayAt(float x, float y) {
        float cellWidth = cellWidth();
        if (cellWidth <= 0) {
            return -1;
        }
        int column = (int) ((x - getPaddingLeft()) / cellWidth);
        int row = (int) ((y - getPaddingTop()) / mRowHeight) - 1;
        // The x check is needed because the int cast rounds toward zero, which would turn a point
        // just left of the padding into column 0.
        if (column < 0 || column > 6 || row < 0 || x < getPaddingLeft()) {
            return -1;
        }
        // This inverts the cell layout in onDraw: row 1, column 2, with the 1st in column 3, gives
        // 7 + 2 - 3 + 1 = day 7.
        int day = row * 7 + column - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth() ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownDay = dayAt(event.getX(), event.getY());
                // Claiming the gesture only on a day lets touches elsewhere pass on, and returning
                // true keeps the rest of this gesture's events coming here.
                return mDownDay > 0;
            case MotionEvent.ACTION_UP:
                int day = dayAt(event.getX(), event.getY());
                // Releasing on another day, or off the grid, selects nothing.
                if (day > 0 && day == mDownDay) {
                    mSelected = toKey(mYear, mMonth, day);
                    invalidate();
                    if (mListener != null) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(mYear, mMonth - 1, day);
                        // The Calendar is set to the tapped day only to read its day of the week.
                        mListener.select(mYear, mMonth, day, c.get(Calendar.DAY_OF_WEEK));
                    }
                    // performClick runs the view's click handling, including any OnClickListener
                    // set on it.
                    performClick();
                }
                mDownDay = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDownDay = -1;
                return true;
            default:
                // Move events are taken only while a press on a day is in progress.
                return mDownDay > 0;
        }
    }

    public interface SelectListener {
        /**
         * A day was tapped.
         *
         * @param year  year of the day
         * @param month month of the day, 1 to 12
         * @param day   day of the month
         * @param week  day of the week, Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
         */
        void select(int year, int month, int day, int week);

        /**
         * The month on show changed (months 1 to 12).
         */
        void change(int year, int month);
    }
}

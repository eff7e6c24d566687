/*
 * buildDisplay builds the folded or unfolded text from mFullString at a known content width and
 * shows it through setDisplay. setDisplay marks the write as internal, so the setText override
 * keeps mFullString. The width comes from getWidth when setFullString runs on a laid-out view;
 * otherwise onMeasure supplies it, and it rebuilds whenever the measured width differs from
 * mBuiltWidth. setDisplay also records where the toggle word sits in the shown text. onTouchEvent
 * uses those offsets to claim only touches that start on the word, and toggle flips mExpanded and
 * rebuilds at the last width.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text view for long user text. Text given through setFullString shows at most five lines, ending
 * in "… 全文"; tapping "全文" shows all of it followed by "收起", which folds it again. Taps
 * elsewhere reach the view's own click listener as usual. Text given through setText shows as is.
 */
public class CollapsibleTextView extends TextView {

    private static final int COLLAPSED_LINES = 5;
    private static final String ELLIPSIS = "… ";
    private static final String EXPAND = "全文";
    private static final String COLLAPSE = "收起";
    private static final int TOGGLE_COLOR = Color.parseColor("#2153d4");

    // These fields keep their default values: setText runs from the TextView constructor before
    // field initialisers would.
    private String mFullString;
    private boolean mExpanded;
    /**
     * True only during setDisplay's super.setText call, which tells the override that the text is
     * the built display and not new outside text.
     */
    private boolean mInternalSet;
    private boolean mTogglePressed;
    /**
     * Content width the display was last built at. 0 means it has not been built, so the next
     * measure will build it.
     */
    private int mBuiltWidth;
    /**
     * Character range of the toggle word in the shown text. Equal values, as with 0 and 0, mean
     * there is no word to tap.
     */
    private int mToggleStart;
    private int mToggleEnd;

    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text folded to five lines; null shows nothing. The view starts folded on every call,
     * so a recycled row does not keep the state of the text it showed before.
     */
    public void setFullString(String text) {
        // Null becomes empty, so a non-null mFullString marks folding mode from here on.
        mFullString = text == null ? "" : text;
        mExpanded = false;
        // Reset so that, when no width is known yet, the next measure builds the display at
        // whatever width it brings.
        mBuiltWidth = 0;
        // Content width without compound padding and drawables, matching the width onMeasure
        // computes.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width > 0) {
            buildDisplay(width);
        } else {
            // Before layout the raw text shows with no toggle; onMeasure replaces it once a width
            // is known.
            setDisplay(mFullString, 0, 0);
        }
        // Requested because the new text can change the view's height.
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mInternalSet) {
            // Text set from outside replaces the folding text.
            mFullString = null;
            // Outside text also clears the toggle range, so taps no longer hit a word that is
            // gone.
            mToggleStart = 0;
            mToggleEnd = 0;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no usable size, so the display from before is kept. Only a
        // changed width, such as after rotation, triggers a rebuild.
        if (mFullString != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            if (width > 0 && width != mBuiltWidth) {
                buildDisplay(width);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lays the full text out at the given width and shows it whole, or cut after the fifth line
     * with the toggle word fitted into that line.
     */
    private void buildDisplay(int width) {
        mBuiltWidth = width;
        String full = mFullString;
        StaticLayout layout = new StaticLayout(full, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Text of five lines or fewer shows whole with no toggle, whether or not it is expanded.
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            setDisplay(full, 0, 0);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mExpanded) {
            // Expanded text is the whole text, a space and the coloured collapse word; the toggle
            // range starts after the space.
            builder.append(full).append(" ");
            int start = builder.length();
            builder.append(COLLAPSE);
            builder.setSpan(new ForegroundColorSpan(TOGGLE_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setDisplay(builder, start, builder.length());
            return;
        }
        // Index 4 is the fifth line. getLineEnd includes a trailing newline if the line has one.
        int lastLine = COLLAPSED_LINES - 1;
        int lineStart = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        String tail = ELLIPSIS + EXPAND;
        // The last shown line loses characters from its end until it has room for the toggle.
        while (end > lineStart && (isLineBreak(full.charAt(end - 1))
                || getPaint().measureText(full.substring(lineStart, end) + tail) > width)) {
            end--;
        }
        // Text before lineStart is copied as it is, so lines one to four keep their breaks.
        builder.append(full, 0, end).append(ELLIPSIS);
        int start = builder.length();
        builder.append(EXPAND);
        builder.setSpan(new ForegroundColorSpan(TOGGLE_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setDisplay(builder, start, builder.length());
    }

    private static boolean isLineBreak(char c) {
        return c == '\n' || c == '\r';
    }

    private void setDisplay(CharSequence text, int toggleStart, int toggleEnd) {
        mToggleStart = toggleStart;
        mToggleEnd = toggleEnd;
        // The finally block resets the flag even if setText throws, so later outside setText calls
        // still leave folding mode.
        mInternalSet = true;
        try {
            super.setText(text, BufferType.SPANNABLE);
        } finally {
            mInternalSet = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The press is claimed only when a toggle exists and the down lands on it. Any
                // other down falls through to TextView, so ordinary clicks still work.
                mTogglePressed = mToggleEnd > mToggleStart && isOnToggle(event.getX(), event.getY());
                if (mTogglePressed) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTogglePressed) {
                    mTogglePressed = false;
                    // The up must also land on the word, so moving off before release ends the tap
                    // without toggling.
                    if (isOnToggle(event.getX(), event.getY())) {
                        toggle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTogglePressed) {
                    mTogglePressed = false;
                    return true;
                }
                break;
            default:
                // While a toggle press is held, moves and other actions are used up here, so the
                // view's own click listener never sees this gesture.
                if (mTogglePressed) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnToggle(float x, float y) {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        // Touch coordinates become layout coordinates by taking off the total padding and adding
        // the scroll offset.
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        float lineX = x - getTotalPaddingLeft() + getScrollX();
        // Without this check, getOffsetForHorizontal would snap a tap in the empty space past a
        // line's end to the nearest character, which on the last line is the toggle.
        if (lineX < layout.getLineLeft(line) || lineX > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, lineX);
        // The end is inclusive, so a tap at the word's right edge counts.
        return offset >= mToggleStart && offset <= mToggleEnd;
    }

    private void toggle() {
        if (mFullString == null) {
            return;
        }
        mExpanded = !mExpanded;
        // The last built width is reused. If it is 0 because the view was never laid out, only
        // requestLayout runs, and onMeasure builds with the new mExpanded.
        int width = mBuiltWidth;
        if (width > 0) {
            buildDisplay(width);
        }
        requestLayout();
    }
}

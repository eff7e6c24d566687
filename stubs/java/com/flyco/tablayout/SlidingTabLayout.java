/* Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's calls: HomeFragment,
 * MyColFragment, XWMHomeActivity, XWMFragmnetHome, FragmentCircle and FragmentCircle2 (bound from
 * layouts) call setViewPager, setIndicatorColor, setTextSelectColor, setTextUnselectColor,
 * setTextsize, getTitleView, setIndicatorWidth and setCurrentTab. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of title tabs for a ViewPager: one tab per page, titled with the
 * adapter's page title. It follows the pager (the selected tab changes colour, is scrolled into view,
 * and a line under it, the indicator, slides with the pages), and tapping a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TextView> titleViews = new ArrayList<>();
    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;
    /**
     * These greys are only this stub's defaults. The library's default selected and unselected
     * title colours are white and translucent white.
     */
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private Integer indicatorColor;
    /** Indicator width in pixels; below 0 means as wide as the title's text. */
    private float indicatorWidth = -1;
    private final float indicatorHeight;
    private float textSizeSp = 14;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentTab = position;
            currentOffset = positionOffset;
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            currentOffset = 0;
            updateTitleColors();
            scrollToCurrentTab();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        // Only the superclass sees attrs. This stub reads none of the library's tl_ layout
        // attributes, so colours, sizes and indicator settings given in XML are ignored and the
        // field defaults apply.
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * Makes one tab per page of the pager's adapter (set the adapter first) and follows the pager
     * from now on. Calling it again rebuilds the tabs, e.g. after a new adapter.
     */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter is null");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        currentTab = vp.getCurrentItem();
        currentOffset = 0;
        buildTabs(vp.getAdapter());
    }

    private void buildTabs(PagerAdapter adapter) {
        tabsContainer.removeAllViews();
        titleViews.clear();
        int padding = (int) (10 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            CharSequence pageTitle = adapter.getPageTitle(i);
            TextView title = new TextView(getContext());
            title.setText(pageTitle == null ? "" : pageTitle);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setPadding(padding, 0, padding, 0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            titleViews.add(title);
        }
        updateTitleColors();
    }

    /** Shows the page of the given tab (or only selects the tab when no pager is set). */
    public void setCurrentTab(int currentTab) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        this.currentTab = currentTab;
        this.currentOffset = 0;
        updateTitleColors();
        scrollToCurrentTab();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** The title view of the tab at position. */
    public TextView getTitleView(int tab) {
        return titleViews.get(tab);
    }

    /** Indicator width in pixels; 0 hides the indicator. */
    public void setIndicatorWidth(float indicatorWidth) {
        // This stub stores the width as pixels, unlike the library's setIndicatorWidth, which
        // takes dp and converts it to pixels.
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTitleColors();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTitleColors();
    }

    /** Title text size in sp. */
    public void setTextsize(float textsize) {
        this.textSizeSp = textsize;
        for (TextView title : titleViews) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        }
    }

    private void updateTitleColors() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    /** Scrolls so that the selected tab sits in the middle where the row allows it. */
    private void scrollToCurrentTab() {
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (currentOffset > 0 && currentTab + 1 < tabsContainer.getChildCount()) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            center += currentOffset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToCurrentTab();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentTab < 0 || currentTab >= titleViews.size()) {
            return;
        }
        TextView tab = titleViews.get(currentTab);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float width = indicatorWidth >= 0 ? indicatorWidth : textWidth(tab);
        if (currentOffset > 0 && currentTab + 1 < titleViews.size()) {
            TextView next = titleViews.get(currentTab + 1);
            center += currentOffset * (next.getLeft() + next.getWidth() / 2f - center);
            if (indicatorWidth < 0) {
                width += currentOffset * (textWidth(next) - width);
            }
        }
        if (width <= 0) {
            return;
        }
        float bottom = tabsContainer.getBottom();
        indicatorPaint.setColor(indicatorColor != null ? indicatorColor : textSelectColor);
        canvas.drawRect(center - width / 2f, bottom - indicatorHeight, center + width / 2f, bottom, indicatorPaint);
    }

    private static float textWidth(TextView view) {
        return view.getPaint().measureText(view.getText().toString());
    }
}

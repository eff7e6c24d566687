/* Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's calls: MainActivity,
 * LiveActivity, LivingFragment, MyCollectActivity and XWMLiveActivity (bound from layouts) call
 * setTabData, setCurrentTab, setOnTabSelectListener, setIndicatorWidth, setTabPadding, getTitleView,
 * setIndicatorColor, setTextSelectColor, setTextUnselectColor, setTextsize, and take getChildAt(0) as
 * the LinearLayout that holds the tabs. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs made from {@link CustomTabEntity} items: each shows its icon (when the
 * entity has one) above its title. The selected tab uses the selected text colour and icon, and a
 * line (the indicator) is drawn under it. Tapping a tab selects it and tells the listener.
 * The first child is the LinearLayout that holds the tabs.
 */
public class CommonTabLayout extends FrameLayout {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CustomTabEntity> tabEntities = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<ImageView> iconViews = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = 0xFF333333;
    private int textUnselectColor = 0xFF999999;
    private Integer indicatorColor;
    /** Indicator width in pixels; below 0 means as wide as the selected title's text. */
    private float indicatorWidth = -1;
    private float indicatorHeight;
    private float textSizeSp = 14;
    private int tabPaddingPx;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        // The layout attributes only reach FrameLayout and none are read here, unlike
        // FlycoTabLayout, which reads its own styleable attributes (indicator, text and tab
        // settings) from XML.
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        tabPaddingPx = dp(10);
        setWillNotDraw(false);
    }

    /**
     * Replaces the tabs with one per entity. The selected position is kept if it still exists,
     * otherwise the first tab is selected.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        tabEntities.clear();
        // A null list gives no tabs here, unlike FlycoTabLayout, whose setTabData throws
        // IllegalStateException on a null or empty list.
        if (tabEntitys != null) {
            tabEntities.addAll(tabEntitys);
        }
        tabsContainer.removeAllViews();
        titleViews.clear();
        iconViews.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            addTab(i, tabEntities.get(i));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    private void addTab(final int position, CustomTabEntity entity) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(tabPaddingPx, dp(6), tabPaddingPx, dp(6));

        ImageView icon = new ImageView(getContext());
        boolean hasIcon = entity.getTabSelectedIcon() != 0 || entity.getTabUnselectedIcon() != 0;
        icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        tab.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        TextView title = new TextView(getContext());
        title.setText(entity.getTabTitle());
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tab.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == position) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                }
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        titleViews.add(title);
        iconViews.add(icon);
    }

    /** Selects a tab (colours, icon and indicator) without telling the listener. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** The title view of the tab at position. */
    public TextView getTitleView(int tab) {
        return titleViews.get(tab);
    }

    /** Indicator width in pixels; 0 hides the indicator. */
    public void setIndicatorWidth(float indicatorWidth) {
        // The value is kept as pixels, unlike FlycoTabLayout, whose setIndicatorWidth takes dp and
        // converts it to pixels.
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    /** Space in dp on the left and right of every tab's content. */
    public void setTabPadding(float tabPadding) {
        tabPaddingPx = (int) (tabPadding * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setPadding(tabPaddingPx, tab.getPaddingTop(), tabPaddingPx, tab.getPaddingBottom());
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabs();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabs();
    }

    /** Title text size in sp. */
    public void setTextsize(float textsize) {
        this.textSizeSp = textsize;
        for (TextView title : titleViews) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == currentTab;
            titleViews.get(i).setTextColor(selected ? textSelectColor : textUnselectColor);
            CustomTabEntity entity = tabEntities.get(i);
            int iconRes = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            if (iconRes != 0) {
                iconViews.get(i).setImageResource(iconRes);
            } else {
                iconViews.get(i).setImageDrawable(null);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        TextView title = titleViews.get(currentTab);
        float width = indicatorWidth >= 0 ? indicatorWidth
                : title.getPaint().measureText(title.getText().toString());
        if (width <= 0) {
            return;
        }
        float center = tabsContainer.getLeft() + tab.getLeft() + tab.getWidth() / 2f;
        float bottom = tabsContainer.getTop() + tab.getBottom();
        indicatorPaint.setColor(indicatorColor != null ? indicatorColor : textSelectColor);
        canvas.drawRect(center - width / 2f, bottom - indicatorHeight, center + width / 2f, bottom, indicatorPaint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

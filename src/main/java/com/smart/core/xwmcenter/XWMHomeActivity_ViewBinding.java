/*
 * Binds XWMHomeActivity's back, mViewPager and mSlidingTab fields to the views with ids back,
 * view_pager and sliding_tabs under a source view. unbind nulls all three fields, and calling it a
 * second time throws.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.jixian.R;

public class XWMHomeActivity_ViewBinding implements Unbinder {
    private XWMHomeActivity target;

    @UiThread
    public XWMHomeActivity_ViewBinding(XWMHomeActivity target) {
        // The window's decor view is used as the search root, so every view in the activity layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMHomeActivity_ViewBinding(XWMHomeActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The two typed lookups also check the found view's class against the field type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        XWMHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.mViewPager = null;
        target.mSlidingTab = null;
    }
}

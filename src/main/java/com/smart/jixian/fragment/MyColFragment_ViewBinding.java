/*
 * Butter Knife view binding for MyColFragment. The constructor looks up the pager, tab layout and
 * more-columns button by id, stores them in the fragment's fields, and routes button clicks to
 * onClick through a debouncing listener. unbind reverses all of this.
 */
package com.smart.jixian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.jixian.R;

public class MyColFragment_ViewBinding implements Unbinder {
  private MyColFragment target;

  private View buttonMoreColumnsView;

  @UiThread
  public MyColFragment_ViewBinding(final MyColFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    // The button view is kept in a field so unbind can detach its click listener.
    view = Utils.findRequiredView(source, R.id.button_more_columns, "field 'button_more_columns' and method 'onClick'");
    target.button_more_columns = Utils.castView(view, R.id.button_more_columns, "field 'button_more_columns'", ImageView.class);
    buttonMoreColumnsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyColFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTab = null;
    target.button_more_columns = null;

    buttonMoreColumnsView.setOnClickListener(null);
    buttonMoreColumnsView = null;
  }
}

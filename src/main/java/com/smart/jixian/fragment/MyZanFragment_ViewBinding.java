/*
 * Binds the liked-items screen's views to a MyZanFragment in the same way, with the list, progress
 * spinner, refresh layout and selection bar as fields. The two delete buttons both route their
 * clicks to onViewClicked, which receives the clicked view and must branch on it. unbind nulls the
 * fields and detaches both listeners.
 */
package com.smart.jixian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;

public class MyZanFragment_ViewBinding implements Unbinder {
  private MyZanFragment target;

  /**
   * Stored here, apart from the fragment's field, so the listener can still be removed in unbind.
   */
  private View boundDeleteAllView;

  private View boundDeleteMoreView;

  @UiThread
  public MyZanFragment_ViewBinding(final MyZanFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.check_rl = Utils.findRequiredView(source, R.id.check_rl, "field 'check_rl'");
    // Each button is looked up once, then cast to TextView for the field and kept untyped for the
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.delete_all, "field 'delete_all' and method 'onViewClicked'");
    target.delete_all = Utils.castView(view, R.id.delete_all, "field 'delete_all'", TextView.class);
    boundDeleteAllView = view;
    // Debounced: a second tap that arrives before the first has been handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_more, "field 'delete_more' and method 'onViewClicked'");
    target.delete_more = Utils.castView(view, R.id.delete_more, "field 'delete_more'", TextView.class);
    boundDeleteMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Guarded against a second call. The button listeners are dropped after the fields, so no click
   * can arrive once the target is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyZanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.check_rl = null;
    target.delete_all = null;
    target.delete_more = null;

    boundDeleteAllView.setOnClickListener(null);
    boundDeleteAllView = null;
    boundDeleteMoreView.setOnClickListener(null);
    boundDeleteMoreView = null;
  }
}

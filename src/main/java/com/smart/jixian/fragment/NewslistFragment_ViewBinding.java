/*
 * Binds the news list fragment's list, progress spinner and refresh layout from its inflated
 * layout, and nulls them on unbind. A missing or wrongly typed view makes the constructor fail at
 * once, and a second unbind throws.
 */
package com.smart.jixian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;

public class NewslistFragment_ViewBinding implements Unbinder {
  private NewslistFragment target;

  /**
   * Must run after inflation and before finishCreateView, which uses all three fields.
   */
  @UiThread
  public NewslistFragment_ViewBinding(NewslistFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * After this the fragment's null checks on mProgress and mRefreshLayout are what keep late
   * callbacks from failing.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewslistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}

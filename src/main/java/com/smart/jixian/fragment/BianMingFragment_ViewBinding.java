/*
 * Binds the list, progress and refresh views of BianMingFragment from a given root view, and
 * clears them on unbind. Unlike the item-view bindings, it takes an explicit source view, because
 * a fragment's views live in its inflated root.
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

public class BianMingFragment_ViewBinding implements Unbinder {
  private BianMingFragment target;

  /**
   * Each view is required; a missing id or a mismatched class throws here.
   */
  @UiThread
  public BianMingFragment_ViewBinding(BianMingFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Only one unbind is allowed: target is cleared before the fields are nulled, so a second call
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    BianMingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}

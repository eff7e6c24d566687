/*
 * Connects the four @BindView fields of UGCBaoLiaoFragment to views in an inflated layout and
 * releases them again.
 */
package com.smart.jixian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;

public class UGCBaoLiaoFragment_ViewBinding implements Unbinder {
  private UGCBaoLiaoFragment target;

  /**
   * Looks up each required view by id in source and casts it to the field's type. The description
   * string names the field in the failure raised when the view is missing or of another type.
   */
  @UiThread
  public UGCBaoLiaoFragment_ViewBinding(UGCBaoLiaoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.circle_upload = Utils.findRequiredViewAsType(source, R.id.circle_upload, "field 'circle_upload'", ImageView.class);
  }

  /**
   * Can succeed once: it clears target first, then nulls each bound field so the fragment no
   * longer holds its views. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    UGCBaoLiaoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.circle_upload = null;
  }
}

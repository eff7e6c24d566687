/*
 * Binds LivingVideoFragment2's grid, progress view, refresh layout and upload button by id from
 * the inflated layout, and clears them on unbind. Each lookup is required and typed, so a missing
 * view or a view of the wrong class makes the constructor fail. unbind nulls all four fields and
 * drops its target, so it can run only once, and a second call throws. After unbind the fragment's
 * view fields are null, so callbacks that touch them must not run after it.
 */
package com.smart.core.circle2;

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

public class LivingVideoFragment2_ViewBinding implements Unbinder {
  private LivingVideoFragment2 target;

  @UiThread
  public LivingVideoFragment2_ViewBinding(LivingVideoFragment2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.circle_upload = Utils.findRequiredViewAsType(source, R.id.circle_upload, "field 'circle_upload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingVideoFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.circle_upload = null;
  }
}

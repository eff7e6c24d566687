/*
 * Connects an XWMHomeFragment to views under a given root: the constructor looks up four views by
 * id, checks their types and stores them in the fragment's fields, and unbind later drops those
 * references. Construction must come first, and unbind works only once.
 */
package com.smart.core.xwmcenter;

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

public class XWMHomeFragment_ViewBinding implements Unbinder {
  private XWMHomeFragment target;

  @UiThread
  public XWMHomeFragment_ViewBinding(XWMHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // class, so a layout missing any of these ids cannot be bound.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.home_order = Utils.findRequiredViewAsType(source, R.id.home_order, "field 'home_order'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.home_order = null;
  }
}

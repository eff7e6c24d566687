/*
 * Binds three views of a news-column fragment layout to that fragment's fields, and clears them
 * again when unbound. The constructor looks each view up in the given root by id and casts it to
 * the field's type. Butter Knife's required lookup fails with an exception that names the field if
 * a view is missing. unbind() may run only once per binding.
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

public class FragmentColNews_Novp_ViewBinding implements Unbinder {
  private FragmentColNews_Novp target;

  @UiThread
  public FragmentColNews_Novp_ViewBinding(FragmentColNews_Novp target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentColNews_Novp target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind() reaches this check
    // and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
  }
}

/*
 * Wires GirdBannerItemView's gridview field to the RecyclerView with id recycle_bianming_item when
 * constructed, and unbind clears it.
 */
package com.smart.jixian.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class GirdBannerItemView_ViewBinding implements Unbinder {
  private GirdBannerItemView target;

  @UiThread
  public GirdBannerItemView_ViewBinding(GirdBannerItemView target) {
    this(target, target);
  }

  @UiThread
  public GirdBannerItemView_ViewBinding(GirdBannerItemView target, View source) {
    this.target = target;

    // Throws if the source has no such view or it is not a RecyclerView.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.recycle_bianming_item, "field 'gridview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GirdBannerItemView target = this.target;
    // A second unbind fails, since the first nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}

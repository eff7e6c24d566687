/*
 * Connects GoodsInfoActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the activity's window decor view. The two-argument one looks
 * up each id under a given root, checks its type and stores it in the matching field. unbind nulls
 * every field and rejects a second call.
 */
package com.smart.core.creditshop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

import general.smart.uicompotent.banner.BannerView;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
  private GoodsInfoActivity target;

  @UiThread
  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target) {
    // Uses the whole window as the search root, so it needs the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails here rather than
    // leaving the field null. The quoted text names the field in that failure.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.goods_head_banner, "field 'bannerView'", BannerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", GradationScrollView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_good_detail, "field 'llTitle'", RelativeLayout.class);
    target.tvGoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_detail_title_good, "field 'tvGoodTitle'", TextView.class);
    target.goods_des = Utils.findRequiredViewAsType(source, R.id.goods_des, "field 'goods_des'", TextView.class);
    target.iv_good_detai_back = Utils.findRequiredViewAsType(source, R.id.iv_good_detai_back, "field 'iv_good_detai_back'", ImageView.class);
    target.goods_points = Utils.findRequiredViewAsType(source, R.id.goods_points, "field 'goods_points'", TextView.class);
    target.goods_amount = Utils.findRequiredViewAsType(source, R.id.goods_amount, "field 'goods_amount'", TextView.class);
    target.goods_time = Utils.findRequiredViewAsType(source, R.id.goods_time, "field 'goods_time'", TextView.class);
    target.credit_exchange = Utils.findRequiredViewAsType(source, R.id.credit_exchange, "field 'credit_exchange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.scrollView = null;
    target.llTitle = null;
    target.tvGoodTitle = null;
    target.goods_des = null;
    target.iv_good_detai_back = null;
    target.goods_points = null;
    target.goods_amount = null;
    target.goods_time = null;
    target.credit_exchange = null;
  }
}

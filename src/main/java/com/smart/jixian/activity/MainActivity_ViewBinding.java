/*
 * Binds twenty-three views of MainActivity. They are a search field inside a hint layout, back and
 * search controls, top and bottom bars, a main FrameLayout container, and a bottom tab layout. The
 * rest form a search panel in a nested scroll view: two recommendation lists and a history list
 * with delete and finish controls. Every id is required, so construction needs the activity's
 * content view to be set already. Unbind nulls each field and marks the binding as spent, so it
 * cannot be cleared twice.
 */
package com.smart.jixian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.jixian.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Field names do not always match their ids. For example, ivHistoryDelete comes from
    // iv_delete, tvHistoryDeleteFinish from tv_finish, and llShowRecommendBar from
    // linear_show_recommend, so change the layout and this lookup together.
    target.top_search = Utils.findRequiredViewAsType(source, R.id.top_search, "field 'top_search'", EditText.class);
    target.top_search_layout = Utils.findRequiredViewAsType(source, R.id.top_search_layout, "field 'top_search_layout'", AutoHintLayout.class);
    target.mian_back = Utils.findRequiredViewAsType(source, R.id.mian_back, "field 'mian_back'", ImageView.class);
    target.mian_search = Utils.findRequiredViewAsType(source, R.id.mian_search, "field 'mian_search'", TextView.class);
    target.main_fl = Utils.findRequiredViewAsType(source, R.id.main_fl, "field 'main_fl'", FrameLayout.class);
    // mian_top, line, home_topview and rl_bottom are bound as plain View, so their layout type can
    // change freely. All the other lookups cast and throw if the view class changes.
    target.mian_top = Utils.findRequiredView(source, R.id.mian_top, "field 'mian_top'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.left_topimg = Utils.findRequiredViewAsType(source, R.id.left_topimg, "field 'left_topimg'", ImageView.class);
    target.right_topimg = Utils.findRequiredViewAsType(source, R.id.right_topimg, "field 'right_topimg'", ImageView.class);
    // The three RecyclerViews are only found here. Their layout managers and adapters have to be
    // set by the activity before they show anything.
    target.recyclerViewRecommend1 = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_1, "field 'recyclerViewRecommend1'", RecyclerView.class);
    target.recyclerViewRecommend2 = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_2, "field 'recyclerViewRecommend2'", RecyclerView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.rv_recommend_bar_history, "field 'recyclerViewHistory'", RecyclerView.class);
    target.home_topview = Utils.findRequiredView(source, R.id.home_topview, "field 'home_topview'");
    target.ivHistoryDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivHistoryDelete'", ImageView.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tvHistoryDeleteFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvHistoryDeleteFinish'", TextView.class);
    target.llShowRecommendBar = Utils.findRequiredViewAsType(source, R.id.linear_show_recommend, "field 'llShowRecommendBar'", LinearLayout.class);
    target.llRecommend1Bar = Utils.findRequiredViewAsType(source, R.id.linear_recommendbar1, "field 'llRecommend1Bar'", LinearLayout.class);
    target.llRecommend2Bar = Utils.findRequiredViewAsType(source, R.id.linear_recommendbar2, "field 'llRecommend2Bar'", LinearLayout.class);
    target.search_scrollview = Utils.findRequiredViewAsType(source, R.id.search_scrollview, "field 'search_scrollview'", NestedScrollView.class);
    // The view with id main_bottom has to be a CommonTabLayout for this cast to succeed.
    target.mMainBottomRG = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mMainBottomRG'", CommonTabLayout.class);
    target.main_topimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'main_topimg'", ImageView.class);
    target.rl_bottom = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The same one-shot guard as in the constructor's counterpart: the target is taken and nulled
    // before the fields are cleared.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A view added to one list has to be added
    // to the other.
    target.top_search = null;
    target.top_search_layout = null;
    target.mian_back = null;
    target.mian_search = null;
    target.main_fl = null;
    target.mian_top = null;
    target.line = null;
    target.left_topimg = null;
    target.right_topimg = null;
    target.recyclerViewRecommend1 = null;
    target.recyclerViewRecommend2 = null;
    target.recyclerViewHistory = null;
    target.home_topview = null;
    target.ivHistoryDelete = null;
    target.tvHistory = null;
    target.tvHistoryDeleteFinish = null;
    target.llShowRecommendBar = null;
    target.llRecommend1Bar = null;
    target.llRecommend2Bar = null;
    target.search_scrollview = null;
    target.mMainBottomRG = null;
    target.main_topimg = null;
    target.rl_bottom = null;
  }
}

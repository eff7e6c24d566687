/*
 * Binds each @BindView field of XWMRequestDetailActivity to its view in the layout, and clears the
 * fields again on unbind. The one-argument constructor searches from the activity window's decor
 * view, and the two-argument constructor looks up each id under the given source view. The
 * findRequired helpers throw IllegalStateException if a view is missing or has a different type,
 * so the layout must contain every listed id with a matching class. unbind may run only once after
 * binding; a second call throws.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hedgehog.ratingbar.RatingBar;
import com.smart.jixian.R;

public class XWMRequestDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private XWMRequestDetailActivity target;

  @UiThread
  public XWMRequestDetailActivity_ViewBinding(XWMRequestDetailActivity target) {
    // The decor view is the root of the activity's window, so every id in the content layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMRequestDetailActivity_ViewBinding(XWMRequestDetailActivity target, View source) {
    this.target = target;

    // back is looked up as a plain View, so any view class can sit at that id.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id comes from com.smart.photo.R rather than the app's own R class. The quoted
    // string only names the field in the error message.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.mainTopimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'mainTopimg'", ImageView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
    target.orderTakingTitle = Utils.findRequiredViewAsType(source, R.id.order_taking_title, "field 'orderTakingTitle'", TextView.class);
    target.requestDetailState = Utils.findRequiredViewAsType(source, R.id.request_detail_state, "field 'requestDetailState'", TextView.class);
    target.requestDetailType = Utils.findRequiredViewAsType(source, R.id.request_detail_type, "field 'requestDetailType'", TextView.class);
    target.orderTakingAddress = Utils.findRequiredViewAsType(source, R.id.order_taking_address, "field 'orderTakingAddress'", TextView.class);
    target.requestDetailName = Utils.findRequiredViewAsType(source, R.id.request_detail_name, "field 'requestDetailName'", TextView.class);
    target.requestDetailPhone = Utils.findRequiredViewAsType(source, R.id.request_detail_phone, "field 'requestDetailPhone'", TextView.class);
    target.requestDetailPerson = Utils.findRequiredViewAsType(source, R.id.request_detail_person, "field 'requestDetailPerson'", TextView.class);
    target.requestDetailPersonnum = Utils.findRequiredViewAsType(source, R.id.request_detail_personnum, "field 'requestDetailPersonnum'", TextView.class);
    target.requestDetailAccepttime = Utils.findRequiredViewAsType(source, R.id.request_detail_accepttime, "field 'requestDetailAccepttime'", TextView.class);
    target.requestDetailFinishtime = Utils.findRequiredViewAsType(source, R.id.request_detail_finishtime, "field 'requestDetailFinishtime'", TextView.class);
    target.requestDetailEvaluate = Utils.findRequiredViewAsType(source, R.id.request_detail_evaluate, "field 'requestDetailEvaluate'", TextView.class);
    // Must be a Button in the layout, or this lookup throws.
    target.volunteerSignup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteerSignup'", Button.class);
    target.ecaluat_time = Utils.findRequiredViewAsType(source, R.id.ecaluat_time, "field 'ecaluat_time'", TextView.class);
    target.llperson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llperson'", LinearLayout.class);
    target.ll_request = Utils.findRequiredViewAsType(source, R.id.ll_request, "field 'll_request'", LinearLayout.class);
    target.ieaIvVoiceLine = Utils.findRequiredViewAsType(source, R.id.iea_iv_voiceLine, "field 'ieaIvVoiceLine'", ImageView.class);
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
    target.ieaTvVoicetime1 = Utils.findRequiredViewAsType(source, R.id.iea_tv_voicetime1, "field 'ieaTvVoicetime1'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    // Uses the rating bar class from the library the activity imports, not the Android widget, and
    // the layout must use the same class.
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMRequestDetailActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails at the guard above.
    this.target = null;

    // After unbind every bound field is null, so any code that touches these views after that
    // point gets a NullPointerException.
    target.back = null;
    target.titleview = null;
    target.mainTopimg = null;
    target.liveShare = null;
    target.orderTakingTitle = null;
    target.requestDetailState = null;
    target.requestDetailType = null;
    target.orderTakingAddress = null;
    target.requestDetailName = null;
    target.requestDetailPhone = null;
    target.requestDetailPerson = null;
    target.requestDetailPersonnum = null;
    target.requestDetailAccepttime = null;
    target.requestDetailFinishtime = null;
    target.requestDetailEvaluate = null;
    target.volunteerSignup = null;
    target.ecaluat_time = null;
    target.llperson = null;
    target.ll_request = null;
    target.ieaIvVoiceLine = null;
    target.ieaLlSinger = null;
    target.ieaTvVoicetime1 = null;
    target.llRecord = null;
    target.ratingbar = null;
  }
}

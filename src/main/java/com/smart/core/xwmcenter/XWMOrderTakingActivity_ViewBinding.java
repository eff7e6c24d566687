/*
 * Finds the twelve views that XWMOrderTakingActivity uses, stores them in its fields, and clears
 * them again in unbind. The one-argument constructor searches the window's decor view and hands
 * that to the two-argument constructor, which does the lookups. A missing id or a view of the
 * wrong class makes a lookup throw with the field name, and a second unbind call throws too.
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

import com.smart.jixian.R;

public class XWMOrderTakingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private XWMOrderTakingActivity target;

  @UiThread
  public XWMOrderTakingActivity_ViewBinding(XWMOrderTakingActivity target) {
    // The content view must be set before this runs, since the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMOrderTakingActivity_ViewBinding(XWMOrderTakingActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.orderTakingTitle = Utils.findRequiredViewAsType(source, R.id.order_taking_title, "field 'orderTakingTitle'", TextView.class);
    target.ieaIvVoiceLine = Utils.findRequiredViewAsType(source, R.id.iea_iv_voiceLine, "field 'ieaIvVoiceLine'", ImageView.class);
    // ieaLlSinger must be a LinearLayout, and the activity later casts its background to
    // AnimationDrawable.
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
    target.ieaTvVoicetime1 = Utils.findRequiredViewAsType(source, R.id.iea_tv_voicetime1, "field 'ieaTvVoicetime1'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.orderTakingType = Utils.findRequiredViewAsType(source, R.id.order_taking_type, "field 'orderTakingType'", TextView.class);
    target.orderTakingAddress = Utils.findRequiredViewAsType(source, R.id.order_taking_address, "field 'orderTakingAddress'", TextView.class);
    target.orderTakingName = Utils.findRequiredViewAsType(source, R.id.order_taking_name, "field 'orderTakingName'", TextView.class);
    target.orderTakingPhone = Utils.findRequiredViewAsType(source, R.id.order_taking_phone, "field 'orderTakingPhone'", TextView.class);
    target.volunteerSignup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteerSignup'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMOrderTakingActivity target = this.target;
    // The check uses a local copy of the field, so the check and the clearing below work on the
    // same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the activity no longer holds these views.
    target.back = null;
    target.titleview = null;
    target.orderTakingTitle = null;
    target.ieaIvVoiceLine = null;
    target.ieaLlSinger = null;
    target.ieaTvVoicetime1 = null;
    target.llRecord = null;
    target.orderTakingType = null;
    target.orderTakingAddress = null;
    target.orderTakingName = null;
    target.orderTakingPhone = null;
    target.volunteerSignup = null;
  }
}

/*
 * Connects each view field of RecruitInfoActivity to its view in the inflated layout, and clears
 * those fields again on unbind. The one-argument constructor searches from the window's decor
 * view. The two-argument constructor looks up every id, and the Butter Knife helpers throw if a
 * view is missing or has the wrong type. unbind nulls every field and then treats a second call as
 * an error.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class RecruitInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already cleared"
   * marker.
   */
  private RecruitInfoActivity target;

  @UiThread
  public RecruitInfoActivity_ViewBinding(RecruitInfoActivity target) {
    // Using the decor view as the root covers the whole activity window, so this must run after
    // the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitInfoActivity_ViewBinding(RecruitInfoActivity target, View source) {
    this.target = target;

    // back and recruit_up are bound as plain View with no type check. The other fields are checked
    // against the class passed in.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // This id comes from a different R class, so the activity's layout must contain a view with
    // that id.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.recruit_title = Utils.findRequiredViewAsType(source, R.id.recruit_title, "field 'recruit_title'", TextView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
    target.recruit_endtime = Utils.findRequiredViewAsType(source, R.id.recruit_endtime, "field 'recruit_endtime'", TextView.class);
    target.recruit_starttime = Utils.findRequiredViewAsType(source, R.id.recruit_starttime, "field 'recruit_starttime'", TextView.class);
    target.recruit_addr = Utils.findRequiredViewAsType(source, R.id.recruit_addr, "field 'recruit_addr'", TextView.class);
    target.recruit_organization = Utils.findRequiredViewAsType(source, R.id.recruit_organization, "field 'recruit_organization'", TextView.class);
    target.recruit_contact = Utils.findRequiredViewAsType(source, R.id.recruit_contact, "field 'recruit_contact'", TextView.class);
    target.recruit_contactphone = Utils.findRequiredViewAsType(source, R.id.recruit_contactphone, "field 'recruit_contactphone'", TextView.class);
    target.recruit_type = Utils.findRequiredViewAsType(source, R.id.recruit_type, "field 'recruit_type'", TextView.class);
    target.recruit_des = Utils.findRequiredViewAsType(source, R.id.recruit_des, "field 'recruit_des'", TextView.class);
    target.recruit_signups = Utils.findRequiredViewAsType(source, R.id.recruit_signups, "field 'recruit_signups'", TextView.class);
    target.recruit_gets = Utils.findRequiredViewAsType(source, R.id.recruit_gets, "field 'recruit_gets'", TextView.class);
    target.recruit_up = Utils.findRequiredView(source, R.id.recruit_up, "field 'recruit_up'");
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.recruit_topimg = Utils.findRequiredViewAsType(source, R.id.recruit_topimg, "field 'recruit_topimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied locally and then nulled, so a second unbind finds null and throws
    // instead of clearing twice.
    RecruitInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views. Any access after unbinding
    // will hit a NullPointerException.
    target.back = null;
    target.titleview = null;
    target.recruit_title = null;
    target.liveShare = null;
    target.recruit_endtime = null;
    target.recruit_starttime = null;
    target.recruit_addr = null;
    target.recruit_organization = null;
    target.recruit_contact = null;
    target.recruit_contactphone = null;
    target.recruit_type = null;
    target.recruit_des = null;
    target.recruit_signups = null;
    target.recruit_gets = null;
    target.recruit_up = null;
    target.ll_bottom = null;
    target.recruit_topimg = null;
  }
}

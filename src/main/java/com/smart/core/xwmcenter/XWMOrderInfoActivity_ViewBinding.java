/*
 * Finds each view that XWMOrderInfoActivity uses in a view tree, stores it in the matching field
 * of the activity, and clears the fields again in unbind. The one-argument constructor searches
 * the window's decor view and hands that to the two-argument constructor, which does all the
 * lookups. A lookup fails with an exception naming the field if the id is missing or the view has
 * the wrong class. unbind works once per binding, and a second call throws.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class XWMOrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets this to null, which is how it detects a second call.
   */
  private XWMOrderInfoActivity target;

  @UiThread
  public XWMOrderInfoActivity_ViewBinding(XWMOrderInfoActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMOrderInfoActivity_ViewBinding(XWMOrderInfoActivity target, View source) {
    this.target = target;

    // back is kept as a plain View, so any widget with that id is accepted; the other lookups also
    // check the class given as the last argument.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id comes from the com.smart.photo R class, not this app's R, so the layout must
    // contain a view with that id.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.recruit_starttime = Utils.findRequiredViewAsType(source, R.id.recruit_starttime, "field 'recruit_starttime'", TextView.class);
    target.recruit_addr = Utils.findRequiredViewAsType(source, R.id.recruit_addr, "field 'recruit_addr'", TextView.class);
    target.recruit_contact = Utils.findRequiredViewAsType(source, R.id.recruit_contact, "field 'recruit_contact'", TextView.class);
    target.recruit_contactphone = Utils.findRequiredViewAsType(source, R.id.recruit_contactphone, "field 'recruit_contactphone'", TextView.class);
    target.recruit_type = Utils.findRequiredViewAsType(source, R.id.recruit_type, "field 'recruit_type'", TextView.class);
    target.recruit_des = Utils.findRequiredViewAsType(source, R.id.recruit_des, "field 'recruit_des'", TextView.class);
    target.volunteer_signup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteer_signup'", Button.class);
    target.recruit_status = Utils.findRequiredViewAsType(source, R.id.recruit_status, "field 'recruit_status'", TextView.class);
    // Each status row pairs a TextView with an ImageView whose id ends in 1, and the layout must
    // contain both.
    target.recruit_status1 = Utils.findRequiredViewAsType(source, R.id.recruit_status1, "field 'recruit_status1'", ImageView.class);
    target.recruit_volunteer = Utils.findRequiredViewAsType(source, R.id.recruit_volunteer, "field 'recruit_volunteer'", TextView.class);
    target.recruit_volunteer1 = Utils.findRequiredViewAsType(source, R.id.recruit_volunteer1, "field 'recruit_volunteer1'", ImageView.class);
    target.recruit_linkphone = Utils.findRequiredViewAsType(source, R.id.recruit_linkphone, "field 'recruit_linkphone'", TextView.class);
    target.recruit_linkphone1 = Utils.findRequiredViewAsType(source, R.id.recruit_linkphone1, "field 'recruit_linkphone1'", ImageView.class);
    target.recruit_gettime = Utils.findRequiredViewAsType(source, R.id.recruit_gettime, "field 'recruit_gettime'", TextView.class);
    target.recruit_gettime1 = Utils.findRequiredViewAsType(source, R.id.recruit_gettime1, "field 'recruit_gettime1'", ImageView.class);
    target.recruit_finishtime = Utils.findRequiredViewAsType(source, R.id.recruit_finishtime, "field 'recruit_finishtime'", TextView.class);
    target.recruit_finishtime1 = Utils.findRequiredViewAsType(source, R.id.recruit_finishtime1, "field 'recruit_finishtime1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMOrderInfoActivity target = this.target;
    // Reads the field into a local before checking it, so the check and the clearing below use the
    // same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the activity no longer holds these views after
    // unbinding.
    target.back = null;
    target.titleview = null;
    target.recruit_starttime = null;
    target.recruit_addr = null;
    target.recruit_contact = null;
    target.recruit_contactphone = null;
    target.recruit_type = null;
    target.recruit_des = null;
    target.volunteer_signup = null;
    target.recruit_status = null;
    target.recruit_status1 = null;
    target.recruit_volunteer = null;
    target.recruit_volunteer1 = null;
    target.recruit_linkphone = null;
    target.recruit_linkphone1 = null;
    target.recruit_gettime = null;
    target.recruit_gettime1 = null;
    target.recruit_finishtime = null;
    target.recruit_finishtime1 = null;
  }
}

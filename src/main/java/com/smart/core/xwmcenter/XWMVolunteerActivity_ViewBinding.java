/*
 * Connects the fields of XWMVolunteerActivity to the views in its layout and later releases them,
 * through ButterKnife's Unbinder interface. A constructor looks up each view by resource id under
 * a source view and assigns it straight into the activity's fields. The activity's content view
 * must therefore be in place before binding. unbind() nulls the same fields and may run only once.
 * The editable inputs (EditTexts and a RadioGroup) are bound at the same time as TextView
 * counterparts whose names end in 1.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class XWMVolunteerActivity_ViewBinding implements Unbinder {
  /**
   * Keeps the activity so unbind() knows what to clear. The first unbind() sets it to null, and
   * that null is how a second call is detected.
   */
  private XWMVolunteerActivity target;

  @UiThread
  public XWMVolunteerActivity_ViewBinding(XWMVolunteerActivity target) {
    // Searches the window's decor view, so every id resolves against the activity's whole view
    // hierarchy. The lookups below fail unless the content view was set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMVolunteerActivity_ViewBinding(XWMVolunteerActivity target, View source) {
    // The source can be any root view, so these bindings also work on a hierarchy other than the
    // window. Each findRequired call throws if the id is absent, and the quoted field name goes
    // into that error message.
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // The title id comes from com.smart.photo.R, not from this app's R, so the layout must hold a
    // view with that library's id.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.volunteer_type, "field 'mRecyclerView'", RecyclerView.class);
    target.volunteer_political = Utils.findRequiredViewAsType(source, R.id.volunteer_political, "field 'volunteer_political'", TextView.class);
    target.volunteer_qualifications = Utils.findRequiredViewAsType(source, R.id.volunteer_qualifications, "field 'volunteer_qualifications'", TextView.class);
    target.volunteer_job = Utils.findRequiredViewAsType(source, R.id.volunteer_job, "field 'volunteer_job'", TextView.class);
    target.volunteer_organization = Utils.findRequiredViewAsType(source, R.id.volunteer_organization, "field 'volunteer_organization'", TextView.class);
    // These three are requested as EditText while most others are TextView. findRequiredViewAsType
    // fails when the found view is not of the requested class.
    target.volunteer_name = Utils.findRequiredViewAsType(source, R.id.volunteer_name, "field 'volunteer_name'", EditText.class);
    target.volunteer_peopleid = Utils.findRequiredViewAsType(source, R.id.volunteer_peopleid, "field 'volunteer_peopleid'", EditText.class);
    target.volunteer_phone = Utils.findRequiredViewAsType(source, R.id.volunteer_phone, "field 'volunteer_phone'", EditText.class);
    target.volunteer_addr = Utils.findRequiredViewAsType(source, R.id.volunteer_addr, "field 'volunteer_addr'", TextView.class);
    target.volunteer_sex = Utils.findRequiredViewAsType(source, R.id.volunteer_sex, "field 'volunteer_sex'", RadioGroup.class);
    target.volunteer_signup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteer_signup'", Button.class);
    target.volunteer_cancer = Utils.findRequiredViewAsType(source, R.id.volunteer_cancer, "field 'volunteer_cancer'", Button.class);
    target.volunteer_political1 = Utils.findRequiredViewAsType(source, R.id.volunteer_political1, "field 'volunteer_political1'", TextView.class);
    target.volunteer_qualifications1 = Utils.findRequiredViewAsType(source, R.id.volunteer_qualifications1, "field 'volunteer_qualifications1'", TextView.class);
    target.volunteer_job1 = Utils.findRequiredViewAsType(source, R.id.volunteer_job1, "field 'volunteer_job1'", TextView.class);
    target.volunteer_organization1 = Utils.findRequiredViewAsType(source, R.id.volunteer_organization1, "field 'volunteer_organization1'", TextView.class);
    target.volunteer_name1 = Utils.findRequiredViewAsType(source, R.id.volunteer_name1, "field 'volunteer_name1'", TextView.class);
    target.volunteer_peopleid1 = Utils.findRequiredViewAsType(source, R.id.volunteer_peopleid1, "field 'volunteer_peopleid1'", TextView.class);
    target.volunteer_phone1 = Utils.findRequiredViewAsType(source, R.id.volunteer_phone1, "field 'volunteer_phone1'", TextView.class);
    target.volunteer_addr1 = Utils.findRequiredViewAsType(source, R.id.volunteer_addr1, "field 'volunteer_addr1'", TextView.class);
    target.volunteer_sex1 = Utils.findRequiredViewAsType(source, R.id.volunteer_sex1, "field 'volunteer_sex1'", TextView.class);
    target.volunteer_exaddr = Utils.findRequiredViewAsType(source, R.id.volunteer_exaddr, "field 'volunteer_exaddr'", TextView.class);
    target.volunteer_type1 = Utils.findRequiredViewAsType(source, R.id.volunteer_type1, "field 'volunteer_type1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still has the
    // activity to work on.
    XWMVolunteerActivity target = this.target;
    // After the first unbind() the field is null, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity stops holding the
    // views. A field added to the constructor needs a matching line in this list.
    target.back = null;
    target.titleview = null;
    target.mRecyclerView = null;
    target.volunteer_political = null;
    target.volunteer_qualifications = null;
    target.volunteer_job = null;
    target.volunteer_organization = null;
    target.volunteer_name = null;
    target.volunteer_peopleid = null;
    target.volunteer_phone = null;
    target.volunteer_addr = null;
    target.volunteer_sex = null;
    target.volunteer_signup = null;
    target.volunteer_cancer = null;
    target.volunteer_political1 = null;
    target.volunteer_qualifications1 = null;
    target.volunteer_job1 = null;
    target.volunteer_organization1 = null;
    target.volunteer_name1 = null;
    target.volunteer_peopleid1 = null;
    target.volunteer_phone1 = null;
    target.volunteer_addr1 = null;
    target.volunteer_sex1 = null;
    target.volunteer_exaddr = null;
    target.volunteer_type1 = null;
  }
}

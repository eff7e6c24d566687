/*
 * Binds each view field of XWMSpeakActivity to the view with its id, and clears those fields again
 * on unbind. The one-argument constructor searches the window's decor view. Each lookup fails with
 * an exception naming the field when the view is missing or has the wrong type, so the layout must
 * hold every id listed. unbind may run only once.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.record.manager.AudioRecordButton;
import com.smart.jixian.R;

public class XWMSpeakActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the guard against a second unbind.
   */
  private XWMSpeakActivity target;

  @UiThread
  public XWMSpeakActivity_ViewBinding(XWMSpeakActivity target) {
    // Uses the whole window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMSpeakActivity_ViewBinding(XWMSpeakActivity target, View source) {
    this.target = target;

    // Bound as a plain View, so no type check is made.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    // Looked up with the id from com.smart.photo.R, as declared on the field.
    target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    target.volunteer_name = Utils.findRequiredViewAsType(source, R.id.volunteer_name, "field 'volunteer_name'", EditText.class);
    target.volunteer_phone = Utils.findRequiredViewAsType(source, R.id.volunteer_phone, "field 'volunteer_phone'", EditText.class);
    target.volunteer_addr = Utils.findRequiredViewAsType(source, R.id.volunteer_addr, "field 'volunteer_addr'", EditText.class);
    target.volunteer_service = Utils.findRequiredViewAsType(source, R.id.volunteer_service, "field 'volunteer_service'", TextView.class);
    target.speak_context = Utils.findRequiredViewAsType(source, R.id.speak_context, "field 'speak_context'", EditText.class);
    target.volunteer_signup = Utils.findRequiredViewAsType(source, R.id.volunteer_signup, "field 'volunteer_signup'", Button.class);
    target.volunteer_cancer = Utils.findRequiredViewAsType(source, R.id.volunteer_cancer, "field 'volunteer_cancer'", Button.class);
    target.mEmTvBtn = Utils.findRequiredViewAsType(source, R.id.bt_record, "field 'mEmTvBtn'", AudioRecordButton.class);
    target.ieaIvVoiceLine = Utils.findRequiredViewAsType(source, R.id.iea_iv_voiceLine, "field 'ieaIvVoiceLine'", ImageView.class);
    target.ieaLlSinger = Utils.findRequiredViewAsType(source, R.id.iea_ll_singer, "field 'ieaLlSinger'", LinearLayout.class);
    target.ieaTvVoicetime1 = Utils.findRequiredViewAsType(source, R.id.iea_tv_voicetime1, "field 'ieaTvVoicetime1'", TextView.class);
    target.ieaIvRed = Utils.findRequiredViewAsType(source, R.id.iea_iv_red, "field 'ieaIvRed'", ImageView.class);
    target.ieaIvDelete = Utils.findRequiredViewAsType(source, R.id.iea_iv_delete, "field 'ieaIvDelete'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.locate = Utils.findRequiredViewAsType(source, R.id.locate, "field 'locate'", ImageView.class);
    target.volunteer_name1 = Utils.findRequiredViewAsType(source, R.id.volunteer_name1, "field 'volunteer_name1'", TextView.class);
    target.volunteer_phone1 = Utils.findRequiredViewAsType(source, R.id.volunteer_phone1, "field 'volunteer_phone1'", TextView.class);
    target.volunteer_addr1 = Utils.findRequiredViewAsType(source, R.id.volunteer_addr1, "field 'volunteer_addr1'", TextView.class);
    target.volunteer_service1 = Utils.findRequiredViewAsType(source, R.id.volunteer_service1, "field 'volunteer_service1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMSpeakActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the guard holds even partway
    // through.
    this.target = null;

    // Nulling every field lets the activity stop holding its views after unbinding.
    target.back = null;
    target.titleview = null;
    target.volunteer_name = null;
    target.volunteer_phone = null;
    target.volunteer_addr = null;
    target.volunteer_service = null;
    target.speak_context = null;
    target.volunteer_signup = null;
    target.volunteer_cancer = null;
    target.mEmTvBtn = null;
    target.ieaIvVoiceLine = null;
    target.ieaLlSinger = null;
    target.ieaTvVoicetime1 = null;
    target.ieaIvRed = null;
    target.ieaIvDelete = null;
    target.llRecord = null;
    target.locate = null;
    target.volunteer_name1 = null;
    target.volunteer_phone1 = null;
    target.volunteer_addr1 = null;
    target.volunteer_service1 = null;
  }
}

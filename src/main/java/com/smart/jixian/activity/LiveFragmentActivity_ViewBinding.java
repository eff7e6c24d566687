/*
 * Fills LiveFragmentActivity's back, title and logo fields from the window's views and nulls them
 * on unbind. A binding is used once: a second unbind throws IllegalStateException.
 */
package com.smart.jixian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class LiveFragmentActivity_ViewBinding implements Unbinder {
  private LiveFragmentActivity target;

  @UiThread
  public LiveFragmentActivity_ViewBinding(LiveFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveFragmentActivity_ViewBinding(LiveFragmentActivity target, View source) {
    this.target = target;

    // back is a plain View, so any view with that id fits. The title has to be a TextView and the
    // logo an ImageView, or binding throws.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.main_topimg = Utils.findRequiredViewAsType(source, R.id.main_topimg, "field 'main_topimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.main_topimg = null;
  }
}

/*
 * Connects SplashActivity's annotated view fields to views in its layout and releases them again.
 * The one-argument constructor searches from the window's decor view, so the content view must
 * already be set. Each lookup throws with the field's name if its id is missing or the view has
 * the wrong type. unbind nulls the four fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.smart.jixian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CountDownProgressView;
import com.smart.jixian.R;
import com.youth.banner.Banner;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.splash_img = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'splash_img'", Banner.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    target.splash_bg = Utils.findRequiredViewAsType(source, R.id.splash_bg, "field 'splash_bg'", VideoView.class);
    target.splash_countProgress = Utils.findRequiredViewAsType(source, R.id.splash_countProgress, "field 'splash_countProgress'", CountDownProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splash_img = null;
    target.mask = null;
    target.splash_bg = null;
    target.splash_countProgress = null;
  }
}

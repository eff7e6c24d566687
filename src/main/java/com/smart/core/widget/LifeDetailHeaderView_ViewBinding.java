/*
 * Fills LifeDetailHeaderView's annotated fields: the constructor finds each view by id under a
 * source view and assigns it, and unbind clears them again. The single-argument constructor uses
 * the target itself as the source, which matches ButterKnife.bind(this, this) in the header. After
 * unbind the header's view fields are null until a new binding is made.
 */
package com.smart.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

import general.smart.uicompotent.banner.BannerView;

import me.codeboy.android.aligntextview.AlignTextView;

public class LifeDetailHeaderView_ViewBinding implements Unbinder {
  private LifeDetailHeaderView target;

  @UiThread
  public LifeDetailHeaderView_ViewBinding(LifeDetailHeaderView target) {
    this(target, target);
  }

  @UiThread
  public LifeDetailHeaderView_ViewBinding(LifeDetailHeaderView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // description goes into that error.
    target.lifeTitle = Utils.findRequiredViewAsType(source, R.id.lifeTitle, "field 'lifeTitle'", TextView.class);
    target.lifeaddr = Utils.findRequiredViewAsType(source, R.id.lifeaddr, "field 'lifeaddr'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.life_banner, "field 'bannerView'", BannerView.class);
    target.lifedes = Utils.findRequiredViewAsType(source, R.id.lifedes, "field 'lifedes'", AlignTextView.class);
    target.lifebusinesstime = Utils.findRequiredViewAsType(source, R.id.lifebusinesstime, "field 'lifebusinesstime'", TextView.class);
    target.lifephone1 = Utils.findRequiredViewAsType(source, R.id.lifephone1, "field 'lifephone1'", TextView.class);
    target.lifephone2 = Utils.findRequiredViewAsType(source, R.id.lifephone2, "field 'lifephone2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeDetailHeaderView target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the header must not touch these views after unbinding.
    target.lifeTitle = null;
    target.lifeaddr = null;
    target.bannerView = null;
    target.lifedes = null;
    target.lifebusinesstime = null;
    target.lifephone1 = null;
    target.lifephone2 = null;
  }
}

/*
 * Binds the five annotated view fields of NewsBannerItemView by id and clears them on unbind. The
 * target reference is kept until the single allowed unbind call.
 */
package com.smart.jixian.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class NewsBannerItemView_ViewBinding implements Unbinder {
  private NewsBannerItemView target;

  /**
   * The view is both target and source, since its layout was inflated into itself.
   */
  @UiThread
  public NewsBannerItemView_ViewBinding(NewsBannerItemView target) {
    this(target, target);
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws during binding.
   */
  @UiThread
  public NewsBannerItemView_ViewBinding(NewsBannerItemView target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_img, "field 'img'", ImageView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.banner_item_title_bg, "field 'img_bg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title, "field 'title'", TextView.class);
    target.contentType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_content_flag, "field 'contentType'", TextView.class);
    target.mediaType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_media_flag, "field 'mediaType'", ImageView.class);
  }

  /**
   * Clearing target first makes a repeated unbind throw instead of silently succeeding. The fields
   * are then nulled so the views are no longer reachable through the item.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsBannerItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.img_bg = null;
    target.title = null;
    target.contentType = null;
    target.mediaType = null;
  }
}

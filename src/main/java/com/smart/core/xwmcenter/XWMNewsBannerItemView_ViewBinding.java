/*
 * Butter Knife binding for XWMNewsBannerItemView. It looks up the five child views under the
 * view's own hierarchy and assigns them to its fields, and unbind clears those fields exactly
 * once.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class XWMNewsBannerItemView_ViewBinding implements Unbinder {
  private XWMNewsBannerItemView target;

  /**
   * Uses the view itself as the root searched for children, which suits a view that has inflated
   * its own layout into itself.
   */
  @UiThread
  public XWMNewsBannerItemView_ViewBinding(XWMNewsBannerItemView target) {
    this(target, target);
  }

  @UiThread
  public XWMNewsBannerItemView_ViewBinding(XWMNewsBannerItemView target, View source) {
    this.target = target;

    // All five lookups are required, so the inflated layout must contain each id with the matching
    // view type.
    target.img = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_img, "field 'img'", ImageView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.banner_item_title_bg, "field 'img_bg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title, "field 'title'", TextView.class);
    target.contentType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_content_flag, "field 'contentType'", TextView.class);
    target.mediaType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_media_flag, "field 'mediaType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMNewsBannerItemView target = this.target;
    // Repeating unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.img_bg = null;
    target.title = null;
    target.contentType = null;
    target.mediaType = null;
  }
}

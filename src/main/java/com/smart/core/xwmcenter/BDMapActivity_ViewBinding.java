/*
 * Binds BDMapActivity's six annotated view fields. The constructor finds each view by id in the
 * given source view, or in the activity's decor view by default, checks its type and assigns it to
 * the field. unbind clears the target and sets every field back to null, and may be called only
 * once.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.smart.jixian.R;

public class BDMapActivity_ViewBinding implements Unbinder {
  private BDMapActivity target;

  @UiThread
  public BDMapActivity_ViewBinding(BDMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BDMapActivity_ViewBinding(BDMapActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in the error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.map_bak = Utils.findRequiredViewAsType(source, R.id.map_bak, "field 'map_bak'", ImageView.class);
    target.iv_map_sure = Utils.findRequiredViewAsType(source, R.id.iv_map_sure, "field 'iv_map_sure'", ImageView.class);
    target.map_mylocat = Utils.findRequiredViewAsType(source, R.id.map_mylocat, "field 'map_mylocat'", ImageView.class);
    target.map_reload = Utils.findRequiredViewAsType(source, R.id.map_reload, "field 'map_reload'", ImageView.class);
    target.map_mark = Utils.findRequiredViewAsType(source, R.id.map_mark, "field 'map_mark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDMapActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.map_bak = null;
    target.iv_map_sure = null;
    target.map_mylocat = null;
    target.map_reload = null;
    target.map_mark = null;
  }
}

/*
 * Connects Smallvideo's eleven view fields to the views with matching ids and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one searches any given root.
 */
package com.smart.core.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

public class Smallvideo_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, which marks the binding as cleared.
   */
  private Smallvideo target;

  @UiThread
  public Smallvideo_ViewBinding(Smallvideo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Smallvideo_ViewBinding(Smallvideo target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mp_player_view, "field 'mVideoView'", IjkVideoView.class);
    target.smallvideo_close = Utils.findRequiredViewAsType(source, R.id.smallvideo_close, "field 'smallvideo_close'", AppCompatImageView.class);
    target.smallvideo_write = Utils.findRequiredViewAsType(source, R.id.smallvideo_write, "field 'smallvideo_write'", ImageView.class);
    target.smallvideo_des = Utils.findRequiredViewAsType(source, R.id.smallvideo_des, "field 'smallvideo_des'", TextView.class);
    target.smallvideo_icon = Utils.findRequiredViewAsType(source, R.id.smallvideo_icon, "field 'smallvideo_icon'", ImageView.class);
    target.smallvideo_username = Utils.findRequiredViewAsType(source, R.id.smallvideo_username, "field 'smallvideo_username'", TextView.class);
    target.smallvideo_zan = Utils.findRequiredViewAsType(source, R.id.smallvideo_zan, "field 'smallvideo_zan'", ImageView.class);
    target.smallvideo_zannumber = Utils.findRequiredViewAsType(source, R.id.smallvideo_zannumber, "field 'smallvideo_zannumber'", TextView.class);
    target.smallvideo_commit = Utils.findRequiredViewAsType(source, R.id.smallvideo_commit, "field 'smallvideo_commit'", ImageView.class);
    target.smallvideo_commitnumber = Utils.findRequiredViewAsType(source, R.id.smallvideo_commitnumber, "field 'smallvideo_commitnumber'", TextView.class);
    target.smallvideo_share = Utils.findRequiredViewAsType(source, R.id.smallvideo_share, "field 'smallvideo_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Smallvideo target = this.target;
    // A second unbind throws because target was already cleared; target is nulled before the
    // fields so this binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read null, so code running later must check them, as
    // onDestroy does for mVideoView.
    target.mVideoView = null;
    target.smallvideo_close = null;
    target.smallvideo_write = null;
    target.smallvideo_des = null;
    target.smallvideo_icon = null;
    target.smallvideo_username = null;
    target.smallvideo_zan = null;
    target.smallvideo_zannumber = null;
    target.smallvideo_commit = null;
    target.smallvideo_commitnumber = null;
    target.smallvideo_share = null;
  }
}

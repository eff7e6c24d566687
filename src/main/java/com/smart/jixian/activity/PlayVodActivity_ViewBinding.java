/*
 * Binds PlayVodActivity's two view fields to their layout views by id and clears them again on
 * unbind. Each lookup is required and typed, so a missing view or a view of the wrong class fails
 * at bind time. unbind may run only once.
 */
package com.smart.jixian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class PlayVodActivity_ViewBinding implements Unbinder {
  private PlayVodActivity target;

  @UiThread
  public PlayVodActivity_ViewBinding(PlayVodActivity target) {
    // With no explicit root given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVodActivity_ViewBinding(PlayVodActivity target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.smallvideo_close = Utils.findRequiredViewAsType(source, R.id.smallvideo_close, "field 'smallvideo_close'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVodActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.smallvideo_close = null;
  }
}

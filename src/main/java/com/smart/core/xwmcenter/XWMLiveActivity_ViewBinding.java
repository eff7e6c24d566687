/*
 * Binds an XWMLiveActivity's annotated fields to views. The one-argument constructor uses the
 * window's decor view as root; the two-argument one looks up eleven views by id and stores them in
 * the activity's fields, and unbind clears them once.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.jixian.R;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class XWMLiveActivity_ViewBinding implements Unbinder {
  private XWMLiveActivity target;

  @UiThread
  public XWMLiveActivity_ViewBinding(XWMLiveActivity target) {
    // The decor view is the window's root, so any id in the activity's content can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWMLiveActivity_ViewBinding(XWMLiveActivity target, View source) {
    this.target = target;

    // Typed lookups throw if a view is missing or of another class; the two layouts at the end are
    // only checked for presence and kept as plain View.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mPlayerView'", IJKPlayerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mhsv = Utils.findRequiredViewAsType(source, R.id.live_mhsv, "field 'mhsv'", CommonTabLayout.class);
    target.live_title = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'live_title'", TextView.class);
    target.live_starttime = Utils.findRequiredViewAsType(source, R.id.live_starttime, "field 'live_starttime'", TextView.class);
    target.live_endtime = Utils.findRequiredViewAsType(source, R.id.live_endtime, "field 'live_endtime'", TextView.class);
    target.live_hits = Utils.findRequiredViewAsType(source, R.id.live_hits, "field 'live_hits'", TextView.class);
    target.live_text = Utils.findRequiredViewAsType(source, R.id.live_text, "field 'live_text'", TextView.class);
    target.live_comment_edittext = Utils.findRequiredViewAsType(source, R.id.live_comment_edittext, "field 'live_comment_edittext'", TextView.class);
    target.livelistLayout = Utils.findRequiredView(source, R.id.live_list_layout, "field 'livelistLayout'");
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    XWMLiveActivity target = this.target;
    // A null target means unbind already ran, so a second call throws; the target reference is
    // dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.iv_back = null;
    target.mhsv = null;
    target.live_title = null;
    target.live_starttime = null;
    target.live_endtime = null;
    target.live_hits = null;
    target.live_text = null;
    target.live_comment_edittext = null;
    target.livelistLayout = null;
    target.contentLayout = null;
  }
}

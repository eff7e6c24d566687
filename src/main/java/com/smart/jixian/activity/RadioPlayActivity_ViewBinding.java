/*
 * Binds RadioPlayActivity's twelve view fields to their layout views by id and clears them on
 * unbind. Each lookup is required and typed, so a missing id or a view of another class fails
 * during binding rather than at first use. unbind nulls every field and may run only once; after
 * it, all twelve fields are null.
 */
package com.smart.jixian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.MusicButton;
import com.smart.jixian.R;

import general.smart.uicompotent.widget.Slider;

public class RadioPlayActivity_ViewBinding implements Unbinder {
  private RadioPlayActivity target;

  @UiThread
  public RadioPlayActivity_ViewBinding(RadioPlayActivity target) {
    // The default root is the window's decor view, which covers the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioPlayActivity_ViewBinding(RadioPlayActivity target, View source) {
    this.target = target;

    // The description string names the field in the error message if the lookup fails.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.radio_play_curret_time, "field 'mCurrentTime'", TextView.class);
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.mp_bar_progress, "field 'mSlider'", Slider.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.radio_play_total_time, "field 'mDuration'", TextView.class);
    target.mPrevBtn = Utils.findRequiredViewAsType(source, R.id.radio_prev, "field 'mPrevBtn'", ImageView.class);
    target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.radio_play_pause, "field 'mPlayPauseBtn'", CheckBox.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.radio_next, "field 'mNextBtn'", ImageView.class);
    target.radioPicture = Utils.findRequiredViewAsType(source, R.id.radio_picture, "field 'radioPicture'", MusicButton.class);
    target.tvRadioName = Utils.findRequiredViewAsType(source, R.id.tv_radio_name, "field 'tvRadioName'", TextView.class);
    target.live_replay = Utils.findRequiredViewAsType(source, R.id.live_replay, "field 'live_replay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioPlayActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so that the activity holds no view references after unbinding.
    target.back = null;
    target.title = null;
    target.liveShare = null;
    target.mCurrentTime = null;
    target.mSlider = null;
    target.mDuration = null;
    target.mPrevBtn = null;
    target.mPlayPauseBtn = null;
    target.mNextBtn = null;
    target.radioPicture = null;
    target.tvRadioName = null;
    target.live_replay = null;
  }
}

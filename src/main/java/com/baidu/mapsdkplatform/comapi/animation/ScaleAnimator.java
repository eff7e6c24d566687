/*
 * Resizes a Marker by animating its "scale" property through the given float values with an
 * ObjectAnimator. The setters only record duration, interpolator, repeat settings and a listener,
 * which createAnimator reads. They must therefore be called before setAnimation, which builds the
 * animator and attaches a ScaleAnimatorListener. start does nothing until then. cancel discards
 * the animator, so setAnimation must run again before the next start. AnimationSetAnimator also
 * calls createAnimator to build a child of a set.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;

public class ScaleAnimator extends BaseAnimator
{
  private float[] values = null;
  private Animator animator = null;
  private long duration = 0L;
  private Interpolator interpolator = null;
  Animation.AnimationListener animationListener = null;
  /**
   * Starts at 1, the value ObjectAnimator uses for RESTART.
   */
  private int repeatMode = 1;
  private int repeatCount = 0;

  public ScaleAnimator(float... values) {
    this.values = values;
  }

  @TargetApi(11)
  final ObjectAnimator createAnimator(Marker marker)
  {
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(marker, "scale", this.values);
    if (objectAnimator != null) {
      objectAnimator.setRepeatCount(this.repeatCount);
      objectAnimator.setRepeatMode(getRepeatMode());
      objectAnimator.setDuration(this.duration);
      if (this.interpolator != null) {
        objectAnimator.setInterpolator(this.interpolator);
      }
    }
    return objectAnimator;
  }

  @Override
  @TargetApi(11)
  public void start()
  {
    if (this.animator != null)
      this.animator.start();
  }

  @Override
  public void setRepeatMode(int mode)
  {
    this.repeatMode = mode;
  }

  @Override
  public void setDuration(long duration) {
    // A negative duration is clamped to 0, so the marker jumps straight to its last scale.
    if (duration < 0L) duration = 0L;

    this.duration = duration;
  }

  @Override
  @TargetApi(11)
  protected final void attachListener(Animator animator)
  {
    if (animator == null)
      return;
    animator.addListener(new ScaleAnimatorListener(this));
  }

  @Override
  public void setInterpolator(Interpolator interpolator)
  {
    this.interpolator = interpolator;
  }

  @Override
  public void setAnimationListener(Animation.AnimationListener listener)
  {
    this.animationListener = listener;
  }

  @Override
  @TargetApi(11)
  public void setAnimation(Marker marker, Animation animation)
  {
    this.animator = createAnimator(marker);
    attachListener(this.animator);
  }

  @Override
  @TargetApi(11)
  public void cancel()
  {
    if (this.animator != null) {
      this.animator.cancel();
      this.animator = null;
    }
  }

  @Override
  public void setRepeatCount(int count)
  {
    // Counts of zero or below are ignored, so once raised the count cannot be reset to 0 here.
    if (count > 0)
      this.repeatCount = count;
  }

  @Override
  public void setAnimatorSetMode(int mode)
  {
  }

  public int getRepeatMode() {
    return this.repeatMode;
  }
}

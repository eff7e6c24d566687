/*
 * Stand-in for the Baidu map SDK's BaseAnimator (com.baidu.mapsdkplatform.comapi.animation), written
 * from the calls of the in-tree AlphaAnimator, RotateAnimator, ScaleAnimator, SingleScaleAnimator and
 * AnimationSetAnimator, which extend it, and of com.baidu.mapapi.animation.Animation and Marker,
 * which drive it: plays one marker animation with android.animation.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import android.animation.Animator;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;

public abstract class BaseAnimator
{
  /** Builds the animator for this marker; the animation is the one that owns this animator. */
  public abstract void setAnimation(Marker marker, Animation animation);

  public abstract void start();

  public abstract void cancel();

  public abstract void setDuration(long duration);

  public abstract void setInterpolator(Interpolator interpolator);

  public abstract void setAnimationListener(Animation.AnimationListener listener);

  public abstract void setRepeatCount(int count);

  /** ValueAnimator.RESTART or ValueAnimator.REVERSE. */
  public abstract void setRepeatMode(int mode);

  /** For a set: 0 plays the children together, 1 one after another. */
  public abstract void setAnimatorSetMode(int mode);

  /** Makes the animator's events reach the animation's listener. */
  protected abstract void attachListener(Animator animator);
}

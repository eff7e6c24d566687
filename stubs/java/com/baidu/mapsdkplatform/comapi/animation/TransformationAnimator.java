/*
 * Stand-in for the Baidu map SDK's TransformationAnimator (com.baidu.mapsdkplatform.comapi.animation),
 * written from the call in the in-tree AnimationSetAnimator (createAnimator(Marker)) and in the manner
 * of the in-tree AlphaAnimator: moves a Marker by animating its position property through the given
 * points, in straight lines of latitude and longitude.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * Moves a Marker through the given points with an ObjectAnimator on its position property,
 * interpolating latitude and longitude linearly. Duration, interpolator and repeat settings are
 * read only when setAnimation builds the animator, so later changes need another setAnimation,
 * while the listener is looked up at each event. After cancel, start does nothing until
 * setAnimation runs again.
 */
public class TransformationAnimator extends BaseAnimator
{
  private LatLng[] points = null;
  private Animator animator = null;
  private long duration = 0L;
  private Interpolator interpolator = null;
  Animation.AnimationListener animationListener = null;
  private int repeatMode = 1;
  private int repeatCount = 0;

  public TransformationAnimator(LatLng... points) {
    this.points = points;
  }

  final ObjectAnimator createAnimator(Marker marker)
  {
    ObjectAnimator objectAnimator = ObjectAnimator.ofObject(marker, "position", new TypeEvaluator<LatLng>()
    {
      @Override
      public LatLng evaluate(float fraction, LatLng start, LatLng end)
      {
        return new LatLng(start.latitude + (end.latitude - start.latitude) * fraction,
            start.longitude + (end.longitude - start.longitude) * fraction);
      }
    }, (Object[]) this.points);
    objectAnimator.setRepeatCount(this.repeatCount);
    objectAnimator.setRepeatMode(this.repeatMode);
    objectAnimator.setDuration(this.duration);
    if (this.interpolator != null) {
      objectAnimator.setInterpolator(this.interpolator);
    }
    return objectAnimator;
  }

  @Override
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
    if (duration < 0L) duration = 0L;

    this.duration = duration;
  }

  @Override
  protected final void attachListener(Animator animator)
  {
    if (animator == null)
      return;
    animator.addListener(new MarkerAnimatorListener()
    {
      @Override
      Animation.AnimationListener listener()
      {
        return TransformationAnimator.this.animationListener;
      }
    });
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
  public void setAnimation(Marker marker, Animation animation)
  {
    this.animator = createAnimator(marker);
    attachListener(this.animator);
  }

  @Override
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
    if (count > 0)
      this.repeatCount = count;
  }

  @Override
  public void setAnimatorSetMode(int mode)
  {
  }
}

/*
 * Combines several marker animations into one AnimatorSet. addAnimation collects public Animation
 * objects without duplicates. setAnimation asks each child's bdAnimation for its own
 * ObjectAnimator, then plays the children together in mode 0 or one after another in mode 1. The
 * duration and interpolator set here go on the AnimatorSet, which in Android passes them on to
 * every child. Repeat mode and repeat count calls are ignored. The listener is attached to the set
 * as a whole, so it hears the set's start and end rather than each child's. As with the single
 * animators, the setters must run before setAnimation and start does nothing until it has.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

import com.baidu.mapapi.animation.AlphaAnimation;
import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.RotateAnimation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.animation.SingleScaleAnimation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;

public class AnimationSetAnimator extends BaseAnimator
{
  private Animator animator = null;
  private long duration = 0L;
  private Interpolator interpolator = null;
  Animation.AnimationListener animationListener = null;
  private int setMode = 0;
  /**
   * Kept in insertion order, which is the play order in mode 1.
   */
  private ArrayList<Animation> animations = new ArrayList();

  @TargetApi(11)
  private ObjectAnimator createChildAnimator(Marker marker, Animation animation)
  {
    // Each branch casts bdAnimation to the animator type that matches the Animation subtype. Any
    // other subtype yields null and is skipped by the caller.
    ObjectAnimator objectAnimator = null;
    if ((animation instanceof AlphaAnimation)) {
      objectAnimator = ((AlphaAnimator)animation.bdAnimation).createAnimator(marker);
    }
    else if ((animation instanceof RotateAnimation)) {
      objectAnimator = ((RotateAnimator)animation.bdAnimation).createAnimator(marker);
    }
    else if ((animation instanceof Transformation)) {
      objectAnimator = ((TransformationAnimator)animation.bdAnimation).createAnimator(marker);
    }
    else if ((animation instanceof ScaleAnimation)) {
      objectAnimator = ((ScaleAnimator)animation.bdAnimation).createAnimator(marker);
    }
    else if ((animation instanceof SingleScaleAnimation)) {
      objectAnimator = ((SingleScaleAnimator)animation.bdAnimation).createAnimator(marker);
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
  }

  @Override
  public void setDuration(long duration) {
    if (duration < 0L) duration = 0L;

    this.duration = duration;
  }

  @Override
  @TargetApi(11)
  protected final void attachListener(Animator animator)
  {
    if (animator == null)
      return;
    animator.addListener(new AnimationSetAnimatorListener(this));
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

  public void addAnimation(Animation animation)
  {
    // contains uses equals, so adding the same animation twice keeps a single entry.
    if (!this.animations.contains(animation))
      this.animations.add(animation);
  }

  @Override
  @TargetApi(11)
  public void setAnimation(Marker marker, Animation animation)
  {
    ObjectAnimator objectAnimator = null;
    // Each call builds a new AnimatorSet from the current list, so animations added later need
    // another setAnimation call.
    this.animator = new AnimatorSet();
    ArrayList children = this.animations;
    ArrayList childAnimators = new ArrayList();
    childAnimators.clear();
    for (int i = 0; i < children.size(); i++) {
      Animation child = (Animation)children.get(i);
      if (child != null) {
        objectAnimator = createChildAnimator(marker, child);
        if (objectAnimator != null) {
          childAnimators.add(objectAnimator);
        }
      }
    }
    // A duration of 0 leaves each child's own duration in place, because only a nonzero value is
    // pushed to the set.
    if (this.duration != 0L) {
      this.animator.setDuration(this.duration);
    }

    if (this.interpolator != null) {
      this.animator.setInterpolator(this.interpolator);
    }

    // With no usable children, or a mode other than 0 or 1, the set is left empty and animates
    // nothing.
    if (childAnimators.size() != 0) {
      if (this.setMode == 0)
        ((AnimatorSet)this.animator).playTogether(childAnimators);
      else if (this.setMode == 1) {
        ((AnimatorSet)this.animator).playSequentially(childAnimators);
      }
    }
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
  }

  @Override
  public void setAnimatorSetMode(int mode)
  {
    this.setMode = mode;
  }
}

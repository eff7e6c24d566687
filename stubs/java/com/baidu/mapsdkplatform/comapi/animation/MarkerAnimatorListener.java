/*
 * Part of the Baidu map SDK stand-in (com.baidu.mapsdkplatform.comapi.animation): passes the events
 * of an android.animation.Animator on to the Animation.AnimationListener that its marker animator
 * holds at the time of the event. The per-animator listeners the in-tree animators attach extend it.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import android.animation.Animator;

import com.baidu.mapapi.animation.Animation;

abstract class MarkerAnimatorListener implements Animator.AnimatorListener
{
  /** The listener set on the animator now, or null. */
  abstract Animation.AnimationListener listener();

  @Override
  public void onAnimationStart(Animator animator)
  {
    Animation.AnimationListener listener = listener();
    if (listener != null)
      listener.onAnimationStart();
  }

  @Override
  public void onAnimationEnd(Animator animator)
  {
    Animation.AnimationListener listener = listener();
    if (listener != null)
      listener.onAnimationEnd();
  }

  @Override
  public void onAnimationCancel(Animator animator)
  {
    Animation.AnimationListener listener = listener();
    if (listener != null)
      listener.onAnimationCancel();
  }

  @Override
  public void onAnimationRepeat(Animator animator)
  {
    Animation.AnimationListener listener = listener();
    if (listener != null)
      listener.onAnimationRepeat();
  }
}

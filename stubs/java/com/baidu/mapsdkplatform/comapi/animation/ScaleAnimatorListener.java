/*
 * Part of the Baidu map SDK stand-in (com.baidu.mapsdkplatform.comapi.animation), written from the
 * call in the in-tree ScaleAnimator: passes its animator's events on to its animationListener.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import com.baidu.mapapi.animation.Animation;

class ScaleAnimatorListener extends MarkerAnimatorListener
{
  private final ScaleAnimator owner;

  ScaleAnimatorListener(ScaleAnimator owner)
  {
    this.owner = owner;
  }

  @Override
  Animation.AnimationListener listener()
  {
    return this.owner.animationListener;
  }
}

/*
 * Part of the Baidu map SDK stand-in (com.baidu.mapsdkplatform.comapi.animation), written from the
 * call in the in-tree RotateAnimator: passes its animator's events on to its animationListener.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import com.baidu.mapapi.animation.Animation;

class RotateAnimatorListener extends MarkerAnimatorListener
{
  private final RotateAnimator owner;

  RotateAnimatorListener(RotateAnimator owner)
  {
    this.owner = owner;
  }

  @Override
  Animation.AnimationListener listener()
  {
    return this.owner.animationListener;
  }
}

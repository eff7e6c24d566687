/*
 * Part of the Baidu map SDK stand-in (com.baidu.mapsdkplatform.comapi.animation), written from the
 * call in the in-tree AlphaAnimator: passes its animator's events on to its animationListener.
 */
package com.baidu.mapsdkplatform.comapi.animation;

import com.baidu.mapapi.animation.Animation;

class AlphaAnimatorListener extends MarkerAnimatorListener
{
  private final AlphaAnimator owner;

  AlphaAnimatorListener(AlphaAnimator owner)
  {
    this.owner = owner;
  }

  @Override
  Animation.AnimationListener listener()
  {
    return this.owner.animationListener;
  }
}

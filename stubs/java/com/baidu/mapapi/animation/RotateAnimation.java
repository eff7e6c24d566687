/*
 * Stand-in for the Baidu map SDK's RotateAnimation (com.baidu.mapapi.animation): turns a marker
 * through the given angles in degrees, played by the in-tree RotateAnimator.
 */
package com.baidu.mapapi.animation;

import com.baidu.mapsdkplatform.comapi.animation.RotateAnimator;

public class RotateAnimation extends Animation {
    public RotateAnimation(float... degrees) {
        bdAnimation = new RotateAnimator(degrees);
    }
}

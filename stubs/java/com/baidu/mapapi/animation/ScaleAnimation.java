/*
 * Stand-in for the Baidu map SDK's ScaleAnimation (com.baidu.mapapi.animation): scales a marker on
 * both axes through the given factors, played by the in-tree ScaleAnimator.
 */
package com.baidu.mapapi.animation;

import com.baidu.mapsdkplatform.comapi.animation.ScaleAnimator;

public class ScaleAnimation extends Animation {
    public ScaleAnimation(float... scales) {
        bdAnimation = new ScaleAnimator(scales);
    }
}

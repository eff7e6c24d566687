/*
 * Stand-in for the Baidu map SDK's SingleScaleAnimation (com.baidu.mapapi.animation): scales a
 * marker along one axis through the given factors, played by the in-tree SingleScaleAnimator
 * (axis 1 is x, 2 is y).
 */
package com.baidu.mapapi.animation;

import com.baidu.mapsdkplatform.comapi.animation.SingleScaleAnimator;

public class SingleScaleAnimation extends Animation {
    public enum ScaleType {
        SCALE_X, SCALE_Y
    }

    public SingleScaleAnimation(ScaleType type, float... scales) {
        bdAnimation = new SingleScaleAnimator(type == ScaleType.SCALE_Y ? 2 : 1, scales);
    }
}

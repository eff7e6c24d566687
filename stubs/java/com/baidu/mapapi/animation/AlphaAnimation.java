/*
 * Stand-in for the Baidu map SDK's AlphaAnimation (com.baidu.mapapi.animation): fades a marker
 * through the given opacities, played by the in-tree AlphaAnimator.
 */
package com.baidu.mapapi.animation;

import com.baidu.mapsdkplatform.comapi.animation.AlphaAnimator;

public class AlphaAnimation extends Animation {
    public AlphaAnimation(float... alphas) {
        bdAnimation = new AlphaAnimator(alphas);
    }
}

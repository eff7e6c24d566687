/*
 * Stand-in for the Baidu map SDK's Transformation (com.baidu.mapapi.animation): moves a marker
 * through the given points, played by TransformationAnimator.
 */
package com.baidu.mapapi.animation;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.animation.TransformationAnimator;

public class Transformation extends Animation {
    public Transformation(LatLng... points) {
        bdAnimation = new TransformationAnimator(points);
    }
}

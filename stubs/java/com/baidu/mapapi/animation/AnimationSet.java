/*
 * Stand-in for the Baidu map SDK's AnimationSet (com.baidu.mapapi.animation): plays several marker
 * animations together (mode 0) or one after another (mode 1), through the in-tree
 * AnimationSetAnimator.
 */
package com.baidu.mapapi.animation;

import com.baidu.mapsdkplatform.comapi.animation.AnimationSetAnimator;

public class AnimationSet extends Animation {
    public AnimationSet() {
        bdAnimation = new AnimationSetAnimator();
    }

    /** An animation already in the set is not added again. */
    public void addAnimation(Animation animation) {
        if (animation != null)
            ((AnimationSetAnimator) bdAnimation).addAnimation(animation);
    }

    /** 0 plays the animations together, 1 one after another. */
    public void setAnimatorSetMode(int mode) {
        bdAnimation.setAnimatorSetMode(mode);
    }
}

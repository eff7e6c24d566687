/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map), written from this app's calls
 * (BDMapActivity: getPosition, getTitle, setVisible, remove) and from the marker animators under
 * com.baidu.mapsdkplatform.comapi.animation, which animate its alpha, rotate, scale, scaleX, scaleY
 * and position properties through ObjectAnimator and so need their public setters and getters.
 * Every change redraws the map it is on.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private boolean visible = true;
    private float alpha = 1f;
    private float rotate = 0f;
    private float scale = 1f;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private Animation animation;

    Marker(LatLng position, BitmapDescriptor icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null)
            throw new IllegalArgumentException("marker's position can not be null");
        this.position = position;
        refresh();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        refresh();
    }

    public float getAlpha() {
        return alpha;
    }

    /** Opacity from 0 (hidden) to 1 (opaque); values outside are clamped. */
    public void setAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        refresh();
    }

    public float getRotate() {
        return rotate;
    }

    /** Rotation in degrees, clockwise, about the marker's anchor (the middle of its bottom edge). */
    public void setRotate(float rotate) {
        this.rotate = rotate % 360f;
        refresh();
    }

    public float getScale() {
        return scale;
    }

    /** Scales the icon on both axes, on top of scaleX and scaleY. */
    public void setScale(float scale) {
        this.scale = Math.max(0f, scale);
        refresh();
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = Math.max(0f, scaleX);
        refresh();
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = Math.max(0f, scaleY);
        refresh();
    }

    /** Sets the animation that startAnimation plays on this marker; an earlier one is stopped. */
    public void setAnimation(Animation animation) {
        if (this.animation != null)
            this.animation.bdAnimation.cancel();
        this.animation = animation;
    }

    /**
     * Plays the animation set with setAnimation, from its start. Its animator is built now, so the
     * duration, repeat and listener set on the animation until now all apply.
     */
    public void startAnimation() {
        if (animation == null)
            return;
        animation.bdAnimation.cancel();
        animation.bdAnimation.setAnimation(this, animation);
        animation.bdAnimation.start();
    }

    public void cancelAnimation() {
        if (animation != null)
            animation.bdAnimation.cancel();
    }

    /** Removing a marker also stops its animation. */
    @Override
    public void remove() {
        cancelAnimation();
        super.remove();
    }
}

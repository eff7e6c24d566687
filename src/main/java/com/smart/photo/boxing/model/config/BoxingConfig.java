package com.smart.photo.boxing.model.config;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

/**
 * What the picker shows and how much may be picked. Travels to BoxingActivity inside the start
 * intent, so it is Serializable.
 */
public class BoxingConfig implements Serializable {

    /**
     * Most pictures one pick may return. No caller sets a count: the upload screens hold at most
     * six pictures ("最多选择6张图片") and their grids only have room for six.
     */
    private static final int DEFAULT_MAX_IMG_COUNT = 6;

    public enum Mode {
        /** Several pictures, ticked one by one and confirmed with the done button. */
        MULTI_IMG,
        /** One video, returned as soon as it is tapped. */
        VIDEO
    }

    private final Mode mMode;
    private int mCameraRes;
    private boolean mNeedGif;

    public BoxingConfig(Mode mode) {
        this.mMode = mode;
    }

    /**
     * Puts a camera tile with this icon at the head of the picture grid; a photo taken there is
     * added to the pick.
     */
    public BoxingConfig needCamera(@DrawableRes int cameraRes) {
        this.mCameraRes = cameraRes;
        return this;
    }

    /**
     * Lists GIF pictures too; without it only still pictures are shown.
     */
    public BoxingConfig needGif() {
        this.mNeedGif = true;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public boolean isNeedCamera() {
        return mCameraRes != 0;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public boolean isNeedGif() {
        return mNeedGif;
    }

    public boolean isVideoMode() {
        return mMode == Mode.VIDEO;
    }

    /**
     * A video pick returns exactly one file.
     */
    public int getMaxCount() {
        return isVideoMode() ? 1 : DEFAULT_MAX_IMG_COUNT;
    }
}

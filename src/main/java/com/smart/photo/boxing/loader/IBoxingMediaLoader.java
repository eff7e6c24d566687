package com.smart.photo.boxing.loader;

import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * Draws the picker's thumbnails. The app supplies it (BoxingGlideLoader) through
 * BoxingMediaLoader.init, so the picker carries no image library of its own.
 */
public interface IBoxingMediaLoader {

    /**
     * Shows the picture, or a frame of the video, at absPath in img, scaled down to about
     * width x height pixels.
     */
    void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height);
}

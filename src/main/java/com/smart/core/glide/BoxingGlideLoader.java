/*
 * Implements the picker's thumbnail hook by handing each absolute file path to Glide, which
 * decodes it away from the main thread and places it into the given ImageView.
 */
package com.smart.core.glide;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.photo.boxing.loader.IBoxingMediaLoader;

/**
 * The photo picker's thumbnail loader, over Glide: MyApplication hands it to BoxingMediaLoader.
 * A local video path gives a frame of the video, so one loader serves both picker modes.
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height) {
        // The request is tied to the ImageView's context. The override makes Glide decode at the
        // requested cell size, center-cropped to fill it.
        Glide.with(img.getContext())
                .load(absPath)
                .apply(new RequestOptions().centerCrop().override(width, height))
                .into(img);
    }
}

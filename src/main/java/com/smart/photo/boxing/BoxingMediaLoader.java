package com.smart.photo.boxing;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.smart.photo.boxing.loader.IBoxingMediaLoader;

/**
 * Holds the thumbnail loader that MyApplication hands over at start-up; the picker screen draws
 * every tile through it.
 */
public class BoxingMediaLoader {

    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private IBoxingMediaLoader mLoader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull IBoxingMediaLoader loader) {
        this.mLoader = loader;
    }

    /**
     * @throws IllegalStateException when init has not run, since the picker cannot draw without
     *                               a loader
     */
    public void displayThumbnail(@NonNull ImageView img, @NonNull String absPath, int width, int height) {
        if (mLoader == null) {
            throw new IllegalStateException("BoxingMediaLoader.init must be called first");
        }
        mLoader.displayThumbnail(img, absPath, width, height);
    }
}

/* Stand-in for the youth banner library (com.youth.banner), written from this app's calls: the app's
 * com.smart.core.glide.GlideImageLoader extends ImageLoader and is handed to Banner.setImageLoader. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner image into the view that the banner made for its page.
 */
public abstract class ImageLoader {

    /**
     * Loads the image named by path (whatever the list given to Banner.setImages holds, e.g. a URL
     * string) into imageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

/*
 * Adapts the banner library's loader hook to Glide. The banner passes each page's path object and
 * ImageView, and Glide loads the image into that view.
 */
package com.smart.core.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

/**
 * 启动页 banner 的图片加载器：用 Glide 把每页的图片地址加载进 banner 的 ImageView。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // ALL keeps both the original and the resized image on disk. dontAnimate skips the
        // crossfade, so a page shows its image at once.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into(imageView);
    }
}

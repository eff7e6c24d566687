/*
 * Glide calls applyOptions while building its global instance, and each setter here replaces the
 * builder's default options, memory cache and disk cache in turn.
 */
package com.smart;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.smart.jixian.app.SmartContent;

/**
* Glide 全局配置：默认解码格式、内存缓存与磁盘缓存。
*/
public final class SmartGlideModule extends AppGlideModule {
    /**
     * 配置选项
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        RequestOptions options = new RequestOptions()
                .disallowHardwareConfig()
                .format(DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(options);
        // 20 * 1024 * 1024 gives 20,971,520 bytes. The disk size below, 256 * 1024 * 1024, gives
        // 268,435,456 bytes, which still fits in an int before it is passed on.
        builder.setMemoryCache(new LruResourceCache( 20 * 1024 * 1024/*20MB*/));
        builder.setDiskCache(new DiskLruCacheFactory(SmartContent.IMAGELOADER_CACHE_PATH,256 * 1024 * 1024/*256MB*/));
    }
}

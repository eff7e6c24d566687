/*
 * Gives Glide a rounded-corner transformation in two passes. Glide's center crop first brings the
 * image to the target size, then roundCrop paints it through a shader into a rounded rectangle on
 * a separate bitmap. The radius takes part in equals, hashCode and the disk cache key, so images
 * rounded with different radii are cached apart.
 */
package com.smart.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角图片：先把图片居中裁剪到目标大小，再把四个角切成给定 dp 半径的圆角，角外透明。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.smart.core.glide.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /** The corner radius in pixels. */
    private final float radius;

    /**
     * @param dp the corner radius in dp, turned into pixels with the context's screen density
     */
    public GlideRoundTransform(Context context, int dp) {
        super();
        // Example: 8 dp on a screen of density 3.0 gives a radius of 24 pixels. The value is fixed
        // at construction, so it follows the density of the context given.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // centerCrop can return toTransform itself when that bitmap already has the target size,
        // which is why the check below compares the two.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = roundCrop(pool, source);
        // The cropped copy is only a step; Glide itself takes care of toTransform.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // The result has the same size as the cropped source, so the rounded rectangle below
        // covers it edge to edge.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The corners are left undrawn, so the bitmap must be marked as having alpha for them to
        // show as transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // CLAMP never repeats the source. Because the rectangle has exactly the source's size,
        // each drawn pixel maps to the source pixel under it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Detaches the canvas from the result, so the returned bitmap is no longer referenced by
        // the canvas.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only with the same pixel radius, which matches hashCode and the cache key. Two
        // instances built from the same dp on one screen are therefore interchangeable in Glide's
        // caches.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is appended as its 4 big-endian float bytes, so a different radius yields a
        // different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}

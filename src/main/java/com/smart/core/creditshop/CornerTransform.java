/*
 * Rounds the corners of a bitmap for Glide. transform crops the input to the target size, paints
 * it through a shader inside a rounded rectangle on a pooled bitmap, then repaints each excepted
 * corner as a plain square. radius and the four flags are the whole state, and equality, hashing
 * and the disk key all read them, so Glide caches each radius and corner set separately.
 * setExceptCorner therefore belongs before the transform is handed to a request.
 */
package com.smart.core.creditshop;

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
 * 积分商品图片的圆角：先居中裁剪到目标大小，再把角切成给定像素半径的圆角；
 * {@link #setExceptCorner} 指定的角保持直角。
 */
public class CornerTransform extends BitmapTransformation {
    /**
     * Seeds hashCode and starts the disk cache key, so changing this string changes the keys of
     * all results cached with it.
     */
    private static final String ID = "com.smart.core.creditshop.CornerTransform";
    /**
     * Encoded only once, with the charset constant inherited from Glide's Key interface, instead
     * of on every key update.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /** The corner radius in pixels. */
    private final float radius;
    private boolean exceptLeftTop = false;
    private boolean exceptRightTop = false;
    private boolean exceptLeftBottom = false;
    private boolean exceptRightBottom = false;

    /**
     * @param radius the corner radius in pixels
     */
    public CornerTransform(Context context, float radius) {
        super();
        this.radius = radius;
    }

    /**
     * Keeps the given corners square; by default all four are rounded.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // Scales and crops so the result is exactly outWidth by outHeight. When the input already
        // has that size, the input itself can come back, which the check before the return allows
        // for.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Takes a recycled bitmap of the same size when the pool has one, and allocates a new one
        // otherwise.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // The rounded corners leave transparent pixels. A reused bitmap may have alpha turned off,
        // which would show those pixels as opaque.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Any shape drawn with this paint fills with the source pixels at the same positions,
        // because source and result have the same size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: for a 200 by 100 crop with radius 10, each corner becomes a quarter circle of
        // radius 10 px and the pixels outside it stay transparent.
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        // A square corner is painted back over its rounded one.
        if (exceptLeftTop) {
            // With radius 10 this fills from (0,0) to (10,10), covering the whole area the round
            // rectangle left out.
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }
        if (exceptRightTop) {
            // With width 200 and radius 10 this spans x 190 to 200 along the top edge.
            canvas.drawRect(width - radius, 0f, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0f, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            // A radius above half a side makes these squares overlap, which does no harm because
            // each one repaints the same source pixels.
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        // Detaches the result so the canvas no longer refers to it once Glide takes the bitmap.
        canvas.setBitmap(null);
        // The cropped copy is only a step; Glide itself takes care of toTransform.
        if (source != toTransform) {
            // Returns the intermediate crop to the pool for later loads, so it must not be used
            // after this line.
            pool.put(source);
        }
        return result;
    }

    private int cornerBits() {
        // Packs the flags into four bits: left-top 1, right-top 2, left-bottom 4, right-bottom 8.
        // For example, left-top with right-bottom gives 9.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0)
                | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        // Glide compares transformations when it looks up cached results, so instances with the
        // same radius and the same excepted corners count as one. The float comparison is exact,
        // so 8f and 8.0001f differ.
        return other.radius == radius && other.cornerBits() == cornerBits();
    }

    @Override
    public int hashCode() {
        // Combines the same inputs that equals reads, with the radius entered as its raw float
        // bits.
        return (ID.hashCode() * 31 + Float.floatToIntBits(radius)) * 31 + cornerBits();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Five bytes: the radius as a big-endian float, which is ByteBuffer's default order,
        // followed by the corner bits as one byte. With radius 12 and only left-top excepted, that
        // is the four bytes of 12.0f and then 1.
        messageDigest.update(ByteBuffer.allocate(5).putFloat(radius).put((byte) cornerBits()).array());
    }
}

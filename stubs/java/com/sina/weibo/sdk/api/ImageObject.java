/*
 * Stand-in for the Weibo SDK's ImageObject (com.sina.weibo.sdk.api), written from this app's calls
 * (ShareTools, XWMShareTools: setImageObject(Bitmap)): the picture of a Weibo post, kept as JPEG bytes.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public byte[] imageData;

    /** Keeps the bitmap as JPEG at quality 85; null clears the picture. */
    public void setImageObject(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}

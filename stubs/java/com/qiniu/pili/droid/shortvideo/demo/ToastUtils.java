/*
 * Stand-in for the Qiniu short video demo's ToastUtils (com.qiniu.pili.droid.shortvideo.demo), written
 * from this app's calls (UploadAllActivity, UploadVodActivity: s(Context, String)).
 */
package com.qiniu.pili.droid.shortvideo.demo;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    /** Shows a short toast. */
    public static void s(Context context, String message) {
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, Toast.LENGTH_SHORT).show();
    }
}

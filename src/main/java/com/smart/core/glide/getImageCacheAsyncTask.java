/*
 * Runs one Glide bitmap load on the AsyncTask background thread and keeps the result in a field
 * that the caller reads later. The field is written on the main thread in onPostExecute, so getBmp
 * returns null until the task has finished.
 */
package com.smart.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;

/**
 * 异步获取分享用的缩略图：execute(图片地址) 在后台经 Glide（及其缓存）取得 Bitmap，
 * 完成后由 getBmp() 取得；取图失败或未取时为 null，分享时改用默认图标。
 */
public class getImageCacheAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private final Context context;
    private Bitmap bmp = null;

    public getImageCacheAsyncTask(Context context) {
        // The application's context, so a task that outlives its screen does not hold the screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null || params[0].length() == 0) {
            return null;
        }
        try {
            // submit().get() blocks this background thread until Glide delivers the bitmap at its
            // original size. Any failure, including an interrupted wait, falls to the catch and
            // yields null.
            return GlideApp.with(context)
                    .asBitmap()
                    .load(params[0])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit()
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        bmp = result;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    /**
     * Lets the caller replace or clear the held bitmap. An onPostExecute that runs afterwards
     * overwrites it.
     */
    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}

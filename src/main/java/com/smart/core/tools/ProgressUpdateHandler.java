/*
 * Receives download progress callbacks and copies them into the helper's progress dialog, using
 * the total byte count as the maximum and the bytes read so far as the position.
 */
package com.smart.core.tools;

import android.os.Looper;

import com.ljd.retrofit.progress.DownloadProgressHandler;

/**
 * 监听下载过程
 */
class ProgressUpdateHandler extends DownloadProgressHandler {

    @Override
    protected final void onProgress(long progress, long total, boolean done) {
        String.valueOf(Looper.getMainLooper() == Looper.myLooper());
        String.format("%d%% done\n", (100 * progress) / total);
        new StringBuilder("--->").append(String.valueOf(done));
        // The maximum is set again on every call, so a total that becomes known during the
        // download still applies.
        helper.progressDialog.setMaxSize((int) total);
        helper.progressDialog.setProgress((int) progress);
    }

    ProgressUpdateHandler(UpdateHelper helper) {
        this.helper = helper;
    }

    final UpdateHelper helper;
}

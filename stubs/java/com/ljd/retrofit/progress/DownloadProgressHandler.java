/* Stand-in for the retrofit download progress helper (com.ljd.retrofit.progress), written from this
 * app's calls: com.smart.core.tools.ProgressUpdateHandler extends DownloadProgressHandler, overrides
 * onProgress(long, long, boolean) and is handed to ProgressHelper.setProgressHandler by UpdateHelper. */
package com.ljd.retrofit.progress;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Receives a download's progress on the main thread. Reports come from the network thread while the
 * response body is read; when they come faster than the main thread takes them, only the latest one
 * is delivered (the final one always is).
 */
public abstract class DownloadProgressHandler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicReference<long[]> latest = new AtomicReference<>();
    private final AtomicBoolean posted = new AtomicBoolean();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            posted.set(false);
            long[] values = latest.get();
            onProgress(values[0], values[1], values[2] != 0);
        }
    };

    /**
     * Runs on the main thread.
     *
     * @param progress bytes read so far
     * @param total    the body's length in bytes, -1 if the server did not say
     * @param done     whether the body has been read to its end
     */
    protected abstract void onProgress(long progress, long total, boolean done);

    /** Called from any thread; hands the numbers to onProgress on the main thread. */
    void post(long progress, long total, boolean done) {
        latest.set(new long[]{progress, total, done ? 1 : 0});
        if (posted.compareAndSet(false, true)) {
            mainHandler.post(deliver);
        }
    }
}

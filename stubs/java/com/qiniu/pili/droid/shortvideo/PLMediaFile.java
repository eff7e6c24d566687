/*
 * Stand-in for Qiniu short video's PLMediaFile (com.qiniu.pili.droid.shortvideo), written from this
 * app's calls (UploadAllActivity, UploadVodActivity: new PLMediaFile(path).getDurationMs()): a media
 * file whose length is read with the platform MediaMetadataRetriever.
 */
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final String path;
    private long durationMs = -1;

    public PLMediaFile(String path) {
        this.path = path;
    }

    /** Length in milliseconds; 0 when the file cannot be read or gives no length. */
    public long getDurationMs() {
        if (durationMs < 0) {
            durationMs = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null)
                    durationMs = Long.parseLong(duration.trim());
            } catch (RuntimeException e) {
                durationMs = 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing more to free
                }
            }
        }
        return durationMs;
    }
}

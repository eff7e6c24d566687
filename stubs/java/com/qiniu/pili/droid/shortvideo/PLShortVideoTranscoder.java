/*
 * Stand-in for Qiniu short video's PLShortVideoTranscoder (com.qiniu.pili.droid.shortvideo), written
 * from this app's calls (UploadAllActivity, UploadVodActivity: cancelTranscode() when the processing
 * dialog is cancelled; the app never makes one or starts a transcode).
 */
package com.qiniu.pili.droid.shortvideo;

/**
 * Only cancelTranscode exists in this stub. The library's transcoder is built from a context plus
 * source and destination paths, and also starts transcodes.
 */
public class PLShortVideoTranscoder {
    /** Stops a running transcode; this stand-in never runs one, so there is nothing to stop. */
    public void cancelTranscode() {
    }
}

/*
 * Keeps a single static MediaPlayer. Each play call first releases the previous player, then
 * prepares the new file synchronously on the calling thread and starts it.
 */
package com.smart.core.record.manager;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one recorded voice note at a time; a new playSound replaces whatever was playing.
 */
public class MediaManager {

    /**
     * Shared by all callers, so a release() from anywhere stops whatever is playing.
     */
    private static MediaPlayer sMediaPlayer;

    /**
     * Plays the file at filePath from the start. onCompletionListener runs when it ends, and also
     * when it cannot be played (MediaPlayer reports a playback error as a completion, and a file
     * that cannot be opened is reported the same way here), so the caller's "playing" look is
     * always reset.
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        // The earlier note is stopped without its completion listener being called.
        release();
        MediaPlayer player = new MediaPlayer();
        sMediaPlayer = player;
        player.setOnCompletionListener(onCompletionListener);
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(player);
            }
            // The listener runs before release, so it receives the player that failed.
            release();
        }
    }

    /**
     * Stops playing and frees the player; safe to call when nothing plays.
     */
    public static void release() {
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }
}

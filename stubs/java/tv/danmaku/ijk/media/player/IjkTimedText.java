/*
 * Stand-in for ijkplayer's IjkTimedText (tv.danmaku.ijk.media.player), written from this app's calls:
 * the subtitle text handed to IMediaPlayer.OnTimedTextListener.onTimedText (IJKPlayerView).
 */
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

public final class IjkTimedText {
    private final Rect mBounds;
    private final String mText;

    public IjkTimedText(Rect bounds, String text) {
        mBounds = bounds;
        mText = text;
    }

    public Rect getBounds() {
        return mBounds;
    }

    public String getText() {
        return mText;
    }
}

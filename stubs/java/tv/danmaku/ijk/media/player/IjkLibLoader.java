/*
 * Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player), written from this app's calls:
 * the type of the loader argument of IjkMediaPlayer.loadLibrariesOnce (IJKPlayerView passes null).
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}

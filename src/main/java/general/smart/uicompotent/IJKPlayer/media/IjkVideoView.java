/*
 * Keeps two states side by side: mCurrentState is how far the player has actually got, and
 * mTargetState is what the caller last asked for; the player's callbacks bring the two together.
 * Every player event first reaches a private listener here, which updates state or size and then
 * passes the event on to the caller's listener, if one is set. The surface and the player may
 * appear in either order: openVideo attaches a holder that already exists, and surfaceCreated
 * attaches to a player that already exists. Video size reports feed onMeasure, which sizes the
 * view to the video's shape.
 */
package general.smart.uicompotent.IJKPlayer.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Video surface over an IjkMediaPlayer, used like android.widget.VideoView: setVideoURI opens
 * and prepares the video at once, start/pause/seekTo act once it is prepared (a start or seek
 * asked for earlier is carried out when preparing ends), and the player's events go to the
 * listeners set here. The picture is shown once the surface exists and keeps the video's aspect
 * ratio inside the view. suspend() and stopPlayback() release the player.
 */
public class IjkVideoView extends SurfaceView {

    /**
     * Player states in order of progress; only PREPARED and later count as playable (see
     * isInPlaybackState).
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private IMediaPlayer mMediaPlayer = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * How far the current player has got; reset to IDLE whenever the player is released.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller last asked for; it can be ahead of mCurrentState, for example PLAYING while
     * still PREPARING, and onPrepared then carries it out.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * A seek position in milliseconds, kept until preparing ends; 0 is treated as no pending seek.
     */
    private int mSeekWhenPrepared = 0;
    /**
     * The video's size in pixels, 0 until the player reports it; onMeasure keeps the aspect ratio
     * only once both sides are above 0.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    /**
     * The caller's listeners; each may be null, and the private listeners below check before
     * passing an event on.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IMediaPlayer.OnTimedTextListener mOnTimedTextListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this callback the player would never learn the holder, and no picture would be
        // drawn.
        getHolder().addCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener l) {
        mOnTimedTextListener = l;
    }

    /**
     * Opens the video and starts preparing it; any video playing before is released.
     */
    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A seek pending for the previous video must not carry over to the new one.
        mSeekWhenPrepared = 0;
        openVideo();
        // The video size has just been reset to 0, so the view is measured again without an aspect
        // ratio until the new size arrives.
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        // A null uri leaves the current player and its state untouched.
        if (mUri == null) {
            return;
        }
        // The target state is kept, so a start() called before setVideoURI still takes effect once
        // the new video is prepared.
        release(false);
        IMediaPlayer player = new IjkMediaPlayer();
        mMediaPlayer = player;
        // The private listeners are installed rather than the caller's, so state is updated before
        // the caller hears of an event.
        player.setOnPreparedListener(mPreparedListener);
        player.setOnVideoSizeChangedListener(mSizeChangedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        player.setOnInfoListener(mInfoListener);
        player.setOnSeekCompleteListener(mSeekCompleteListener);
        player.setOnTimedTextListener(mTimedTextListener);
        mVideoWidth = 0;
        mVideoHeight = 0;
        try {
            player.setDataSource(getContext(), mUri);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // Returns at once; onPrepared is called when preparing ends, and until then start and
            // seekTo only record what was asked.
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // A failure to open puts both states in error and reports through the same path as a
            // playback error, so the caller's error listener sees it too; mMediaPlayer still holds
            // the failed player.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            mVideoWidth = width;
            mVideoHeight = height;
            // A report with a zero side leaves the holder and the layout as they are.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                // The surface buffer takes the video's own size; onMeasure decides how large the
                // view shows it.
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
        }
    };

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state is set before the caller's listener runs, so a start() or seekTo() inside
            // that listener acts at once instead of being deferred.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // The listener may have started, paused, seeked or released the video already.
            if (mMediaPlayer != mp) {
                return;
            }
            if (mSeekWhenPrepared != 0) {
                // seekTo clears mSeekWhenPrepared once it has seeked, so the pending seek is done
                // only once.
                seekTo(mSeekWhenPrepared);
            }
            // A start() asked for while preparing has only set the target; it is carried out here,
            // unless the caller's listener has already started playback.
            if (mTargetState == STATE_PLAYING && mCurrentState != STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // The target is also set to completed, so no earlier request to play remains pending.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // After this isInPlaybackState is false, so start, seekTo, getDuration and
            // getCurrentPosition do nothing until setVideoURI opens a video again.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Handled here either way, so the player does not report a completion after it.
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // With no caller listener the info is reported as not handled.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private final IMediaPlayer.OnTimedTextListener mTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
            if (mOnTimedTextListener != null) {
                mOnTimedTextListener.onTimedText(mp, text);
            }
        }
    };

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Only the holder is refreshed; size changes of the surface need nothing more here.
            mSurfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player goes on without a picture until a surface comes back; pausing is up to
            // the screen.
            mSurfaceHolder = null;
            // The player is detached from the destroyed surface; surfaceCreated attaches the next
            // one.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /**
     * false keeps the caller's requested state for the next openVideo; true, from stopPlayback,
     * forgets it as well. With no player, nothing changes at all.
     */
    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            IMediaPlayer player = mMediaPlayer;
            // The field is cleared before reset and release, so nothing else reaches the player
            // while it is being torn down.
            mMediaPlayer = null;
            player.reset();
            player.release();
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a player present; these are
     * the states in which the player is driven directly.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Set even when not yet prepared, so onPrepared starts playback later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // Set even while preparing, so onPrepared does not start playback on its own.
        mTargetState = STATE_PAUSED;
    }

    /**
     * Releases the player; the video can be opened again with setVideoURI.
     */
    public void suspend() {
        release(false);
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            IMediaPlayer player = mMediaPlayer;
            try {
                // The player is stopped before it is released, and the target state is cleared as
                // well, unlike suspend().
                player.stop();
            } catch (IllegalStateException e) {
                // A player that never got prepared cannot stop; it is released all the same.
            }
            release(true);
        }
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            // Milliseconds narrowed to int; -1 below means no prepared video.
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        // 0 when there is no prepared video, for example while preparing or after an error.
        return 0;
    }

    /**
     * Seeks at once when prepared; otherwise the position is kept for when preparing ends.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // A seek done directly replaces any seek still pending.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the video size is unknown this yields the size that the measure specs alone allow.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // Both sides fixed: the picture gets the largest size of the video's shape that
                // fits.
                width = widthSize;
                height = heightSize;
                // Example: an exact 1080x1080 box with a 1920x1080 video: 1920*1080 > 1080*1080,
                // so height = 1080*1080/1920 = 607 (integer division), and the width stays 1080.
                if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
                height = width * mVideoHeight / mVideoWidth;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
            } else if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
                width = height * mVideoWidth / mVideoHeight;
                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else {
                width = mVideoWidth;
                height = mVideoHeight;
                if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}

/*
 * Video player widget built on IjkVideoView, with a poster, a bottom control bar, a full-screen
 * top bar, a lock button and gesture overlays for volume, brightness and seeking. Callers either
 * call setVideoInfo, which shows the poster and waits for its play tap, or call immediatelyPlay;
 * both paths reach Play, which sets the URI, shows the loading views and starts the first-load
 * loop. The player's prepare, info, error and completion callbacks drive the spinner and the
 * play/pause icon. One Handler refreshes progress every 500 ms and hides the bars after a delay.
 * Touches on the video reach GestureTools only once the poster is gone and the first render has
 * arrived, and the lock flag blocks gestures and most buttons.
 */
package general.smart.uicompotent.IJKPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.smart.general.R;

import general.smart.common.utils.DateUtils;
import general.smart.common.utils.GestureTools;
import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;
import general.smart.uicompotent.widget.Slider;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Acts as its own click, slider and media-player listener, so every callback below runs on this
 * one instance and shares its fields.
 */
public class IJKPlayerView extends RelativeLayout implements View.OnClickListener, Slider.OnValueChangedListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {
    /**
     * Message codes for the shared handler: 105 refreshes progress, 106 hides the bars, 108
     * advances the first-load bar.
     */
    public static final int MSG_PLAYER_UPDATE_INFO = 105;
    public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;
    public static final int MSG_PLAYER_FIRST_LOAD = 108;

    private View mThumbnailCtl = null;
    private ImageView mThumbnail = null;
    private ImageView mThumbnailPlay = null;
    private IjkVideoView mVideoView = null;
    private View mVideoViewDefaultBackground = null;
    private ProgressBar mLoading = null;
    View topControlBar = null;
    private ImageView mBack = null;
    private TextView mTitleContent = null;
    private TextView mTitleTime = null;
    private ImageView mTitleBattery = null;
    private ImageView mTitleMore = null;
    ImageView lockButton = null;
    private View mSoundChangeCtl = null;
    private ImageView mSoundValue = null;
    private View mLightChangeCtl = null;
    private ImageView mLightValue = null;
    private View mFastSeekCtl = null;
    private ImageView mFastSeekWay = null;
    private TextView mFastSeekTime = null;
    private ImageView mUserPauseBtn = null;
    View controlBar = null;
    private ImageView mPlayPauseBtn = null;
    private TextView mBeforeTextShow = null;
    private Slider mSlider = null;
    private TextView mAfterTextShow = null;
    private ImageView mFullScreenBtn = null;
    private View firstLoadView;
    private SeekBar mSeekBar;

    /**
     * The caller's variable type picks T through an unchecked cast, so a mismatched view type
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    private GestureTools mGestures;
    /**
     * Empty until setVideoInfo or immediatelyPlay runs; the poster's play button refuses to play
     * while it is empty.
     */
    private String mPlayPath = "";
    /**
     * Live streams skip progress updates, slider seeking and horizontal seek gestures.
     */
    private boolean isLive = false;
    private boolean isStop = false;

    boolean isFullScreenState = false;
    boolean isControlBarShown = false;

    /**
     * When true, gestures and every button except the lock button itself are ignored.
     */
    protected boolean isLocked = false;

    private AudioManager mAM = null;
    /**
     * Stream volume captured at gesture start; volume slides are applied relative to it.
     */
    private int mVolume;
    private int mMaxVolume;
    /**
     * Brightness in 0..1 captured at gesture start from the light callback; it stays 0.5 if no
     * callback is set.
     */
    private float mLight = 0.5f;

    /**
     * Fast-seek preview state: set during a horizontal slide and consumed in onGestureEnd, where
     * needSeekToTime in milliseconds becomes the seekTo target.
     */
    private boolean isFastSeek = false;
    private float slidingDis = 0;
    private long needSeekToTime = 0;

    /**
     * Stays true until info code 3 arrives; while it is true the gesture detector receives no
     * events.
     */
    private boolean isFirstLoad = true;

    public IJKPlayerView(Context context) {
        this(context, null);
    }

    public IJKPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before InitViews, which looks up the children, and InitViews must come
     * before InitData, which attaches listeners to them.
     */
    public IJKPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_ijk_player, this, true);

        InitViews();
        InitData();
    }

    private void InitData() {
        mAM = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The maximum is the divisor in ShowVolume and the scale factor in controlVolume.
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mThumbnailPlay.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFullScreenBtn.setOnClickListener(this);
        mUserPauseBtn.setOnClickListener(this);
        // Clicks on the root view also go through onClick and land in the branch that only shows
        // the bar.
        setOnClickListener(this);

        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnTimedTextListener(this);
        mVideoView.setOnSeekCompleteListener(this);

        mSlider.setOnValueChangedListener(this);

        // Touches on the video view feed GestureTools through MPTouchListener, while slider
        // touches only notify the other-touch callback and are not consumed.
        mGestures = new GestureTools(this);
        mGestures.setTouchListener(mTouchListener, true);
        mVideoView.setOnTouchListener(new MPTouchListener());
        mSlider.setOnTouchListener(otherTouchListener);
        mFullScreenBtn.setImageLevel(0);

        mVideoView.requestFocus();
        controlBar.requestFocus();
    }

    /**
     * Static, so it can run before any view exists; it returns false if loading the native
     * libraries throws anything, link errors included, and true otherwise.
     */
    public static boolean InitPlayer() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {

            return false;
        }
        return true;
    }

    private void InitViews() {
        mThumbnailCtl = findView(R.id.mp_poster);
        mThumbnail = findView(R.id.mp_poster_thumbnail);
        mThumbnailPlay = findView(R.id.mp_poster_mask_play);
        mVideoView = findView(R.id.mp_player_view);
        mVideoViewDefaultBackground = findView(R.id.mp_default_bg);
        mLoading = findView(R.id.mp_loading);
        topControlBar = findView(R.id.mp_control_top);
        mBack = findView(R.id.mp_control_top_back);
        mTitleContent = findView(R.id.mp_control_top_title);
        mTitleTime = findView(R.id.mp_control_top_time);
        mTitleBattery = findView(R.id.mp_control_top_battery);
        mTitleMore = findView(R.id.mp_control_top_more);
        lockButton = findView(R.id.mp_lock_button);
        mSoundChangeCtl = findView(R.id.mp_sound_change);
        mSoundValue = findView(R.id.mp_sound_per);
        mLightChangeCtl = findView(R.id.mp_light_change);
        mLightValue = findView(R.id.mp_light_per);
        mFastSeekCtl = findView(R.id.mp_fast_seek);
        mFastSeekWay = findView(R.id.play_fast_seek_way);
        mFastSeekTime = findView(R.id.play_sliding_time);
        mUserPauseBtn = findView(R.id.mp_user_pause);
        controlBar = findView(R.id.mp_control_bar);
        mPlayPauseBtn = findView(R.id.mp_bar_play_pause);
        mBeforeTextShow = findView(R.id.mp_bar_time_current);
        mSlider = findView(R.id.mp_bar_progress);
        mAfterTextShow = findView(R.id.mp_bar_time_total);
        mFullScreenBtn = findView(R.id.mp_bar_fullscreen);
        firstLoadView = findView(R.id.mp_first_load);
        mSeekBar = (SeekBar) findView(R.id.mp_first_load_seekbar);

        // Loaded once here and reused by showMPBar and the handler for every show and hide.
        controlInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_enter);
        controlOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_out);
        topInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_enter);
        topOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_out);
    }

    /**
     * Notifies the host before updating the flag, so isFullScreen still returns the old state
     * inside the callback. The toggle button is hidden in full screen, so leaving it goes through
     * mBack or ExitFullScreen.
     */
    private void OnFullScreen(boolean isFullScream) {
        if (mOnFullScreenCallBack != null)
            mOnFullScreenCallBack.OnFullScream(isFullScream);
        isFullScreenState = isFullScream;

        if (isFullScream) {
            mFullScreenBtn.setVisibility(GONE);
            topControlBar.setVisibility(VISIBLE);
            lockButton.setVisibility(VISIBLE);
        } else {
            mFullScreenBtn.setVisibility(VISIBLE);
            topControlBar.setVisibility(GONE);
            lockButton.setVisibility(GONE);
        }
    }

    /**
     * Hides the poster and starts preparation; playback itself begins in onPrepared. The pending
     * first-load message is removed before a new one is sent, so only one loop runs.
     */
    private void Play() {
        mThumbnailCtl.setVisibility(GONE);
        mVideoView.setVisibility(VISIBLE);

        isStop = false;

        mVideoView.setVideoURI(Uri.parse(mPlayPath));
        mVideoView.requestFocus();

        mLoading.setVisibility(VISIBLE);
        firstLoadView.setVisibility(VISIBLE);
        handler.removeMessages(MSG_PLAYER_FIRST_LOAD);
        handler.sendEmptyMessage(MSG_PLAYER_FIRST_LOAD);
    }

    /**
     * Refreshes progress at once and, for a positive delay, replaces any pending hide message so
     * the bars stay up for the full delay counted from this call; a delay of zero or less
     * schedules no hide.
     */
    private void SendMPBarHandleMessage(int delayMillionSeconds) {
        handler.sendEmptyMessage(MSG_PLAYER_UPDATE_INFO);
        Message msg = handler.obtainMessage(MSG_PLAYER_SHOW_CONTROL_BAR);

        if (delayMillionSeconds > 0)
            try {
                handler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
                handler.sendMessageDelayed(msg, delayMillionSeconds);
            } catch (IllegalArgumentException e) {

            }
    }

    /**
     * Clamps the value to 0..1, so 1.3 becomes 1, then passes it to the host and updates the
     * brightness icon.
     */
    private void SetLight(float light) {
        if (light > 1)
            light = 1;
        else if (light < 0)
            light = 0;

        if (mOnLightSetCallBack != null)
            mOnLightSetCallBack.setWindowLight(light);
        ShowLight(light);
    }

    /**
     * Clamps to 0..mMaxVolume and writes the music stream with no flags, so the system volume
     * panel is not shown.
     */
    private void SetVolume(int index) {
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        ShowVolume(index);
    }

    /**
     * Maps 0..1 to icon levels 0..12: a light value of 0.5 gives round(6.0) = 6, and results above
     * 12 are capped at 12.
     */
    private void ShowLight(float light) {
        int level = 12;
        int eachOne = Math.round(light * 12);
        if (eachOne < 0)
            eachOne = 1;
        if (eachOne <= level)
            level = eachOne;
        mLightValue.setImageLevel(level);
    }

    /**
     * Computes the level in integer arithmetic before the round: index 7 of a maximum of 15 gives
     * 84 / 15 = 5, so the level is 5.
     */
    private void ShowVolume(int index) {
        int level = 12;
        int eachOne = Math.round(index * 12 / mMaxVolume);
        if (eachOne < 0)
            eachOne = 1;
        if (eachOne <= level)
            level = eachOne;
        mSoundValue.setImageLevel(level);
    }

    /**
     * Reading the battery needs BatteryManager.getIntProperty, which exists from API 21; older
     * devices hide the icon.
     */
    private void UpdateBatteryImageView() {
        if (Build.VERSION.SDK_INT >= 21) {
            mTitleBattery.setVisibility(VISIBLE);
            BatteryManager batteryManager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
            int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            int status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);

            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                if (status == BatteryManager.BATTERY_STATUS_FULL)
                    mTitleBattery.setImageLevel(7);
                else
                    mTitleBattery.setImageLevel(6);
            } else {
                // Capacity buckets: up to 20 percent is level 1, 21..50 is level 2, 51..80 is
                // level 3, 81..97 is level 4 and 98 or more is level 5, so 65 percent gives level
                // 3.
                if (capacity <= 20)
                    mTitleBattery.setImageLevel(1);
                else if (capacity <= 50)
                    mTitleBattery.setImageLevel(2);
                else if (capacity <= 80)
                    mTitleBattery.setImageLevel(3);
                else if (capacity < 98)
                    mTitleBattery.setImageLevel(4);
                else
                    mTitleBattery.setImageLevel(5);
            }
        } else {
            mTitleBattery.setVisibility(GONE);
        }
    }

    /**
     * Level 1 is the playing icon and level 0 the paused one; it is called after each state change
     * so the icon follows the player.
     */
    private void UpdatePlayPauseBtn() {
        if (mVideoView.isPlaying())
            mPlayPauseBtn.setImageLevel(1);
        else
            mPlayPauseBtn.setImageLevel(0);
    }

    /**
     * Gesture callbacks from GestureTools; only the single tap, begin, end and slide callbacks do
     * anything.
     */
    private GestureTools.TouchListener mTouchListener = new GestureTools.TouchListener() {
        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onGestureBegin() {
            // Captures the starting volume and brightness so each slide sets a value from this
            // base instead of adding to earlier slides.
            mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mOnLightSetCallBack != null)
                mLight = mOnLightSetCallBack.getWindowLight();
        }

        @Override
        public void onGestureEnd() {
            if (!isLocked) {
                mSoundChangeCtl.setVisibility(GONE);
                mLightChangeCtl.setVisibility(GONE);

                if (isFastSeek) {
                    mFastSeekCtl.setVisibility(GONE);
                    isFastSeek = false;

                    // The seek runs once, at gesture end, to the last previewed target, and the
                    // bar is then shown for three seconds.
                    mVideoView.seekTo((int) needSeekToTime);
                    showMPBar(3000);
                }
            }
        }

        @Override
        public void onHorizontalSliding(boolean isFastForward, float percent) {
            if (isLocked)
                return;

            if (isLive)
                return;

            mSoundChangeCtl.setVisibility(GONE);
            mLightChangeCtl.setVisibility(GONE);

            if (isFastForward)
                mFastSeekWay.setBackgroundResource(R.drawable.mp_fastforward);
            else
                mFastSeekWay.setBackgroundResource(R.drawable.mp_rewind);

            mFastSeekCtl.setVisibility(VISIBLE);

            // percent arrives without a sign; negating it for rewinds makes the offset subtract
            // from the current position.
            if (!isFastForward)
                percent = -percent;
            slidingDis = percent;
            // The distance is truncated to a long, divided by 7 in integer arithmetic and scaled
            // to ms: 21.5 gives 21 / 7 = 3, so 3000 ms, and any value below 7 gives 0.
            needSeekToTime = mVideoView.getCurrentPosition() + ((long) slidingDis) / 7 * 1000;

            // Forward targets are capped at the duration; rewind targets at or below 0 become 1
            // ms.
            if (isFastForward)
                needSeekToTime = needSeekToTime > mVideoView.getDuration() ? mVideoView.getDuration() : needSeekToTime;
            else
                needSeekToTime = needSeekToTime > 0 ? needSeekToTime : 1;

            // Shows the target and the total as a preview only; the player does not move until the
            // gesture ends.
            mFastSeekTime.setText(DateUtils.generateTime(needSeekToTime) + "/" + DateUtils.generateTime(mVideoView.getDuration()));

            isFastSeek = true;
        }

        @Override
        public void onLeftSlide(float percent) {
            if (isLocked)
                return;

            // The left side controls brightness only when the host supplies the light callback,
            // and controls volume otherwise.
            if (mOnLightSetCallBack != null)
                controlLight(percent);
            else
                controlVolume(percent);
        }

        @Override
        public void onLongPress() {
        }

        @Override
        public void onRightSlide(float percent) {
            if (isLocked)
                return;

            controlVolume(percent);
        }

        @Override
        public void onScale(float percent, int viewID) {
        }

        @Override
        public void onSingleTap() {
            showMPBar(3000);
        }
    };

    /**
     * Hides the other two overlays so only the brightness one shows; percent is added to the
     * brightness captured at gesture start and clamped in SetLight.
     */
    private void controlLight(float percent) {
        if (mFastSeekCtl.getVisibility() == VISIBLE)
            mFastSeekCtl.setVisibility(GONE);
        if (mSoundChangeCtl.getVisibility() == VISIBLE)
            mSoundChangeCtl.setVisibility(GONE);

        mLightChangeCtl.setVisibility(VISIBLE);
        SetLight(mLight + percent);
    }

    private void controlVolume(float percent) {
        if (mFastSeekCtl.getVisibility() == VISIBLE)
            mFastSeekCtl.setVisibility(GONE);
        if (mLightChangeCtl.getVisibility() == VISIBLE)
            mLightChangeCtl.setVisibility(GONE);

        mSoundChangeCtl.setVisibility(VISIBLE);
        // With a maximum of 15, percent 0.2 and a start volume of 5 this gives (int) 3.0 + 5 = 8;
        // SetVolume clamps the sum.
        SetVolume(((int) (mMaxVolume * percent)) + mVolume);
    }

    public Animation controlInAnim;
    public Animation controlOutAnim;

    public Animation topInAnim;
    public Animation topOutAnim;

    /**
     * The slider works in per-mille: position 30000 ms of 120000 gives 1000 * 30000 / 120000 =
     * 250. A duration of zero or less leaves the slider alone but still updates both labels. Live
     * streams are skipped, so the live title from setVideoInfo stays.
     */
    private void setProgress() {
        if (!isLive) {
            long position = mVideoView.getCurrentPosition();
            long duration = mVideoView.getDuration();
            if (mSlider != null) {
                if (duration > 0) {
                    long pos = 1000L * position / duration;
                    mSlider.setValue((int) pos);
                }
            }

            mBeforeTextShow.setText(DateUtils.generateTime(position));
            mAfterTextShow.setText(DateUtils.generateTime(duration));
        }
    }

    /**
     * Animates the bars in only when they are hidden. Each call, whether or not the bars are
     * shown, refreshes the clock, battery and play icon and restarts the hide timer, so repeated
     * taps keep the bar up. The top bar and lock button appear only in full screen.
     */
    private void showMPBar(int showTime) {
        if (!isControlBarShown) {
            setProgress();

            controlBar.setVisibility(VISIBLE);
            controlBar.startAnimation(controlInAnim);
            controlBar.requestFocus();
            isControlBarShown = true;
            if (isFullScreenState) {
                lockButton.setVisibility(VISIBLE);
                topControlBar.setVisibility(VISIBLE);
                topControlBar.startAnimation(topInAnim);
            } else {
                topControlBar.setVisibility(GONE);
                lockButton.setVisibility(GONE);
            }
        }

        if (isFullScreenState) {
            mTitleTime.setText(DateUtils.getDateTime());
            UpdateBatteryImageView();
        }

        UpdatePlayPauseBtn();
        SendMPBarHandleMessage(showTime);
    }

    /**
     * Progress of the first-load bar, cycling from 1 to 100.
     */
    private int count = 0;
    /**
     * Bound to the constructing thread's looper, so all three messages run on the UI thread
     * together with the view changes they make.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLAYER_UPDATE_INFO) {
                setProgress();
                // The refresh repeats every 500 ms only while the bar is up and the video plays;
                // pausing or hiding ends the chain, and the next showMPBar starts it again.
                if (isControlBarShown && mVideoView.isPlaying()) {
                    msg = this.obtainMessage(MSG_PLAYER_UPDATE_INFO);
                    sendMessageDelayed(msg, 500);
                }
            } else if (msg.what == MSG_PLAYER_SHOW_CONTROL_BAR) {
                // Despite its name, this message hides the bars: it stops progress refreshes,
                // animates the bottom bar out (and the top bar in full screen), hides the lock
                // button and clears the shown flag.
                if (isControlBarShown) {
                    try {
                        handler.removeMessages(MSG_PLAYER_UPDATE_INFO);

                        if (isFullScreenState) {
                            topControlBar.setVisibility(GONE);
                            topControlBar.startAnimation(topOutAnim);
                        }

                        controlBar.setVisibility(GONE);
                        controlBar.startAnimation(controlOutAnim);

                        lockButton.setVisibility(GONE);

                        isControlBarShown = false;
                    } catch (IllegalArgumentException e) {

                    }
                }

                // Drops any other pending hide message queued behind this one.
                handler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
            } else if (msg.what == MSG_PLAYER_FIRST_LOAD) {
                // Loops the first-load progress bar until rendering starts
                if (count >= 100)
                    count = 0;

                count++;

                mSeekBar.setProgress(count);

                // Set again on every tick; onInfo code 3 clears it and removes this message in the
                // same step.
                isFirstLoad = true;
                // This reposts itself every 10 ms, filling the bar 1..100 and wrapping around. It
                // stops when onInfo case 3 or release removes the message. Play removes any pending
                // one first, so two loops never run at once.
                handler.sendEmptyMessageDelayed(MSG_PLAYER_FIRST_LOAD, 10);
            }
        }
    };

    /**
     * Goes through onClick, so it toggles rather than only exits, and while the player is locked
     * it only shows the bar.
     */
    public void ExitFullScreen() {
        mFullScreenBtn.performClick();
    }

    /**
     * Skips the poster step of setVideoInfo and plays at once; the title and live labels are not
     * updated here.
     */
    public void immediatelyPlay(String playPath, boolean isLive) {
        mPlayPath = playPath;

        this.isLive = isLive;

        Play();
    }

    public boolean isFullScreen() {
        return isFullScreenState;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
    }

    @Override
    public void onClick(View v) {
        // The poster play button works even while locked, but only with a non-empty path.
        if (v == mThumbnailPlay) {
            if (!mPlayPath.isEmpty())
                Play();
        } else {
            showMPBar(3000);

            // The lock button toggles whatever the lock state is; its icon ends at level 3 when
            // locked and level 0 when unlocked.
            if (v == lockButton) {
                if (isLocked)
                    lockButton.setImageLevel(1);
                else
                    lockButton.setImageLevel(2);

                isLocked = !isLocked;

                if (isLocked)
                    lockButton.setImageLevel(3);
                else
                    lockButton.setImageLevel(0);
            } else {
                if (isLocked)
                    return;

                // The playing state is read before toggling: pausing shows the large user-pause
                // button and resuming hides it.
                if (v == mPlayPauseBtn) {
                    if (mVideoView.isPlaying())
                        mUserPauseBtn.setVisibility(VISIBLE);
                    else
                        mUserPauseBtn.setVisibility(GONE);
                    if (mVideoView.isPlaying())
                        mVideoView.pause();
                    else
                        mVideoView.start();
                    UpdatePlayPauseBtn();
                } else if (v == mFullScreenBtn) {
                    OnFullScreen(!isFullScreenState);
                } else if (v == mBack) {
                    // Back toggles full screen in the same way as the full-screen button.
                    OnFullScreen(!isFullScreenState);
                } else if (v == mUserPauseBtn) {
                    mUserPauseBtn.setVisibility(GONE);
                    mVideoView.start();
                }
            }

            showMPBar(3000);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // Only the icon is refreshed; the bar and the position are left as they are.
        UpdatePlayPauseBtn();
    }

    /**
     * Hides the spinner, shows the bar and, during the first load, hides the first-load view; it
     * returns true.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        mLoading.setVisibility(GONE);

        UpdatePlayPauseBtn();
        showMPBar(3000);

        if (isFirstLoad)
            firstLoadView.setVisibility(GONE);

        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Pauses playback while buffering and shows the spinner, whether or not the video
                // was playing.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    if (mLoading.getVisibility() == GONE)
                        mLoading.setVisibility(VISIBLE);
                } else
                    mLoading.setVisibility(VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                // At buffering end, playback is started whenever the player is not playing, and
                // the user-pause button and spinner are hidden.
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                    mVideoView.requestFocus();
                }

                mUserPauseBtn.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                break;
            // Info code 3 ends the first-load phase: the first-load view goes away, its loop stops
            // and gestures are accepted from then on.
            case 3:
                if (isFirstLoad) {
                    isFirstLoad = false;
                    firstLoadView.setVisibility(GONE);
                    handler.removeMessages(MSG_PLAYER_FIRST_LOAD);
                }

                mUserPauseBtn.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                break;
        }

        UpdatePlayPauseBtn();

        return false;
    }

    /**
     * Playback starts as soon as preparation completes, and the bar then shows for three seconds.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        mVideoView.start();
        mVideoView.requestFocus();

        mLoading.setVisibility(GONE);
        UpdatePlayPauseBtn();
        showMPBar(3000);
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
    }

    /**
     * The inverse of setProgress: value 250 with a 120000 ms duration gives 0.25 * 120000 = 30000
     * ms. A paused video is started before the seek, and live streams and the locked state ignore
     * the slider.
     */
    @Override
    public void onValueChanged(int progress) {
        if (!isLive) {
            if (isLocked)
                return;

            double sliderValue = progress / 1000.0;
            double aimValue = sliderValue * mVideoView.getDuration();

            if (!mVideoView.isPlaying()) {
                mVideoView.start();
                mUserPauseBtn.setVisibility(GONE);
            }
            mVideoView.seekTo((int) Math.round(aimValue));
        }
    }

    /**
     * Only a playing video is paused and gets the user-pause button, so calling it again leaves
     * the overlay unchanged.
     */
    public void pause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mUserPauseBtn.setVisibility(VISIBLE);
        }
        UpdatePlayPauseBtn();
    }

    /**
     * Pending bar messages and the first-load loop are cancelled.
     */
    public void release() {
        handler.removeMessages(MSG_PLAYER_UPDATE_INFO);
        handler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
        handler.removeMessages(MSG_PLAYER_FIRST_LOAD);

        // Suspends and hides the video view, and resets isFirstLoad so gestures stay off until the
        // next first render.
        if (mVideoView != null) {
            mVideoView.suspend();
            mVideoView.setVisibility(GONE);
        }

        isFirstLoad = true;
    }

    /**
     * Only disables the button; passing true neither enables nor shows it.
     */
    public void setOnFullScream(boolean enable) {
        if (!enable) {
            mFullScreenBtn.setEnabled(false);
            mFullScreenBtn.setVisibility(GONE);
        }
    }

    private OnFullScreenCallBack mOnFullScreenCallBack = null;

    public void setOnFullScreenCallBack(OnFullScreenCallBack mOnFullScreenCallBack) {
        this.mOnFullScreenCallBack = mOnFullScreenCallBack;
    }

    /**
     * Optional; when it is null, left slides control volume and brightness is never read.
     */
    private OnLightSetCallBack mOnLightSetCallBack = null;

    public void setOnLightSetCallBack(OnLightSetCallBack equipped) {
        mOnLightSetCallBack = equipped;
    }

    private OnTouchCallBack mOnPlayerTouchCallBack = null;

    /**
     * Reports down, and up or cancel, to the player touch callback, and consumes every event by
     * returning true.
     */
    private class MPTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mOnPlayerTouchCallBack != null) {
                mOnPlayerTouchCallBack.onTouchDown();
            } else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && mOnPlayerTouchCallBack != null)
                mOnPlayerTouchCallBack.onTouchCancelOrUp();

            // The gesture detector receives events only when the poster is hidden and the first
            // load has finished.
            if (mThumbnailCtl.getVisibility() != VISIBLE && !isFirstLoad) {
                mGestures.onTouchEvent(event);
            }

            return true;
        }
    }

    private OnTouchCallBack mOnOtherTouchCallBack = null;

    /**
     * Returns false so the slider still receives and handles the touch after the callback is
     * notified.
     */
    private class OtherTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && mOnOtherTouchCallBack != null)
                mOnOtherTouchCallBack.onTouchDown();
            else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) && mOnOtherTouchCallBack != null)
                mOnOtherTouchCallBack.onTouchCancelOrUp();
            return false;
        }
    }

    OtherTouchListener otherTouchListener = new OtherTouchListener();

    public void setOnPlayerTouchCallBack(OnTouchCallBack onPlayerTouchCallBack) {
        mOnPlayerTouchCallBack = onPlayerTouchCallBack;
    }

    private ShowThumbnailCallBack mShowThumbnailCallBack = null;

    public void setShowThumbnailCallBack(ShowThumbnailCallBack showThumbnailCallBack) {
        mShowThumbnailCallBack = showThumbnailCallBack;
    }

    /**
     * Shows the poster instead of the video and stores the path; playback waits for the poster's
     * play button. The host callback loads the thumbnail. For live streams the current-time label
     * shows the live title and the total label is hidden.
     */
    public void setVideoInfo(String title, String thumbnail, String playPath, boolean isLive) {
        mThumbnailCtl.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);
        mTitleContent.setText(title);

        if (mShowThumbnailCallBack != null)
            mShowThumbnailCallBack.ShowThumbnail(mThumbnail, thumbnail);

        mPlayPath = playPath;
        this.isLive = isLive;

        if (this.isLive) {
            mBeforeTextShow.setText(R.string.live_title);
            mAfterTextShow.setVisibility(GONE);
        } else
            mAfterTextShow.setVisibility(VISIBLE);
    }

    public void setmOnOtherTouchCallBack(OnTouchCallBack otherTouchCallBack) {
        mOnOtherTouchCallBack = otherTouchCallBack;
    }

    /**
     * Starts only if the video is not already playing, then refreshes the icon.
     */
    public void start() {
        if (!mVideoView.isPlaying())
            mVideoView.start();
        UpdatePlayPauseBtn();
    }

    /**
     * Pauses first if the video is playing, then stops playback, marks the view stopped and
     * refreshes the icon.
     */
    public void stop() {
        if (mVideoView.isPlaying())
            mVideoView.pause();

        mVideoView.stopPlayback();

        isStop = true;
        UpdatePlayPauseBtn();
    }

    public interface OnFullScreenCallBack {
        public void OnFullScream(boolean isFullScream);
    }

    /**
     * The host loads the image for thumbnailPath into the given ImageView; the view itself loads
     * nothing.
     */
    public interface ShowThumbnailCallBack {
        public void ShowThumbnail(ImageView thumbnailCtl, String thumbnailPath);
    }

    /**
     * Lets the host read and write window brightness on a 0..1 scale; values are clamped before
     * setWindowLight is called.
     */
    public interface OnLightSetCallBack {
        public float getWindowLight();

        public void setWindowLight(float light);
    }

    /**
     * Down, and up-or-cancel, notifications used for both the player touch hook and the
     * other-touch hook.
     */
    public interface OnTouchCallBack {
        void onTouchDown();

        void onTouchCancelOrUp();
    }
}

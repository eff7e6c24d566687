/*
 * A RelativeLayout video player that inflates its own layout and acts as the listener for its
 * buttons, the VideoView's media events and the progress slider. setVideoInfo shows a poster and
 * stores the path. A poster click or immediatelyPlay calls Play, which loads the URI and starts a
 * self-reposting first-load animation on the Handler until the first frame renders. onPrepared
 * starts playback and shows the controls. The Handler polls progress and auto-hides the bars.
 * Touch gestures on the video adjust brightness, volume or a pending seek. The flags
 * controlsShown, fullScreen, locked and isFirstLoad are shared by the handler, gestures and
 * clicks.
 */
package general.smart.uicompotent.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.VideoView;

import com.smart.general.R;

import general.smart.common.utils.DateUtils;
import general.smart.common.utils.GestureTools;
import general.smart.uicompotent.widget.Slider;

/**
 * One object receives every click, media, slider and gesture event, so all handlers share the
 * flags declared below.
 */
public class NativePlayerView extends RelativeLayout implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, Slider.OnValueChangedListener{

	public static final int MSG_PLAYER_UPDATE_INFO = 105;
	public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;
	/**
	 * The first-load handler branch reposts with the literal 108, so this value has to stay equal
	 * to that literal for the loop to match.
	 */
	public static final int MSG_PLAYER_FIRST_LOAD = 108;
	/*
	 * Layout Control Views
	 */
	private View mThumbnailCtl = null ;
	private ImageView mThumbnail = null;
	private ImageView mThumbnailPlay = null ;
	private VideoView mVideoView = null ;
	private View mVideoViewDefaultBackground = null;
	private ProgressBar mLoading = null ;
	View topControlBar = null;
	private ImageView mBack = null;
	private TextView mTitleContent = null;
	private TextView mTitleTime = null;
	private ImageView mTitleBattery = null;
	private ImageView mTitleMore = null;
	ImageView lockButton = null;
	private View mSoundChangeCtl = null ;
	private ImageView mSoundValue = null ;
	private View mLightChangeCtl = null ;
	private ImageView mLightValue = null ;
	private View mFastSeekCtl = null ;
	private ImageView mFastSeekWay = null ;
	private TextView mFastSeekTime = null ;
	private ImageView mUserPauseBtn = null;
	View controlBar = null ;
	private ImageView mPlayPauseBtn = null ;
	private TextView mBeforeTextShow = null ;
	private Slider mSlider = null ;
	private TextView mAfterTextShow = null ;
	private ImageView mFullScreenBtn = null ;
	/*
	 * Video path
	 */
	private String mPlayPath = "" ;
	private boolean isLive = false;
	private boolean isStop  = false ;
	/*
	 * Full Screen Boolean
	 */
	boolean fullScreen = false ;
	/**
	 * True while the bottom bar is visible. The progress polling loop continues only while this is
	 * set, and the hide message acts only when it is set.
	 */
	boolean controlsShown = false ;
	/**
	 * While true, gestures, slider seeks and every button except the lock button are ignored.
	 */
	protected boolean locked = false ;

	private AudioManager mAM = null ;
	private int mMaxVolume ;
	/**
	 * Stream volume captured when a gesture begins. Vertical slides add to this snapshot rather
	 * than to the current volume, so repeated slide events do not accumulate.
	 */
	private int mVolume ;
	/**
	 * Brightness baseline in 0..1, refreshed from the light callback at gesture start. It stays
	 * 0.5 when no callback is set.
	 */
	private float mLight = 0.5f ;
	private GestureTools mGestures ;
	private boolean isFastSeek = false ;
	private float slidingDis = 0 ;
	/**
	 * Seek target in milliseconds computed while sliding horizontally. It is applied only in
	 * onGestureEnd when isFastSeek is set.
	 */
	private long needSeekToTime = 0;
	private SeekBar mSeekBar;
	private View firstLoadView;
	/**
	 * Stays true from construction or release until the first rendered frame. While it is true,
	 * touches on the video are not passed to the gesture detector.
	 */
	private boolean isFirstLoad = true;
	OtherTouchListener otherTouchListener = new OtherTouchListener();
	public Animation controlInAnim;
	public Animation controlOutAnim;
	public Animation topInAnim;
	public Animation topOutAnim;

	private ShowThumbnailCallBack mShowThumbnailCallBack = null;
	private OnFullScreenCallBack mOnFullScreenCallBack = null;
	private OnLightSetCallBack mOnLightSetCallBack = null;
	private OnTouchCallBack mOnPlayerTouchCallBack = null;
	private OnTouchCallBack mOnOtherTouchCallBack = null;

	/**
	 * Unchecked cast: if the view with this id has a different type, the ClassCastException
	 * surfaces at the assignment in the caller.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T findViewByRes(@IdRes int resId){
		return (T) findViewById(resId);
	}
	
	public NativePlayerView(Context context) {
		this(context, null);
	}

	public NativePlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The layout must be inflated before InitViews looks up its children, and InitViews must run
	 * before InitData attaches listeners to them.
	 */
	public NativePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater from = LayoutInflater.from(getContext());
        from.inflate(R.layout.widget_default_player, this, true);
		InitViews();
		InitData();
	}

	private void InitData (){
		mAM = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// Used as the divisor when mapping volume to an icon level and as the scale for
		// slide-to-volume changes.
		mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mThumbnailPlay.setOnClickListener(NativePlayerView.this);
		mPlayPauseBtn.setOnClickListener(NativePlayerView.this);
		lockButton.setOnClickListener(NativePlayerView.this);
		mBack.setOnClickListener(NativePlayerView.this);
		mFullScreenBtn.setOnClickListener(NativePlayerView.this);
		mUserPauseBtn.setOnClickListener(NativePlayerView.this);
		this.setOnClickListener(NativePlayerView.this);
		mVideoView.setOnPreparedListener(NativePlayerView.this);
		mVideoView.setOnInfoListener(NativePlayerView.this);
		mVideoView.setOnCompletionListener(NativePlayerView.this);
		mVideoView.setOnErrorListener(NativePlayerView.this);
		mSlider.setOnValueChangedListener(NativePlayerView.this);
		mGestures = new GestureTools(NativePlayerView.this);
		mGestures.setTouchListener(mTouchListener, true);
		// Video touches go through MPTouchListener, which decides whether GestureTools sees them.
		mVideoView.setOnTouchListener(new MPTouchListener());
		mSlider.setOnTouchListener(otherTouchListener);
		mFullScreenBtn.setImageLevel(0);
		mVideoView.requestFocus();
		controlBar.requestFocus();
	}
	
	private void InitViews (){
		mThumbnailCtl = findViewByRes(R.id.mp_poster);
		mThumbnail = findViewByRes(R.id.mp_poster_thumbnail);
		mThumbnailPlay = findViewByRes(R.id.mp_poster_mask_play);
		mVideoView = findViewByRes(R.id.mp_player_view);
		mVideoViewDefaultBackground = findViewByRes(R.id.mp_default_bg);
		mLoading = findViewByRes(R.id.mp_loading);

		topControlBar = findViewByRes(R.id.mp_control_top);
		mBack = findViewByRes(R.id.mp_control_top_back);
		mTitleContent = findViewByRes(R.id.mp_control_top_title);
		mTitleTime = findViewByRes(R.id.mp_control_top_time);
		mTitleBattery = findViewByRes(R.id.mp_control_top_battery);
		mTitleMore = findViewByRes(R.id.mp_control_top_more);
		lockButton = findViewByRes(R.id.mp_lock_button);
		mSoundChangeCtl = findViewByRes(R.id.mp_sound_change);
		mSoundValue = findViewByRes(R.id.mp_sound_per);
		mLightChangeCtl = findViewByRes(R.id.mp_light_change);
		mLightValue = findViewByRes(R.id.mp_light_per);
		mFastSeekCtl = findViewByRes(R.id.mp_fast_seek);
		mFastSeekWay = findViewByRes(R.id.play_fast_seek_way);
		mFastSeekTime = findViewByRes(R.id.play_sliding_time);
		mUserPauseBtn = findViewByRes(R.id.mp_user_pause);
		
		controlBar = findViewByRes(R.id.mp_control_bar);
		mPlayPauseBtn = findViewByRes(R.id.mp_bar_play_pause);
		mBeforeTextShow = findViewByRes(R.id.mp_bar_time_current);
		mSlider = findViewByRes(R.id.mp_bar_progress);
		mAfterTextShow = findViewByRes(R.id.mp_bar_time_total);
		mFullScreenBtn = findViewByRes(R.id.mp_bar_fullscreen);
		
		firstLoadView = findViewByRes(R.id.mp_first_load);
		mSeekBar = findViewByRes(R.id.mp_first_load_seekbar);
		//动画
		controlInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_enter);
		controlOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_bottom_out);
		topInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_enter);
		topOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.mp_top_out);
	}


	/*
	 * Private Method
	 */

	private void OnFullScreen ( boolean isFull ){
		if ( mOnFullScreenCallBack != null ) mOnFullScreenCallBack.OnFullScream(isFull);
		fullScreen = isFull ;
		if ( isFull ){
			mFullScreenBtn.setVisibility(View.GONE);
			topControlBar.setVisibility(View.VISIBLE);
			lockButton.setVisibility(VISIBLE);
		} else {
			mFullScreenBtn.setVisibility(View.VISIBLE);
			topControlBar.setVisibility(View.GONE);
			lockButton.setVisibility(View.GONE);
		}
	}

	private void Play (){
		mThumbnailCtl.setVisibility(View.GONE);
		mVideoView.setVisibility(View.VISIBLE);
		isStop  = false ;
		mVideoView.setVideoURI(Uri.parse(mPlayPath));
		mVideoView.requestFocus();
		mLoading.setVisibility(View.VISIBLE);
		firstLoadView.setVisibility(VISIBLE);
		// Removing any pending copy before posting keeps a single self-reposting first-load chain
		// alive.
		handler.removeMessages(MSG_PLAYER_FIRST_LOAD);
		handler.sendEmptyMessage(MSG_PLAYER_FIRST_LOAD);
	}

	/**
	 * Refreshes progress at once and schedules the bar to hide after delay ms. Removing the
	 * pending hide first restarts the timer: taps at 0 s and 2 s with 3000 hide the bar at 5 s. A
	 * delay of 0 or less schedules no hide.
	 */
	private void SendMPBarHandleMessage ( int delay ){
		handler.sendEmptyMessage(MSG_PLAYER_UPDATE_INFO);
		Message txtMsg = handler.obtainMessage(MSG_PLAYER_SHOW_CONTROL_BAR);
		if ( delay > 0 ) {
			try {
				handler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
				handler.sendMessageDelayed(txtMsg, delay);
			} catch (IllegalArgumentException ex) {
			}
		}
	}

	private void SetLight(float f) {
		// Clamps to 0..1: a baseline of 0.8 plus a slide of 0.5 gives 1.3, which becomes 1.0.
		if ( f > 1.0f ) f = 1.0f ;
		else if ( f < 0.0f) f = 0.0f ;
		if ( mOnLightSetCallBack != null )
			mOnLightSetCallBack.setWindowLight(f);
		ShowLight(f);
	}

	private void SetVolume(int i) {
		if ( i > mMaxVolume ) i = mMaxVolume ;
		else if ( i < 0 ) i = 0 ;
		mAM.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
		ShowVolume(i);
	}

	private void ShowLight(float f ) {
		// Maps brightness 0..1 to icon levels 0..12; 0.5 gives level 6.
		int level = Math.round(12*f);
		if ( level < 0 ) level = 1 ;
		if ( level > 12) level = 12 ;
		mLightValue.setImageLevel(level);
	}

	private void ShowVolume(int i ) {

		// i * 12 / mMaxVolume is integer division done before Math.round. With a maximum of 15 and
		// a volume of 7 it gives 84 / 15 = 5.
		int level = Math.round(i * 12 / mMaxVolume);
		if ( level < 0 ) level = 1 ;
		if ( level > 12) level = 12 ;
		mSoundValue.setImageLevel(level);
	}

	/**
	 * Icon levels: 7 full, 6 charging, otherwise by capacity: up to 20% is 1, up to 50% is 2, up
	 * to 80% is 3, below 98% is 4, else 5. At 65% and not charging the level is 3. Below Lollipop
	 * the icon is hidden.
	 */
	private void UpdateBatteryImageView (){
		if ( Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
			mTitleBattery.setVisibility(View.VISIBLE);
			// Battery % and icon
			BatteryManager bm = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
			int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			int chagerType = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
			if ( chagerType == BatteryManager.BATTERY_STATUS_CHARGING || chagerType == BatteryManager.BATTERY_STATUS_FULL){
				if(chagerType == BatteryManager.BATTERY_STATUS_FULL) {
					mTitleBattery.setImageLevel(7);
				} else {
					mTitleBattery.setImageLevel(6);
				}
			} else if ( batteryLevel <= 20 ){
				mTitleBattery.setImageLevel(1);
			} else if ( batteryLevel <= 50 ){
				mTitleBattery.setImageLevel(2);
			} else if ( batteryLevel <= 80 ){
				mTitleBattery.setImageLevel(3);
			} else if ( batteryLevel < 98 ){
				mTitleBattery.setImageLevel(4);
			} else {
				mTitleBattery.setImageLevel(5);
			}
		}else{
			mTitleBattery.setVisibility(View.GONE);
		}
	}

	/**
	 * Icon level 1 while playing, 0 otherwise. It is called after every state change so the button
	 * follows the player.
	 */
	private void UpdatePlayPauseBtn (){
		if ( mVideoView.isPlaying() )
			mPlayPauseBtn.setImageLevel(1);
		else
			mPlayPauseBtn.setImageLevel(0);
	}

	/*
	 * Private Inner Class
	 */

	private class MPTouchListener implements View.OnTouchListener {
		/**
		 * Touch down and up are always reported to the host. Gestures run only once the poster is
		 * hidden and the first frame has rendered. Returning true consumes the event.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && mOnPlayerTouchCallBack != null) {
				mOnPlayerTouchCallBack.onTouchDown();
			} else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
					&& mOnPlayerTouchCallBack != null) {
				mOnPlayerTouchCallBack.onTouchCancelOrUp();
			}
			if ( mThumbnailCtl.getVisibility() == VISIBLE || isFirstLoad) {
				//如果显示缩略图, 不作处理
			} else {
				mGestures.onTouchEvent(event);
			}
			return true ;
		}
	}


	/**
	 * Only reports down and up to the host. Returning false lets the slider still handle the touch
	 * itself.
	 */
	private class OtherTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && mOnOtherTouchCallBack != null) {
				mOnOtherTouchCallBack.onTouchDown();
			} else if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
					&& mOnOtherTouchCallBack != null) {
				mOnOtherTouchCallBack.onTouchCancelOrUp();
			}
			return false;
		}
	}

	/*
	 * 手势变化
	 */
	private GestureTools.TouchListener mTouchListener = new GestureTools.TouchListener()
	{
		@Override
		public void onDoubleTap()
		{
		}

		// Snapshots volume and brightness so each slide in this gesture is measured from the same
		// starting point.
		@Override
		public void onGestureBegin()
		{
			mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			if ( mOnLightSetCallBack != null ) {
				mLight = mOnLightSetCallBack.getWindowLight();
			}
		}

		@Override
		public void onGestureEnd()
		{
			// The fast-seek target is applied once, on release, followed by a 3-second bar
			// display.
			if ( locked ) return ;
			mSoundChangeCtl.setVisibility(View.GONE);
			mLightChangeCtl.setVisibility(View.GONE);
			if ( isFastSeek ) {
				mFastSeekCtl.setVisibility(View.GONE);
				isFastSeek = false ;
				mVideoView.seekTo((int)needSeekToTime);
				showMPBar(3000);
			}
		}

		@Override
		public void onHorizontalSliding(boolean isToFoward, float distance)
		{
			// Live streams have no seekable timeline, so horizontal slides are ignored for them.
			if ( locked ) return ;
			if ( isLive ) return ;
			mSoundChangeCtl.setVisibility(View.GONE);
			mLightChangeCtl.setVisibility(View.GONE);
			boolean isFastf = isToFoward ;
			if ( isFastf )
				mFastSeekWay.setBackgroundResource(R.drawable.mp_fastforward);
			else
				mFastSeekWay.setBackgroundResource(R.drawable.mp_rewind);
			mFastSeekCtl.setVisibility(View.VISIBLE);
			slidingDis = isToFoward?distance:-distance ;
			// Distance is cast to long and divided by 7, so each 7 units of sliding is one second:
			// 70 forward adds 10000 ms, and anything under 7 adds nothing. The base is the current
			// position at each event.
			needSeekToTime = mVideoView.getCurrentPosition() + ((long)slidingDis/7) * 1000;
			if ( isFastf ) {
				// Forward seeks are capped at the duration. Backward seeks are kept at least 1 ms.
				needSeekToTime = needSeekToTime > mVideoView.getDuration() ? mVideoView.getDuration() : needSeekToTime ;
			} else {
				needSeekToTime = needSeekToTime > 0 ? needSeekToTime : 1 ;
			}
			mFastSeekTime.setText( DateUtils.generateTime(needSeekToTime) + "/" + DateUtils.generateTime(mVideoView.getDuration()));
			isFastSeek = true ;
		}

		@Override
		public void onLeftSlide(float percent)
		{
			if ( locked ) return ;
			// With a brightness callback set, the left side controls brightness; without one, both
			// sides control volume.
			if ( mOnLightSetCallBack != null ) {
				controlLight(percent);
			} else {
				controlVolume(percent);
			}
		}

		@Override
		public void onRightSlide(float percent)
		{
			if ( locked ) return ;
			controlVolume(percent);
		}

		@Override
		public void onScale(float scaleFactor, int mode)
		{

		}

		@Override
		public void onLongPress()
		{

		}

		@Override
		public void onSingleTap()
		{
			showMPBar(3000);
		}
	} ;

	/**
	 * Only one overlay is shown at a time. The result is clamped by SetLight.
	 */
	private void controlLight(float percent) {
		if ( mFastSeekCtl.getVisibility() == View.VISIBLE )
			mFastSeekCtl.setVisibility(View.GONE);
		if ( mSoundChangeCtl.getVisibility() == View.VISIBLE )
			mSoundChangeCtl.setVisibility(View.GONE);
		mLightChangeCtl.setVisibility(View.VISIBLE);
		SetLight(mLight + percent);
	}

	private void controlVolume(float percent) {
		if ( mFastSeekCtl.getVisibility() == View.VISIBLE )
			mFastSeekCtl.setVisibility(View.GONE);
		if ( mLightChangeCtl.getVisibility() == View.VISIBLE )
			mLightChangeCtl.setVisibility(View.GONE);
		mSoundChangeCtl.setVisibility(View.VISIBLE);
		// The change is scaled to the stream maximum: with a maximum of 15, a slide of 0.2 adds 3,
		// so a starting volume of 7 becomes 10. SetVolume clamps the result.
		SetVolume((int)(mMaxVolume * percent) + mVolume);
	}

	/**
	 * Progress value for the first-load bar, cycled 1..100.
	 */
	private int count = 0;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Progress polling: reposts every 500 ms only while the bar is shown and the video is
			// playing. It stops on its own once either condition fails.
			if ( msg.what == MSG_PLAYER_UPDATE_INFO ){
				setProgress();
				if ( controlsShown && mVideoView.isPlaying() ) {
					sendMessageDelayed(obtainMessage(MSG_PLAYER_UPDATE_INFO), 500);
				}
			} else if ( msg.what == MSG_PLAYER_SHOW_CONTROL_BAR ) {
				// Despite its name, this message hides the bars. Clearing controlsShown and the
				// pending updates ends the polling loop.
				if ( controlsShown ) {
					try {
						removeMessages(MSG_PLAYER_UPDATE_INFO);
						if(fullScreen){
							topControlBar.setVisibility(View.GONE);
							topControlBar.startAnimation(topOutAnim);
						}
						controlBar.setVisibility(View.GONE);
						controlBar.startAnimation(controlOutAnim);
						lockButton.setVisibility(View.GONE);
						controlsShown = false ;
					} catch (IllegalArgumentException ex){

					}
				}
				removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
			}else if(msg.what == MSG_PLAYER_FIRST_LOAD) {
				// This cycles the first-load bar through 1..100 every 10 ms until rendering
				// starts. The message keeps re-posting itself, so only the removeMessages calls in
				// Play, onInfo or release stop it.
				if(count >= 100)count=0;
				count++;
				mSeekBar.setProgress(count);
				isFirstLoad = true;
				handler.sendEmptyMessageDelayed(108, 10);
			}
		}
	};

	// End Private Inner Class

	/*
	 * Other Private Method
	 */

	//set video progress
	private void setProgress(){
		// Live streams keep the slider and time texts as setVideoInfo left them.
		if ( isLive ) return ;
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();

		// The slider runs 0..1000: position 30000 ms of 120000 ms gives 250. An unknown or zero
		// duration skips the slider update and avoids dividing by zero.
		if ( mSlider != null && duration > 0 ) {
			long pos = 1000l * position / duration ;
			mSlider.setValue((int)pos);
		}
		mBeforeTextShow.setText(DateUtils.generateTime(position));
		mAfterTextShow.setText(DateUtils.generateTime(duration));
	}

	/**
	 * Animates the bars in only when they are hidden. The clock and battery refresh and the
	 * hide-timer restart happen on every call.
	 */
	private void showMPBar(int timeout) {
		if ( !controlsShown ){
			setProgress();
			controlBar.setVisibility(View.VISIBLE);
			controlBar.startAnimation(controlInAnim);
			controlBar.requestFocus();
			controlsShown = true ;
			if ( fullScreen ) {
				lockButton.setVisibility(VISIBLE);
				topControlBar.setVisibility(View.VISIBLE);
				topControlBar.startAnimation(topInAnim);
			} else {
				topControlBar.setVisibility(View.GONE);
				lockButton.setVisibility(GONE);
			}
		}
		if ( fullScreen ) {
			mTitleTime.setText(DateUtils.getDateTime());
			UpdateBatteryImageView();
		}
		UpdatePlayPauseBtn();
		SendMPBarHandleMessage(timeout);
	}

	/*
	 * Other Public Method
	 */

	public void ExitFullScreen (){
		// Goes through onClick, so it toggles rather than only exits. It does nothing while
		// locked.
		mFullScreenBtn.performClick();
	}

	/**
	 * Unlike the poster click, this plays without checking for an empty path.
	 */
	public void immediatelyPlay (String path, boolean isLiveShow){
		mPlayPath = path ;
		isLive = isLiveShow;
		Play();
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void pause (){
		if ( mVideoView.isPlaying() ){
			mVideoView.pause();
		}
		UpdatePlayPauseBtn();
	}

	public void release (){
		handler.removeMessages(MSG_PLAYER_UPDATE_INFO);
		handler.removeMessages(MSG_PLAYER_SHOW_CONTROL_BAR);
		handler.removeMessages(MSG_PLAYER_FIRST_LOAD);
		// Pending first-load messages are removed here and Play posts them again. isFirstLoad is
		// reset so the next Play shows the first-load view again.
		if ( mVideoView != null ){
			mVideoView.suspend();
			mVideoView.setVisibility(View.GONE);
		}
		isFirstLoad = true;
	}

	/**
	 * Only false has an effect: it disables and hides the full-screen button. Passing true does
	 * not restore it.
	 */
	public void setOnFullScream ( boolean isFull ) {
		if ( !isFull ) {
			mFullScreenBtn.setEnabled(false);
			mFullScreenBtn.setVisibility(View.GONE);
		}
	}

	public void setOnFullScreenCallBack(OnFullScreenCallBack onFullScreen) {
		this.mOnFullScreenCallBack = onFullScreen;
	}

	public void setOnLightSetCallBack(OnLightSetCallBack onLightSettingCallBack) {
		this.mOnLightSetCallBack = onLightSettingCallBack;
	}

	public void setOnPlayerTouchCallBack(OnTouchCallBack onPlayerTouchCallBack) {
		this.mOnPlayerTouchCallBack = onPlayerTouchCallBack;
	}

	public void setShowThumbnailCallBack(ShowThumbnailCallBack showListener){
		mShowThumbnailCallBack = showListener ;
	}

	/**
	 * Returns the view to its poster state. Thumbnail loading is left to the callback; without
	 * one, the image is not changed.
	 */
	public void setVideoInfo(String name, String thumbnail, String path, boolean isLiveShow){
		mThumbnailCtl.setVisibility(View.VISIBLE);
		mVideoView.setVisibility(View.GONE);
		mTitleContent.setText(name);
		if ( mShowThumbnailCallBack != null )
			mShowThumbnailCallBack.ShowThumbnail(mThumbnail, thumbnail);
		mPlayPath = path ;
		isLive = isLiveShow;
		// For live streams the current-time text shows a fixed title and the total time is hidden.
		if ( isLive ) {
			mBeforeTextShow.setText(R.string.live_title);
			mAfterTextShow.setVisibility(View.GONE);
		} else {
			mAfterTextShow.setVisibility(View.VISIBLE);
		}
	}
	
	public void setmOnOtherTouchCallBack(
			OnTouchCallBack mOnOtherTouchCallBack) {
		this.mOnOtherTouchCallBack = mOnOtherTouchCallBack;
	}

	public void start (){
		if ( !mVideoView.isPlaying() ) mVideoView.start();
		UpdatePlayPauseBtn();
	}

	public void stop (){
		// Pauses before stopPlayback. isStop records that a new Play is needed to resume.
		if ( mVideoView.isPlaying() ) mVideoView.pause();
		mVideoView.stopPlayback();
		isStop = true ;
		UpdatePlayPauseBtn();
	}

	/*
	 * play button Click event
	 */
	@Override
	public void onClick(View v) {
		if(v == mThumbnailPlay) {
			// An empty path leaves the poster in place and does nothing.
			if ( mPlayPath.isEmpty() ){

			} else {
				Play() ;
			}
		} else {
			// The bar is shown before the locked check, so a tap while locked still reveals the
			// controls.
			showMPBar(3000);
			if(v == lockButton) {
				if(locked)
					lockButton.setImageLevel(1);
				else
					lockButton.setImageLevel(2);
				// Toggles the lock; the final icon level is 3 when locked and 0 when unlocked.
				locked = locked ? false : true;
				if ( locked )
					lockButton.setImageLevel(3);
				else
					lockButton.setImageLevel(0);
			} else if ( locked ) {
				return ;
			} else if ( v == mPlayPauseBtn ) {
				// The user-pause overlay is shown when this click pauses and hidden when it
				// resumes. The state is read before the toggle below.
				if ( mVideoView.isPlaying() ) {
					mUserPauseBtn.setVisibility(VISIBLE);
				} else {
					mUserPauseBtn.setVisibility(GONE);
				}
				if ( mVideoView.isPlaying() ) mVideoView.pause();
				else	mVideoView.start();
				UpdatePlayPauseBtn();
			} else if (v == mFullScreenBtn) {
				OnFullScreen(fullScreen ? false : true);
			} else if (v == mBack) {
				// Back toggles full screen exactly like the full-screen button.
				OnFullScreen(fullScreen ? false : true);
			} else if(v == mUserPauseBtn){
				mUserPauseBtn.setVisibility(GONE);
				mVideoView.start();
			}
			showMPBar(3000);
		}
	}

	/*
	 * mVideoView event
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		UpdatePlayPauseBtn();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so VideoView does not run its own error
		// handling or call onCompletion.
		mLoading.setVisibility(View.GONE);
		UpdatePlayPauseBtn();
		showMPBar(3000);
		if(isFirstLoad) {
			firstLoadView.setVisibility(GONE);
		}
		return true ;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what)
		{
			// Buffering pauses playback and shows the spinner; MEDIA_INFO_BUFFERING_END resumes
			// it.
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				if ( mVideoView.isPlaying() )
				{
					mVideoView.pause();
					if ( mLoading.getVisibility() == View.GONE )
						mLoading.setVisibility(View.VISIBLE);
				} else {
					mLoading.setVisibility(View.VISIBLE);
				}
				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				if ( !mVideoView.isPlaying() )
				{
					mVideoView.start();
					mVideoView.requestFocus();
				}
				mUserPauseBtn.setVisibility(GONE);
				mLoading.setVisibility(View.GONE);
				break;
			// The first rendered frame ends the first-load loop and enables gestures on the video.
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				if(isFirstLoad) {
					isFirstLoad = false;
					firstLoadView.setVisibility(GONE);
					handler.removeMessages(MSG_PLAYER_FIRST_LOAD);
				}
				mUserPauseBtn.setVisibility(GONE);
				mLoading.setVisibility(View.GONE);
				break;
		}
		UpdatePlayPauseBtn();
		return false ;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as the source is prepared, then the bars show for 3 seconds.
		mVideoView.start();
		mVideoView.requestFocus();
		mLoading.setVisibility(View.GONE);
		UpdatePlayPauseBtn();
		showMPBar(3000);
	}


	/*
	 * seekBar event
	 */
	@Override
	public void onValueChanged(int value) {
		if ( isLive ) return ;
		if ( locked ) return ;
		// Converts the 0..1000 slider value back to milliseconds: 250 of 120000 ms gives 30000. A
		// paused video is started so the seek plays.
		double newPosition = (value / 1000.00) * mVideoView.getDuration();
		if ( !mVideoView.isPlaying() ) {
			mVideoView.start();
			mUserPauseBtn.setVisibility(GONE);
		}
		mVideoView.seekTo((int)Math.round(newPosition));
	}


	/*
	 * Some Call Back Interface
	 */

	public interface OnFullScreenCallBack {
		public void OnFullScream (boolean isFullScreen);
	}

	public interface ShowThumbnailCallBack {
		public void ShowThumbnail (ImageView imageView, String url);
	}


	public interface OnTouchCallBack {
		public void onTouchDown();
		public void onTouchCancelOrUp();
	}

	/*
	 * Window Setting
	 */
	public interface OnLightSetCallBack {
		public float getWindowLight();
		public void setWindowLight(float f);
	}

	
}

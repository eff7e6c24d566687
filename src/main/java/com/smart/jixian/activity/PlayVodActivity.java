/*
 * Plays one video in an embedded player, taking the media path from the launching intent.
 * initViews sizes the player to a 16:9 strip across the screen width and starts playback at once.
 * It also installs callbacks through which the player asks the activity to switch layout and
 * orientation for full screen, load a thumbnail, and read or set window brightness. Back, the
 * close button and any touch that reaches the activity all go through onBackPressed, which leaves
 * full screen if it is active and finishes the activity otherwise; the player is released in
 * onDestroy.
 */
package com.smart.jixian.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class PlayVodActivity extends RxBaseActivity implements View.OnClickListener {
    @BindView(R.id.video_player)
    IJKPlayerView mPlayerView;
    @BindView(R.id.smallvideo_close)
    AppCompatImageView smallvideo_close;
    /**
     * Stays empty until initViews reads it; a null or empty path skips all player setup.
     */
    private String mPlayPath = "";
    /**
     * Portrait player height, kept so that leaving full screen can restore the same size.
     */
    private int nTempHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_vod;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The intent must carry an extras bundle; its 'send_string' entry is the media path given
        // to the player.
        mPlayPath = getIntent().getExtras().getString("send_string");
        if (mPlayPath != null && mPlayPath.length() > 0) {
            showProgressBar();
            // 16:9 height from the screen width using integer division, e.g. a width of 1080 gives
            // 1080*9/16 = 607.
            nTempHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
            mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight));
            mPlayerView.immediatelyPlay(mPlayPath, false);
            mPlayerView.requestFocus();
            mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
                @Override
                public void OnFullScream(boolean bFullScream) {
                    try {
                        if (bFullScream) {
                            // Full screen swaps the two screen dimensions so the player is sized
                            // for landscape. Both sizes are read before the landscape request
                            // below, and any exception here is only logged.
                            RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(PlayVodActivity.this), DisplayUtil.getScreenWidth(PlayVodActivity.this));
                            mPlayerView.setLayoutParams(re);
                            smallvideo_close.setVisibility(View.GONE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                        } else {
                            // Returns the player to the stored portrait height; the close button
                            // is shown only in this mode.
                            RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight);
                            re.addRule(RelativeLayout.END_OF);
                            mPlayerView.setLayoutParams(re);
                            smallvideo_close.setVisibility(View.VISIBLE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            //显示缩略图回调
            mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
                @Override
                public void ShowThumbnail(ImageView imageView, String playPath) {
                    GlideApp.with(PlayVodActivity.this).load(playPath).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(imageView);
                }
            });

            //设置屏幕亮度接口
            mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
                @Override
                public float getWindowLight() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting, so
                    // 0.5, the midpoint of the 0 to 1 range, is reported as the starting value.
                    return lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE ? 0.5f : lp.screenBrightness;
                }

                @Override
                public void setWindowLight(float lightValue) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // The new brightness takes effect only once the changed attributes are written
                    // back to the window.
                    lp.screenBrightness = lightValue;
                    getWindow().setAttributes(lp);
                }
            });
            // Stops any radio playback held by the app so that the two sources do not play at
            // once.
            if (MyApplication.getAudioService() != null) {
                MyApplication.getAudioService().close();//关闭电台播放
            }
        }
        // Wired even when no path was given, so the close button can always leave the screen.
        smallvideo_close.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            // Frees the player's resources when the activity is destroyed.
            mPlayerView.release();
        }
        super.onDestroy();
    }

    //全屏时按返回键执行退出全屏方法
    @Override
    public void onBackPressed() {
        // With no player bound, back does nothing at all.
        if (this.mPlayerView != null) {
            if (this.mPlayerView.isFullScreen())
                this.mPlayerView.ExitFullScreen();
            else
                this.finish();
        }
    }

    //全屏时触摸屏幕执行退出全屏方法
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view ends up here, so outside full screen it finishes
        // the activity just as back does.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener; other ids fall through to
        // default.
        switch (v.getId()) {

            case R.id.smallvideo_close:
                onBackPressed();
                break;
            default:
                break;

        }
    }

}

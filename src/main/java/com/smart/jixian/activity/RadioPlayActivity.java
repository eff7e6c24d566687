/*
 * Plays a live radio station picked from a list passed in the intent, through a
 * BaseNewsAudioService that is shared app-wide via MyApplication. initViews first calls loadData
 * to turn the station list into a playlist, then InitOtherView wires the slider and play button
 * and binds the service. When the service connects, it either resumes the cached playlist if the
 * same station is reopened, or gets the fresh list and is started at the chosen index. A
 * self-rescheduling handler message refreshes progress and times every 500 ms until onDestroy. The
 * replay button opens BroadcastList for a result, and the item and day chosen there restart the
 * service at that item.
 */
package com.smart.jixian.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.MusicButton;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import general.smart.common.utils.DateUtils;
import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.RadioBinder;
import general.smart.uicompotent.widget.Slider;

import java.util.ArrayList;
import java.util.List;

public class RadioPlayActivity extends RxBaseActivity {
    /**
     * Request code for the BroadcastList screen; RESULT_CODE is the only result code
     * onActivityResult acts on.
     */
    public static final int REQUEST_CODE = 0x79;//第二个activity 跳转过来的请求码
    public static final int RESULT_CODE = 0x76;
    @BindView(R.id.radio_play_pause)
    CheckBox mPlayPauseBtn;
    @BindView(R.id.mp_bar_progress)
    Slider mSlider;
    @BindView(R.id.radio_prev)
    ImageView mPrevBtn;
    @BindView(R.id.radio_next)
    ImageView mNextBtn;
    @BindView(R.id.radio_play_curret_time)
    TextView mCurrentTime;
    @BindView(R.id.radio_play_total_time)
    TextView mDuration;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.live_share)
    ImageView liveShare;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_radio_name)
    TextView tvRadioName;
    @BindView(R.id.radio_picture)
    MusicButton radioPicture;
    @BindView(R.id.live_replay)
    ImageView live_replay;
    /**
     * Created in InitOtherView; the same instance is used both to bind and to unbind.
     */
    private ServiceConnection mConnection = null;
    /**
     * Records whether bindService has been called, so that binding and unbinding each happen at
     * most once in turn.
     */
    private boolean isBindService = false;
    /**
     * Playlist built from obj, one Audio per station, handed to the service on a fresh start.
     */
    private List<Audio> _list = new ArrayList<>();
    private List<Audio> listSecond = new ArrayList<>();
    private ProgramInfoList.LiveProgram listBean;
    private List<LiveList.Liveinfor> obj = new ArrayList<>();
    /**
     * Position of the chosen station in obj, read from the 'index' extra.
     */
    private int indexS;

    @Override
    public int getLayoutId() {
        return R.layout.activity_radio_play;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run first: everything below reads obj and indexS, and the service connection uses
        // _list.
        loadData();
        InitOtherView();
        if (!TextUtils.isEmpty(obj.get(indexS).getTitle())) {
            title.setText(obj.get(indexS).getTitle());
        }
        // Unlike the title above, the name is always set, wrapped in 《 》.
        tvRadioName.setText("《" + obj.get(indexS).getTitle() + "》");
        liveShare.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the progress polling loop that handleMessage keeps alive.
        mHandler.sendEmptyMessageDelayed(USE_MSG_PLAY_STATUS, 500);
        live_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RadioPlayActivity.this, BroadcastList.class);
                intent.putExtra("send_int", obj.get(indexS).getId());
                intent.putExtra("send_string", obj.get(indexS).getLive());
                // item and page hold the current audio and day; they stay -1 and 0 until the
                // service connects or a result comes back.
                intent.putExtra("send_int_string", item);
                intent.putExtra("send_fragmenttype", page);
                // The result arrives in onActivityResult, which filters it by RESULT_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    public void loadData() {
        //取出选中的那个Item的部分数据，显示在播放界面
        obj = (List<LiveList.Liveinfor>) getIntent().getSerializableExtra("bean");
        indexS = getIntent().getIntExtra("index", 0);
        for (int i = 0; i < obj.size(); i++) {
            Audio one = new Audio();
            // Each id equals the station's position, so the index passed to the service matches
            // the playlist order; no picture is set.
            one.setId(i);
            one.setTitle(obj.get(i).getTitle());
            one.setPic("");
            one.setPath(obj.get(i).getLive());
            _list.add(one);

        }
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * 初始化播放的一些设置
     */
    private void InitOtherView() {
        GlideApp.with(this).load(obj.get(indexS).getImg()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).dontAnimate().into(radioPicture);
        mSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                if (MyApplication.getAudioService() != null) {
                    // Slider values run from 0 to 1000; e.g. a value of 250 with a duration of
                    // 200000 seeks to 50000.
                    double percent = (value / 1000.0);// 滑块的值除以1000得到百分比
                    double currentPosition = percent * MyApplication.getAudioService().getDuration();

                    // Seeking while paused first resumes playback, and the button is then shown as
                    // playing.
                    if (!MyApplication.getAudioService().isPlaying()){
                        MyApplication.getAudioService().start();//拖动到那里，就强制播放
                    }
                    MyApplication.getAudioService().seekTo((int) Math.round(currentPosition));
                    mPlayPauseBtn.setChecked(true);
                }
            }
        });
        mPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getAudioService() != null) {
                    MyApplication.getAudioService().playPause();
                }
            }
        });
        //适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this.getApplicationContext())) {
                ToastHelper.showToastShort("请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 ---" + getString(R.string.app_name) + "-- 运行在其他应用的上层显示");
            }
        }
        mConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className,IBinder iBinder) {

                RadioBinder iBinders = (RadioBinder) iBinder;
                // An existing app-wide service is kept, so reconnecting does not replace it.
                if (MyApplication.getAudioService() == null){
                    MyApplication.setAudioService(((BaseNewsAudioService) iBinders.getService()));//服务绑定中...
                }

                // Same station as last time: a non-empty cache means it was already playing, so
                // the cached playlist resumes and item and page are restored from app state.
                // Otherwise the fresh list is set and the service is started at indexS.
                if (MyApplication.getInstance().getCurRadio_id() == obj.get(indexS).getId()){
                    //当前已经是第几个点了？  则从这里开始播放
                    if (MyApplication.getInstance().getRadioCache() != null && MyApplication.getInstance().getRadioCache().size() > 0){
                        //说明已经在播放了 播放过了 继续播放
                        MyApplication.getAudioService().setPlayList(MyApplication.getInstance().getRadioCache());
                        MyApplication.getAudioService().start();
                        item = MyApplication.getInstance().getCurAudio_id();
                        page = MyApplication.getInstance().getCurDay();
                    } else {
                        //第一次播放，初始化了列表
                        MyApplication.getAudioService().setPlayList(_list);
                        firstStartService(indexS);
                    }
                } else {
                    //第一次播放，初始化了列表
                    MyApplication.getAudioService().setPlayList(_list);
                    firstStartService(indexS);
                }
                // Records station, item and day for the next visit. On the fresh path, item and
                // page still hold their defaults or the values from the last result.
                MyApplication.getInstance().setCurRadio_id(obj.get(indexS).getId());
                MyApplication.getInstance().setCurAudio_id(item);
                MyApplication.getInstance().setCurDay(page);

                // Starts the picture's animation; the callbacks below pause, resume or stop it
                // along with playback.
                radioPicture.startAction();

                iBinders.setRadioPlayStatusCallBack(new RadioBinder.RadioPlayStatusCallBack() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onStart() {
                        mPlayPauseBtn.setChecked(true);
                        radioPicture.resumeAction();
                    }

                    @Override
                    public void onPause() {
                        radioPicture.pauseAction();
                        mPlayPauseBtn.setChecked(false);
                    }

                    @Override
                    public void onClose() {
                        // Closing the service also drops the binding and the app-wide reference,
                        // so later null checks skip every service call.
                        radioPicture.stopMusic();
                        UnBindAudioService();
                        MyApplication.setAudioService(null);
                    }

                    @Override
                    public void onComplete() {
                        mPlayPauseBtn.setChecked(false);
                        radioPicture.stopMusic();
                    }

                    @Override
                    public void onError() {
                        mPlayPauseBtn.setChecked(false);
                    }

                    @Override
                    public void onBuffer(boolean flag) {
                        // While buffering, the button shows the not-playing state, and it returns
                        // to playing when buffering ends.
                        if (flag){
                            mPlayPauseBtn.setChecked(false);//在缓存的时候，就只保留不播放状态就好
                        } else {
                            mPlayPauseBtn.setChecked(true);
                        }
                    }

                    @Override
                    public void onChangeAudio(int index) {

                    }

                });
            }

            public void onServiceDisconnected(ComponentName paramComponentName) {

            }
        };
        BindAudioService();
    }

    /**
     * 绑定服务并开启
     */
    private void BindAudioService() {
        // The guard keeps bindService from running twice with the same connection.
        if (!isBindService){
            bindService(new Intent(this, BaseNewsAudioService.class), mConnection,BIND_AUTO_CREATE);
            isBindService = true;
        }
    }

    private void UnBindAudioService() {
        // unbindService throws on a connection that is not bound, hence the flag check; both
        // onClose and onDestroy call this.
        if (isBindService){
            unbindService(mConnection);
            isBindService =  false;
        }
    }

    /**
     * 开启服务
     */
    private void firstStartService(int index) {
        Intent alarmIntent = new Intent(this, BaseNewsAudioService.class);
        // startService also reaches a service that is already running, so this call serves both
        // the first start and restarts after a result.
        alarmIntent.putExtra("radio_service_send_index", index);
        startService(alarmIntent);
    }

    /**
     * 设置播放的进度
     */
    private void setProgress() {
        if (MyApplication.getAudioService() != null) {
            int duration = MyApplication.getAudioService().getDuration();
            int currentPosition  = MyApplication.getAudioService().getCurrentPos();
            if (mSlider !=null && duration > 0){
                // Scales the position to the slider's 0 to 1000 range using long arithmetic, so
                // position*1000 cannot overflow an int; e.g. 120000 of 240000 gives 500. The check
                // duration > 0 avoids dividing by zero.
                int progress = (int) (currentPosition * 1000L / duration);
                mSlider.setValue(progress);
            }
            if (mCurrentTime != null){
                mCurrentTime.setText(DateUtils.generateTime(currentPosition));
            }
            if (mDuration != null){
                mDuration.setText(DateUtils.generateTime(duration));
            }
        }
    }

    private static final int USE_MSG_PLAY_STATUS = 201;
    /**
     * Created during construction on the main thread, so its messages run there. Each message
     * schedules the next one whatever the service state, so the loop stops only when onDestroy
     * removes the pending message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USE_MSG_PLAY_STATUS://发送显示播放的进度与状态
                    if (MyApplication.getAudioService() != null) {
                        setProgress();
                    }
                    //一直判断 状态
                    mHandler.sendEmptyMessageDelayed(USE_MSG_PLAY_STATUS, 500);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding does not stop a service that was started with startService, so playback can
        // outlive this screen.
        UnBindAudioService();
        if (mHandler != null) {
            // Removes the pending poll so the handler stops rescheduling itself.
            mHandler.removeMessages(USE_MSG_PLAY_STATUS);
        }
    }

    /**
     * -1 means no program item has been chosen yet; page is the chosen day, 0 by default.
     */
    private int item = -1;
    private int page = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_CODE) {
            // A 'current' value of -1 means nothing was chosen, which leaves item and page
            // unchanged.
            if(data.getIntExtra("current", -1) != -1){
                item = data.getIntExtra("current", -1);
                page = data.getIntExtra("send_int", 0);
                MyApplication.getInstance().setCurAudio_id(item);
                MyApplication.getInstance().setCurDay(page);
                // Restarts the service at the chosen item, after storing item and day app-wide for
                // the next visit.
                firstStartService(item);//赋值播放
            }
        }
    }

}

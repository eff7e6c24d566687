/*
 * Shows one service order's details from the XWM API and lets the user take that order. initViews
 * reads the order id from the intent extra "send_int", wires the back, play and sign-up buttons,
 * and calls loadData. loadData stores a good response in mOrderDetail, and finishLoadData copies
 * it into the views. When the order has a voice file, finishLoadData shows the recording row and
 * builds a MediaPlayer through initRecord. The play button toggles playback with isPlay and a
 * frame animation. StartSignUp posts the order id to provideservice and closes the screen on
 * status 1.
 */
package com.smart.core.xwmcenter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class XWMOrderTakingActivity extends RxBaseActivity  {
    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;


    @BindView(R.id.order_taking_title)
    TextView orderTakingTitle;

    @BindView(R.id.iea_iv_voiceLine)
    ImageView ieaIvVoiceLine;
    @BindView(R.id.iea_ll_singer)
    LinearLayout ieaLlSinger;
    @BindView(R.id.iea_tv_voicetime1)
    TextView ieaTvVoicetime1;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.order_taking_type)
    TextView orderTakingType;
    @BindView(R.id.order_taking_address)
    TextView orderTakingAddress;
    @BindView(R.id.order_taking_name)
    TextView orderTakingName;
    @BindView(R.id.order_taking_phone)
    TextView orderTakingPhone;
    @BindView(R.id.volunteer_signup)
    Button volunteerSignup;

    /**
     * Order id from the launching intent, 0 if the extra is absent; loadData sends it unchanged to
     * getservicedetail.
     */
    private int id = 0;
    //录音
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    /**
     * Set to true when the play button starts playback; pause, completion, errors and initRecord
     * set it back to false.
     */
    private boolean isPlay = false;

    /**
     * Stays null until a response with status 1 and non-null data arrives; finishLoadData and
     * StartSignUp do nothing while it is null.
     */
    private XWMOrderDetail.OrderDetail mOrderDetail;



    /**
     * Sends the take-order request for the loaded order. apitoken is the md5 of the timestamp
     * followed by the app's api token, and the same timestamp goes in "time", so both must come
     * from the one apidate value.
     */
    private void StartSignUp() {
        if (mOrderDetail != null) {
            final String apidate = DateUtil.getTempDate();
            Map<String, String> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(apidate + MyApplication.getInstance().getApitoken()));
            map.put("time", apidate);
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            map.put("id", "" + mOrderDetail.getId());

            RetrofitHelper.getXWMAPI()
                    .provideservice(map)
                    .compose(this.<BaseInfo>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseInfo>() {
                        @Override
                        public void accept(BaseInfo info) throws Exception {
                            if (info != null) {
                                {
                                    // Status 1 means the order was taken, so the screen closes;
                                    // any other status shows the server message, and a null
                                    // message shows as the text "null" because of the appended "".
                                    if (info.getStatus() == 1) {
                                        ToastHelper.showToastShort("接单成功");
                                        finish();
                                    } else {
                                        ToastHelper.showToastShort(info.getMessage() + "");
                                    }
                                }
                            }
                            // Runs after every response, including a null one or one with a
                            // failure status, and redraws the views from the detail already held.
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network or parse errors show a retry toast, then redraw the views
                            // the same way a response does.
                            ToastHelper.showToastShort("接单失败，请稍后重试");
                            finishLoadData();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
        }
    }

    /**
     * Runs on every finishLoadData with a voice file, so each call releases the previous
     * MediaPlayer and creates a new one.
     */
    private void initRecord() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            isPlay = false;
            // Stops the animation on frame 0 so the button looks idle while the new source loads.
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mOrderDetail.getVoicefile());
            // The source loads in the background. If it fails, the player stays unprepared and
            // the duration label keeps its old text.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // getDuration gives milliseconds, and integer division shows whole seconds:
                    // 65400 ms shows as 65''.
                    ieaTvVoicetime1.setText(mp.getDuration() / 1000 + "''");
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //播放异常
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                isPlay = false;
                // Returning false makes MediaPlayer go on to call the completion listener, which
                // stops the animation too.
                return false;
            }
        });
        //监听播放单次结束，修改图片为话筒图标
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        });
    }

    @Override
    public void finishLoadData() {
        if (mOrderDetail != null){
            orderTakingTitle.setText(mOrderDetail.getRemark());
            orderTakingType.setText(mOrderDetail.getType());
            orderTakingAddress.setText(mOrderDetail.getAddress());
            orderTakingName.setText(mOrderDetail.getName());
            orderTakingPhone.setText(mOrderDetail.getPhone());
            if (!TextUtils.isEmpty(mOrderDetail.getVoicefile())){
                llRecord.setVisibility(View.VISIBLE);
                initRecord();
            }else{
                llRecord.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field lets a later check of mediaPlayer see that no player is held.
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_taking;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle bundle) {
        // Requires the launching intent to carry extras; the order id defaults to 0 if "send_int"
        // is absent.
        this.id = getIntent().getExtras().getInt("send_int",0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null){
                    // The player is released here and also in onDestroy for other ways of
                    // leaving the screen.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                XWMOrderTakingActivity.this.finish();
            }
        });
        titleview.setText("详情");

        // The response comes back through the main thread only after initViews returns, so
        // animationDrawable below is set before initRecord can use it.
        loadData();
        // The cast requires the singer layout's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
        ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The animation starts on every tap; in the pause branch it is stopped again at
                // once and reset to frame 0.
                animationDrawable.start();
                // isPlay chooses between start and pause: the first tap starts, the second pauses,
                // and a tap after playback has finished starts again from the beginning.
                if(!isPlay){
                    isPlay=true;
                    mediaPlayer.start();

                }else {
                    isPlay=false;
                    mediaPlayer.pause();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }

            }
        });
        volunteerSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSignUp();
            }
        });
    }

    @Override
    public void loadData() {
        // Builds the same md5 token as StartSignUp, but here the map holds Objects, so id goes in
        // as an Integer.
        String apidate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(apidate + MyApplication.getInstance().getApitoken()));
        map.put("time", apidate);
        map.put("id", id);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getXWMAPI()
                .getservicedetail(map)
                .compose(this.<XWMOrderDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMOrderDetail>() {
                    @Override
                    public void accept(XWMOrderDetail orderDetailBaseInfo) throws Exception {
                        // Only a response with status 1 and data replaces mOrderDetail; otherwise
                        // the previous detail stays and is drawn again.
                        if (orderDetailBaseInfo != null){
                            if (orderDetailBaseInfo.getStatus() == 1){
                                if (orderDetailBaseInfo.getData()  != null){
                                    mOrderDetail = orderDetailBaseInfo.getData();
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors show no message; the views are still redrawn from any detail
                        // already held.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}

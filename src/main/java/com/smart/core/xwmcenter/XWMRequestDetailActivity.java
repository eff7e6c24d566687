/*
 * Shows the details of one service request, fetched by the id passed in the launching intent, and
 * lets the current user act on it. initViews reads the "send_int" and "type" extras, wires the
 * click handlers and calls loadData. loadData stores the network result in mOrderDetail and then
 * calls finishLoadData, which renders it; the finish and evaluate calls also call finishLoadData
 * when they return. The type extra and the request's status together decide whether the action
 * button shows, and what it does: type 1 completes the service and any other type opens the score
 * dialog. When the detail has a voice file, finishLoadData prepares a MediaPlayer that the voice
 * line toggles between play and pause, with a frame animation kept in step.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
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

import com.hedgehog.ratingbar.RatingBar;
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

public class XWMRequestDetailActivity extends RxBaseActivity {

    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.main_topimg)
    ImageView mainTopimg;
    @BindView(R.id.live_share)
    ImageView liveShare;
    @BindView(R.id.order_taking_title)
    TextView orderTakingTitle;
    @BindView(R.id.request_detail_state)
    TextView requestDetailState;
    @BindView(R.id.request_detail_type)
    TextView requestDetailType;
    @BindView(R.id.order_taking_address)
    TextView orderTakingAddress;
    @BindView(R.id.request_detail_name)
    TextView requestDetailName;
    @BindView(R.id.request_detail_phone)
    TextView requestDetailPhone;
    @BindView(R.id.request_detail_person)
    TextView requestDetailPerson;
    @BindView(R.id.request_detail_personnum)
    TextView requestDetailPersonnum;
    @BindView(R.id.request_detail_accepttime)
    TextView requestDetailAccepttime;
    @BindView(R.id.request_detail_finishtime)
    TextView requestDetailFinishtime;
    @BindView(R.id.request_detail_evaluate)
    TextView requestDetailEvaluate;
    @BindView(R.id.volunteer_signup)
    Button volunteerSignup;
    @BindView(R.id.ecaluat_time)
    TextView ecaluat_time;
    @BindView(R.id.ll_person)
    LinearLayout llperson;
    @BindView(R.id.ll_request)
    LinearLayout ll_request;
    @BindView(R.id.iea_iv_voiceLine)
    ImageView ieaIvVoiceLine;
    @BindView(R.id.iea_ll_singer)
    LinearLayout ieaLlSinger;
    @BindView(R.id.iea_tv_voicetime1)
    TextView ieaTvVoicetime1;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;//评分

    /**
     * Frame animation taken from the background of ieaLlSinger in initViews. It is started on a
     * voice tap, and stopped and reset to frame 0 on pause, on completion and whenever the player
     * is rebuilt.
     */
    private AnimationDrawable animationDrawable;
    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmrequest_detail;
    }

    @Override
    public void initToolBar() {

    }

    /**
     * True only between a tap that starts playback and the next pause, completion, error or
     * rebuild of the player. The voice-line handler uses it to choose between start() and pause().
     */
    private boolean isPlay = false;//默认，暂停
    //准备录音播放

    private void initRecord() {
        // A new player is created on every call; the previous player is released first.
        if (mediaPlayer != null) {
            // Resetting isPlay and the animation to frame 0 here makes the voice widget show a
            // stopped state for the new source. When mediaPlayer is non-null, animationDrawable
            // has already been set, because initViews assigns it before it calls loadData.
            mediaPlayer.release();
            isPlay = false;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        mediaPlayer = new MediaPlayer();
        try {
            // The voice file value is passed straight to the player as a path or URL; prepareAsync()
            // readies the source without blocking the main thread.
            mediaPlayer.setDataSource(mOrderDetail.getVoicefile());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The duration is in milliseconds and integer division keeps whole seconds:
                    // 12,800 ms shows as 12''.
                    ieaTvVoicetime1.setText(mp.getDuration() / 1000 + "''");
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource throws, the player is never prepared and the duration label is left
            // as it was.
            e.printStackTrace();
        }
        // Returning false from onError makes MediaPlayer also call the completion listener, which
        // resets the animation.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                isPlay = false;
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // With isPlay false, the next tap calls start(), and on a completed player that
                // plays again from the beginning.
                isPlay = false;
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        });
    }
    /**
     * Null until a loadData response has status 1 and non-null data. While it is null,
     * finishLoadData renders nothing and the navigation button only shows a toast. The score
     * dialog's listener reads its id, so evaluation depends on the detail having loaded.
     */
    private XWMOrderDetail.OrderDetail mOrderDetail;
    /**
     * Created by initRecord, and released by the back button and in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Request id from the "send_int" extra, defaulting to 0; loadData sends it as "id".
     */
    private int id = 0;
    /**
     * From the "type" extra, defaulting to 0. In finishLoadData it picks which button shows for
     * each status, and signup treats 1 as finish and every other value as score.
     */
    private int type = 0;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry an extras bundle, since getExtras() returns null when
        // there are none; a missing key falls back to 0.
        id = getIntent().getExtras().getInt("send_int", 0);
        type = getIntent().getExtras().getInt("type", 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released on this back button and again safely in onDestroy for
                // other exits from the screen.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                finish();
            }
        });
        // The share slot is reused as a navigation button that passes the request's longitude and
        // latitude to BDNaviGuideActivity.
        liveShare.setBackground(getResources().getDrawable(R.drawable.icon_daohang));
        liveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XWMRequestDetailActivity.this, BDNaviGuideActivity.class);
                // The intent is built first, but it is started only once the detail has loaded.
                if (mOrderDetail != null) {
                    intent.putExtra("longitude", mOrderDetail.getLongitude());
                    intent.putExtra("latitude", mOrderDetail.getLatitude());
                    startActivity(intent);
                } else {
                    ToastHelper.showToastShort("未获取到详情");
                }
            }
        });
        liveShare.setVisibility(View.VISIBLE);

        // The layout must give ieaLlSinger an AnimationDrawable background, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();

        titleview.setText("详情");

        // The response arrives later on the main thread through observeOn, and it is rendered by
        // finishLoadData.
        loadData();

        ieaIvVoiceLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is started before the branch. On the pause branch it is stopped
                // right away and shows frame 0, so a tap while playing leaves the widget still.
                animationDrawable.start();
                if (!isPlay) {
                    isPlay = true;
                    mediaPlayer.start();
                } else {
                    isPlay = false;
                    mediaPlayer.pause();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }
        });
        volunteerSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });


    }

    /**
     * Kept in a field so the evaluate success callback can dismiss the dialog it opened.
     */
    private XWMScoreDialogFragment xwmScoreDialogFragment;

    /**
     * 评分跳窗
     */

    private void showScoreDialog() {
        xwmScoreDialogFragment = XWMScoreDialogFragment.newInstance(new XWMScoreDialogFragment.SelectListener() {
            @Override
            public void Select(String content, int score) {
                // An empty comment only shows a toast and leaves the dialog open; no request is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToastShort("请输入评价");
                } else {
                    // apitoken is the MD5 of this time string followed by the app token, and the
                    // same string is sent as "time". Both must therefore come from this one
                    // getTempDate call.
                    String time = DateUtil.getTempDate();
                    Map<String, String> stringObject = new HashMap<>();
                    stringObject.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
                    stringObject.put("time", time);
                    stringObject.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
                    stringObject.put("id", mOrderDetail.getId() + "");
                    // The score is the dialog's value: 2 unless the user moved the rating bar.
                    stringObject.put("result", String.valueOf(score));
                    stringObject.put("msg", content);
                    // bindToLifecycle ties the request to the activity's lifecycle. The network
                    // work runs on the io scheduler and the callbacks run on the main thread.
                    RetrofitHelper.getXWMAPI().evaluate(stringObject)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    if (o != null) {
                                        BaseInfo mBaseInfo = (BaseInfo) o;
                                        // Status 1 shows the new rating and comment, closes the
                                        // dialog and finishes the activity. Any other status shows
                                        // the server's message and leaves the dialog open for
                                        // another try.
                                        if (mBaseInfo.getStatus() == 1) {
                                            ToastHelper.showToastShort("评价成功");
                                            ll_request.setVisibility(View.VISIBLE);
                                            ratingbar.setStar(score);
                                            requestDetailEvaluate.setText(content);
                                            xwmScoreDialogFragment.dismiss();
                                            finish();
                                        } else {
                                            ToastHelper.showToastShort(mBaseInfo.getMessage() + "");
                                        }
                                    }
                                    // mOrderDetail is not changed by this call, so this re-renders
                                    // the loaded detail and, if there is a voice file, rebuilds
                                    // the player.
                                    finishLoadData();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    ToastHelper.showToastShort("接单失败，请稍后重试");
                                    finishLoadData();
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                }
                            })
                    ;
                }

            }
        });
        // The tag identifies the dialog in the fragment manager; a new instance is created on
        // every call.
        xwmScoreDialogFragment.show(getSupportFragmentManager(), "XWMScoreDialogFragment");
    }

    /**
     * Type 1 posts finishService with the same signed parameters as evaluate, minus the score and
     * message, and does nothing if the detail has not loaded. Every other type opens the score
     * dialog.
     */
    private void signup() {
        if (type == 1) {
            //完成
            if (mOrderDetail != null) {
                String time = DateUtil.getTempDate();
                Map<String, String> stringObject = new HashMap<>();
                stringObject.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
                stringObject.put("time", time);
                stringObject.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
                stringObject.put("id", mOrderDetail.getId() + "");
                RetrofitHelper.getXWMAPI().finishService(stringObject)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (o != null) {
                                    BaseInfo mBaseInfo = (BaseInfo) o;
                                    if (mBaseInfo.getStatus() == 1) {
                                        ToastHelper.showToastShort("完成");
                                        // The label is updated even though the activity finishes
                                        // on the next line.
                                        requestDetailState.setText("已完成");
                                        finish();
                                    } else {
                                        ToastHelper.showToastShort(mBaseInfo.getMessage() + "");
                                    }
                                }
                                // This runs on every non-error response, including a refused one,
                                // and re-renders from the unchanged mOrderDetail.
                                finishLoadData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("接单失败，请稍后重试");
                                finishLoadData();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        })
                ;
            }
        } else {
            //评分
            showScoreDialog();
        }
    }

    /**
     * Maps status and type to a label and a button. For example, status 1 with type 1 gives "已接单"
     * and a visible "完成" button, whose tap signup turns into a finishService call. Status 2 with
     * type 0 gives an "评价" button that opens the score dialog. A status outside 0 to 3 changes
     * neither the label nor the button, and status 0 leaves the button's visibility as it was.
     */
    @Override
    public void finishLoadData() {
        if (mOrderDetail != null) {
            orderTakingTitle.setText(mOrderDetail.getRemark());
            switch (mOrderDetail.getStatus()) {
                case 0:
                    requestDetailState.setText("未接单");
                    break;
                case 1:
                    requestDetailState.setText("已接单");
                    // Any type other than 0 takes the else branches, here and under status 2.
                    if (type == 0) {
                        volunteerSignup.setVisibility(View.GONE);
                    } else {
                        volunteerSignup.setVisibility(View.VISIBLE);
                        volunteerSignup.setText("完成");
                    }
                    break;
                case 2:
                    requestDetailState.setText("已完成");
                    if (type == 0) {
                        volunteerSignup.setVisibility(View.VISIBLE);
                        volunteerSignup.setText("评价");
                    } else
                        volunteerSignup.setVisibility(View.GONE);
                    break;
                case 3:
                    volunteerSignup.setVisibility(View.GONE);
                    requestDetailState.setText("已评价");
                    break;
            }

            // Each call rebuilds the player from the voice file, and initRecord releases the
            // previous player first.
            if (!TextUtils.isEmpty(mOrderDetail.getVoicefile())) {
                llRecord.setVisibility(View.VISIBLE);
                initRecord();
            } else {
                llRecord.setVisibility(View.GONE);
            }
            requestDetailType.setText(mOrderDetail.getType());
            orderTakingAddress.setText(mOrderDetail.getAddress());
            requestDetailName.setText(mOrderDetail.getName());
            requestDetailPhone.setText(mOrderDetail.getPhone());
            // Times are treated as seconds. The 1000L literal makes the millisecond product long
            // arithmetic. A text view is set only when the formatted date is non-empty, so
            // otherwise it keeps its layout text.
            if (!TextUtils.isEmpty(mOrderDetail.getVolunteer())) {
                requestDetailPerson.setText(mOrderDetail.getVolunteer());
                if (!TextUtils.isEmpty(mOrderDetail.getLinkphone()))
                    requestDetailPersonnum.setText(mOrderDetail.getLinkphone());
                if (!TextUtils.isEmpty(DateUtil.getDateThree2(mOrderDetail.getGettime() * 1000L)))
                    requestDetailAccepttime.setText(DateUtil.getDateThree2(mOrderDetail.getGettime() * 1000L));
                if (!TextUtils.isEmpty(DateUtil.getDateThree2(mOrderDetail.getFinishtime() * 1000L)))
                    requestDetailFinishtime.setText(DateUtil.getDateThree2(mOrderDetail.getFinishtime() * 1000L));
            } else {
                // Without a volunteer the whole volunteer block is hidden, including the accept
                // and finish times.
                llperson.setVisibility(View.GONE);
            }
            // A result of 0 means no evaluation yet. Otherwise the result is shown directly as the
            // star count, with the comment and the formatted evaluation time.
            if (mOrderDetail.getResult() == 0) {
                ll_request.setVisibility(View.GONE);
            } else {
                ll_request.setVisibility(View.VISIBLE);
                ratingbar.setStar(mOrderDetail.getResult());
                if (mOrderDetail.getResultcontent() != null)
                    requestDetailEvaluate.setText(mOrderDetail.getResultcontent() + "");
                ecaluat_time.setText(DateUtil.getDateThree2(mOrderDetail.getResulttime() * 1000L));
            }
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    protected void onDestroy() {
        // The player is nulled after release so this field never again refers to a released
        // player.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> stringObject = new HashMap<>();
        stringObject.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        stringObject.put("time", time);
        stringObject.put("id", id);
        stringObject.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getXWMAPI().getservicedetail(stringObject)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            XWMOrderDetail mXWMOrderDetail = (XWMOrderDetail) o;
                            if (mXWMOrderDetail.getStatus() == 1) {
                                if (mXWMOrderDetail.getData() != null)
                                    mOrderDetail = mXWMOrderDetail.getData();

                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
        ;
    }
}

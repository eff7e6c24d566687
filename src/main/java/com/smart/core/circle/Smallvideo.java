/*
 * Plays one circle post's video full screen in a loop and shows its author, text, like count and
 * reply count, with buttons to like, write a comment, open the comment list or close. initViews
 * reads the post from the launching intent's send_object extra into the shared object field and
 * starts playback if a media URL exists. It then fills the views, logs a view through sendRecord,
 * and refreshes the post through loadData, which replaces object with the server copy. Like and
 * comment requests reuse object's id and isdigg, and onClick sends anyone without a current user
 * to the login screen first. Each request signs itself with an MD5 of a timestamp plus the app's
 * api token and is bound to the activity lifecycle.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.jixian.R;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.fragment.CommentDialogFragment;

import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Smallvideo extends RxBaseActivity implements View.OnClickListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    @BindView(R.id.mp_player_view)
    IjkVideoView mVideoView;
    // 左上角关闭
    @BindView(R.id.smallvideo_close)
    AppCompatImageView smallvideo_close;
    // 评论
    @BindView(R.id.smallvideo_write)
    ImageView smallvideo_write;
    // 视频描述
    @BindView(R.id.smallvideo_des)
    TextView smallvideo_des;
    // 用户图标
    @BindView(R.id.smallvideo_icon)
    ImageView smallvideo_icon;
    // 用户名
    @BindView(R.id.smallvideo_username)
    TextView smallvideo_username;
    // 点赞按钮
    @BindView(R.id.smallvideo_zan)
    ImageView smallvideo_zan;
    // 点赞总数
    @BindView(R.id.smallvideo_zannumber)
    TextView smallvideo_zannumber;
    // 评论按钮
    @BindView(R.id.smallvideo_commit)
    ImageView smallvideo_commit;
    // 评论总数
    @BindView(R.id.smallvideo_commitnumber)
    TextView smallvideo_commitnumber;
    // 分享按钮
    @BindView(R.id.smallvideo_share)
    ImageView smallvideo_share;
    /**
     * Post being shown. It is null until initViews reads the intent extra and may later be
     * replaced by loadData. Every request and the like toggle read it.
     */
    private CircleItem.Circle object = null;
    /**
     * 视频地址
     */
    private String mPlayPath = "";

    /**
     * Posts a comment on the current post, with from fixed at 2. It reads the current user's sid
     * without a null check, so callers must make sure a user is logged in, as onClick does. A
     * status of 1 means success; any other status shows the server's message, and a transport
     * error shows a generic failure toast.
     */
    private void SendComment(String content) {
        // The same timestamp is hashed with the api token and also sent as time, so both fields
        // come from one value.
        String temp = DateUtil.getTempDate();
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(temp + MyApplication.getInstance().getApitoken()));
        map.put("time", temp);
        map.put("id", object.getId() + "");
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("from", 2 + "");
        map.put("content", content);
        RetrofitHelper.getCircleAPI().commentzone(map).compose(this.<BaseInfo>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                // The Consumer is typed Object, so the reply is cast here; an exception thrown
                // inside this callback is routed by RxJava to the error consumer below.
                BaseInfo info = (BaseInfo) o;
                if (info.getStatus() == 1) {
                    ToastHelper.showToastShort("评论成功");
                } else {
                    ToastHelper.showToastShort("" + info.getMessage());
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("评论失败");
            }
        });
    }

    /**
     * Toggles the like on the current post: type 0 is sent when the post is already liked (isdigg
     * 1) and 1 otherwise. Only a status-1 reply flips isdigg, moves diggs by one and swaps the
     * icon, so a failed request leaves the local state as it was. Like SendComment, it expects a
     * logged-in user.
     */
    private void StartClick() {
        String temp = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(temp + MyApplication.getInstance().getApitoken()));
        map.put("time", temp);
        map.put("id", object.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type", object.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getCircleAPI().diggzone(map).compose(this.<BaseInfo>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    BaseInfo baseInfo = (BaseInfo) o;
                    if (baseInfo.getStatus() == 1) {
                        // Example: isdigg 1 with diggs 10 becomes isdigg 0 and diggs 9 and shows
                        // bottom_good_image. The other branch turns 10 into 11 and shows
                        // bottom_good_image_nor, the same mapping loadData uses for a liked post.
                        if (object.getIsdigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            object.setIsdigg(0);
                            object.setDiggs(object.getDiggs() - 1);
                            smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image);
                            smallvideo_zannumber.setText("" + object.getDiggs());
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            object.setIsdigg(1);
                            object.setDiggs(object.getDiggs() + 1);
                            smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                            smallvideo_zannumber.setText("" + object.getDiggs());
                        }
                    } else {
                        ToastHelper.showToastShort(baseInfo.getMessage());
                    }

                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("网络错误，请稍后重试");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * 发送记录
     */
    private void sendRecord() {
        // Reports a view of the post. sid is added only when a user is logged in, so anonymous
        // views are sent too, and every result or error is ignored.
        String temp = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", object.getId());
        map.put("time", temp);
        map.put("apitoken", StringUtil.md5(temp + MyApplication.getInstance().getApitoken()));
        if (MyApplication.getInstance().getCurrentUser() != null)
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getCircleAPI().viewzone(map).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        // These window calls run whenever the layout id is requested and make the window full
        // screen with no title bar. Android accepts requestWindowFeature only before content is
        // added to the window and throws otherwise.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_smallvideo;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry a serializable CircleItem.Circle under send_object;
        // without extras or that key, the dereferences that follow fail.
        object = (CircleItem.Circle) getIntent().getExtras().getSerializable("send_object");
        // Playback is set up only for a non-empty media URL. Without one, the player gets no
        // source and no listeners, but the rest of the screen is still filled.
        if (object.getMediaurl() != null && object.getMediaurl().length() > 0) {
            mPlayPath = object.getMediaurl();
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnInfoListener(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnErrorListener(this);
            // The progress bar shown here is hidden by onPrepared on success or by onError on
            // failure.
            showProgressBar();
            mVideoView.setVideoURI(Uri.parse(mPlayPath));
            mVideoView.requestFocus();
        }
        // The comment box scales with screen width: 4/5 of it wide and 12/125 of it high, using
        // integer division. On a 1080 px wide screen that gives 864 by 103 px, since 12960/125 =
        // 103.68 is truncated.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(getApplicationContext()) * 4 / 5, DisplayUtil.getScreenWidth(getApplicationContext()) * 12 / 125);
        // Margins are 30 raw pixels and are not scaled by density.
        layoutParams.leftMargin = 30;
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 30;
        layoutParams.rightMargin = 30;
        layoutParams.addRule(RelativeLayout.BELOW, R.id.bl_layout);
        smallvideo_write.setLayoutParams(layoutParams);
        // Without a face URL, the icon keeps what the layout gives it; otherwise Glide loads it
        // cropped to a circle, with the default icon as placeholder.
        if (object.getUserface() != null
                && object.getUserface().length() > 0) {
            GlideApp.with(this)
                    .load(object.getUserface())
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon)
                    .dontAnimate()
                    .transform(new GlideCircleTransform(this))
                    .into(smallvideo_icon);
        }
        if (object.getContent() != null
                && object.getContent().length() > 0) {
            smallvideo_des.setText("" + object.getContent());
        } else {
            smallvideo_des.setText("");
        }

        // These counts come from the intent copy and are overwritten once loadData returns.
        smallvideo_username.setText("" + object.getUsername());
        smallvideo_commitnumber.setText("" + object.getReplys());
        smallvideo_zannumber.setText("" + object.getDiggs());
        smallvideo_close.setOnClickListener(this);
        smallvideo_write.setOnClickListener(this);

        smallvideo_zan.setOnClickListener(this);
        smallvideo_commit.setOnClickListener(this);
        smallvideo_share.setOnClickListener(this);
        // Both requests run after the views are filled, because loadData's reply writes into those
        // views and replaces object.
        sendRecord();
        loadData();
    }

    /**
     * Fetches the latest post, shows its liked state and counts, then swaps object for the server
     * copy so the next like toggle uses the fresh isdigg and diggs. A missing body or data, or any
     * error, leaves the values from the intent in place.
     */
    @Override
    public void loadData() {
        String temp = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(temp + MyApplication.getInstance().getApitoken()));
        map.put("time", temp);
        map.put("id", object.getId());
        if (MyApplication.getInstance().getCurrentUser() != null) {
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI().getdetail(map).compose(this.<CircleDetail>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {


            @Override
            public void accept(Object o) throws Exception {
                CircleDetail detail = (CircleDetail) o;
                if (detail != null) {
                    if (detail.getData()
                            != null) {
                        if (detail.getData().getIsdigg() == 1) {
                            smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                        } else {
                            smallvideo_zan.setBackgroundResource(R.drawable.bottom_good_image);
                        }
                        smallvideo_commitnumber.setText("" + detail.getData().getReplys());
                        smallvideo_zannumber.setText("" + detail.getData().getDiggs());
                        // object is replaced after the views are updated, so the icon choice above
                        // reads isdigg from the new data directly.
                        object = detail.getData();
                    }
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smallvideo_close:
                onBackPressed();
                break;
            case R.id.smallvideo_write:
                // Writing and liking need a current user. Without one, a toast is shown, the login
                // screen opens and nothing is sent, so SendComment and StartClick never see a null
                // user from here.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String inputText) {
                            // 发表评论
                            SendComment(inputText);

                        }
                    }).show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("登录后才能评论");
                    Intent mIntent = new Intent();
                    mIntent.setClass(Smallvideo.this, UserLoginActivity.class);
                    startActivity(mIntent);
                }

                break;
            case R.id.smallvideo_zan:
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartClick();
                } else {
                    ToastHelper.showToastShort("登录后才能点赞");
                    Intent mIntent = new Intent();
                    mIntent.setClass(Smallvideo.this, UserLoginActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.smallvideo_commit:
                // Opening the comment list needs no login and passes only the post id.
                CommentDialogFragment dialog = new CommentDialogFragment(object.getId());
                dialog.show(getSupportFragmentManager(), "CommentDialogFragment");
                break;
            default:
                break;
        }
    }

    /**
     * Restarting on completion makes the video loop until the screen closes.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        mVideoView.start();

    }

    /**
     * The null check covers the field having been cleared. suspend stops playback and releases the
     * player before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        // 释放视频播放器
        if (mVideoView != null) {
            mVideoView.suspend();
            mVideoView.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    /**
     * Clears the loading indicator and tells the user the video failed to load.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        hideProgressBar();
        ToastHelper.showToastShort("视频加载失败");
        return false;
    }


    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * Playback starts as soon as the source is prepared, after the loading indicator set up in
     * initViews is removed.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        hideProgressBar();
        mVideoView.start();
    }
}

/*
 * Shows one CMS live or video item. initViews reads the item id from the launching intent, sizes
 * and wires the player, starts loadData, installs a comment fragment and builds two tabs. loadData
 * fetches the item with a time-stamped token and, on the main thread, hands the result to
 * finishLoadData, which either starts a live stream or prepares a video and fills the text views.
 * Comments typed in a dialog go through SendComment, which sends them only when a user is logged
 * in. Back presses leave full screen first, and onDestroy releases the player.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.jixian.R;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//CMS 直播详情页
public class XWMLiveActivity extends RxBaseActivity {


    @BindView(R.id.video_player)
    IJKPlayerView mPlayerView;

    /**
     * Portrait player height, kept so that leaving full screen restores exactly the same size.
     */
    private int nTempHeight;

    /**
     * Item id sent with both the detail and the comment requests; initViews overwrites the 0 with
     * the intent extra, or with -1 when that extra is absent.
     */
    private int newsid = 0;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.live_mhsv)
    CommonTabLayout mhsv;
    private boolean CanComment = false;

    private String[] mTitles = {"简介", "评论"};
    private static final int[] mIconUnselectIds = {
            R.mipmap.replay, R.mipmap.live
    };
    private static final int[] mIconSelectIds = {
            R.mipmap.replay_select, R.mipmap.live_select
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @BindView(R.id.live_title)
    TextView live_title;
    @BindView(R.id.live_starttime)
    TextView live_starttime;
    @BindView(R.id.live_endtime)
    TextView live_endtime;
    @BindView(R.id.live_hits)
    TextView live_hits;
    @BindView(R.id.live_text)
    TextView live_text;
    @BindView(R.id.live_comment_edittext)
    TextView live_comment_edittext;
    @BindView(R.id.live_list_layout)
    View livelistLayout;
    @BindView(R.id.content_layout)
    View contentLayout;

    private XWMLiveCommentFragment fragment;

    /**
     * Payload of the last response with status 1; it stays null until one arrives, and
     * finishLoadData checks it before any use.
     */
    private XWMLiveInfo.LiveInfo mLiveInfo;

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {

        newsid = getIntent().getExtras().getInt("send_int", -1);
        CanComment = getIntent().getBooleanExtra("send_boolean", false);
        initPlayer();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The request runs in the background, so the fragment and tabs below are set up before any
        // detail can arrive.
        loadData();
        fragment = new XWMLiveCommentFragment();
        getSupportFragmentManager().openTransaction()
                .replace(R.id.live_commentlayout, fragment)
                .commit();

        live_comment_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog commentDialog = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                    @Override
                    public void sendComment(String inputText) {
                        SendComment(inputText);
                    }
                });
                commentDialog.show(getSupportFragmentManager(), "comment");
            }
        });

        fragment.setmLmID(newsid);

        for (int i = 0; i < mTitles.length; i++) {
            // Only the titles feed the tabs; each TabEntity gets 0 for both of its other
            // arguments.
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        mhsv.setTabData(mTabEntities);
        //间距
        mhsv.setTabPadding(10.0f);
        mhsv.setIndicatorWidth(DisplayUtil.dp2px(this, 0.0f));

        mhsv.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 shows the live list layout and hides the content layout; tab 1 does the
                // reverse. Reselecting a tab changes nothing.
                if (position == 0) {
                    contentLayout.setVisibility(View.GONE);
                    livelistLayout.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    contentLayout.setVisibility(View.VISIBLE);
                    livelistLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The first child of the tab layout is taken as the row holding the tabs, and the divider
        // drawable is drawn only between neighbouring tabs, not at the ends.
        LinearLayout linearLayout = ((LinearLayout) mhsv.getChildAt(0));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(getDrawable(R.drawable.bm_exposure_select));
    }

    private void initPlayer() {
        // Gives the player a 16:9 box across the screen width using integer division: a
        // 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.
        nTempHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                nTempHeight
        );
        mPlayerView.setLayoutParams(param);
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isScream) {
                try {
                    // Entering full screen swaps the screen dimensions for the player box, so a
                    // 1080 by 1920 reading gives a player 1920 wide and 1080 tall, hides the back
                    // arrow and forces landscape; leaving restores the saved portrait height and
                    // the arrow and forces portrait.
                    if (isScream) {
                        RelativeLayout.LayoutParams newParam = new RelativeLayout.LayoutParams(
                                DisplayUtil.getScreenHeight(XWMLiveActivity.this),
                                DisplayUtil.getScreenWidth(XWMLiveActivity.this)
                        );
                        mPlayerView.setLayoutParams(newParam);
                        iv_back.setVisibility(View.GONE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        RelativeLayout.LayoutParams newParam = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                nTempHeight
                        );
                        mPlayerView.setLayoutParams(newParam);
                        iv_back.setVisibility(View.VISIBLE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView ivThumbnail, String strImgUrl) {
                // The player asks for its thumbnail through this callback; Glide loads the URL
                // into the given view, shows the bundled placeholder until it arrives and caches
                // it on disk.
                GlideApp.with(XWMLiveActivity.this).load(strImgUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.xwmdefaut640_360)
                        .dontAnimate()
                        .into(ivThumbnail);
            }
        });
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                float Light = getWindow().getAttributes().screenBrightness;
                // A window brightness of -1 means no override is set and the system level applies,
                // so the player starts from the middle of the 0 to 1 range instead.
                if (Light == -1) {
                    Light = 0.5f;
                }
                return Light;
            }

            @Override
            public void setWindowLight(float f) {
                Window localWindow = XWMLiveActivity.this.getWindow();
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                // Writing screenBrightness and setting the attributes back changes brightness for
                // this window only, not the system setting.
                localLayoutParams.screenBrightness = f;
                XWMLiveActivity.this.getWindow().setAttributes(localLayoutParams);
            }
        });
        //音乐要停止
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
    }

    @Override
    public void loadData() {
        String tTime = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is an MD5 of the time string followed by the app's api token, and the same
        // time string is sent beside it, so each request carries a matching pair.
        map.put("apitoken", StringUtil.md5(tTime + MyApplication.getInstance().getApitoken()));
        map.put("time", tTime);
        map.put("id", newsid);
        // The request runs on an io thread and results are delivered on the main thread, where the
        // views may be touched.
        RetrofitHelper.getXWMAPI().getzbacdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                if (o != null) {
                                    // The untyped response is cast to XWMLiveInfo; status 1 keeps
                                    // its data and any other status shows the server message.
                                    // finishLoadData runs in both cases and also for a null
                                    // response, but errors go to an empty handler, so it is not
                                    // called then.
                                    XWMLiveInfo rBase = (XWMLiveInfo) o;
                                    if (rBase.getStatus() == 1) {
                                        mLiveInfo = rBase.getData();
                                    } else {
                                        ToastHelper.showToastShort(rBase.getMessage() + "");
                                    }
                                }
                                finishLoadData();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmlive;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadData() {
        // Playback needs both the payload and a media URL, while the text fields below need only
        // the payload.
        if (mLiveInfo != null &&
                mLiveInfo.getMediaurl() != null) {
            // An item whose media type is "live" is played at once as a stream. Any other item is
            // set up as a video with a title and a thumbnail, and is not started.
            if ("live".equals(mLiveInfo.getMediatype())) {
                mPlayerView.immediatelyPlay(mLiveInfo.getMediaurl(), true);

            } else {
                mPlayerView.setVideoInfo(mLiveInfo.getTitle(),
                        mLiveInfo.getImg(),
                        mLiveInfo.getMediaurl(),
                        false);
            }

        }
        if (mLiveInfo != null) {
            live_title.setText(mLiveInfo.getTitle());
            // Start and end times arrive in seconds; casting to long before multiplying by 1000
            // keeps the result from overflowing, since 1,600,000,000 * 1000 is far beyond the int
            // limit.
            live_starttime.setText("活动时间：" +
                    DateUtil.getDateThree1((long) mLiveInfo.getStarttime() * 1000));
            live_endtime.setText("截止日期：" +
                    DateUtil.getDateThree1((long) mLiveInfo.getEndtime() * 1000));
            live_text.setText("活动内容：" + mLiveInfo.getDes());
            live_hits.setText("浏览次数：" + mLiveInfo.getHits());

        }

    }

    @Override
    public void onBackPressed() {
        // In full screen the first back press only leaves full screen; a later one finishes the
        // activity.
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen()) {
                mPlayerView.ExitFullScreen();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            // The player is released before the superclass teardown runs.
            mPlayerView.release();
        }
        super.onDestroy();
    }

    //发送评论
    private void SendComment(String comment) {
        //如果没有登陆跳转
        if (MyApplication.getInstance().getCurrentUser() == null) {
            // Without a logged-in user the typed text is not kept: a toast is shown and the login
            // screen opens instead.
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(XWMLiveActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            String tTime = DateUtil.getTempDate();
            // Every value in this map is a string, so the numeric id is converted, and sid comes
            // from the current user checked just above.
            Map<String, String> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(tTime + MyApplication.getInstance().getApitoken()));
            map.put("time", tTime);
            map.put("id", String.valueOf(newsid));
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            map.put("from", "2");
            map.put("content", comment);
            RetrofitHelper.getXWMAPI().commentnews(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    if (o != null) {
                                        BaseInfo rBase = (BaseInfo) o;
                                        // Status 1 means the comment was accepted and awaits
                                        // review; other statuses show the server message, and a
                                        // request error shows a generic failure toast.
                                        if (rBase.getStatus() == 1) {
                                            ToastHelper.showToastShort("评论成功，请等待审核");
                                        } else {
                                            ToastHelper.showToastShort(rBase.getMessage() + "");
                                        }
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    ToastHelper.showToastShort("评论失败，请稍后重试");
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            }
                    );
        }
    }

}

/*
 * Plays a list of live channels passed in through the launching intent, and lets the user switch
 * channel, browse five days of program schedules, comment and share. startToPlay is the hub: it
 * selects a channel by list index, starts the IJK player on that channel's live path, points the
 * comment fragment at the channel id, rebuilds the date fragments and reports the view to the
 * server. Program fragments drive replay through a broadcast that carries a URL and a live flag,
 * and changePlayUrl turns that into either a replay or a return to live. The date RadioGroup gives
 * each child its own index as its id, so a checked id is also an index into fragments.
 */
package com.smart.jixian.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.LiveListAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.fragment.ListLiveProgramFragMent;
import com.smart.jixian.fragment.LiveCommentFragment;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveActivity extends RxBaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.test_player) IJKPlayerView mPlayerView;
    @BindView(R.id.iv_top_more) ImageView iv_top_more;
    @BindView(R.id.live_change_to_program_btn) ImageView live_change_to_program_btn;
    @BindView(R.id.comment_btn) ImageView comment_btn;
    @BindView(R.id.comment_layout) View comment_layout;
    @BindView(R.id.program_layout) View program_layout;
    @BindView(R.id.iv_back) View back;
    @BindView(R.id.content_layout) View contentLayout;
    @BindView(R.id.live_mhsv) CommonTabLayout mhsv;
    @BindView(R.id.live_listview) ListView live_listview;
    @BindView(R.id.live_comment_edittext) TextView live_comment_edittext;
    @BindView(R.id.live_comment_layout) View commentView;
    @BindView(R.id.live_list_layout) View livelistLayout;
    /**
     * Tab icons are paired by index with mTitles, so tab 0 uses the replay icons and tab 1 uses
     * the live icons.
     */
    private static final int[] mIconSelectIds = {
            R.mipmap.replay_select, R.mipmap.live_select};
    private static final int[] mIconUnselectIds = {
            R.mipmap.replay, R.mipmap.live};
    /**
     * The adapter is built over the same mlist instance, so it shares the channel data;
     * changeData(index) is given the playing position each time a channel starts.
     */
    private LiveListAdapter madapter;
    private String mPicUrl = "";
    /**
     * The current channel's live stream path is kept here so changePlayUrl can return to live
     * after a replay without going back to the list.
     */
    private String mPlayPath = "";
    private boolean isLive = false;
    /**
     * currentid holds the server id of the playing channel and is sent with play records and
     * comments, while curid holds its position in mlist.
     */
    private int currentid = 0;
    private int curid = 0;

    private int lmid = 0;
    /**
     * Replaced in initViews by the serializable list from the intent extras, so the empty list set
     * here only exists before that.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();
    /**
     * Position in mlist of the channel now playing; it stays -1 until the first startToPlay call
     * and is read by the list click handler and the share button.
     */
    private int curPlayPosition = -1;
    private boolean isSoftKeybordShow = false;
    private boolean isLastShow = false;
    int playerHeight;

    private int softKeybordHieght = 0;
    private int commentViewHeight = 0;
    /**
     * Index of the date fragment that holds the program currently being replayed;
     * checkCurPlayingFragment tells this fragment to clear its state before the index moves.
     */
    private int curPlayingFragmentIndex = 0;

    private LiveCommentFragment fragment;
    /**
     * Channel position requested by the launching intent under "send_int"; it defaults to 0 and is
     * played first by finishLoadData.
     */
    private int curlivepostion = 0;



    /**
     * Holds five schedule fragments, for today and the four days before, indexed like the
     * RadioGroup child ids; RefreshViewPager rebuilds the list on every channel change.
     */
    private List<ListLiveProgramFragMent> fragments=new ArrayList<ListLiveProgramFragMent>();
    private String mUploadFile="";

    /**
     * Replaced on every channel start, so the share button always reads the bitmap for the current
     * channel, or null when that channel has no image.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    private Handler mHandler=new Handler();
    /**
     * True while the delayed switch to today's tab has not yet run; onStart uses it to post the
     * switch again if onStop removed it before it fired.
     */
    private boolean mCheckTodayPending = false;
    private final Runnable mCheckTodayRunnable = new Runnable() {
        @Override
        public void run() {
            mCheckTodayPending = false;
            // Checking id 0 selects today's schedule; RefreshViewPager first checks 1 so that this
            // call is a real change and fires onCheckedChanged.
            radio_top.check(0);
        }
    };

    /**
     * Reacts to a program being picked in a schedule fragment: it first resets the fragment that
     * held the previous program, then switches the stream using the URL and the 0/1 live flag in
     * the extras.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.smart.jixian.bc.live_program_change".equals(intent.getAction())) {
                checkCurPlayingFragment();
                changePlayUrl(intent.getStringExtra("send_string"), intent.getIntExtra("send_int", -1));
            }
        }
    };

    //显示日期列表
    @BindView(R.id.live_radio_fl) FrameLayout mFrameLayout;
    @BindView(R.id.live_radio_top) RadioGroup radio_top;
    private int curIndex=-1;


    private ShareTools myshare;
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that a request for the audio service is served by the
        // application context rather than this activity; every other service lookup goes to the
        // normal context.
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }


    @Override
    public void finishLoadData() {
        if(mlist!=null){
            if(mlist.size()>0){
                startToPlay(curlivepostion);
            }
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }
    /**
     * Tab labels, program list and change channel, indexed alongside the icon arrays; tab 0 shows
     * the comment area and tab 1 shows the channel list.
     */
    private String[] mTitles = {
            "节目单","换台"
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @Override
    public void initToolBar() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Hides the status bar for the whole activity; the player's full-screen callback later
        // toggles this flag and FLAG_FORCE_NOT_FULLSCREEN.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        curlivepostion = getIntent().getExtras().getInt("send_int",0);
        mlist = (List<LiveList.Liveinfor>) getIntent().getExtras().getSerializable("send_object");
        myshare=new ShareTools(LiveActivity.this);
        madapter = new LiveListAdapter(this, mlist);
        live_listview.setAdapter(madapter);
        live_listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        live_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the channel that is already playing does nothing, so the stream is not
                // restarted.
                if(position!=curPlayPosition){
                    startToPlay(position);
                    curPlayPosition = position;
                    live_listview.setSelection(position);
                }

            }
        });

        // Posted so the initial row is marked checked only after the ListView has laid out its
        // rows with the adapter.
        live_listview.post(new Runnable() {
            @Override
            public void run() {
                live_listview.setItemChecked(curlivepostion, true);
            }
        });
        // Measures the comment area once, on its first draw, then removes itself so later draws do
        // not overwrite commentViewHeight.
        commentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                commentView.getViewTreeObserver().removeOnPreDrawListener(this);
                commentViewHeight = commentView.getMeasuredHeight();
                return true;
            }
        });
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_layout.setVisibility(View.VISIBLE);
                program_layout.setVisibility(View.GONE);
            }
        });
        live_change_to_program_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_layout.setVisibility(View.GONE);
                program_layout.setVisibility(View.VISIBLE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initPlayer();
        // The comment fragment must exist before finishLoadData, because startToPlay calls
        // setmLmID on it.
        fragment=new LiveCommentFragment();

        getSupportFragmentManager().openTransaction().replace(R.id.live_commentlayout,fragment).commit();
        live_comment_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a comment input dialog with a hint text, and passes the typed text to
                // SendComment, which checks login first.
                new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                    @Override
                    public void sendComment(String msg) {
                        SendComment(msg);
                    }
                }).show(getSupportFragmentManager(), "comment");
            }
        });

        for (int i = 0; i < mIconSelectIds.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mhsv.setTabData(mTabEntities);
        mhsv.setTabPadding(10);
        // A width of 0 dp hides the tab indicator, leaving icons and dividers to mark the selected
        // tab.
        mhsv.setIndicatorWidth(DisplayUtil.dp2px(LiveActivity.this,0));
        mhsv.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if(position == 0){
                    livelistLayout.setVisibility(View.GONE);
                    commentView.setVisibility(View.VISIBLE);
                }else if(position ==1){
                    livelistLayout.setVisibility(View.VISIBLE);
                    commentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The first child of the tab layout is taken as the LinearLayout that holds the tab views,
        // so dividers can be drawn between tabs.
        LinearLayout llTabs = (LinearLayout) mhsv.getChildAt(0);
        llTabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        llTabs.setDividerDrawable(getDrawable(R.drawable.bm_exposure_select));
        // The listener is attached before setRadioButtonId and finishLoadData so that the checks
        // made in RefreshViewPager reach onCheckedChanged.
        radio_top.setOnCheckedChangeListener(this);
        setRadioButtonId();
        registerBroadCast();
        finishLoadData();

        iv_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no channels there is nothing to share.
                if (mlist == null) return;
                if (mlist.size() <= 0) return;
                // A cached bitmap is passed only when the channel has an image URL and the async
                // task has finished loading it; otherwise the dialog gets an empty image URL and a
                // null bitmap.
                if(mlist.get(curPlayPosition).getImg() != null
                        && mlist.get(curPlayPosition).getImg().length() > 0
                        && ImageCacheAsyncTask.getBmp() != null
                ){
                    myshare.showShareDialog(mlist.get(curPlayPosition).getTitle(),"http://www.live-portal.example/Show/live?id="+mlist.get(curPlayPosition).getId() ,
                            mlist.get(curPlayPosition).getImg(),
                            mlist.get(curPlayPosition).getDes(),
                            ImageCacheAsyncTask.getBmp(),mlist.get(curPlayPosition).getId());

                }else{
                    myshare.showShareDialog(mlist.get(curPlayPosition).getTitle(),"http://www.live-portal.example/Show/live?id="+mlist.get(curPlayPosition).getId() ,
                            "",
                            mlist.get(curPlayPosition).getDes(),
                            null,mlist.get(curPlayPosition).getId());
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * The parameter curid shadows the field of the same name and is a position in mlist, not a
     * channel id. Any audio service held by the application is closed first, so only the video
     * plays.
     */
    public void startToPlay(int curid) {
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }
        mPicUrl = mlist.get(curid).getImg();
        mPlayPath = mlist.get(curid).getLive();
        madapter.changeData(curid);
        this.curid = curid;
        // Reset so the date fragments built next are added fresh into the frame and nothing is
        // hidden first.
        curIndex=-1;
        isLive = true;
        currentid = mlist.get(curid).getId();
        mPlayerView.immediatelyPlay(mPlayPath,isLive);
        lmid = mlist.get(curid).getId();
        // Points the comment fragment at the new channel id, the same value as currentid.
        fragment.setmLmID(lmid);
        RefreshViewPager();

        // The comment button is shown only when the channel's cancomment flag equals 1.
        if(mlist.get(curid).getCancomment() == 1){
            comment_btn.setVisibility(View.VISIBLE);
        }else{
            comment_btn.setVisibility(View.GONE);
        }
        SendPlayRecord(currentid);
        curPlayPosition = curid;
        // Starts an async download of the channel image for sharing; with no image, a new task
        // holding a null bitmap replaces the old one, so a stale image is never shared.
        if(mlist.get(curid) != null && mlist.get(curid).getImg() != null && mlist.get(curid).getImg().length() > 0){
            ImageCacheAsyncTask=new getImageCacheAsyncTask(LiveActivity.this);
            ImageCacheAsyncTask.execute(mlist.get(curid).getImg());
        }else{
            ImageCacheAsyncTask=new getImageCacheAsyncTask(LiveActivity.this);
            ImageCacheAsyncTask.setBmp(null);
        }
    }
    /**
     * Reports that a channel was opened; the response, errors and completion are ignored, and
     * bindToLifecycle ends the request with the activity.
     */
    private void SendPlayRecord(final int liveId) {

        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is the MD5 of the request time followed by the app token, so time and apitoken
        // must be sent together; sid is added only for a logged-in user.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", liveId);
        if (MyApplication.getInstance().getCurrentUser() != null)
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getLiveAPI().viewlive(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//仍然是指定上述逻辑执行在子线程
                .observeOn(AndroidSchedulers.mainThread())//指定Subscriber的回调发生在主线程
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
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
    /**
     * A flag of 0 replays newUrl as on-demand content; a flag of 1 ignores newUrl and goes back to
     * the channel's live path; any other value leaves playback unchanged.
     */
    private void changePlayUrl(String newUrl, int isLiveNow) {

        if (isLiveNow == 0) {
            isLive = false;
            mPlayerView.release();
            mPlayerView.immediatelyPlay(newUrl, isLive);
        }else if (isLiveNow == 1) {
            isLive = true;
            mPlayerView.release();
            mPlayerView.immediatelyPlay(mPlayPath, isLive);

        }
    }

    /**
     * When the replayed program comes from a different date fragment than before, that old
     * fragment gets -1 so it stops showing a program as playing, and the index then follows the
     * visible fragment.
     */
    private void checkCurPlayingFragment() {

        if (curPlayingFragmentIndex != curIndex) {

            fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
            curPlayingFragmentIndex = curIndex;
        }
    }

    private void initPlayer() {
        // Gives the player a 16:9 box across the screen width; for example, a width of 1080 gives
        // 1080 * 9 / 16 = 607 pixels after integer division.
        playerHeight = DisplayUtil.getScreenWidth(LiveActivity.this) * 9 / 16;

        mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                playerHeight));

        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullScream) {
                try {
                    if (isFullScream) {
                        // Screen height is passed as the width and screen width as the height, to
                        // match the landscape orientation requested a few lines below.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(LiveActivity.this),DisplayUtil.getScreenWidth(LiveActivity.this));
                        mPlayerView.setLayoutParams(layoutParams);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        back.setVisibility(View.GONE);
                        iv_top_more.setVisibility(View.GONE);
                    }
                    else {
                        // Leaving full screen restores the portrait 16:9 size computed in
                        // initPlayer and shows the back and share buttons again.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,playerHeight);
                        mPlayerView.setLayoutParams(layoutParams);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        back.setVisibility(View.VISIBLE);
                        iv_top_more.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView iv, String url) {
                GlideApp.with(LiveActivity.this).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(iv);
            }
        });
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // A screenBrightness of -1 means the window follows the system brightness, so the
                // player is given 0.5 as a middle starting value.
                return lp.screenBrightness == -1 ? (float)0.5 : lp.screenBrightness;
            }
            @Override
            public void setWindowLight(float nowLight) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = nowLight;
                getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * Registered in initViews and unregistered in onDestroy, so program changes are received for
     * as long as the activity exists.
     */
    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.smart.jixian.bc.live_program_change");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
    /**
     * Shows the date fragment at index i in the frame: a fragment not yet added is added, hiding
     * the one shown now if there is one, while an added fragment is swapped in with hide and show.
     * curIndex always ends as i.
     */
    private void replaceFragment(int i) {
        FragmentTransaction ft = getSupportFragmentManager().openTransaction();
        if (!fragments.get(i).isAdded()) {
            try {
                if (curIndex != -1) {
                    ft.hide(fragments.get(curIndex)).add(R.id.live_radio_fl, fragments.get(i));
                } else {
                    ft.add(R.id.live_radio_fl, fragments.get(i));
                }
                // Each first-time add is put on the back stack, but onBackPressed here finishes
                // the activity or leaves full screen and never pops it.
                ft.addToBackStack(null);

            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            ft.hide(fragments.get(curIndex));
            ft.show(fragments.get(i));
        }
        ft.commit();
        curIndex = i;
    }
    @Override
    public void onBackPressed() {

        // Back first leaves full-screen playback and only closes the activity when the player is
        // already in portrait.
        if (mPlayerView.isFullScreen()) {

            mPlayerView.ExitFullScreen();
        } else {

            this.finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        if (curIndex != i) {
            replaceFragment(i);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before unregistering, and a failing unregister is ignored so
        // super.onDestroy always runs.
        mPlayerView.release();
        if (mBroadcastReceiver != null) {
            try {
                unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
            }
        }

        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pauses playback while the activity is hidden, and onResume starts it again.
        super.onPause();
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayerView != null) {
            mPlayerView.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-posts the pending switch to today's tab with a fresh 500 ms delay, because onStop
        // removed any callback still waiting.
        if (mCheckTodayPending) {
            mHandler.removeCallbacks(mCheckTodayRunnable);
            mHandler.postDelayed(mCheckTodayRunnable, 500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mCheckTodayRunnable);
    }

    /**
     * Without a logged-in user this shows a toast and opens the login screen instead of sending.
     * Otherwise it posts the comment for currentid with from set to "2".
     */
    private void SendComment(String comment) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(LiveActivity.this, UserLoginActivity.class);
            startActivity(intent);
            return;
        }
        String time = DateUtil.getTempDate();
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", currentid+"");
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("from", "2");
        map.put("content", comment);
        RetrofitHelper.getLiveAPI().commentlive(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//仍然是指定上述逻辑执行在子线程
                .observeOn(AndroidSchedulers.mainThread())//指定Subscriber的回调发生在主线程
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        if (data != null) {
                            BaseInfo info = (BaseInfo) data;
                            // A status of 1 means the server accepted the comment for review; any
                            // other status shows the server's message.
                            if (info.getStatus() == 1) {
                                ToastHelper.showToastShort("评论成功，请等待审核");
                            } else {
                                ToastHelper.showToastShort(info.getMessage()+"");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("评论失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    /**
     * Rebuilds the five schedule fragments for the current channel, one per day counting back from
     * today (offsets 0 to -4), after clearing the frame of the old fragment views.
     */
    private void RefreshViewPager() {
        mFrameLayout.removeAllViews();
        fragments.clear();
        for (int i = 0; i < 5; i++) {
            fragments.add(ListLiveProgramFragMent.newInstance(this.currentid,DateUtil.day_of_day(i*-1),true));
        }
        curPlayingFragmentIndex = 0;
        // Checks yesterday now and today 500 ms later, so the later check always changes the
        // selection and adds today's fragment even if today was already checked.
        radio_top.check(1);
        mCheckTodayPending = true;
        mHandler.removeCallbacks(mCheckTodayRunnable);
        mHandler.postDelayed(mCheckTodayRunnable,500);
    }
    /**
     * Gives each radio child its index as its id and labels it: indexes 0, 1 and 2 get fixed words
     * for today, yesterday and the day before, and later ones get a date string from DateUtil with
     * its first five characters removed.
     */
    private void setRadioButtonId() {
        for (int i = 0; i < radio_top.getChildCount(); i++) {
            radio_top.getChildAt(i).setId(i);
            String day = "";
            if (i == 0) {
                day = "今天";
            } else if (i == 1) {
                day = "昨天";
            } else if (i == 2) {
                day = "前天";
            } else {
                day = DateUtil.get_day_of_day(i * -1).substring(5);
            }
            ((RadioButton) radio_top.getChildAt(i)).setText(day);
        }
    }
}

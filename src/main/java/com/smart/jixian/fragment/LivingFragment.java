/*
 * Shows a live TV screen: it fetches the live channel list and a banner list, then builds a tab
 * bar with one tab for each accepted channel plus a final on-demand tab. Choosing a channel plays
 * its stream and rebuilds seven per-day program-list child fragments. After a one-second delay it
 * checks the first day button, which shows that day's fragment through onCheckedChanged and
 * replaceFragment. A broadcast from a program list switches the player between a program URL and
 * the channel's live URL.
 */
package com.smart.jixian.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;
import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivingFragment extends RxLazyFragment implements RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.test_player)
    public IJKPlayerView mPlayerView;
    @BindView(R.id.live_radio_fl)
    FrameLayout mFrameLayout;
    @BindView(R.id.vod_fl)
    FrameLayout vod_fl;
    @BindView(R.id.vod_banner)
    BannerView bannerView;
    @BindView(R.id.live_mhsv)
    CommonTabLayout mhsv;
    @BindView(R.id.live_radio_top)
    RadioGroup radio_top;
    @BindView(R.id.vod_line)
    View vod_line;
    /**
     * Portrait player height, screen width times 9/16; a 1080 px wide screen gives 607 px. It is
     * restored when leaving full screen.
     */
    int playerHeight;
    /**
     * Set once the first load has run, so later lazyLoad calls only rebuild the tabs from the data
     * already held instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * Seven day program lists for the current channel, with index 0 as today. The RadioGroup child
     * ids are set to these same indexes, so a checked id is used directly as a list index.
     */
    private List<ListLiveProgramFragMent> fragments= new ArrayList<>();
    private String m_picURL = "";
    private String m_playURL = "";
    private boolean m_onlive = false;
    /**
     * Holds only channels whose title matches one of the two accepted titles. Its size marks the
     * tab position where the on-demand tab begins.
     */
    private List<LiveList.Liveinfor> mlist =new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities =new ArrayList<>();
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Index of the day fragment whose program is playing; the broadcast handler resets that
     * fragment when a different day is shown.
     */
    private int curPlayingFragmentIndex=0;
    /**
     * Day fragment currently shown, or -1 when none has been added since the last refresh.
     */
    private int curIndex =-1;
    /**
     * Id of the current channel; newInstance may preset it so finishLoadData reselects that
     * channel.
     */
    private int curid=0;
    private static final int[] mIconSelectIds = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,R.mipmap.ic_launcher,R.mipmap.ic_launcher};

    private static final int[] mIconUnselectIds = {
            R.mipmap.ic_launcher, R.mipmap.ic_launcher,R.mipmap.ic_launcher,R.mipmap.ic_launcher};
    private Handler mHandler = new Handler();
    /**
     * Checking button 0 fires onCheckedChanged with id 0 and so shows today's fragment; it is
     * posted with a delay after each refresh.
     */
    private final Runnable mCheckFirstRunnable = new Runnable() {
        @Override
        public void run() {
            radio_top.check(0);
        }
    };
    /**
     * When true, finishLoadData starts playback at once; when false it hands the first channel to
     * SetPlay.
     */
    private boolean isplaying = false;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initView();
        lazyLoaded=true;
        lazyLoad();
    }

    @Override
    protected final void lazyLoad() {
        if (!lazyLoaded || isInit) {
            if (lazyLoaded && isInit){
                finishLoadData();
            }
            return;
        }
        showProgressBar();
        loadData();
        lazyLoaded = false;
        isInit = true;
    }

    @Override
    protected void finishLoadMoreData() {

    }

    /**
     * Sends two independent requests with the same time-stamped token, one for channels and one
     * for the banners of column 10; their results reach the main thread in either order.
     */
    @Override
    protected void loadData() {
        showProgressBar();
        String date = DateUtil.getTempDate();
        HashMap<String, Object> searchMap = new HashMap<>();
        // Token is the md5 of the date string followed by the app api token, sent together with
        // that same date as time.
        searchMap.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        searchMap.put("time", date);
        searchMap.put("type", "video");
        RetrofitHelper.getLiveAPI()
                .getList(searchMap)
                .compose(this.<LiveList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LiveList>() {
                    @Override
                    public void accept(LiveList list) throws Exception {
                        hideProgressBar();
                        if(list!=null&&list.getStatus()==1){
                            mlist.clear();
                            // Keeps only the two accepted titles in server order; other channels
                            // are dropped.
                            for (int i=0;i<list.getData().size();i++){
                                if(list.getData().get(i).getTitle().equals("综合频道")){
                                    mlist.add(list.getData().get(i));
                                }else if(list.getData().get(i).getTitle().equals("综艺频道")){
                                    mlist.add(list.getData().get(i));
                                }
                            }
                        }else {
                            ToastHelper.showToastShort(list.getMessage());
                        }
                        // Tabs are rebuilt after any response, but a network error runs only the
                        // error consumer, so the tabs stay as they were.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("暂无直播");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        // Asks for banners only (haslist 0, hasbanner 1) of column id 10.
        HashMap<String, Object> searchMap2 = new HashMap<>();
        searchMap2.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        searchMap2.put("time", date);
        searchMap2.put("lmid", 10);
        searchMap2.put("haslist", 0);
        searchMap2.put("hasbanner", 1);
        RetrofitHelper.getLminfolistAPI()
                .getsublmlist(searchMap2)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LmInforList>() {
                    @Override
                    public void accept(LmInforList lmInforList) throws Exception {
                        if (lmInforList != null) {
                            if (lmInforList.getStatus()==1){
                                if (lmInforList.getData()!= null) {
                                    // The banner list is replaced only on status 1; other statuses
                                    // rebuild the banner with the previous entries.
                                    bannerList.clear();
                                    if (lmInforList.getData().getBanner() != null) {
                                        bannerList.addAll(lmInforList.getData().getBanner());
                                    }
                                } else {
                                    bannerList.clear();
                                }
                            }
                        }
                        hideProgressBar();
                        bannerView.build(bannerList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    protected void finishLoadData() {
        if (mlist.size()>0){
            mTabEntities.clear();
            for (int i =0; i<mlist.size();i++){
                if(mlist.get(i).getTitle().equals("综合频道")){
                    mTabEntities.add(new TabEntity(mlist.get(i).getTitle(), mIconSelectIds[0], mIconUnselectIds[0]));
                }else if(mlist.get(i).getTitle().equals("综艺频道")){
                    mTabEntities.add(new TabEntity(mlist.get(i).getTitle(), mIconSelectIds[2], mIconUnselectIds[2]));
                }


            }
            mTabEntities.add(new TabEntity("栏目点播", mIconSelectIds[3], mIconUnselectIds[3]));
            mhsv.setTabData(mTabEntities);
            ViewGroup.LayoutParams params = mhsv.getLayoutParams();
            // Width is 112 dp per tab, so three tabs give 336 dp converted to pixels.
            params.width = DisplayUtil.dp2px(LivingFragment.this.getContext(), mTabEntities.size()*112);
            mhsv.setLayoutParams(params);
        mhsv.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                startToPlay(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
            // Attached only after the tabs exist, so day changes act only once channels are known.
            radio_top.setOnCheckedChangeListener(this);
            if(isplaying){
                // curid 0 means no preset channel, so the first channel plays.
                if(curid==0){
                    startToPlay(0);
                }else {
                    // Finds the position of the preset channel id; with no match, index stays 0
                    // and the first channel plays, and with duplicate ids the last match wins.
                    int index=0;
                    for (int i=0;i<mlist.size();i++){
                        if(mlist.get(i).getId()==curid){
                            index=i;
                        }
                    }
                    // An index below 3 selects that tab before playing; otherwise the first
                    // channel plays and the tab is not changed.
                    if(index<3){
                        mhsv.setCurrentTab(index);
                        startToPlay(index);
                    }else {
                        startToPlay(0);
                    }
                }
            }else {
                // Uses setVideoInfo for the first channel instead of immediatelyPlay.
                SetPlay(0);
            }
        }
    }

    /**
     * The player, day buttons, receiver and on-demand area must all exist before data reaches
     * finishLoadData.
     */
    private void initView() {
        initPlayer();
        setRadioButtonId();
        registerBroadCast();
        initvod();
    }

    /**
     * Puts the on-demand list of column 10 into vod_fl and sets up the banner with a 16:9 height,
     * click handling and item views. The banner starts with the empty list until the banner
     * request fills it.
     */
    @SuppressLint("RestrictedApi")
    private void initvod() {
        ListvodFragment fragment = ListvodFragment.newInstance(10, false, 0);
        getChildFragmentManager().openTransaction()
                .replace(R.id.vod_fl, fragment)
                .commit();
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        int spHeight= DisplayUtil.getScreenWidth(getApplicationContext())*9/16;
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                spHeight);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object object) {
                        if (object != null) {
                            // Items are cast to BannerInfo, so bannerList must hold only entries
                            // from the banner request.
                            BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) object;
                            NewsUtil.showBannerContent(getActivity(), bannerInfo);
                        }
                    }
                }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                BannerInfoList.BannerInfo data = (BannerInfoList.BannerInfo) o;
                NewsBannerItemView mNewsBannerItemView = new NewsBannerItemView(bannerView.getContext(),R.layout.widget_banner_item);
                mNewsBannerItemView.attachEntity(data);
                return mNewsBannerItemView;
            }
        });

        bannerView.build(bannerList);
    }

    /**
     * isplaying and curid decide in finishLoadData whether playback starts and which channel is
     * preselected.
     */
    public static LivingFragment newInstance(boolean isplaying,int curid) {
        LivingFragment fg=new LivingFragment();
        fg.setMulti(false);
        fg.setIsplaying(isplaying);
        fg.setCurid(curid);
        return fg;
    }

    /**
     * Registered on the host activity and removed in onDestroy.
     */
    private void registerBroadCast() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.smart.jixian.bc.live_program_change");
        getActivity().registerReceiver(mBroadcastReceiver,mIntentFilter);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With send_int 0, the program URL in send_string plays as a non-live stream, and with
            // 1 the channel's live URL plays again. A missing extra (-1) or any other value leaves
            // playback unchanged, though the playing day index is still updated.
            if ("com.smart.jixian.bc.live_program_change".equals(intent.getAction()))
            {
                checkCurPlayingFragment();
                changePlayUrl(intent.getStringExtra("send_string"),intent.getIntExtra("send_int",-1));
            }
        }
    };

    private void changePlayUrl(String programText, int aInt) {
        if (aInt == 0){
            m_onlive = false;
            // The player is released before each switch so the old stream ends before the new one
            // starts.
            mPlayerView.release();
            mPlayerView.immediatelyPlay(programText, m_onlive);
        }else if (aInt == 1){
            m_onlive = true;
            mPlayerView.release();
            mPlayerView.immediatelyPlay(m_playURL, m_onlive);
        }
    }
    private void checkCurPlayingFragment() {
        // If the broadcast arrives while another day is shown, the previously playing day is told
        // -1 to clear its state, and the shown day becomes the playing one.
        if (curPlayingFragmentIndex != curIndex){
            fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
            curPlayingFragmentIndex = curIndex;
        }
    }

    private void initPlayer() {
        playerHeight = (DisplayUtil.getScreenWidth(getContext())* 9) / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
        mPlayerView.setLayoutParams(layoutParams);
        //setOnFullScreenCallBack 监听全屏事件
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullScream) {
                try {
                    // Full screen swaps width and height because the activity is forced to
                    // landscape, then sets the fullscreen window flags. Leaving full screen
                    // restores the portrait 16:9 size, the flags and portrait orientation.
                    if (isFullScream) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                DisplayUtil.getScreenHeight(getContext()),
                                DisplayUtil.getScreenWidth(getContext()));
                        mPlayerView.setLayoutParams(layoutParams);
                        //设置全屏
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    }  else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight);
                        mPlayerView.setLayoutParams(layoutParams);
                        //非全屏
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView mThumbnail, String imgurl) {
                // Loads the thumbnail fitted to centre, fully disk-cached, with the default image
                // shown while loading and no fade.
                GlideApp
                        .with(getContext())
                        .load(imgurl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate()
                        .into(mThumbnail);
            }
        });

        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                Window window = getActivity().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // A screenBrightness of -1 means the window follows the system setting, and this
                // reports it to the player as 0.5.
                return lp.screenBrightness == -1 ? 0.5f : lp.screenBrightness;
            }

            @Override
            public void setWindowLight(float light) {
                Window window = getActivity().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Changes the brightness of this window only, not the system setting.
                lp.screenBrightness = light;
                window.setAttributes(lp);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Ignores a re-check of the shown day and the -1 id that clearCheck reports.
        if (curIndex!=checkedId&&checkedId!=-1)
        {
            replaceFragment(checkedId);
        }
    }
    /**
     * On a day's first visit, its fragment is added to live_radio_fl, the shown fragment is hidden
     * if there is one, and the transaction goes on the back stack. Later visits only hide and show
     * fragments, and curIndex is updated after the commit.
     */
    private void replaceFragment(int checkedId){
        FragmentTransaction fragmentTransaction=getChildFragmentManager().openTransaction();
        if (!fragments.get(checkedId).isAdded()){
            try {
                if(curIndex!=-1){
                    fragmentTransaction.hide(fragments.get(curIndex)).add(R.id.live_radio_fl,fragments.get(checkedId));
                }else {
                    fragmentTransaction.add(R.id.live_radio_fl,fragments.get(checkedId));
                }
                fragmentTransaction.addToBackStack(null);
            }catch (Exception e){
                String error=e.getMessage();
            }
        }else{
            fragmentTransaction.hide(fragments.get(curIndex));
            fragmentTransaction.show(fragments.get(checkedId));
        }
        fragmentTransaction.commit();
        curIndex=checkedId;

    }
    @Override
    public void onStart() {
        super.onStart();
    }
    private void setRadioButtonId(){
        for(int i=0;i<radio_top.getChildCount();i++){//为各个单选按钮分别指定对应的值
            // Ids equal the child position, so a checked id doubles as a fragment index.
            radio_top.getChildAt(i).setId(i);
            // Ids 0 to 2 get fixed labels; from id 3 on, the label is the date i days back from
            // DateUtil with its first five characters removed.
            String str=i==0?"今天":i==1?"昨天":i==2?"前天":DateUtil.get_day_of_day(i*-1).substring(5);
            ((RadioButton)radio_top.getChildAt(i)).setText(str);
        }
    }
    @Override
    public void onPause() {
        // Cancels the pending first-day check while paused; onResume posts it again if no day is
        // shown.
        mHandler.removeCallbacks(mCheckFirstRunnable);
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posts only when the day fragments exist and none is shown yet.
        if (curIndex == -1 && !fragments.isEmpty()) {
            mHandler.removeCallbacks(mCheckFirstRunnable);
            mHandler.postDelayed(mCheckFirstRunnable, 1000);
        }
    }
    /**
     * 开始播放
     *
     * @param index
     */
    public void startToPlay(int index) {
        // Stops the app's audio service before any video or on-demand content is shown.
        if(MyApplication.getAudioService()!=null){
            MyApplication.getAudioService().close();
        }
        // An index at or past the channel count is the on-demand tab, which pauses and hides the
        // player and shows the banner and on-demand list. With two channels, index 2 lands here.
        if (mlist.size() <=index){
            vod_fl.setVisibility(View.VISIBLE);
            radio_top.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
            if (mPlayerView != null && mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
            mPlayerView.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            vod_line.setVisibility(View.VISIBLE);

        }else {
            vod_line.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            vod_fl.setVisibility(View.GONE);
            radio_top.setVisibility(View.VISIBLE);
            mFrameLayout.setVisibility(View.VISIBLE);
            // Stores the channel's image and live URL, sends a view record, starts the stream as
            // live and rebuilds the day lists for the new channel id.
            m_picURL = mlist.get(index).getImg();
            m_playURL = mlist.get(index).getLive();
            m_onlive = true;
            SendPlayRecord(mlist.get(index).getId());
            mPlayerView.immediatelyPlay(m_playURL, m_onlive);
            curid= mlist.get(index).getId();
            RefreshViewPager();
        }
    }

    /**
     * Drops the old day fragments and clears the radio check, which reports -1 and is ignored. It
     * then creates seven fragments for curid, from today back to six days ago, so curid must be
     * set first.
     */
    private void RefreshViewPager() {
        mFrameLayout.removeAllViews();
        fragments.clear();
        radio_top.clearCheck();
        setRadioButtonId();
        for (int index=0;index<7;index++){
            fragments.add(ListLiveProgramFragMent.newInstance(curid, DateUtil.day_of_day(-index),true));
        }
        curPlayingFragmentIndex = 0;
        // Reset to -1 so the delayed check of button 0 adds today's fragment first without hiding
        // anything.
        curIndex = -1;
        mHandler.removeCallbacks(mCheckFirstRunnable);
        mHandler.postDelayed(mCheckFirstRunnable,1000);
    }

    /**
     * 当前播放的直播的id
     *
     * @param liveId
     */
    private void SendPlayRecord(int liveId) {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> searchMap = new HashMap<>();
        searchMap.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        searchMap.put("time", date);
        searchMap.put("id", liveId);
        if (MyApplication.getInstance().getCurrentUser()!=null){
            searchMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getLiveAPI()
                .viewlive(searchMap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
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
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(mBroadcastReceiver);
            }catch (Exception e){

            }
        }
        super.onDestroy();
    }
    /**
     * Same as the channel branch of startToPlay but without the on-demand check, and it uses
     * setVideoInfo instead of immediatelyPlay. index must lie inside mlist.
     */
    public void SetPlay(int index){
        if(MyApplication.getAudioService()!=null){
            MyApplication.getAudioService().close();
        }
        mPlayerView.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.GONE);
        vod_fl.setVisibility(View.GONE);
        radio_top.setVisibility(View.VISIBLE);
        mFrameLayout.setVisibility(View.VISIBLE);
        m_picURL = mlist.get(index).getImg();
        m_playURL = mlist.get(index).getLive();
        m_onlive = true;
        SendPlayRecord(mlist.get(index).getId());
        mPlayerView.setVideoInfo(mlist.get(index).getTitle(),mlist.get(index).getImg(), m_playURL, m_onlive);
        curid= mlist.get(index).getId();
        RefreshViewPager();
    }

    public boolean isIsplaying() {
        return isplaying;
    }

    /**
     * Takes effect only on the next finishLoadData.
     */
    public void setIsplaying(boolean isplaying) {
        this.isplaying = isplaying;
    }

    public int getCurid() {
        return curid;
    }

    /**
     * Read by finishLoadData to reselect a channel, and overwritten whenever a channel is played.
     */
    public void setCurid(int curid) {
        this.curid = curid;
    }
}

/*
 * Shows the list returned for mLmID as a two-column grid, optionally topped by an auto-scrolling
 * banner, with pull-to-refresh. finishCreateView builds the grid adapter, wraps it so the banner
 * can be a header, wires up refresh and calls lazyLoad, which decides whether to fetch. loadData
 * refills the shared newsList and bannerList on the main thread. On both success and error it then
 * calls finishLoadData, which redraws and ends the refresh state that blocks list touches.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.VodGirdAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListvodFragment extends RxLazyFragment {
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;  //列表条目集合
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;    //进度条
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;    //刷新组件
    /**
     * mLmID is sent as lmid in every request and is set through newInstance before the fragment is
     * shown.
     */
    private int preCount = 0, mLmID;    //条目数
    /**
     * isInit records that the first lazy load has run, so later calls redraw the data already held
     * instead of fetching. mIsRefreshing is true from a pull-to-refresh until finishLoadData and
     * blocks list touches meanwhile.
     */
    private boolean isInit = false,mIsRefreshing=false;    //是否进行第一次数据加载
    private View headView=null;
    private BannerView bannerView = null;            //轮播视图
    private VodGirdAdapter mAdapter = null;    //新闻列表条目适配适配器
   private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null; //其实是原生的适配器的加强类
    /**
     * The banner callbacks cast each item to BannerInfoList.BannerInfo, so anything added here
     * must be of that type.
     */
    private List<Object> bannerList = new ArrayList<>();        //banner列表
	 private java.util.List<LmInforList.LmData> newsList = new ArrayList<>();    //新闻列表条目列表
    private boolean islazyload = true;//是否需要懒加载
    /**
     * Controls whether the header is created and the hasbanner flag sent to the server; when
     * false, bannerView stays null.
     */
    private boolean hasbanner = true;   //是否启用头部
/**
     * 刷新数据时禁用recycle的触摸事件
     */
    private void SetRecycleNoScroll()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes every touch, so the list cannot be scrolled or tapped
                // while a refresh runs. Once finishLoadData clears the flag, touches pass through
                // again.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView(){
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        //采用代码模式
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Keeps the banner at 16:9 of the screen width. For example, a 1080 px wide screen gives
        // 1080 * 9 / 16 = 607 px, because integer division drops the .5.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(lp);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object o) {
                if (o != null) {
                    //跳转至新闻内容页
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) o);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) o;
                NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                itemView.attachEntity(info);
                return itemView;
            }
        });
        // On first creation bannerList is still empty; finishLoadData builds the banner again once
        // data arrives.
        bannerView.build(bannerList);
        // Needs mHeaderFooterViewAdapter to exist already, which is why initRecyclerView creates
        // that adapter before calling this method.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    public static ListvodFragment newInstance(int lmid, boolean isLazyLoad, int hasbanner) {
        ListvodFragment fragment = new ListvodFragment();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(isLazyLoad);
        // Only the value 1 enables the banner; 0 or any other number disables it.
        if(hasbanner ==1){
            fragment.setHasbanner(true);
        }else{
            fragment.setHasbanner(false);
        }
        return fragment;
    }


    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();     //初始化列表
        initRefreshLayout();    //初始化刷新组件
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        //数据加载完成
        if(hasbanner) {
            // Guarded because bannerView is only created when hasbanner is set.
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            // Stops the pull-to-refresh spinner; this is skipped when the load was not started by
            // a swipe.
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing=false;

    }

    @Override
    protected void finishLoadMoreData() {
        //数据加载完成
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

 

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

 
    @Override
    protected final void hideProgressBar() {
        // mProgress may be null when the views are not bound, so both progress methods check
        // first.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new VodGirdAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                    NewsUtil.showLMActivity(getActivity(), newsList.get(position));
            }
        });

        // The wrapper lets a header view sit above the grid items. It must be created before
        // createHeadView adds the banner to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        if(hasbanner) {
            this.createHeadView();
        }

        SetRecycleNoScroll();
 


    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches stay blocked until the response is handled.
                mIsRefreshing = true;
                //请求数据
                loadData();
            }
        });
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    protected final void lazyLoad() {
        // In lazy mode the first call with a ready view and a visible fragment shows the spinner
        // and fetches. If the view is created again while isInit is true, finishCreateView sets
        // lazyLoaded and this only redraws the data already held. In non-lazy mode every call
        // fetches.
        if (this.islazyload == true) {
            if (lazyLoaded && visible && !isInit) {
                //展示加载动画
                showProgressBar();
                //请求数据
                loadData();
                lazyLoaded = false;
                isInit = true;
            } else if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
        }
        else {
            //展示加载动画
            showProgressBar();
            //请求数据
            loadData();
            lazyLoaded = false;
            isInit = true;
        }

    }



    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> maps = new HashMap<>();
        // The token is the MD5 of the timestamp followed by the app's apitoken, and the same
        // timestamp is sent alongside it as time.
        maps.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        maps.put("time", time);
        maps.put("lmid", mLmID);
        // haslist is always sent as 0, and hasbanner mirrors the fragment's flag as 1 or 0.
        maps.put("haslist", 0);
        if(hasbanner) {
            maps.put("hasbanner", 1);
        }else {
            maps.put("hasbanner", 0);
        }
        // bindToLifecycle ties the subscription to the fragment's lifecycle. The request runs on
        // an IO thread and the result is handled on the main thread, where views may be touched.
        RetrofitHelper
                .getLminfolistAPI()
                .getsublmlist(maps)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            LmInforList nwlist = (LmInforList) o;
                            // Only status 1 changes the lists: they are cleared and refilled in
                            // place, so the adapter and banner keep the same list objects they
                            // were given. A null data block empties both lists, while any other
                            // status or a null response keeps the old contents and just redraws.
                            if (nwlist.getStatus() == 1) {
                                if (nwlist.getData() != null) {
                                    newsList.clear();
                                    if ((nwlist.getData().getLmlist()) != null) {
                                        newsList.addAll(nwlist.getData().getLmlist());
                                    }
                                    bannerList.clear();
                                    if (nwlist.getData().getBanner() != null) {
                                        bannerList.addAll(nwlist.getData().getBanner());
                                    }
                                } else {
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }
                        }
                        // Both the success and the error path end here, so the spinners stop and
                        // mIsRefreshing is cleared even when the request fails.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    protected final void loadMoreData() {
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

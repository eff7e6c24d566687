/*
 * Shows one column's sub-column list in a pull-to-refresh RecyclerView, optionally topped by a
 * sliding banner. finishCreateView builds the list, wires the refresh listener and calls lazyLoad,
 * which decides whether to fetch now. When hasbanner is set, building the list also wraps
 * TianfuAdapter in a HeaderFooterViewAdapter and adds the banner header. loadData requests the
 * sub-columns of mLmID and refills newsList and bannerList in place on the main thread. Every
 * request then ends in finishLoadData, which rebuilds the banner, stops both indicators and
 * redraws. newInstance sets the column id and banner mode, which initRecyclerView and loadData
 * later read.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.smart.jixian.adapter.section.TianfuAdapter;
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

/**
 * 描述： 天府栏目列表Fragment
 */
public class TianFuFragment extends RxLazyFragment{
    // 分页
    private static final int PAGE_SIZE = 8; // 每页大小

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;   // 原始列表项数量
    /**
     * Set by the first fetch; after that lazyLoad only redisplays existing data instead of
     * fetching again.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData; the touch listener returns it, so the list
     * ignores touches meanwhile.
     */
    private boolean mIsRefreshing = false;   // 是否下拉刷新
    private View headView = null;
    /**
     * Only created when hasbanner is true, so each use is guarded by that flag.
     */
    private BannerView bannerView = null;
    private TianfuAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * loadData clears and refills these list objects rather than replacing them; bannerView and
     * TianfuAdapter are handed these same objects.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<LmInforList.LmData> newsList = new ArrayList<>();

    private int mLmID;
    private boolean islazyload = true;
    /**
     * Decides both whether the banner header is built and the hasbanner value sent in the request.
     */
    private boolean hasbanner = true;


    /**
     * Returning true from onTouch consumes the event, so while mIsRefreshing is true the list
     * cannot be scrolled; once it is false, touches pass through.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }


    /**
     * Must run after mHeaderFooterViewAdapter exists, because the header is added to it at the
     * end. The banner is first built from whatever bannerList holds and is rebuilt in
     * finishLoadData once data arrives.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);

        //设置指示点(顺序为选中,未选中,指示点大小)
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);

        // 设置顶端图片高度为屏幕宽度的9/16
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 9 *DisplayUtil.getScreenWidth(getApplicationContext()) /16);
        bannerView.setLayoutParams(params);
        // Banner entries are BannerInfo objects: a click opens its content through NewsUtil, and
        // each page is a NewsBannerItemView bound to its entity.
        bannerView.delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object item) {
                        if (item != null) {
                            // 普通公告显示
                            // 普通的html或外部链接
                            NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo)item);
                        }
                    }
                })
                .setItemViewCreate(new BannerView.ItemViewCreate() {
                    @Override
                    public View oneItemCreate(Object entity) {
                        BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) entity;
                        NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                        view.attachEntity(info);
                        return view;
                    }
                });
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }
    /**
     * Only bannerMode 1 turns the banner on; any other value, such as 0 or 2, builds the fragment
     * without it.
     */
    public static TianFuFragment newInstance(int lmID,boolean islazyload, int bannerMode) {
        TianFuFragment fragment = new TianFuFragment();
        fragment.setmLmID(lmID);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        if ( bannerMode == 1) {
            fragment.setHasbanner(true);
        } else {
            fragment.setHasbanner(false);
        }
        return fragment;
    }

    /**
     * Redraws the current rows through the header wrapper, so initRecyclerView must have run
     * first.
     */
    public void SetStyle(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();

        // 加载数据
        lazyLoaded = true;
        // lazyLoaded is set just before this call, so a visible fragment fetches right away; with
        // lazy loading off, it fetches whether visible or not.
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        // The rebuild picks up the bannerList that loadData has just refilled, and it is skipped
        // when no bannerView was created.
        if (hasbanner) {
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag lets the list take touches again.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    protected final void hideProgressBar() {
        // mProgress is null before the views are bound and after unbinding, so calls made then do
        // nothing.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        // 设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(manager);

        // 设置适配器
        mAdapter = new TianfuAdapter(mRecyclerView, newsList);
        // The click position is used directly as an index into newsList, and that entry opens the
        // next-level column screen.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // 打开二级分类界面
                NewsUtil.showLMActivity(getActivity(), newsList.get(position));
            }
        });
        // The list adapter is wrapped so a banner header can sit above it; data changes are
        // announced on the wrapper, not on mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // Comes after the wrapper is set because createHeadView adds its header to it.
        if (hasbanner) {
            // 添加Banner头部
            createHeadView();
        }

        // 下拉刷新时禁止 RecyclerView 滑动
        SetRecycleNoScroll();

    }

    @Override
    protected final void initRefreshLayout() {
        // 刷新时，指示器旋转颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading, so the list stays still until finishLoadData clears the
                // flag; a refresh bypasses lazyLoad and fetches directly.
                mIsRefreshing = true;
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
        // With lazy loading off, every call fetches. With it on, the first call where lazyLoaded
        // and visible are both true fetches and sets isInit, and later such calls only redisplay
        // data through finishLoadData. Resetting lazyLoaded after a fetch keeps the same trigger
        // from fetching twice.
        if (!islazyload || (lazyLoaded && visible && !isInit)) {
            // 显示进度条
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        } else if (lazyLoaded && visible && isInit) {
            // 界面已初始化，刷新显示已有数据
            finishLoadData();
        }
    }

    @Override
    protected void loadData() {
        String strNowDateTime = DateUtil.getTempDate();
        // The token is the MD5 of the request time string followed by the app's API token, and the
        // same time goes in the request; time T and token K give md5(T + K).
        String strMD5Token = StringUtil.md5(strNowDateTime + MyApplication.getInstance().getApitoken());

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("apitoken", strMD5Token);
        param.put("time", strNowDateTime);
        param.put("lmid", mLmID);
        // haslist is always 0 here; hasbanner is 1 or 0, following the fragment's banner mode.
        param.put("haslist", 0);
        if (hasbanner) {
            param.put("hasbanner", 1);
        } else {
            param.put("hasbanner", 0);
        }

        // bindToLifecycle ties the request to the fragment's lifecycle. Work runs on the io
        // scheduler and results arrive on the main thread, where the lists read by the adapters
        // are changed.
        RetrofitHelper.getLminfolistAPI().getsublmlist(param)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object recentResult) throws Exception {
                        if (recentResult != null) {
                            LmInforList buResultObj = (LmInforList) recentResult;
                            // Only status 1 changes the lists: null data clears both, and a null
                            // sub-list or banner leaves that list empty. Any other status or a
                            // null result keeps the old lists, yet finishLoadData still runs.
                            if (buResultObj.getStatus() == 1) {
                                if (buResultObj.getData() != null) {
                                    newsList.clear();
                                    if (buResultObj.getData().getLmlist() != null) {
                                        newsList.addAll(buResultObj.getData().getLmlist());
                                    }
                                    bannerList.clear();
                                    if (buResultObj.getData().getBanner() != null) {
                                        bannerList.addAll(buResultObj.getData().getBanner());
                                    }
                                } else {
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }
                        }
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the old lists stay, but the spinner and refresh indicator
                        // still stop and mIsRefreshing is cleared.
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
        // Uses the same null guard as hideProgressBar, for the same reason.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

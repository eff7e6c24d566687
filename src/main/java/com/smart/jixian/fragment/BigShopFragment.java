/*
 * Shows one column's news as a vertical RecyclerView list, with an optional image banner and a
 * two-column subject grid added as header views and a load-more footer. initRecyclerView wraps the
 * news adapter in a HeaderFooterViewAdapter, which is the adapter actually attached, builds the
 * headers and footer, and wires the scroll listener that pages in more items. lazyLoad decides
 * when loadData first runs. loadData sends two independent requests: one refills newsList and
 * bannerList and then calls finishLoadData, the other refills subjectList for the grid.
 * loadMoreData appends the next page, using the last news id as its cursor, and mIsRefreshing
 * blocks touches while a pull-to-refresh reload is in flight.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.NewsLinerAdapter;
import com.smart.jixian.adapter.section.SubjectGirdAdapter;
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

public class BigShopFragment extends RxLazyFragment {

    /**
     * Expected page size: a load-more reply with fewer than 8 items is treated as the last page,
     * and the footer is removed.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;
    /**
     * Set once lazyLoad has started the first fetch; later lazyLoad calls then only re-render
     * through finishLoadData instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData; the touch listener consumes every event
     * while it is set.
     */
    private boolean mIsRefreshing = false;

    private View headView = null;
    private BannerView bannerView = null;

    private View loadMoreView = null;

    private NewsLinerAdapter mAdapter = null;
    /**
     * The wrapper is what the RecyclerView holds, so change notifications for the news list go
     * through it rather than through mAdapter.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null ;

    /**
     * Passed to bannerView.build; the click and view callbacks cast its elements back to
     * BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<>();

    /**
     * Shared with mAdapter and refilled in place (clear, then addAll), so a notify on the wrapper
     * is enough to show new rows.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * Shared with the grid adapter in the same way, so the subject request only has to call
     * notifyDataSetChanged.
     */
    private List<SubjectContent.Subject> subjectList = new ArrayList<>();

    private View centerView = null;
    private RecyclerView centercycle ;
    private SubjectGirdAdapter mGirdadapter ;


    //编辑用户栏目id;
    private int mLmID;

    /**
     * When false, lazyLoad fetches as soon as the view is created, whether or not the fragment is
     * visible.
     */
    private boolean islazyload = true;
    private boolean hasbanner = true;

    /* *
     * 刷新时禁止RecyclerView触摸滚动
     * */
    private void SetRecycleNoScroll() {
        //刷新时拦截触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled into a
                // load-more while newsList is about to be replaced.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Needs mHeaderFooterViewAdapter to exist already (initRecyclerView creates it first); the
     * banner header is added before the grid, so it sits above it.
     */
    private void createHeadView() {
        if (hasbanner) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);

            bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);

            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // Fixed 16:9 banner height taken from the screen width, with integer division; a 1080
            // px wide screen gives 1080 * 9 / 16 = 607 px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
            bannerView.setLayoutParams(linearParams);

            bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
                @Override
                public void onItemClick(Object object) {
                    //切换到文章内容
                    if (null != object) {
                        // A click on a null item is ignored; otherwise the banner entry is opened
                        // through NewsUtil.
                        NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) object);
                    }

                }
            }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object bean) {
                    BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) bean;
                    // Each banner page gets a new NewsBannerItemView bound to a single BannerInfo.
                    NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                    view.attachEntity(info);
                    return view;

                }
            });
            // Built here while bannerList may still be empty; finishLoadData builds it again once
            // data arrives.
            bannerView.build(bannerList);
            mHeaderFooterViewAdapter.addHeaderView(headView);
        }
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lmcenter, mRecyclerView, false);
        centercycle = (RecyclerView) centerView.findViewById(R.id.news_center);
        centercycle.setHasFixedSize(true);
        GridLayoutManager   layoutManager = new GridLayoutManager(getActivity(), 2);
        centercycle.setLayoutManager(layoutManager);
        mGirdadapter = new SubjectGirdAdapter(getContext(), R.layout.shop_grid_item, subjectList);
        mGirdadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into subjectList, because the grid has
                // no header rows of its own.
                NewsUtil.GoTypeinforActivity(BigShopFragment.this.getContext(),subjectList.get(position).getId(),
                        "SubjectFragment",subjectList.get(position).getTitle(),1);


            }
        });
        centercycle.setAdapter(mGirdadapter);

        mHeaderFooterViewAdapter.addHeaderView(centerView);

    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer starts hidden; onLoadMore shows it, and finishLoadMoreData or the paging
        // error and completion handlers hide it again.
        loadMoreView.setVisibility(View.GONE);
    }

    public static BigShopFragment newInstance(int id, boolean lazyload, int hasbanner) {
        BigShopFragment fragment = new BigShopFragment();
        fragment.setmLmID(id);
        fragment.setMulti(true);
        fragment.setIslazyload(lazyload);
        // hasbanner is an int flag: only 1 turns the banner on, and any other value turns it off.
        if (hasbanner == 1) {
            fragment.setHasbanner(true);
        } else {
            fragment.setHasbanner(false);
        }
        return fragment;
    }

    /***
     * 设置样式
     */
    public void SetStyle() {
        // Only re-notifies the wrapper adapter, so all rows and headers are rebound.
        mHeaderFooterViewAdapter.notifyDataSetChanged();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    /**
     * init view informations after view created
     */
    @Override
    public void finishCreateView(Bundle state) {
        // The RecyclerView must be set up first, because the refresh listener resets the scroll
        // listener it creates. lazyLoaded is then set so the lazy branch of lazyLoad can pass its
        // check.
        initRecyclerView();
        initRefreshLayout();
        //ready for loading data
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        if (hasbanner) {
            // Rebuilds the banner from whatever bannerList now holds, including an empty list.
            bannerView.build(bannerList);
        }
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Puts back a footer that loadMoreData removed when it reached the last page, so paging
        // works again after a reload.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && null != loadMoreView) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag lets the touch listener pass events to the list again.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Hides the footer that onLoadMore made visible.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected final void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected final void initRecyclerView() {

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // An item is marked read only when DBHelper reports that addNews succeeded; just
                // that row is then updated, not the whole list.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(BigShopFragment.this.getContext(), newsList.get(position));


            }
        });
        // Headers and footer are attached to this wrapper, so the view-creation helpers below must
        // run after it is built.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The request starts first, and then the footer is shown while it is running.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        //main color
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData, so touches stay blocked for the whole request; the scroll
                // listener's count is reset together with the reload.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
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
        // In non-lazy mode the data is fetched immediately. In lazy mode a fetch needs lazyLoaded,
        // visible and no earlier fetch. For example, lazyLoaded=true, visible=false returns
        // without doing anything. If finishCreateView runs again on a recreated view while isInit
        // is already true, a visible call re-renders the existing lists through finishLoadData
        // without a new request.
        if (!islazyload) {
            showProgressBar();
            loadData();
            // Clearing lazyLoaded makes repeated calls return early instead of fetching again.
            lazyLoaded = false;
            isInit = true;
        } else {
            if (!lazyLoaded || !visible || isInit) {
                if (lazyLoaded && visible && isInit) {
                    finishLoadData();
                }
                return;
            }
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        }
    }

    @Override
    protected void loadData() {

        String tempdate= DateUtil.getTempDate();
        HashMap<String, Object> headmaps = new HashMap<>();

        // The token is the MD5 of the timestamp string followed by the app's api token, and the
        // same timestamp is sent as "time". Both requests use this one timestamp.
        headmaps.put("apitoken", StringUtil.md5(tempdate+ MyApplication.getInstance().getApitoken()));
        headmaps.put("time",tempdate);
        headmaps.put("lmid",mLmID);
        if(hasbanner)
        {
            // The server receives the banner choice as 1 or 0, mirroring the hasbanner value that
            // newInstance was given.
            headmaps.put("hasbanner",1);
        }
        else{
            headmaps.put("hasbanner",0);
        }

        RetrofitHelper.getLminfolistAPI()
                .getcolinfoList(headmaps)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object response) throws Exception {
                        if (null != response) {
                            LmInforList data = (LmInforList) response;

                            // Only status 1 replaces the lists. A null response or any other
                            // status keeps the old lists, but finishLoadData still runs to stop
                            // the spinner and the refresh indicator.
                            if (data.getStatus() == 1) {
                                // A null data block empties both lists. When only items or only
                                // banner is null, that one list ends up empty.
                                if (null != data.getData()) {
                                    newsList.clear();
                                    if (null != data.getData().getItems()) {
                                        // NewsUtil.isRead is applied to each page before it is
                                        // stored, here and in loadMoreData, so the read flags are
                                        // set the same way in both places.
                                        newsList.addAll(NewsUtil.isRead(data.getData().getItems()));
                                    }
                                    bannerList.clear();
                                    if (null != data.getData().getBanner()) {
                                        bannerList.addAll(data.getData().getBanner());
                                    }
                                } else {
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }
                        }

                        //Need to call finish refresh manually
                        hideProgressBar();
                        // finishLoadData calls hideProgressBar again and clears mIsRefreshing,
                        // which lets the list be touched again.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        // A failed request still ends the refresh, leaving the previous lists on
                        // screen.
                        finishLoadData();

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });


        //下面是获取专题
        HashMap<String, Object> subjectmaps = new HashMap<>();

        subjectmaps.put("apitoken", StringUtil.md5(tempdate+ MyApplication.getInstance().getApitoken()));
        subjectmaps.put("time",tempdate);

        // Runs in parallel with the news request. Its result never triggers finishLoadData, and
        // its errors are ignored, so the grid keeps its previous subjects.
        RetrofitHelper.getLminfolistAPI()
                .getspeciallist(subjectmaps)
                .compose(this.<SubjectContent>bindToLifecycle())
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object response) throws Exception {
                        if (null != response) {
                            SubjectContent data = (SubjectContent) response;

                            if (data.getStatus() == 1) {
                                if (null != data.getData()) {
                                    subjectList.clear();
                                    subjectList.addAll(data.getData());
                                } else {
                                    subjectList.clear();

                                }
                            }

                            // Notifies for any non-null response, even when the status is not 1
                            // and subjectList was left unchanged.
                            mGirdadapter.notifyDataSetChanged();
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
    protected final void loadMoreData() {
        // Paging needs the last item's id as its cursor, so nothing happens while the list is
        // empty.
        if (newsList.size() > 0) {
            showProgressBar();

            String tempData = DateUtil.getTempDate();
            HashMap<String, Object> maps = new HashMap<>();
            maps.put("apitoken", StringUtil.md5(tempData+ MyApplication.getInstance().getApitoken()));
            maps.put("time", tempData);
            maps.put("lmid", mLmID);
            // The cursor is the id of the last loaded item; if that is 1234, the server is asked
            // for the items that follow 1234.
            maps.put("id", newsList.get(newsList.size() - 1).getId());

            RetrofitHelper.getLminfolistAPI()
                    .getNewsMoreList(maps)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())//IO线程加载数据
                    .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                    .subscribe(new Consumer<Object>() {

                        @Override
                        public void accept(Object response) throws Exception {
                            if (null != response) {
                                NewsInfoList data = (NewsInfoList) response;

                                if (data.getStatus() == 1) {
                                    // Null data means there are no more items: the footer is
                                    // hidden and removed, and finishLoadData adds it back on the
                                    // next reload.
                                    if (data.getData() == null) {

                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        // A short page, for example 5 items when PAGE_SIZE is 8,
                                        // is still appended, but it also removes the footer as the
                                        // last page.
                                        if (data.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(NewsUtil.isRead(data.getData()));
                                    }
                                }
                            }

                            //Need to call finish refresh manually
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // An error only hides the footer and keeps it attached, so a later
                            // scroll can try the same page again.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion runs after a successful page too, hiding the footer and
                            // the spinner a second time.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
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

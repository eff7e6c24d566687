/*
 * Shows one column's news as a pull-to-refresh list that appends pages on scroll, optionally
 * topped by an image banner. finishCreateView first runs initRecyclerView and initRefreshLayout,
 * which put a NewsLinerAdapter over newsList inside a HeaderFooterViewAdapter carrying the banner
 * header and a load-more footer, then calls lazyLoad to decide whether to fetch. loadData replaces
 * newsList and bannerList with the first page, and loadMoreData appends pages keyed by the last
 * item's id. Each reply ends on the main thread in finishLoadData or finishLoadMoreData, which
 * notify the wrapper adapter and hide the spinner.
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
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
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

public class FragmentColNews extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;


    /**
     * A load-more reply shorter than this, for example 5 items, is treated as the last page and
     * the footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    /**
     * Set by the first fetch from lazyLoad; after that, lazyLoad with the views ready and visible
     * only re-renders instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData; the list's touch listener returns it, so
     * touches are consumed and the list cannot be scrolled in the meantime.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView bannerView = null;
    /**
     * Footer shown while a next page loads; it is removed from the adapter when the last page
     * arrives and re-added by finishLoadData after a reload.
     */
    private View loadMoreView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private int mLmID;
    /**
     * Held as Object because the banner callbacks receive entries as Object and cast each back to
     * BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Filled in place by loadData and loadMoreData and read by position in the item-click handler;
     * the adapter is built over this same list object.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private void SetRecycleNoScroll(){

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so while a refresh runs the RecyclerView
                // never handles the touch; false lets it through as normal.
                return mIsRefreshing;
            }
        });
    }


    /**
     * 创建头部视图
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Banner height is 9/16 of the screen width with integer division, e.g. 1080 px wide gives
        // 9720 / 16 = 607 px, keeping a 16:9 shape.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object item) {
                // Clicks that carry no entry are ignored, so showBannerContent is never called
                // with null.
                if (item == null)
                    return;
                NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) item);
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object obj) {
                // Each banner entry becomes its own NewsBannerItemView bound to that BannerInfo.
                BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) obj;
                NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                view.attachEntity(info);

                return view;
            }
        });
        // Built now with whatever bannerList holds, which is empty before the first load;
        // finishLoadData rebuilds it when data arrives.
        bannerView.build(bannerList);

        // Needs mHeaderFooterViewAdapter to exist already, which is why initRecyclerView creates
        // the wrapper before calling this.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Stays hidden until onLoadMore shows it while a page is requested.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Marks the views as ready, so lazyLoad may fetch now; whether it does still depends on
        // islazyload and visible.
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected final void lazyLoad() {
        // With lazy loading on, it returns without fetching while the views are not ready, while
        // the fragment is not visible, or once isInit is set; in the last case, with views ready
        // and visible, it only re-renders via finishLoadData. With islazyload false the test is
        // false, so every call fetches again.
        if (islazyload && (!lazyLoaded || !visible||isInit)) {
            if(lazyLoaded&&visible&&isInit){
                finishLoadData();
            }
            return;
        }

        showProgressBar();   //显示加载进度
        loadData();   //获取网络数据
        // Cleared so later calls return early; the re-render branch is reached again only if
        // lazyLoaded is set true once more.
        lazyLoaded = false;
        isInit = true;
    }

    private boolean islazyload=true;
    private boolean hasbanner = true;
    /**
     * Only hasbanner == 1 enables the banner; 0 or any other value, such as 2, disables it. Every
     * instance gets setMulti(true).
     */
    public static FragmentColNews newInstance(int lmID, boolean islazyload,int hasbanner) {
        FragmentColNews fColNews = new FragmentColNews();
        fColNews.setmLmID(lmID);
        fColNews.setMulti(true);
        fColNews.setIslazyload(islazyload);
        if(hasbanner==1){
            fColNews.setHasbanner(true);
        }else{
            fColNews.setHasbanner(false);
        }
        return fColNews;
    }

    public void SetStyle(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // The request carries the time string and, as apitoken, the MD5 of that time concatenated
        // with the application's API token.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
        map.put("apitoken", apitoken);
        map.put("time", time);
        map.put("lmid", mLmID);
        if(hasbanner){
            map.put("hasbanner", 1);
        }else{
            map.put("hasbanner", 0);
        }
        RetrofitHelper.getLminfolistAPI().getcolinfoList(map).compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        // A null reply or a status other than 1 leaves both lists untouched; the
                        // screen is still refreshed below.
                        if (data != null) {
                            LmInforList lmInforList = (LmInforList) data;
                            if (lmInforList.getStatus() == 1) {
                                if (lmInforList.getData() != null) {
                                    // Lists are cleared only on a successful reply, so a refresh
                                    // replaces the first page instead of adding to it; null items
                                    // or banner leave that list empty.
                                    newsList.clear();
                                    if (lmInforList.getData().getItems() != null) {
                                        newsList.addAll(NewsUtil.isRead(lmInforList.getData().getItems()));
                                    }
                                    bannerList.clear();
                                    if (lmInforList.getData().getBanner() != null) {
                                        bannerList.addAll(lmInforList.getData().getBanner());
                                    }
                                } else {
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }
                        }
                        // Reached for every reply, so the spinner and the pull-to-refresh
                        // indicator stop even when nothing was stored.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network or parse error the old lists are kept and redrawn, and
                        // finishLoadData clears mIsRefreshing so touches work again.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * 加载更多的数据
     */
    @Override
    protected final void loadMoreData() {
        // An empty list gives no last id to page from, so no request is made.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
            map.put("apitoken", apitoken);
            map.put("time", time);
            map.put("lmid", mLmID);
            // The id of the last item already shown is sent as the paging cursor.
            map.put("id", newsList.get(newsList.size() - 1).getId());

            RetrofitHelper.getLminfolistAPI().getNewsMoreList(map).compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object data) throws Exception {
                            if (data != null) {
                                NewsInfoList newsInfoList = (NewsInfoList) data;
                                if (newsInfoList.getStatus() == 1) {
                                    // A null page or one shorter than PAGE_SIZE ends paging: the
                                    // footer is hidden and removed, and it comes back only when
                                    // finishLoadData re-adds it after a reload.
                                    if (newsInfoList.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (newsInfoList.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors hide the footer and spinner but leave newsList and the footer
                            // entry as they were.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }

    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    protected final void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected void finishLoadData() {
        // bannerView exists only when hasbanner is true, since createHeadView runs only then, so
        // this guard avoids using a null view.
        if(hasbanner) {
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Re-adds the footer if the last load-more page removed it, so paging works again after a
        // refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgressBar();
        // Releases the touch block set by onRefresh.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only once and only if DBHelper.addNews reports success,
                // and then its row is updated in place; the article opens either way.
                if(!newsList.get(position).isReaded()) {
                    if(DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder,position);
                    }
                }
                NewsUtil.showNewsContent(getContext(),newsList.get(position));
            }
        });
        // The wrapper must be created and set before createHeadView and createLoadMoreView, since
        // both add views to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if(hasbanner) {
            createHeadView();
        }
        createLoadMoreView();
        // onLoadMore starts the request and then shows the footer; the reply callbacks hide it
        // again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so touches on the list stay blocked until finishLoadData
                // clears the flag.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

}

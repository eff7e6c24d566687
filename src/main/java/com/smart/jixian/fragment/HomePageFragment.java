/*
 * Shows a home news page: a news list under two header carousels, filled by one index request and
 * extended page by page as the user scrolls. The view setup builds a news adapter over the shared
 * newsList and wraps it in a header/footer adapter. It then adds an image banner and a grid banner
 * as headers and a hidden load-more footer. loadData refreshes the banners, the grid pages and the
 * first news page, then ends in finishLoadData. Reaching the list's end calls loadMoreData, which
 * appends the next page after the last item's id and ends in finishLoadMoreData. Touches on the
 * list are swallowed while a pull refresh runs.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.IndexInfo;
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
import com.smart.jixian.banner.GirdBannerItemView;
import com.smart.jixian.banner.HomeBannerItemView;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页-资讯
 */

public class HomePageFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Items in a full news page, and the number of column cells on one grid-banner page; a
     * load-more reply shorter than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount=0;
    /**
     * Set once the first lazy load has started, so later lazyLoad calls only finish the view
     * instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData; while true the list's touch listener
     * consumes every touch.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView bannerView = null;
    private View centerView = null;
    private BannerGirdView centerbannerView = null;
    private NewsLinerAdapter mAdapter = null;
    private View loadMoreView = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Replaced only when a reply carries a non-empty banner list, so an empty reply keeps the
     * banners already shown.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The list handed to the news adapter; loadData and loadMoreData edit it in place and then
     * notify the wrapper adapter.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Grid-banner pages, each a List of up to eight column items, built by CheckeList.
     */
    private List<Object> girdlist = new ArrayList<>();
    /**
     * First partition of the last index reply; its id is sent as lmid when loading more.
     */
    private IndexInfo.Partition mprivate;

    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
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
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        // The click always opens the item; the read mark is stored only the first time and only if
        // the database insert reports success, and then just that row is redrawn.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (!newsList.get(postion).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(postion).getId())) {
                        newsList.get(postion).setReaded(true);
                        NewsUtil.updateView(holder,postion);
                    }
                }
                NewsUtil.showNewsContent(getActivity(), newsList.get(postion));
            }
        });
        // The wrapper must exist before createHeadView and createLoadMoreView, which add their
        // views to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // When the listener reports the end of the list, the next page is requested and the footer
        // is shown while it loads.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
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
        // A pull refresh reloads the index and resets the scroll listener's count so paging starts
        // over from the reloaded list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    protected final void lazyLoad() {
        // Fetches only on the first call where the view is ready and visible; lazyLoaded is
        // cleared so the same creation does not fetch twice.
        if (lazyLoaded && visible && !isInit) {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        } else if (lazyLoaded && visible && isInit) {
            finishLoadData();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadData() {
        // Each request is signed: time is the date string from DateUtil, and apitoken is the MD5
        // of that string followed by the app's API token.
        String date = DateUtil.getTempDate();
        HashMap postionMap = new HashMap<>();
        String token = StringUtil.md5(date + MyApplication.getInstance().getApitoken());
        postionMap.put("apitoken", token);
        postionMap.put("time", date);
        // Tied to the fragment's lifecycle, run on the io scheduler and delivered on the main
        // thread, where the views are changed.
        RetrofitHelper.getIndexAPI("http://api.example:8201/v1_1/").getinexList(postionMap)
                .compose(this.<IndexInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IndexInfo>() {
                               @Override
                               public void accept(IndexInfo indexInfo) throws Exception {
                                   // Only status 1 with data counts as success; each section is
                                   // replaced only when present and non-empty, otherwise what is
                                   // shown stays.
                                   if(indexInfo!=null&&indexInfo.getStatus()==1&&indexInfo.getData()!=null){
                                       if(indexInfo.getData().getBanner()!=null&&indexInfo.getData().getBanner().size()>0){
                                           bannerList.clear();
                                           bannerList.addAll(indexInfo.getData().getBanner());
                                           bannerView.build(bannerList);
                                       }
                                       if(indexInfo.getData().getModuler()!=null&&indexInfo.getData().getModuler().size()>0){
                                           CheckeList(indexInfo.getData().getModuler());
                                       }
                                       // Only the first partition feeds the list; its items pass
                                       // through NewsUtil.isRead before replacing newsList, and
                                       // the partition is kept for paging.
                                       if(indexInfo.getData().getPartitions()!=null&&indexInfo.getData().getPartitions().size()>0&&indexInfo.getData().getPartitions().get(0)!=null
                                               &&indexInfo.getData().getPartitions().get(0).getPartition()!=null
                                               &&indexInfo.getData().getPartitions().get(0).getPartition().getItems()!=null
                                               &&indexInfo.getData().getPartitions().get(0).getPartition().getItems().size()>0){
                                           newsList.clear();
                                           newsList.addAll(NewsUtil.isRead(indexInfo.getData().getPartitions().get(0).getPartition().getItems()));
                                           mprivate=indexInfo.getData().getPartitions().get(0).getPartition();
                                       }
                                   }
                                   // Runs on every reply, even one that changed nothing, so
                                   // spinners stop and the footer is restored.
                                   finishLoadData();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                new StringBuilder("retrofitBack = ").append(throwable.getMessage());
                                // Errors end the load the same way, which also unblocks touches
                                // after a failed refresh.
                                finishLoadData();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void loadMoreData() {
        // Paging needs a last item to continue from; with an empty list nothing is requested and
        // the footer shown by onLoadMore stays visible.
        if(newsList.size()>0){
            showProgressBar();
            String date = DateUtil.getTempDate();
            HashMap postionMap = new HashMap<>();
            String token = StringUtil.md5(date + MyApplication.getInstance().getApitoken());
            postionMap.put("apitoken", token);
            postionMap.put("time", date);
            // The partition id and the last shown item's id tell the server where the next page
            // starts.
            postionMap.put("lmid", mprivate.getId());
            postionMap.put("id",newsList.get(newsList.size()-1).getId());
            RetrofitHelper.getIndexAPI("http://api.example:8201/v1_1/").getindexinfomore(postionMap)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<NewsInfoList>() {
                                   @Override
                                   public void accept(NewsInfoList newsInfoList) throws Exception {
                                       if(newsInfoList!=null&&newsInfoList.getStatus()==1){
                                           // A missing data list, or one shorter than PAGE_SIZE,
                                           // marks the last page: the footer is hidden and
                                           // removed, and finishLoadData adds it back on the next
                                           // index load. For example, 5 items with PAGE_SIZE 8 are
                                           // still appended, but the footer goes away.
                                           if(newsInfoList.getData()==null){
                                               loadMoreView.setVisibility(View.GONE);
                                               mHeaderFooterViewAdapter.removeFootView();
                                           }else {
                                               if(newsInfoList.getData().size()<PAGE_SIZE){
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }
                                               newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
                                           }
                                       }
                                       finishLoadMoreData();
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On error the footer is hidden but stays attached to the
                                    // adapter.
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

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // while a refresh is in flight.
                return mIsRefreshing;
            }
        });
    }

    /**
     * Splits the column list into grid pages of eight, in order, and rebuilds the grid banner. The
     * page count is the ceiling of size/8: 19 items give 19/8 + 1 = 3 pages holding 8, 8 and 3
     * items; 16 items give exactly 2 full pages.
     */
    @SuppressWarnings("unchecked")
    private void CheckeList(List<ColInfoList.ColInfo> list) {
        girdlist.clear();
        int itemCount = list.size() % PAGE_SIZE == 0 ? list.size() / PAGE_SIZE
                : list.size() / PAGE_SIZE + 1;
        for (int i = 0; i < itemCount; i++) {
            List<Object> views = new ArrayList<>();
            // Each bounds check keeps the last, partial page from reading past the end of the
            // list.
            if (8 * i < list.size()) {
                views.add(list.get(8 * i));
            }
            if (8 * i + 1 < list.size()) {
                views.add(list.get(8 * i + 1));
            }
            if (8 * i + 2 < list.size()) {
                views.add(list.get(8 * i + 2));
            }
            if (8 * i + 3 < list.size()) {
                views.add(list.get(8 * i + 3));
            }
            if (8 * i + 4 < list.size()) {
                views.add(list.get(8 * i + 4));
            }
            if (8 * i + 5 < list.size()) {
                views.add(list.get(8 * i + 5));
            }
            if (8 * i + 6 < list.size()) {
                views.add(list.get(8 * i + 6));
            }
            if (8 * i + 7 < list.size()) {
                views.add(list.get(8 * i + 7));
            }
            girdlist.add(views);
        }
        centerbannerView.build(girdlist);
    }

    private void createHeadView() {
        // Inflated against the RecyclerView with attachToRoot false, so it gets fitting layout
        // params; the wrapper adapter adds it as a header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut750_327);
        // Banner height is 13/30 of the screen width in integer math; a 1080 px wide screen gives
        // 468 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13 * DisplayUtil.getScreenWidth(getApplicationContext()) / 30);
        params.setMargins(0, 0, 0, 20);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object object) {
                if (object != null) {
                    BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) object;
                    NewsUtil.showBannerContent(getActivity(), info);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object object) {
                // Items reaching this callback come from bannerList, which loadData fills only
                // with the reply's banner entries.
                BannerInfoList.BannerInfo ad = (BannerInfoList.BannerInfo) object;
                HomeBannerItemView view = new HomeBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                view.attachEntity(ad);
                return view;
            }
        });
        // Built with the list as it stands, empty on first creation; loadData builds it again once
        // banners arrive.
        bannerView.build(bannerList);
        // Added before the grid header, so the image banner sits above the grid banner.
        mHeaderFooterViewAdapter.addHeaderView(headView);
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center, mRecyclerView, false);
        centerbannerView = (BannerGirdView) centerView.findViewById(R.id.home_banner);
        centerbannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        // Grid height is 13/25 of the screen width; 1080 px gives 14040/25 = 561 px after integer
        // division.
        LinearLayout.LayoutParams gridparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 13 * DisplayUtil.getScreenWidth(getApplicationContext()) / 25);
        centerbannerView.setLayoutParams(gridparams);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object object) {
                // Each page object is one of the lists CheckeList puts into girdlist.
                List<ColInfoList.ColInfo> childViews = (List<ColInfoList.ColInfo>) object;
                GirdBannerItemView view = new GirdBannerItemView(centerbannerView.getContext(), R.layout.gird_gallery_item);
                view.attachEntity(childViews);
                return view;
            }
        });
        centerbannerView.build(girdlist);
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    private void createLoadMoreView() {
        // The footer starts hidden; onLoadMore shows it and the load-more callbacks hide it again.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
}

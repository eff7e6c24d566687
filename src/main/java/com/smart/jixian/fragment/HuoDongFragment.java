/*
 * Shows one column's item list, selected by lmid, in a RecyclerView, optionally topped by an image
 * banner. The list adapter is wrapped in a HeaderFooterViewAdapter that holds the banner header
 * and a "load more" footer. loadData fetches the first page and replaces newsList and bannerList,
 * then finishLoadData redraws. loadMoreData fetches the next page, using the last item's id as a
 * cursor, appends it, and hands off to finishLoadMoreData. A swipe refresh sets mIsRefreshing,
 * which blocks touches on the list until finishLoadData clears it. initRecyclerView must run
 * before the header and footer are added, because both need the wrapper adapter.
 */
package com.smart.jixian.fragment;

import android.graphics.Color;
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
import com.smart.jixian.adapter.section.HuoDongAdapter;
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

public class HuoDongFragment extends com.smart.core.base.RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount=0;
    /**
     * Becomes true after lazyLoad's first fetch, so later lazyLoad calls only re-render the data
     * already held.
     */
    private boolean isInit=false;
    /**
     * True from the start of a swipe refresh until finishLoadData; the list's touch listener
     * returns it to consume touches.
     */
    private boolean mIsRefreshing = false;

    private View loadMoreView = null;

    private HuoDongAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * A load-more page with fewer items than this is taken as the last page; for example, 5 items
     * returned removes the footer.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Typed as Object for BannerView.build; the banner callbacks cast each entry to BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private View headView = null;
    private BannerView bannerView = null;

    private boolean islazyload=true;
    private int lmid=0;
    /**
     * Decides both whether a banner header is built and the hasbanner value sent in loadData's
     * request.
     */
    private boolean hasbanner=true;

    // Swallows touch events on the list while a refresh is running
    private void SetRecycleNoScroll() {
        // Returning true consumes the event, so the list cannot be scrolled or tapped while a
        // refresh is in progress.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
        // Passing the list as parent with attachToRoot false gives correct layout params without
        // attaching the view; the wrapper adds it later.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Banner height is width*9/16 in integer math; a 1080 px screen gives 9720/16 = 607 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object o) {
                if (o != null) {
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) o);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) o;
                NewsBannerItemView bannerItemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                bannerItemView.attachEntity(bannerInfo);
                return bannerItemView;
            }
        });
        // bannerList is still empty at this point; finishLoadData rebuilds the banner once data
        // has arrived.
        bannerView.build(bannerList);
        // Needs mHeaderFooterViewAdapter to exist already, which is why initRecyclerView creates
        // the wrapper first.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer stays in the adapter but hidden until onLoadMore shows it.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Only hasbanner == 1 turns the banner on; 0, 2 or any other value leaves it off.
     */
    public static HuoDongFragment newInstance(int lmid,boolean lazy,int hasbanner) {
        HuoDongFragment fragment = new HuoDongFragment();
        fragment.setMulti(false);
        fragment.setLmid(lmid);
        fragment.setIslazyload(lazy);
        if(hasbanner==1){
            fragment.setHasbanner(true);
        }else{
            fragment.setHasbanner(false);
        }
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Marks the view as ready so that lazyLoad can fetch now if the fragment is non-lazy or
        // visible.
        this.lazyLoaded=true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        if(hasbanner){
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts back the footer that loadMoreData removed after a short last page, so paging works
        // again after a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag here lets the list take touches again, whether the load succeeded or
        // failed.
        mIsRefreshing=false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Hides the footer spinner after an appended page has been drawn.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public int getLmid() {
        return lmid;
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
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        mAdapter = new HuoDongAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // A first tap records the id in the database; the row is marked read and redrawn
                // only if that insert reports success.
                if (!newsList.get(position).isReaded()) {
                    boolean readed = DBHelper.getInstance().addNews(newsList.get(position).getId());
                    if (readed) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                // The item's content opens whether or not it was already read.
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        // The wrapper places header and footer rows around the news rows, so change notifications
        // go to it rather than to mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if(hasbanner) {
            createHeadView();
        }
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Starts the next-page request, then shows the footer spinner while it runs.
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
                // Set before loadData so that touches are blocked for the whole request.
                mIsRefreshing = true;
                loadData();
                // Resets the scroll listener's count together with the reload.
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

    // Loads once when not lazy or when first prepared and visible; later visits only refresh the views
    @Override
    protected final void lazyLoad() {
        // A non-lazy fragment fetches on every call; a lazy one fetches only the first time it is
        // both prepared and visible. After that, with lazyLoaded set again and the fragment
        // visible, it only calls finishLoadData.
        if((islazyload==false||(lazyLoaded&&visible&&isInit==false))){
            showProgressBar();
            loadData();
            lazyLoaded=false;
            isInit=true;
        }else if(lazyLoaded&&visible&&isInit){
            finishLoadData();
        }
    }

    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The token is the md5 of the same time string that is sent as "time", joined with the
        // app's api token.
        map.put("apitoken", com.smart.core.tools.StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("lmid", lmid);
        if(hasbanner) {
            map.put("hasbanner", 1);
        }else{
            map.put("hasbanner", 0);
        }
        // bindToLifecycle ties the request to the fragment's lifecycle; the network runs on the io
        // scheduler and the callbacks run on the main thread.
        RetrofitHelper.getLminfolistAPI()
                .getcolinfoList(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            LmInforList model = (LmInforList) o;
                            // Any status other than 1 leaves both lists as they were, but the code
                            // still falls through to finish the load.
                            if (model.getStatus() == 1) {
                                if (model.getData() != null) {
                                    // A first-page load replaces the list rather than appending to
                                    // it; items pass through NewsUtil.isRead before being stored.
                                    newsList.clear();
                                    if(model.getData().getItems()!=null) {
                                        newsList.addAll(NewsUtil.isRead(model.getData().getItems()));
                                    }
                                    bannerList.clear();
                                    if(model.getData().getBanner()!=null) {
                                        bannerList.addAll(model.getData().getBanner());
                                    }
                                }else{
                                    // Status 1 with no data empties both the list and the banner.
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
                        // On error the old data stays, but the refresh still ends, so the spinner
                        // hides and touches work again.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    // Nothing to do on completion, because the success consumer already finished
                    // the load.
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    protected final void loadMoreData() {
        // Runs only with at least one item loaded, because the last item's id is the paging
        // cursor.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            map.put("time", time);
            map.put("lmid", lmid);
            // Cursor for the next page: the id of the last item currently in the list.
            map.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI()
                    .getNewsMoreList(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            if (object != null) {
                                NewsInfoList model = (NewsInfoList) object;
                                if (model.getStatus() == 1) {
                                    // Null data counts as the end of the list, so the footer is
                                    // hidden and removed.
                                    if (model.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        // For example, 3 items is less than 8, so the footer is
                                        // removed and this is the last page. Exactly 8 keeps the
                                        // footer, so the next scroll may fetch an empty page.
                                        if (model.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(NewsUtil.isRead(model.getData()));
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list is left unchanged and finishLoadMoreData is not
                            // called; only the spinners are hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // On completion the spinners are also hidden, after the success
                            // consumer has already run.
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

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

/*
 * Shows one column's news as a pull-to-refresh list that appends pages on scroll, with no banner
 * header and no read tracking. finishCreateView runs initRecyclerView and initRefreshLayout, which
 * put a NewsLinerAdapter over newsList inside a HeaderFooterViewAdapter carrying a load-more
 * footer, then calls lazyLoad to decide whether to fetch. loadData replaces newsList with the
 * first page; loadMoreData appends later pages keyed by the last item's id. Each request is signed
 * with an MD5 of the time, the app's API token and a per-request suffix, and its reply ends in
 * finishLoadData or finishLoadMoreData, which notify the adapter and hide the spinner.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.NewsLinerAdapter;
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentColNews_Novp extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;


    /**
     * A load-more reply with fewer items than this, say 3, counts as the last page and drops the
     * footer.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    /**
     * Set by the first fetch in lazyLoad; once set, later lazyLoad calls with the views ready and
     * visible only redraw the list.
     */
    private boolean isInit = false;
    /**
     * Raised by onRefresh and lowered in finishLoadData; the touch listener returns it to block
     * scrolling during a reload.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView bannerView = null;
    /**
     * Load-more footer; removed when the last page arrives and re-added by finishLoadData after
     * the next reload.
     */
    private View loadMoreView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private int mLmID;
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Filled in place by loadData and loadMoreData; the adapter is built over this same list
     * object and clicks read it by position.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private void SetRecycleNoScroll(){

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A true result consumes the touch, so the RecyclerView cannot scroll while a
                // refresh is in flight.
                return mIsRefreshing;
            }
        });
    }


    private void createHeadView() {
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Hidden until onLoadMore shows it during a page request.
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
        // Views are ready now, so lazyLoad may fetch; whether it does depends on islazyload and
        // visible.
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected final void lazyLoad() {
        // When lazy loading is on, it returns early unless the views are ready, the fragment is
        // visible and no fetch has run yet; if all three hold except that a fetch already ran, it
        // just redraws via finishLoadData. When islazyload is false every call fetches.
        if (islazyload && (!lazyLoaded || !visible||isInit)) {
            if(lazyLoaded&&visible&&isInit){
                finishLoadData();
            }
            return;
        }

        showProgressBar();   //显示加载进度
        loadData();   //获取网络数据
        // Cleared after the fetch starts so later calls return early until lazyLoaded is set true
        // again.
        lazyLoaded = false;
        isInit = true;
    }

    private boolean islazyload=true;
    /**
     * Every instance gets setMulti(true); no banner option is taken, unlike the banner-capable
     * variant.
     */
    public static FragmentColNews_Novp newInstance(int lmID, boolean islazyload) {
        FragmentColNews_Novp fColNews_Novp = new FragmentColNews_Novp();
        fColNews_Novp.setmLmID(lmID);
        fColNews_Novp.setMulti(true);
        fColNews_Novp.setIslazyload(islazyload);
        return fColNews_Novp;
    }

    public void SetStyle(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The MD5 input is the time string, the app's API token and the literal "getlminfolist",
        // so this signature differs from the load-more one, whose suffix is "getlminfomore".
        String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfolist");
        map.put("apitoken", apitoken);
        map.put("time", time);
        map.put("lmid", mLmID);
        RetrofitHelper.getLminfolistAPI().getcolinfoList(map).compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        // A null reply or a status other than 1 keeps the current lists; the
                        // display is refreshed below regardless.
                        if (data != null) {
                            LmInforList lmInforList = (LmInforList) data;
                            if (lmInforList.getStatus() == 1) {
                                if (lmInforList.getData() != null) {
                                    // Cleared only on success, so a refresh replaces the first
                                    // page; a null items list leaves newsList empty.
                                    newsList.clear();
                                    if (lmInforList.getData().getItems() != null) {
                                        // Items are stored as received, with no read-state pass.
                                        newsList.addAll(lmInforList.getData().getItems());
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
                        // Runs for every reply so the spinner and the refresh indicator stop even
                        // if nothing changed.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the old list is redrawn and finishLoadData releases the touch
                        // block.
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
        // Paging needs a last item to take the id from, so an empty list sends nothing.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            String apitoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfomore");
            map.put("apitoken", apitoken);
            map.put("time", time);
            map.put("lmid", mLmID);
            // The last shown item's id is sent as the paging cursor.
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
                                    // A null page or one smaller than PAGE_SIZE ends paging by
                                    // hiding and removing the footer until finishLoadData re-adds
                                    // it.
                                    if (newsInfoList.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (newsInfoList.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(newsInfoList.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors hide the footer and spinner but keep the list and the footer
                            // entry as they are.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion hides the footer and spinner again, repeating what
                            // finishLoadMoreData did after the reply.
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
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts the footer back if the last page removed it, so paging resumes after a refresh.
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
                // Opens the article directly; no read state is recorded here.
                NewsUtil.showNewsContent(getContext(),newsList.get(position));
            }
        });
        // Created and set before createLoadMoreView, which adds its footer to this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // The request starts first and the footer is shown after; finishLoadMoreData or
                // the error handler hides it.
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
                // Raised before loading so the list ignores touches until finishLoadData lowers
                // it.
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

}

/*
 * Shows a list of service orders fetched from the XWM API in a RecyclerView with pull-to-refresh.
 * finishCreateView builds the list, then the refresh layout, then calls lazyLoad. lazyLoad uses
 * islazyload, lazyLoaded, visible and isInit to decide whether to fetch now. loadData sends a
 * signed request and refills newsList in place. finishLoadData then stops the spinners, makes sure
 * the load-more footer is attached, redraws through the wrapper adapter and clears mIsRefreshing,
 * which unblocks touches on the list. Tapping a row opens XWMOrderTakingActivity with that order's
 * id.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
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
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMOrderFragment extends RxLazyFragment {
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Becomes true after the first fetch started by lazyLoad; from then on a lazy fragment calls
     * finishLoadData instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * Set in onRefresh and cleared in finishLoadData; the list's touch listener returns it, so
     * touches are swallowed for exactly that span.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row inflated once by createLoadMoreView; finishLoadData re-adds it only when the
     * wrapper has no footer, so it is never attached twice.
     */
    private View loadMoreView = null;
    private XWMOrderAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Handed to the adapter at creation and refilled in place by loadData; the click handler reads
     * entries from it by adapter position.
     */
    private List<XWMOrderList.XWMOrder> newsList = new ArrayList();
    private boolean islazyload = true;

    /**
     * The listener reads mIsRefreshing on every event rather than once, so one installation covers
     * every refresh; returning true consumes the event, returning false lets the list handle it.
     */
    private void SetRecycleNoScroll(){
        //刷新过程中拦截列表的触摸事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Must run after mHeaderFooterViewAdapter exists, as initRecyclerView ensures. Inflating
     * against mRecyclerView with attachToRoot false gives the footer the list's layout params
     * without attaching it directly.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * With islazyload false, lazyLoad fetches on every call; with true, it fetches only once the
     * view is ready and visible.
     */
    public static XWMOrderFragment newInstance(boolean islazyload) {
        XWMOrderFragment fragment = new XWMOrderFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    /**
     * Redraws every row through the wrapper adapter without fetching anything.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * initRecyclerView must come first, because the fetch path ends in finishLoadData, which uses
     * mHeaderFooterViewAdapter. Setting lazyLoaded marks the views as ready for lazyLoad.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        lazyLoaded = true;
        lazyLoad();
    }

    /**
     * Runs after both a successful and a failed fetch, and from lazyLoad when data is already
     * loaded. It needs initRecyclerView to have run.
     */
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

    /**
     * Hides the footer that onLoadMore made visible; loadMoreView must already exist.
     */
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    /**
     * The null check covers the bound views being cleared by the view binding's unbind.
     */
    @Override
    protected final void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * RecyclerView is given the header/footer wrapper rather than mAdapter, which is why redraws
     * elsewhere go through mHeaderFooterViewAdapter.
     */
    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new XWMOrderAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent i = new Intent();
                i.setClass(getContext(), XWMOrderTakingActivity.class);
                // Sends the order id under "send_int" and 0 under "send_int_string", the same keys
                // XWMOrderInfoActivity reads.
                i.putExtra("send_int", newsList.get(position).getId());
                i.putExtra("send_int_string", 0);
                getContext().startActivity(i);
            }
        });


        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // loadMoreData finishes at once and hides the footer, so the footer is made
                // visible before it.
                loadMoreView.setVisibility(View.VISIBLE);
                loadMoreData();
            }
        };

        // The scroll listener uses the same LinearLayoutManager as the list to tell when the end
        // is reached and call onLoadMore.
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();
    }

    /**
     * onRefresh sets mIsRefreshing before calling loadData, so touches stay blocked until the
     * response reaches finishLoadData. The null check matters because the scroll listener is only
     * created in initRecyclerView.
     */
    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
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

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * Trace for a lazy fragment: finishCreateView sets lazyLoaded; with visible true and isInit
     * false it fetches, then sets lazyLoaded false and isInit true. A later call skips fetching;
     * if lazyLoaded is set true again by a new finishCreateView while visible, it only runs
     * finishLoadData. lazyLoaded is cleared right after loadData returns, while the asynchronous
     * request keeps running.
     */
    @Override
    protected final void lazyLoad() {
        //懒加载时，未准备好或已加载过则不重新加载
        if (islazyload && (!lazyLoaded || !visible || isInit)) {
            //之前加载成功过,刷新的时候关掉
            if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
        } else {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        }
    }

    /**
     * apitoken is the MD5 of tempDate joined with the app's api token, and the same tempDate is
     * sent as time beside it. The subscription is tied to the fragment lifecycle, runs on the IO
     * scheduler and delivers results on the main thread.
     */
    @Override
    protected void loadData() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getXWMAPI()
                .getneedservicelist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null response, a status other than 1 or null data leaves the previous
                        // list on screen; either way the UI is finished.
                        if (o != null) {
                            XWMOrderList res = (XWMOrderList) o;
                            if (res.getStatus() == 1 && res.getData() != null) {
                                // Clearing and adding into the same list, rather than replacing
                                // it, keeps the instance the adapter was given.
                                newsList.clear();
                                newsList.addAll(res.getData());
                            }
                        }
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the list keeps its old contents and only the loading UI is
                        // closed.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Finishes synchronously by calling finishLoadMoreData, which hides the footer shown in
     * onLoadMore.
     */
    @Override
    protected final void loadMoreData() {
        finishLoadMoreData();
    }

    /**
     * Only affects lazyLoad calls made afterwards; newInstance sets it before the view is created.
     */
    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    /**
     * Skips quietly if the progress view is not bound.
     */
    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

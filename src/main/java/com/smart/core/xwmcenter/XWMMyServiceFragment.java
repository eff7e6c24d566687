/*
 * Shows a list of order details for the current user in a RecyclerView, with pull-to-refresh and
 * paged loading. loadData fetches the first page and replaces newsList. loadMoreData fetches the
 * items after the last loaded id and appends them. The list is shared with XWMmyOrderAdapter,
 * which is wrapped in a HeaderFooterViewAdapter that carries a load-more footer. finishCreateView
 * must run initRecyclerView before lazyLoad, because every load path notifies
 * mHeaderFooterViewAdapter and touches loadMoreView, both created there. mIsRefreshing blocks list
 * touches from a refresh until finishLoadData clears it.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XWMMyServiceFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Becomes true after the first load starts; lazyLoad then skips new requests and only redraws.
     */
    private boolean isInit = false;
    /**
     * Set by onRefresh and cleared in finishLoadData; while true, the touch listener swallows list
     * touches.
     */
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;

    /**
     * 每页加载新闻数目
     */
    private static final int PAGE_SIZE = 8;


    /**
     * 新闻列表RecyclerView的Adapter
     */
    private XWMmyOrderAdapter mAdapter = null;

    /**
     * Returning true from onTouch consumes the event, so the list cannot be scrolled or tapped
     * while a pull-to-refresh request is in flight.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * 封装添加了头部和底部视图的Adapter
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Needs mHeaderFooterViewAdapter to exist already. The view is inflated with attachToRoot
     * false because the adapter attaches it as a footer. It starts hidden and is shown by
     * onLoadMore.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

    }

    /**
     * The adapter is constructed with this same instance, and both load methods mutate it in place
     * before notifying the wrapper adapter.
     */
    private List<XWMOrderDetail.OrderDetail> newsList = new ArrayList<>();

    /**
     * setIslazyload decides whether lazyLoad waits for the fragment to be visible before its first
     * request.
     */
    public static XWMMyServiceFragment newInstance(boolean islazyload) {
        XWMMyServiceFragment fragment = new XWMMyServiceFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    /**
     * Rebinds every row, including the footer, through the wrapper adapter.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        // 初始化RecyclerView
        initRecyclerView();
        initRefreshLayout();
        // Marks the view as ready so that the lazyLoad call right after can pass its readiness
        // check.
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        // Stops the swipe spinner only if a refresh is showing it.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Re-adds the footer if an earlier short page removed it, so that paging can resume after
        // a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Unlocks list touches blocked by SetRecycleNoScroll.
        mIsRefreshing = false;
    }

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
        // The adapter receives newsList itself, so later clear and addAll calls change what it
        // shows.
        mAdapter = new XWMmyOrderAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent i = new Intent();
                i.setClass(getContext(), XWMRequestDetailActivity.class);
                // Indexes newsList directly with the position reported by the inner adapter.
                i.putExtra("send_int", newsList.get(position).getId());
                i.putExtra("send_int_string", 2);
                i.putExtra("type", 1);

                getContext().startActivity(i);
            }
        });


        // Every notify call goes through this wrapper rather than mAdapter, so the footer stays in
        // step with the rows.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);

        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createLoadMoreView();

        // 给RecyclerView添加加载更多监听器
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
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
        mRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Set before loadData so that touches are blocked for the whole request.
                        mIsRefreshing = true;
                        loadData();
                        if (mLoadMoreOnScrollListener != null) {
                            // Resets the listener's item count, because the refreshed list
                            // replaces the old one from the start.
                            mLoadMoreOnScrollListener.resetCurrentCount();
                        }
                    }
                });
    }

    private boolean islazyload = true;

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    protected final void lazyLoad() {
        // With lazy loading on, this returns unless the view is ready, visible and not yet loaded.
        // Example: on first display, lazyLoaded is true, visible is true and isInit is false, so
        // it loads. On a later visible call, isInit is true, so it only calls finishLoadData to
        // redraw. With islazyload false, it loads on every call.
        if (islazyload && (!lazyLoaded || !visible || isInit)) {
            // 只有isInit = false时，才会直接弹出加载对话框
            if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
            return;
        }

        // 如果autoLoad为true，那么自动执行加载数据的操作
        showProgressBar();
        loadData();
        // Clears readiness and records the first load, so repeated calls do not fire duplicate
        // first-page requests.
        lazyLoaded = false;
        isInit = true;
    }

    @Override
    protected void loadData() {
        // The token is the MD5 of the time string followed by the app's apitoken. The same time
        // string is sent as "time", so both sides hash identical input; "sid" identifies the
        // current user.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        // bindToLifecycle ties the request to the fragment lifecycle. The request runs on the IO
        // scheduler, and the callbacks run on the main thread because they touch views.
        RetrofitHelper.getXWMAPI().
                getvolservice(map)
                .compose(this.<XWMmyOrderList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMmyOrderList>() {
                               @Override
                               public void accept(XWMmyOrderList e) throws Exception {
                                   if (e != null) {
                                       // Only status 1 with non-null data replaces the list. Any
                                       // other response keeps the old rows but still finishes the
                                       // UI.
                                       if (e.getStatus()== 1 && e.getData() != null) {
                                           // 如果新闻列表有数据
                                           newsList.clear();
                                           newsList.addAll(e.getData());
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        }
                );
    }

    @Override
    protected final void loadMoreData() {
        // Skipped when the list is empty, because the "lid" cursor needs a last item.
        if (newsList.size() > 0) {
            showProgressBar();

            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();

            map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
            map.put("time", tempDate);
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // The id of the last loaded item serves as the paging cursor for the next page.
            map.put("lid", newsList.get(newsList.size() - 1).getId());

            RetrofitHelper.getXWMAPI().
                    getvolservicemore(map)
                    .compose(this.<XWMmyOrderList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<XWMmyOrderList>() {
                                   @Override
                                   public void accept(XWMmyOrderList e) throws Exception {
                                       if (e != null) {
                                           if (e.getStatus()== 1) {
                                               // A null page means nothing more to load, so the
                                               // footer is hidden and removed.
                                               if (e.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   // A page shorter than PAGE_SIZE is treated as the
                                                   // last one. Example: 5 items is fewer than 8, so the
                                                   // footer is removed but the 5 items are still
                                                   // appended.
                                                   if (e.getData().size() < PAGE_SIZE) {
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   // 如果新闻列表有数据
                                                   newsList.addAll(e.getData());
                                               }
                                           }
                                       }
                                       // Runs for every non-error response, including a status
                                       // other than 1, so the footer spinner is always hidden.
                                       finishLoadMoreData();
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       // On error, the list is not notified, so any rows already
                                       // shown stay unchanged.
                                       loadMoreView.setVisibility(View.GONE);
                                       hideProgressBar();
                                   }
                               }
                            , new Action() {
                                @Override
                                public void run() throws Exception {
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            }

                    );

        }
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
}

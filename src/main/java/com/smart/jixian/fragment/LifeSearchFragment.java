/*
 * Searches life listings by keyword and shows them in a pull-to-refresh list that fetches more
 * results when scrolled to the bottom. seach stores the keyword and calls loadData, which replaces
 * newsList with the first result set; loadMoreData asks for the entries after the last shown id
 * and appends them. Both requests run on an IO thread and deliver on the main thread, where
 * finishLoadData or finishLoadMoreData notify the header/footer adapter that wraps the list
 * adapter. The load-more footer is removed once a page comes back shorter than PAGE_SIZE and
 * re-attached by the next first-page load. Touches on the list are swallowed while a swipe refresh
 * is running.
 */
package com.smart.jixian.fragment;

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
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.activity.LifeInfoActivity;
import com.smart.jixian.adapter.section.LifeListAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeSearchFragment extends RxLazyFragment {
    /**
     * A more-page with fewer items than this is taken as the end of the results, and the footer is
     * removed.
     */
    private static final int PAGE_SIZE = 5;
    private int preCount = 0;//列表原有数量
    /**
     * Set true once finishCreateView has built the views and started the first load.
     */
    private boolean isInit = false;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * True from the start of a swipe refresh until finishLoadData runs; the touch listener returns
     * this value to block the list meanwhile.
     */
    private boolean mIsRefreshing = false;

    /**
     * Inflated once and kept in a field so finishLoadData can re-attach it after loadMoreData
     * removed it from the footer adapter.
     */
    private View loadMoreView = null;
    private LifeListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Shared with LifeListAdapter; both loads change it in place, so the adapter shows the new
     * rows once the wrapper is notified.
     */
    private List<LifeItems.LifeItem> newsList = new ArrayList<>();

    /**
     * Sent as "key" in both requests; the load started by finishCreateView runs before seach has
     * set any keyword.
     */
    private String title = "";

    /**
     * 当swiperefresh正在进行刷新时，RecyclerView不允许触摸
     */
    private void SetRecycleNoScroll() {
        // Returning true consumes the event, so the list neither scrolls nor takes clicks during a
        // refresh; returning false lets normal handling go on.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {

    }
    private void createLoadMoreView() {
        // attachToRoot is false so layout params come from the RecyclerView while attaching is
        // left to the footer adapter.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Kept hidden until onLoadMore actually starts a page request.
        loadMoreView.setVisibility(View.GONE);
    }

    public static LifeSearchFragment newInstance() {
        LifeSearchFragment fragment = new LifeSearchFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    protected void finishLoadData() {
        // The view binding's unbind sets this field to null, so it is checked before use.
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        // Puts the footer back when a short more-page removed it, so paging can resume after a
        // refresh or a new search.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last, so list touches come back only after the data and views are updated.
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
        mAdapter = new LifeListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // Opens LifeInfoActivity with the clicked item's id as the "send_int" extra, read
                // from newsList at the given position.
                Intent intent = new Intent();
                intent.setClass(getContext(), LifeInfoActivity.class);
                intent.putExtra("send_int",newsList.get(position).getId());
                getContext().startActivity(intent);

            }
        });
        // The RecyclerView shows this wrapper, so data changes are notified on it rather than on
        // mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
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
    protected void loadData() {
        // Each request is signed: apitoken is the md5 of the time string followed by the app's
        // token, and the same time string is sent as "time".
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("key", title);
        // bindToLifecycle ties the subscription to the fragment's lifecycle; work runs on the IO
        // scheduler and callbacks run on the main thread, so they may touch views.
        RetrofitHelper.getLminfolistAPI()
                .lifesearchinfolist( params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o != null){
                            LifeItems banner = (LifeItems)o;
                            // Status 1 replaces the list with the returned data; any other status
                            // empties it, so a failed search shows no stale rows. A null response
                            // leaves the list as it was, and finishLoadData runs in every case.
                            if(banner.getStatus() == 1){
                                newsList.clear();
                                newsList.addAll(banner.getData());
                            }else{
                                newsList.clear();
                            }
                        }

                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the list keeps its old contents, but the refresh spinner,
                        // progress view and touch block are still cleared.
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
        // The next page is keyed on the last item's id, so nothing can be asked for while the list
        // is empty; e.g. if the last id is 42, "id" is sent as "42".
        if (newsList.size() <= 0) {
            return;
        }

        showProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("key", title);
        params.put("id",newsList.get(newsList.size()-1).getId()+"");
        RetrofitHelper.getLminfolistAPI()
                .lifesearchinfomore( params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        if(o != null){
                            LifeItems banner = (LifeItems)o;
                            if(banner.getStatus() == 1){
                                // E.g. with PAGE_SIZE 5, a page of 3 items removes the footer so
                                // no further scroll loads start; a page of 5 keeps it.
                                if(banner.getData().size() < PAGE_SIZE){
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }
                                newsList.addAll(banner.getData());
                            }
                        }

                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error nothing is appended; only the footer and progress view are
                        // hidden, as the completion action below also does.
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

    /**
     * Stores the keyword and reloads the first page; the progress view is not shown and the scroll
     * listener is not reset here, unlike a swipe refresh.
     */
    public void seach(String s){
        title = s;
        loadData();
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

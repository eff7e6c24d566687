/*
 * Shows a list of XWMOrderDetail.OrderDetail records with pull-to-refresh and automatic paging
 * when the user scrolls to the bottom. finishCreateView builds the RecyclerView and the refresh
 * layout, then lazyLoad decides whether to fetch the first page through loadData. loadData
 * replaces the contents of newsList, and loadMoreData asks for the next page using the last item's
 * id and appends to it. newsList is the same list the adapter renders, so every change is followed
 * by notifyDataSetChanged on the header/footer wrapper. The flags mIsRefreshing, isInit and
 * lazyLoaded decide whether touches are blocked and whether a later lazyLoad fetches again.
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

public class XWMMyApplyFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * A load-more reply with fewer items than this is taken as the last page. For example, 5 items
     * is less than 8, so the footer is removed; exactly 8 keeps it for further paging.
     */
    private static final int PAGE_SIZE = 8;

    private int preCount = 0;

    /**
     * Set to true after the first fetch started by lazyLoad. From then on, lazyLoad only calls
     * finishLoadData instead of requesting again.
     */
    private boolean isInit = false;
    /**
     * True from the start of a swipe refresh until finishLoadData. While it is true, the touch
     * listener consumes every touch, so the list cannot be scrolled.
     */
    private boolean mIsRefreshing = false;

    /**
     * Footer row shown while a further page is being fetched, and GONE otherwise.
     */
    private View loadMoreView = null;
    private XWMmyOrderAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * The adapter holds this exact instance, so it is only cleared and refilled, never reassigned.
     */
    private List<XWMOrderDetail.OrderDetail> newsList = new ArrayList<>();

    /**
     * Returning true from onTouch consumes the event, so scrolling stops only while a refresh is
     * running.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing; // 禁止上下滚动
            }
        });
    }

    /**
     * Needs mHeaderFooterViewAdapter to exist already. Inflating with the RecyclerView as parent
     * but without attaching gives the footer the right layout params. The footer starts hidden.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    private boolean islazyload = true;

    /**
     * With lazyload false, lazyLoad skips its guard and fetches on every call.
     */
    public static XWMMyApplyFragment newInstance(boolean lazyload) {
        XWMMyApplyFragment fragment = new XWMMyApplyFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(lazyload);
        return fragment;
    }

    /**
     * Redraws all rows without changing the data.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    /**
     * lazyLoaded is set before lazyLoad so the first call can pass the lazyLoaded check. In lazy
     * mode it still waits for visible.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();

        lazyLoaded = true;
        lazyLoad();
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

    /**
     * Common end of a full load: it stops the swipe spinner, puts the footer back, refreshes the
     * rows and unblocks touches.
     */
    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }

        // After a short page, removeFootView can leave zero footers. Re-adding loadMoreView here
        // lets paging work again after a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();

        // 确保提示去除
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        // The adapter receives newsList itself, so later clear/addAll calls are what it displays.
        mAdapter = new XWMmyOrderAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), XWMRequestDetailActivity.class);
                // The position indexes newsList directly. The extras carry the item id, the
                // constant 1 and type 0.
                intent.putExtra("send_int", newsList.get(position).getId());
                intent.putExtra("send_int_string", 1);
                intent.putExtra("type", 0);// 写死值为0
                getContext().startActivity(intent);
            }
        });

        // The wrapper, not mAdapter, is set on the RecyclerView, so footer changes and
        // notifications go through it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Must come after the wrapper is created, because createLoadMoreView adds its footer to
        // it.
        createLoadMoreView();
        // 滑动到底部，自动加载更多数据
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // loadMoreData sends no request when newsList is empty.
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
                // Set before loadData so touches are blocked until finishLoadData clears the flag.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount(); // 刷新时
                }
            }
        });
    }

    /**
     * The guard applies only when islazyload is true. For example, with lazyLoaded true and
     * visible false, it returns. With both true and isInit false, it fetches. With all three true,
     * it only calls finishLoadData. When islazyload is false, every call fetches.
     */
    @Override
    protected final void lazyLoad() {
        // 不是懒加载则继续下面的操作
        if (islazyload && (!lazyLoaded || !visible || isInit)) {
            if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
            return;
        }

        showProgressBar();
        loadData();

        // Cleared after fetching, so a later call returns early until lazyLoaded is true again.
        lazyLoaded = false;
        isInit = true;
    }


    @Override
    protected void loadData() {
        // The same time string is hashed with the api token into apitoken and also sent as time.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> users = new HashMap<String, Object>();
        users.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        users.put("time", time);
        users.put("sid", MyApplication.getInstance().getCurrentUser().getSid());


        // bindToLifecycle ties the request to the fragment. The network call runs on the io
        // scheduler and the callbacks run on the main thread, because they touch views.
        RetrofitHelper.getXWMAPI()
                .getmyservice(users)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                               @Override
                               public void accept(Object obj) throws Exception {
                                   // Only status 1 with non-null data replaces the list. A null
                                   // reply, another status or null data keeps the old rows, but
                                   // loading still finishes.
                                   if (obj != null) {
                                       XWMmyOrderList base = (XWMmyOrderList) obj;
                                       if (base.getStatus() == 1) {
                                           if (base.getData() != null){
                                               // clear then addAll keeps the instance the adapter
                                               // holds.
                                               newsList.clear();
                                               newsList.addAll(base.getData());
                                           }
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // The error path runs the same cleanup, so the refresh spinner and
                                // touch block still end.
                                hideProgressBar();
                                finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Hides the footer but leaves it attached unless the reply removed it.
     */
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected final void loadMoreData() {
        // An empty list has no last id to page from, so no request is made.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> users = new HashMap<String, Object>();
            users.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            users.put("time", time);
            users.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // lid is the id of the last loaded item. For example, if the last row has id 42, the
            // request carries lid 42.
            users.put("lid", newsList.get(newsList.size() - 1).getId());


            RetrofitHelper.getXWMAPI()
                    .getmyservicemore(users)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                                   @Override
                                   public void accept(Object obj) throws Exception {
                                       if (obj != null) {
                                           XWMmyOrderList base = (XWMmyOrderList) obj;
                                           if (base.getStatus() == 1) {
                                               // Null data is treated as the end of the list: the
                                               // footer is hidden and detached.
                                               if (base.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   // A short page removes the footer before its items
                                                   // are still appended below.
                                                   if (base.getData().size() < PAGE_SIZE) {
                                                       // 小于分页的大小时，说明触底了，已经没有更多数据可加载，此时需要去除"正在加载"提示。
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   newsList.addAll(base.getData());
                                               }
                                           }
                                       }
                                       // Runs for every reply, including null or failed status, so
                                       // the footer and progress are always hidden afterwards.
                                       finishLoadMoreData();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    // On error the footer is only hidden, not removed, and no rows
                                    // change.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Runs after a successful reply completes, repeating the hide
                                    // that finishLoadMoreData already did.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            });
        }
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * Has to be called before finishCreateView to affect the first lazyLoad.
     */
    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

}

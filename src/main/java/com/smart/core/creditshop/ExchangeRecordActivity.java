/*
 * Shows the current user's exchange records in a paged list that supports pull-to-refresh and
 * load-more on scroll. initViews wires the views, builds the list and refresh layout, then calls
 * loadData for the first page. loadData replaces mlist, while loadMoreData appends further pages
 * keyed by the last record's id. mlist is shared by reference with the adapter, so changes reach
 * the screen only through notifyDataSetChanged on the header/footer wrapper in finishLoadData and
 * finishLoadMoreData. While a pull-to-refresh runs, mIsRefreshing blocks touches on the list.
 */
package com.smart.core.creditshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;   //列表展示
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private ExchangeRecordAdapter mAdapter;    //列表适配器
    private boolean isInit = false;         //是否已初始化
    /**
     * True from a pull-to-refresh until finishLoadData runs; while true, the touch listener
     * consumes every touch on the list.
     */
    private boolean mIsRefreshing = false;  // 下拉刷新需要的变量
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Footer row shown only while a load-more request is running, and hidden again when it ends.
     */
    private View loadMoreView = null;
    /**
     * Backing list handed to the adapter by reference: loadData clears and refills it, and
     * loadMoreData appends to it.
     */
    private List<ExchangeRecord.Record> mlist = new ArrayList<ExchangeRecord.Record>();

    /**
     * A load-more page with fewer than this many records is taken as the last page.
     */
    private static final int PAGE_SIZE = 8;


    private void SetRecycleNoScroll() {
        // Returning true from onTouch consumes the event, so the list cannot be dragged during a
        // refresh; returning false lets touches through.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing; // 正在刷新时不允许滑动
            }
        });
    }

    // 创建加载更多视图
    private void createLoadMoreView() {
        // The list is passed only for layout params (attachToRoot is false), because the wrapper
        // adapter adds the view as a footer row itself.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Starts hidden; only onLoadMore makes it visible.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 加载数据之后的结束处理
     */
    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // loadMoreData removes the footer once the last page is reached; re-adding it here after a
        // reload lets load-more work again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last, so touches are accepted again only after the new data has been posted to
        // the list.
        mIsRefreshing = false;
    }

    /**
     * 加载更多数据后再结束处理
     */
    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // The footer is hidden whether or not the page added records.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);


        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ExchangeRecordAdapter(mRecyclerView, mlist);
        // The item adapter is wrapped so a footer can follow the items, and the list shows the
        // wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(ExchangeRecordActivity.this, RecordInfoActivity.class);
                // The position indexes mlist directly, and the record is cast to Serializable to
                // travel in the Intent extras.
                intent.putExtra("send_object", (Serializable) mlist.get(position));//给下一个页面传值
                startActivity(intent);
            }
        });
        createLoadMoreView();                   //设置加载更多样式
        SetRecycleNoScroll();   //刷新时不允许滑动
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // The footer shown here is hidden again by finishLoadMoreData or by the request's
                // error or completion handler.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener); // 加载更多

    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request starts, so touches are blocked for the whole reload.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText("兑换记录");
        initRecyclerView();
        initRefreshLayout();
        // The spinner shown here is hidden by finishLoadData or by the completion handler.
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    public void loadData() {
        // apitoken is the MD5 of the timestamp string joined with the app's api token, and the
        // same timestamp is sent as "time".
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request is tied to the activity lifecycle and runs on the io scheduler. Its
        // callbacks run on the main thread, so they may touch views.
        RetrofitHelper.getCreditAPI().myexchangelist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                        if (object != null) {
                            ExchangeRecord records = (ExchangeRecord) object;

                            // The list is replaced only when status is 1 and data is present;
                            // otherwise the old records stay, but the refresh state is still ended
                            // below.
                            if (records != null && records.getStatus() == 1 && records.getData() != null) {
                                mlist.clear();
                                mlist.addAll(records.getData());

                            }
                        }
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path also calls finishLoadData, so the spinner stops and
                        // mIsRefreshing is cleared even when the request fails.
                        finishLoadData();
                        hideProgressBar();

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                        hideProgressBar();

                    }
                });

    }

    /**
     * 滑动到底部加载更多数据
     */
    @Override
    protected final void loadMoreData() {
        // The next page is keyed by the last record's id, so nothing is requested while the list
        // is empty.
        if (mlist.size() > 0) {
            showProgressBar();
            String date = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
            map.put("time", date);
            // The id of the last loaded record is sent as the paging key.
            map.put("id", mlist.get(mlist.size() - 1).getId());
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getCreditAPI().myexchangelistmore(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            if (object != null) {
                                ExchangeRecord records = (ExchangeRecord) object;
                                if (records.getStatus() == 1) {
                                    // Null data counts as the end: the footer is removed and stays
                                    // gone until finishLoadData re-adds it after a reload.
                                    if (records.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        // For example, a page of 5 records (fewer than 8) is
                                        // appended and the footer removed, while a full page of 8
                                        // keeps the footer.
                                        if (records.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        mlist.addAll(records.getData());
                                    }

                                }

                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // On error the list is left as it was and no change is posted; only
                            // the footer and spinner are hidden.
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


}

/*
 * Shows a two-column grid of credit goods and the user's available points, both fetched through
 * RetrofitHelper's credit API. loadData sends two requests that run side by side and share one
 * signed parameter map: the first page of goods and the points balance. loadMoreData fetches the
 * next page by sending the id of the last item held in mlist. Each list request ends in
 * finishLoadData or finishLoadMoreData, which notify the header/footer wrapper adapter and hide
 * the progress view. initViews runs initRecyclerView before loadData because those callbacks use
 * the wrapper adapter and footer view that it creates.
 */
package com.smart.core.creditshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CreditGoods;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;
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

public class CreditShopActivity extends RxBaseActivity {

    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.my_credit)
    TextView my_credit;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Size of a full page from the more-goods request. A shorter page is treated as the last one,
     * so 5 items (fewer than 8) remove the footer.
     */
    private static final int PAGE_SIZE = 8;

    private boolean isInit = false;
    /**
     * Set by a pull-to-refresh and cleared in finishLoadData. While it is true, the touch listener
     * consumes every touch on the list, so the list can't be scrolled or tapped during the
     * refresh.
     */
    private boolean mIsRefreshing = false;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private CreditGoodsListAdapter mAdapter;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;

    /**
     * Passed to CreditGoodsListAdapter at setup and also read here for click positions and the
     * paging id. Requests change this list in place and then notify the wrapper adapter.
     */
    private List<CreditGoods.CreditGood> mlist = new ArrayList<>();
    /**
     * Last balance read from the integral request. It stays 0 until a response arrives with status
     * 1 and non-null data.
     */
    private int myCredit = 0;
    private boolean isPause = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_shop;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditShopActivity.this.finish();
            }
        });
        titleview.setText("积分兑换");
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    public void loadData() {
        // apitoken is the MD5 of the temp date string followed by the app token, and the same date
        // is sent as time. Both requests below use this one map.
        String tempDate = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCreditAPI().getgoodlist(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            CreditGoods result = (CreditGoods) o;
                            // Only status 1 with non-null data replaces mlist; otherwise the
                            // earlier items remain. finishLoadData still runs in every case, so
                            // the refresh spinner stops and the list redraws.
                            if (result != null && result.getStatus() == 1) {
                                if (result.getData() != null) {
                                    mlist.clear();
                                    mlist.addAll(result.getData());
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list is left as it was, but the refresh state and
                        // progress view are still cleared.
                        finishLoadData();
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });
        // The balance request doesn't depend on the goods request, and its errors are swallowed,
        // so the label keeps its previous text when the request fails.
        RetrofitHelper.getCreditAPI().getuserintegral(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            MyCreditRecord result = (MyCreditRecord) o;
                            if (result != null && result.getStatus() == 1) {
                                if (result.getData() != null) {
                                    myCredit = result.getData().getIntegral();
                                    my_credit.setText("可用积分:" + result.getData().getIntegral());
                                }
                            }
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
        // Paging needs a last item to key from, so nothing is requested while the list is empty.
        if (mlist.size() > 0) {
            showProgressBar();
            String tempDate = DateUtil.getTempDate();
            HashMap map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
            map.put("time", tempDate);
            // The request is keyed by the id of the last item held, so each page continues from
            // the end of mlist.
            map.put("id", mlist.get(mlist.size() - 1).getId());
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getCreditAPI().getgoodlistmore(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                CreditGoods data = (CreditGoods) o;
                                if (data.getStatus() == 1) {
                                    // A null page ends paging: the footer is hidden and also
                                    // removed from the wrapper adapter.
                                    if (data.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        // For example, a page of 3 items is below 8, so the footer
                                        // is removed, but those 3 items are still appended below.
                                        if (data.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        mlist.addAll(data.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list is left unchanged and no notify happens; only the
                            // footer and progress view are hidden.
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
    public void initToolBar() {

    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // The same manager is handed to LoadMoreOnScrollListener below.
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CreditGoodsListAdapter(mRecyclerView, mlist);
        // The goods adapter is wrapped so that a footer can be added. The wrapper, not mAdapter,
        // is set on the RecyclerView and is the adapter notified after each load.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(CreditShopActivity.this, GoodsInfoActivity.class);
                // position is used as an index into mlist, and that item's id is passed to
                // GoodsInfoActivity under the extra "send_int".
                intent.putExtra("send_int",mlist.get(position).getId());
                startActivity(intent);
            }
        });
        // This must follow the creation of mHeaderFooterViewAdapter, because the footer is added
        // to it.
        createLoadMoreView();
        SetRecycleNoScroll();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // The footer stays visible until finishLoadMoreData or an error or completion
                // callback hides it again.
                loadMoreView.setVisibility(View.VISIBLE); //设置显示
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // The listener's count is reset because the refresh reloads the first page.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch is consumed only while a refresh is in progress.
                return (mIsRefreshing);
            }
        });
    }

    private void createLoadMoreView() {
        // Inflated with the list as parent for its layout params but not attached to it. The
        // footer starts hidden.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A null or short page removes the footer in loadMoreData. A later full reload adds it
        // back when the wrapper has no footer, so paging can resume.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last so that touches on the list work again.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // The footer is hidden after every page, whether or not more pages remain.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onStart() {
        // loadData runs on every start, so returning from another screen reloads the goods and the
        // balance. isPause is true only for the duration of that call.
        isPause = true;
        loadData();
        isPause = false;
        super.onStart();
    }
}

/*
 * Shows the signed-in user's credit balance above a paged list of credit records that can be
 * filtered by all, gained or used. loadData fetches the balance together with the unfiltered
 * records. It runs from initViews and again on every onStart. GetData replaces the list for the
 * chosen filter after a popup choice or a pull-to-refresh, and loadMoreData appends the next page,
 * keyed by the last record's id. The three requests share mlist, which the record adapter reads by
 * reference, and the type filter. Each request ends in finishLoadData or finishLoadMoreData, which
 * notify the header/footer wrapper adapter so the rows are redrawn.
 */
package com.smart.core.creditshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CreditRecord;
import com.smart.core.cmsdata.model.v1_1.MyCreditRecord;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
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

public class CreditActivity extends RxBaseActivity {
    /**
     * A load-more response with fewer than this many records is taken as the last page, and the
     * footer is then removed.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Set true by pull-to-refresh and cleared in finishLoadData; while it is true the list's touch
     * listener consumes every touch.
     */
    private boolean mIsRefreshing= false;
    private boolean isInit=false;
    //recycleview的头部和底部
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.my_credit)
    TextView my_credit;
    @BindView(R.id.credit_exchange)
    TextView credit_exchange;
    @BindView(R.id.record_type)
    TextView record_type;
    @BindView(R.id.live_share)
    ImageView exchange_record;
    /**
     * Footer shown while a page loads; it is removed on the last page and re-added by
     * finishLoadData after a full reload.
     */
    private View loadMoreView = null;
    private CreditRecordAdapter mAdapter;
    @BindView(R.id.arrow)
    ImageView arrow;
    private PopupWindow morePop;
    private boolean isMorePopShowing=false;
    /**
     * The same instance is handed to CreditRecordAdapter, so it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<CreditRecord.Credit> mlist =new ArrayList<CreditRecord.Credit>();
    /**
     * Sent as the "type" parameter by GetData and loadMoreData; loadData resets it to 0 along with
     * the label.
     */
    private int type=0;//0：all 1：get 2：use
    /**
     * Written from each balance response in loadData.
     */
    private int myCredit=0;
    private boolean isPause=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Builds the wrapper adapter before createLoadMoreView, because the footer is added to
     * mHeaderFooterViewAdapter.
     */
    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CreditRecordAdapter(mRecyclerView,mlist);
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createLoadMoreView();
        SetRecycleNoScroll();
        // Fires when scrolling nears the end; it requests the next page and shows the footer until
        // the response arrives.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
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
                // Refresh reloads only the records for the current filter, not the balance.
                // GetData resets the listener's own count, so that paging starts again after the
                // list has been replaced.
                GetData(type);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("兑积分");
        // The list and refresh setup must come before loadData, since its callbacks go through
        // mHeaderFooterViewAdapter and mRefreshLayout.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit=true;
        exchange_record.setBackgroundResource(R.drawable.exchange_record);
        exchange_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.setClass(CreditActivity.this, ExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        exchange_record.setVisibility(View.VISIBLE);
        credit_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent();
                intent.setClass(CreditActivity.this, CreditShopActivity.class);
                startActivity(intent);
            }
        });
        record_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(v);
            }
        });
        // Until this runs morePop is null, so the filter popup only works after initViews
        // completes.
        initMorePopView();
    }

    @Override
    public void loadData() {
        // Every request here is signed the same way: the current time string plus the md5 of that
        // time joined to the app's api token.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // bindToLifecycle ties the call to the activity's lifecycle; work runs on the io scheduler
        // and results arrive on the main thread, so the callbacks can touch views.
        RetrofitHelper.getCreditAPI().getuserintegral(map).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object response) throws Exception {
                if (response != null) {
                    MyCreditRecord record = (MyCreditRecord) response;
                    if (record != null && record.getStatus() == 1 && record.getData() != null){
                        // Records are replaced only when the response carries them, but the
                        // balance, the label and the filter are always reset, since this call
                        // returns the unfiltered list.
                        if(record.getData().getRecords()!=null) {
                            mlist.clear();
                            mlist.addAll(record.getData().getRecords());
                        }
                        myCredit = record.getData().getIntegral();
                        my_credit.setText(record.getData().getIntegral()+"");
                        record_type.setText("全部");
                        type=0;
                    }
                }
                // Runs whether or not the status check passed, so the spinner and refresh state
                // are always cleared.
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                finishLoadData();
                // On error there is no completion callback, so the progress bar is hidden here as
                // well.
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
     * Returning mIsRefreshing from onTouch consumes touches while a refresh is replacing mlist, so
     * the list can't be scrolled over changing data.
     */
    private void SetRecycleNoScroll() {
        //设置RecyclerView的触屏事件
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //控制刷新过程中是否还可以滑动到其他项 true表示禁止
                return mIsRefreshing;
            }
        });
    }

    private void createLoadMoreView() {
        // Inflated against the RecyclerView for layout params but not attached; the wrapper
        // adapter owns it as a footer.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Each popup choice sets the label, closes the popup, stores type and reloads via GetData.
     * Being focusable and outside-touchable, the popup also closes on an outside tap, and
     * onDismiss then rotates the arrow back and clears the showing flag.
     */
    private void initMorePopView(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.credit_alltype_layout, null);
        rootView.findViewById(R.id.type_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record_type.setText("全部");
                morePop.dismiss();
                type=0;
                GetData(type);
            }
        });
        rootView.findViewById(R.id.type_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record_type.setText("获取");
                morePop.dismiss();
                type=1;
                GetData(type);
            }
        });
        rootView.findViewById(R.id.type_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record_type.setText("使用");
                morePop.dismiss();
                type=2;
                GetData(type);
            }
        });
        morePop = new PopupWindow(rootView,
                DisplayUtil.getScreenWidth(getApplicationContext()) / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        morePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_pop_bg));
        morePop.setAnimationStyle(R.style.MorePopupWindowStyle);
        morePop.setFocusable(true);
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setRotation(180);
                isMorePopShowing = false;
            }
        });
        morePop.setOutsideTouchable(true);
    }

    /**
     * Toggles the popup below the label: for a label at screen (300, 400) with height 60 it opens
     * at (275, 460). onDismiss keeps isMorePopShowing in step when the popup closes by other
     * means.
     */
    private void showMore(View view){
        isMorePopShowing = !isMorePopShowing;
        if (isMorePopShowing) {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            morePop.showAtLocation(view, Gravity.NO_GRAVITY,pos[0]-25 , pos[1] + view.getHeight());
            arrow.setRotation(0);
        } else {
            morePop.dismiss();
        }
    }

    @Override
    protected final void loadMoreData() {
        // A next page is requested only when mlist has records, because the request sends the last
        // record's id as its cursor.
        if(mlist.size()>0){
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            map.put("time", time);
            map.put("type", type);
            map.put("id",mlist.get(mlist.size() - 1).getId());
            map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getCreditAPI().getintegralrecordmore(map).compose(this.<Object>bindToLifecycle())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object response) throws Exception {
                    if (response != null) {
                        CreditRecord record = (CreditRecord) response;
                        if (record.getStatus()==1) {
                            // A null data list, or one shorter than PAGE_SIZE, ends paging: 5
                            // records are appended and the footer removed, while exactly 8 keeps
                            // it, so the next scroll asks again.
                            if (record.getData() == null) {
                                //没有更多数据来隐藏底部布局
                                loadMoreView.setVisibility(View.GONE);
                                mHeaderFooterViewAdapter.removeFootView();
                            } else {
                                if ((record.getData().size()) < PAGE_SIZE) {
                                    //没有更多数据来隐藏底部布局
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }
                                mlist.addAll(record.getData());
                            }
                        }
                    }
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On failure only the footer and the progress bar are reset; mlist is left
                    // unchanged.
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
    public void finishLoadData() {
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
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    /**
     * Reloads the first page for the given filter; resetting the scroll listener's count first
     * lets load-more fire again for the new list.
     */
    private void GetData(int type){
        if (mLoadMoreOnScrollListener != null) {
            mLoadMoreOnScrollListener.resetCurrentCount();
        }
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("type", type);
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getCreditAPI().getintegralrecord(map).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object response) throws Exception {
                if (response != null) {
                    CreditRecord record = (CreditRecord) response;
                    // The list is cleared before the status is checked, so a non-success response
                    // leaves an empty list.
                    mlist.clear();
                    if (record != null && record.getStatus()==1 && record.getData() != null)
                        mlist.addAll(record.getData());
                }
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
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

    @Override
    protected void onPause() {
        isPause=true;
        super.onPause();
    }

    @Override
    protected void onStart() {
        // Every onStart reloads the balance and the unfiltered records, so coming back from the
        // shop or the exchange-record screen shows a current balance and resets the filter to
        // "全部".
        isPause=true;
        loadData();
        isPause=false;
        super.onStart();
    }
}

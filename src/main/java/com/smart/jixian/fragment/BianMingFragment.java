/*
 * Shows a list of BianMingData entries in a RecyclerView, with pull-to-refresh. When the view is
 * created, the fragment sets up the list, wrapping the adapter in a HeaderFooterViewAdapter, and
 * wires the refresh gesture. It then shows a spinner and calls loadData. loadData sends a request
 * signed with the time, receives the response on the main thread, and replaces newsList in place.
 * The success path and the error path both end in finishLoadData, which stops refreshing, notifies
 * the wrapper adapter, hides the spinner and clears mIsRefreshing. Touches on the list are
 * consumed while a pull-to-refresh is running.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.BianMingAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 便民
 */

public class BianMingFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;


    /**
     * This is set after finishCreateView has run the first setup and load.
     */
    private boolean isInit = false;
    /**
     * This goes true in onRefresh and back to false in finishLoadData. The list's touch listener
     * returns it.
     */
    private boolean mIsRefreshing = false;    //是否是刷新状态
    private BianMingAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter=null;
    /**
     * This is the list object given to BianMingAdapter. loadData changes it with clear and addAll
     * and does not reassign it.
     */
    private List<BianMingData.BianMingInfo> newsList = new ArrayList<>();

    /**
     * Returning true from onTouch consumes the event, so the list does not react to touches while
     * mIsRefreshing is set.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    public BianMingFragment() {
    }

    public static BianMingFragment newInstance() {
        BianMingFragment fragment = new BianMingFragment();
        fragment.setMulti(false);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.bianmingfragmnet_layout;
    }

    /**
     * The order matters. initRecyclerView must run before loadData, because finishLoadData calls
     * notifyDataSetChanged on mHeaderFooterViewAdapter, which initRecyclerView creates.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    /**
     * This runs after every request, whether it succeeded or failed. It notifies the wrapper
     * adapter rather than mAdapter, because the wrapper is the adapter set on the RecyclerView.
     */
    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
       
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
        // The list items are shown through the header/footer wrapper, and the touch blocker is
        // installed here as well.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter=new BianMingAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {

            }
        });
        mHeaderFooterViewAdapter=new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        SetRecycleNoScroll();
    }

    private void createHeadView() {

    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is raised before loading so the list ignores touches until
                // finishLoadData clears it.
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {

        // The apitoken parameter is the MD5 of the time string followed by the application's API
        // token. For example, time "T" and token "K" give md5("TK"). The same time value is sent
        // alongside it.
        String time=DateUtil.getTempDate();
        String md5token= StringUtil.md5(time+ MyApplication.getInstance().getApitoken());
        HashMap<String, Object> parems=new HashMap<>();
        parems.put("apitoken", md5token);
        parems.put("time", time);
        // The request is bound to the fragment lifecycle, runs on the IO scheduler, and delivers
        // on the main thread. The list changes and adapter notification therefore happen on the UI
        // thread.
        RetrofitHelper.getIndexAPI().getmultilist(parems)
                .compose(this.<BianMingData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object bianMingData) throws Exception {
                                   // A null response, or a status other than 1, keeps the current
                                   // list. finishLoadData still runs in that case.
                                   if(bianMingData!=null) {
                                       BianMingData info = (BianMingData) bianMingData;
                                       if (info.getStatus() == 1) {
                                           newsList.clear();
                                           newsList.addAll(info.getData());
                                       }
                                   }
                                   finishLoadData();

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // finishLoadData runs first so the refresh state and spinner are
                                // reset before the failure is shown.
                                finishLoadData();
                                showLoadFail();
                                hideProgressBar();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

    }

    @Override
    protected final void loadMoreData() {

    }

    @Override
    protected final void showProgressBar() {
        // mProgress is checked for null so the method is harmless if called when the view field is
        // not bound.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

   
}

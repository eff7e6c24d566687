/*
 * Shows a pull-to-refresh vertical list of MyBaoliao entries fetched from a remote upload API. It
 * also shows a floating button that opens the login screen or the upload screen, depending on
 * whether a user is signed in. finishCreateView builds the RecyclerView and refresh layout, then
 * calls lazyLoad to trigger the first loadData. The list is a MyBaoliaoAdapter wrapped in a
 * HeaderFooterViewAdapter that carries a load-more footer. loadData replaces newsList with the
 * first page, and scrolling fires loadMoreData, which appends the page after the last item's id.
 * Both requests share newsList and the footer view, and finishLoadData or finishLoadMoreData
 * refresh the adapter and hide the spinner when a request ends.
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
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;
import com.smart.jixian.activity.UploadAllActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.adapter.section.MyBaoliaoAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UGCBaoLiaoFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    ImageView circle_upload;

    /**
     * The code treats this as the server's page length: a load-more page with fewer items than
     * this, for example 5 < 8, is taken as the last one and the footer is removed.
     */
    private final static int PAGE_SIZE = 8;
    private int preCount = 0;
    /**
     * Set after the first lazy load, so later visible lazyLoad calls only re-notify the adapter
     * instead of fetching again.
     */
    private boolean isInit = false;

    /**
     * True from a swipe refresh until finishLoadData runs. While it is true, the touch listener
     * from SetRecycleNoScroll consumes every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row shown while a load-more request runs. It is kept here so finishLoadData can
     * re-attach it after loadMoreData removed it on the last page.
     */
    private View loadMoreView = null;

    private MyBaoliaoAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Backing list shared with mAdapter. It is mutated in place with clear and addAll, so the
     * adapter sees the changes after notifyDataSetChanged.
     */
    private List<MyBaoliao.Baoliao> newsList = new ArrayList<>();
    /**
     * When false, lazyLoad fetches on every call regardless of visibility or earlier loads.
     */
    private boolean islazyload = true;

    private void SetRecycleNoScroll()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list neither scrolls nor takes taps
                // while a refresh is in flight.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView()
    {

    }

    private void createLoadMoreView() {
        // Inflated against the RecyclerView without attaching, so the list's layout params apply
        // while the wrapper adapter places the row. It stays hidden until onLoadMore.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    public UGCBaoLiaoFragment()
    {

    }
    public static UGCBaoLiaoFragment newInstance(boolean lazyload)
    {
        UGCBaoLiaoFragment fragment = new UGCBaoLiaoFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(lazyload);
        return fragment;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The recycler and refresh layout must exist before lazyLoad, because the loadData
        // callbacks go through mHeaderFooterViewAdapter and mRefreshLayout.
        initRecyclerView();
        initRefreshLayout();
        // Marks the view as ready, so lazyLoad may fetch if the fragment is also visible.
        lazyLoaded = true;
        lazyLoad();
        circle_upload.setVisibility(View.VISIBLE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // With no current user, the tap shows a short toast and goes to the login screen.
                // Otherwise it goes to the upload screen.
                if(MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登录后才能发布内容");
                    intent.setClass(getActivity(), UserLoginActivity.class);
                }else{
                    intent.setClass(getActivity(), UploadAllActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Stops the swipe animation only when the load came from a pull-to-refresh. The initial
        // load uses the circle spinner instead.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // loadMoreData removes the footer once a short page arrives. Re-adding it here after a
        // reload lets paging resume from the fresh first page.
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0)
        {
            if(loadMoreView != null)
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Hides the footer once the appended page has been bound.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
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

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyBaoliaoAdapter(mRecyclerView, newsList, new MyBaoliaoAdapter.MyHelpClickListener() {
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, MyBaoliao.Baoliao baoliao, int position) {
                // position indexes this entry's attachment list, not the feed. Its filetype picks
                // the viewer, and any other type does nothing.
                if(baoliao.getAttachlist().get(position).getFiletype().equals("img")) {
                    // Every attachment path is passed, so the picture viewer opens at the tapped
                    // index within the entry's full attachment list.
                    List<String> borrowList = new ArrayList<>();
                    for (int i = 0; i < baoliao.getAttachlist().size(); i++) {
                        borrowList.add(baoliao.getAttachlist().get(i).getFilepath());
                    }
                    //调用-大图浏览
                    ScanPictureActivity.startActivity(getContext(), borrowList, position);
                }else if(baoliao.getAttachlist().get(position).getFiletype().equals("video")){
                    // An empty path shows a toast instead of opening the video dialog.
                    if(!StringUtil.isEmpty(baoliao.getAttachlist().get(position).getFilepath()))
                        new PlayVideoDialog(getActivity(), baoliao.getAttachlist().get(position).getFilepath()).show();
                    else
                        ToastHelper.showToastShort("视频不存在");
                }
            }
        });
        // The RecyclerView gets the wrapper so the footer row is laid out after mAdapter's items.
        // For that reason, notifications go through mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();

        createLoadMoreView();

        // onLoadMore starts the next page request and shows the footer row as progress.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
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
                // Set before loadData, so touches are blocked until finishLoadData clears the
                // flag.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    protected final void lazyLoad() {
        // Fetches when lazy loading is off, or on the first call after the view is ready and
        // visible. Example: a lazy fragment created while hidden skips both branches. Once
        // visible, lazyLoaded and visible are true and isInit is false, so it loads once and sets
        // isInit. Later visible calls after finishCreateView sets lazyLoaded again only run
        // finishLoadData.
        if (!islazyload || (lazyLoaded && visible && (!isInit))) {
            showProgressBar();
            loadData();
            // Clearing lazyLoaded prevents a second fetch until finishCreateView sets it again.
            lazyLoaded = false;
            isInit = true;
        } else if (lazyLoaded && visible && isInit)
            finishLoadData();
    }

    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String,Object> params = new HashMap<>();
        // The request is signed with an md5 of the timestamp concatenated with the app's api
        // token. The same timestamp is sent alongside as time.
        params.put("apitoken", StringUtil.md5(time+ MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // Results are observed on the main thread, and the subscription is bound to the fragment
        // lifecycle through bindToLifecycle, so the callbacks touch views directly.
        RetrofitHelper.MMPUploadAPI("http://api.example:9090/").getbaoliao(params)
                .compose(this.<MyBaoliao>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // A null result leaves newsList as it was. Status 1 replaces it with the
                        // returned page, and any other status empties it.
                        if(result != null) {
                            MyBaoliao data = (MyBaoliao) result;
                            if (data.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(data.getData());
                            } else {
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors still pass through finishLoadData, so the spinner stops and
                        // touches are unblocked.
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
        // With an empty list there is no last id to page from, so no request is sent.
        if(newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            params.put("time", time);
            // The id of the last shown entry is the cursor for the next page.
            params.put("id",""+newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.MMPUploadAPI("http://api.example:9090/").getbaoliao(params)
                    .compose(this.<MyBaoliao>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if(result != null) {
                                MyBaoliao data =(MyBaoliao)result;
                                if (data.getStatus() == 1) {
                                    // Example: 8 returned items keep the footer for another page.
                                    // 3 items remove it, and it stays removed until finishLoadData
                                    // re-adds it on a reload.
                                    if (data.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(data.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error nothing is appended; the footer and spinner are only
                            // hidden.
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

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

/*
 * Lists a zone sub-category's video posts in a two-column grid, with pull-to-refresh,
 * scroll-triggered paging, keyword search and an upload button. finishCreateView sets up the grid
 * and the refresh layout, then loadData fetches the first page and replaces circleList.
 * loadMoreData appends further pages, using the last item's id as the cursor. Both requests send
 * the same signed parameters built from lmid, subid and the search keyword in title. The load-more
 * footer is added, hidden and removed as pages arrive, and mIsRefreshing blocks list touches
 * between a pull and its response.
 */
package com.smart.core.circle2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.LivingVideoAdapter;
import com.smart.core.circle.Smallvideo;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;
import com.smart.jixian.R;
import com.smart.jixian.activity.UploadVodActivity;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivingVideoFragment2 extends RxLazyFragment {

    /**
     * Full page size: a load-more response with fewer items than this, say 5, is taken as the end
     * of the list and removes the footer.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    ImageView circle_upload;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True from a pull-to-refresh until finishLoadData runs; while it is true the touch listener
     * consumes touches on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer shown while a load-more request runs; created in createLoadMoreView, and it may be
     * removed from the wrapper and added back.
     */
    private View loadMoreView = null;
    private LivingVideoAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Items shown in the grid; both loaders update it in place, and item clicks and the paging
     * cursor read it.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();
    /**
     * Search keyword sent as key; empty until seach sets it.
     */
    private String title = "";
    private int lmid = 0;
    private int subid = 0;

    // swallow touches on the list while a refresh is running
    private void SetRecycleNoScroll() {
        // The flag is checked on every touch, so clearing mIsRefreshing in finishLoadData
        // re-enables the grid without reinstalling the listener.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }

    private void createLoadMoreView() {
        // Inflated against the grid for its layout params but not attached to it; the wrapper adds
        // it as a footer, hidden until a load-more starts.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Factory that stores the zone id and sub id; both are sent with each request and passed to
     * the upload screen.
     */
    public static LivingVideoFragment2 newInstance(int lmid,int subid) {
        LivingVideoFragment2 fragment = new LivingVideoFragment2();
        fragment.setMulti(false);
        fragment.setLmid(lmid);
        fragment.setSubid(subid);
        return fragment;

    }

    @Override
    public void finishCreateView(Bundle state) {
        // The grid and its wrapper adapter must exist before any response arrives, because
        // finishLoadData and the paging callbacks use mHeaderFooterViewAdapter and loadMoreView.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();


        isInit = true;
        circle_upload.setVisibility(View.VISIBLE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user gets the upload type dialog; anyone else sees a short
                // toast.
                if(MyApplication.getInstance().getCurrentUser()!=null){
                    UploadTypeDialog uploadTypeDialog=new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            // Type 2 opens the video upload screen with the zone id, the sub id
                            // and the "circle" marker; type 1 does nothing here.
                            switch (type){
                                case 1:
                                    break;
                                case 2:
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(),UploadVodActivity.class);
                                    intent.putExtra("send_int",lmid);
                                    intent.putExtra("send_int_string",subid);
                                    intent.putExtra("send_string","circle");
                                    getContext().startActivity(intent);
                                    break;
                            }
                        }
                    },false);
                    uploadTypeDialog.show(getChildFragmentManager(),"upload");
                }else {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Ends the swipe animation whether the load came from a pull or from the initial call.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Adds the footer back if an earlier end-of-list response removed it, so a refreshed list
        // has its footer again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clears the flag so the touch listener lets touches through again.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Hides the footer once the page has been handled, whatever the response status.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    @Override
    protected final void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Two columns; the same manager is handed to the load-more listener below.
        final GridLayoutManager mManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new LivingVideoAdapter(mRecyclerView, circleList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Smallvideo.class);
                // Passes the tapped item and its position to Smallvideo, which is started for a
                // result.
                intent.putExtra("send_object", (Serializable) circleList.get(position));
                intent.putExtra("send_int", position);
                startActivityForResult(intent, 119);
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // When the grid is scrolled to its end, requests the next page and shows the footer.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mManager) {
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
                // Touches are blocked before the request starts.
                mIsRefreshing = true;
                loadData();
                // Resets the listener's count so paging starts afresh for the reloaded list.
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }


    @Override
    protected void loadData() {
        // Signed the same way as the other requests: apitoken is the MD5 of the time string plus
        // the app api token, and the time string is sent as well.
        String strtime = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(strtime + MyApplication.getInstance().getApitoken()));
        params.put("time", strtime);
        params.put("zoneid", lmid);
        params.put("subid", subid);
        params.put("key", title);
        // sid is sent only for a logged-in user.
        if(MyApplication.getInstance().getCurrentUser()!=null){
            params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI().getzoneinfolist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            CircleItem mCircleItem = (CircleItem) o;
                            // With status 1 the list is replaced, not appended: it is cleared
                            // first and then filled if the data is non-null, so a status-1
                            // response with null data empties the grid. Any other status keeps the
                            // old items.
                            if (mCircleItem.getStatus() == 1) {
                                circleList.clear();
                                if(mCircleItem.getData()!=null){
                                    circleList.addAll(mCircleItem.getData());
                                }
                            }
                        }
                        // Runs even for a null response, so the spinner, the refresh state and the
                        // footer are reset.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                        hideProgressBar();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion also hides the spinner.
                        hideProgressBar();
                    }
                });
    }


    @Override
    protected final void loadMoreData() {
        // Needs at least one item, because the last item's id is the cursor; with an empty list no
        // request is made.
        if (circleList.size() > 0) {
            showProgressBar();
            String strtime = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(strtime + MyApplication.getInstance().getApitoken()));
            params.put("time", strtime);
            params.put("zoneid", lmid);
            params.put("subid", subid);
            params.put("key", title);
            // Cursor: the id of the last item shown, so with 8 items it is the id of the item at
            // index 7.
            params.put("id",circleList.get(circleList.size()-1).getId());
            if(MyApplication.getInstance().getCurrentUser()!=null){
                params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
            }
                RetrofitHelper.getCircleAPI().getzoneinfolistmore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                CircleItem mCircleItem = (CircleItem) o;
                                if (mCircleItem.getStatus() == 1) {
                                    // Null data removes the footer. Fewer than PAGE_SIZE items
                                    // also remove it, but those items are still appended, so 5
                                    // items add 5 rows and leave no footer.
                                    if (mCircleItem.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (mCircleItem.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        circleList.addAll(mCircleItem.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // On error nothing is appended; the footer is hidden and the spinner
                            // stopped.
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

    /**
     * Sets the keyword and reloads the first page; the keyword also applies to later load-more
     * requests.
     */
    public void seach(String title) {
        this.title = title;
        loadData();
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    @Override
    protected final void showProgressBar() {
        // Counterpart of hideProgressBar: makes the view visible and starts it spinning.
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

}

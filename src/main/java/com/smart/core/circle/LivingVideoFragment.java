/*
 * Shows one zone's circle posts in a two-column grid with pull-to-refresh and paging keyed by the
 * last item's id. loadData replaces circleList with the first page. Scrolling to the end calls
 * loadMoreData, which appends the next page and removes the footer once a page comes back shorter
 * than PAGE_SIZE; a later full load puts the footer back. mIsRefreshing is set during a pull
 * refresh and cleared in finishLoadData, and while it is set the grid ignores touches. Both load
 * paths change the one shared list and then notify the header/footer wrapper that the grid
 * displays.
 */
package com.smart.core.circle;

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

public class LivingVideoFragment extends RxLazyFragment {


    private int preCount = 0;
    private boolean isInit = false;

    private boolean mIsRefreshing = false;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    ImageView circle_upload;
    /**
     * Footer row shown while a further page loads. It is created once in initRecyclerView and
     * re-added by finishLoadData after paging has removed it.
     */
    private View loadMoreView = null;

    private LivingVideoAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;


    private List<Object> bannerList = new ArrayList<>();
    /**
     * Shared with mAdapter by reference, so the load callbacks change it in place instead of
     * creating a new list.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();
    /**
     * Starts empty, so requests send an empty key until seach is called.
     */
    private String title = "";
    /**
     * Zone id given by newInstance. It is sent as zoneid in list requests and passed to the upload
     * screen.
     */
    private int lmid = 0;
    /**
     * A more-page with fewer items than this is treated as the last one: with 8, a reply of 5
     * items removes the footer.
     */
    private static final int PAGE_SIZE = 8;

    public LivingVideoFragment() {

    }

    /**
     * Creates the page for one zone and stores the id before the fragment's view exists, because
     * every request reads it.
     */
    public static LivingVideoFragment newInstance(int id) {
        LivingVideoFragment fragment = new LivingVideoFragment();
        fragment.setMulti(false);
        fragment.setLmid(id);
        return fragment;
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }
    /**
     * Stores key, which every list request sends, and reloads.
     */
    public void seach(String key){
        this.title = key;
        loadData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {

        // Views and adapters are set up before loadData because its callbacks call finishLoadData,
        // which uses mHeaderFooterViewAdapter and mRefreshLayout.
        initRecyclerView();
        initRefreshLayout();
        // 加载数据
        showProgressBar();
        loadData();
        isInit = true;
        //upload btn
        circle_upload.setVisibility(View.GONE);
        // The upload button is hidden but its click handler is still wired: a logged-in user gets
        // the upload-type dialog and anyone else gets a short toast.
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().getCurrentUser() != null) {// need login
                    UploadTypeDialog dialogUploadType = new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int UpType) {
                            // Type 1 does nothing. Type 2 opens UploadVodActivity with this zone
                            // id, a zero int and the string circle as extras.
                            if (UpType == 1) {

                            } else if (UpType == 2) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), UploadVodActivity.class);
                                intent.putExtra("send_int",lmid);
                                intent.putExtra("send_int_string",0);
                                intent.putExtra("send_string","circle");
                                getContext().startActivity(intent);
                            }
                        }
                    },false);
                    dialogUploadType.show(getChildFragmentManager(), "upload");
                } else {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Setting the flag before reloading makes the grid swallow touches until
                        // finishLoadData clears it.
                        mIsRefreshing = true;
                        loadData();

                        if (mLoadMoreOnScrollListener != null) {
                            mLoadMoreOnScrollListener.resetCurrentCount();
                        }
                    }
                });
    }

    private void createHeadView() {

    }

    private void createLoadMoreView() {
        // Inflated against the recycler so it gets matching layout params, but it is not attached
        // here. The wrapping adapter shows it as a footer, and it stays hidden until onLoadMore
        // makes it visible.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    @Override
    protected void finishLoadData() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A short more-page removes the footer. A full reload adds it back so paging can start
        // again, and the size check keeps it from being added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // Notifying the wrapper redraws the grid from circleList, which the callbacks changed in
        // place.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag lets touches reach the grid again.
        mIsRefreshing = false;

    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected void loadData() {
        String tt = DateUtil.getTempDate();
        HashMap params = new HashMap();
        params.put("apitoken", StringUtil.md5(tt + MyApplication.getInstance().getApitoken()));
        params.put("time", tt);
        // subid is always 0 here, and sid is added only for a logged-in user.
        params.put("zoneid",lmid);
        params.put("subid",0);
        params.put("key",title);
        if (MyApplication.getInstance().getCurrentUser() != null){
            params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI().getzoneinfolist(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       CircleItem cList = (CircleItem) o;
                                       // Only status 1 replaces the list. The list is cleared
                                       // first, so a success with null data leaves the grid empty,
                                       // while any other status keeps the old items.
                                       // finishLoadData runs in every non-error case, including a
                                       // null response.
                                       if (cList.getStatus() == 1) {
                                           circleList.clear();
                                           if (cList.getData() != null) {
                                               circleList.addAll(cList.getData());
                                           }// data not null
                                       } else {

                                       }//status 1
                                   }
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failure still stops the refresh spinner, re-enables touches
                                // and hides the progress view before the failure state is shown;
                                // the list keeps its earlier items.
                                finishLoadData();
                                hideProgressBar();
                                showLoadFail();//an error occurred
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                hideProgressBar();
                            }
                        });

    }

    @Override
    protected final void loadMoreData() {
        // Paging needs a last item to continue from, so an empty list sends no request.
        if (circleList.size() > 0){
            showProgressBar();
            String tt = DateUtil.getTempDate();
            HashMap params = new HashMap();
            params.put("apitoken", StringUtil.md5(tt + MyApplication.getInstance().getApitoken()));
            params.put("time", tt);
            params.put("zoneid",lmid);
            params.put("subid",0);
            params.put("key",title);
            // The last loaded item's id is the cursor. With 8 items whose last id is 120, id 120
            // is sent, and a status-1 reply of 5 items grows the list to 13 and ends paging.
            params.put("id",circleList.get(circleList.size()-1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null){
                params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper.getCircleAPI().getzoneinfolistmore(params)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           CircleItem cList = (CircleItem) o;
                                           if (cList.getStatus() == 1) {
                                               if (cList.getData() != null){
                                                   // A page shorter than PAGE_SIZE, or null data, is
                                                   // taken as the end: the footer is hidden and removed
                                                   // from the wrapper until finishLoadData re-adds it
                                                   // on the next full load.
                                                   if(cList.getData().size() < PAGE_SIZE){
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   circleList.addAll(cList.getData());
                                               }else{
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }

                                           }//status 1
                                       }
                                       // Runs for every non-error reply, even one with a failing
                                       // status, so the footer is hidden and the grid notified
                                       // each time.
                                       finishLoadMoreData();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Errors and completion only hide the footer and the progress
                                    // view; the list is left unchanged and the grid is not
                                    // re-notified.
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
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Two columns, which fits the half-screen-wide cells the item adapter creates.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The two-argument constructor is used, so the adapter's type and activity stay at their
        // defaults.
        mAdapter = new LivingVideoAdapter(mRecyclerView, circleList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Smallvideo.class);
                // Opens Smallvideo with the tapped item, cast to Serializable, and its index;
                // request code 119 tags the request for onActivityResult.
                intent.putExtra("send_object", (Serializable) circleList.get(position));
                intent.putExtra("send_int",position);
                startActivityForResult(intent, 119);
            }
        });

        // The grid shows the header/footer wrapper around mAdapter, and the finish methods notify
        // this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        // When scrolling reaches the end, the next page is requested and the footer is shown;
        // loadMoreData's callbacks hide the footer again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();

    }
    /**
     * A touch listener that returns true consumes each event before RecyclerView handles it, so
     * scrolling and taps are ignored while mIsRefreshing is set.
     */
    private void SetRecycleNoScroll() {
        // block touches while a refresh is running
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }
    /**
     * Uses this layout's spinning circle view as the progress display.
     */
    @Override
    protected final void showProgressBar() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    protected final void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

}

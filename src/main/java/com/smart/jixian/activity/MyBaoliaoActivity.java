/*
 * Shows a paged list of MyBaoliao items with their image and video attachments. initViews builds
 * the RecyclerView inside a header/footer wrapper with a load-more footer, sets up
 * pull-to-refresh, shows the progress bar and makes the first request. Each request is signed with
 * an MD5 of the current time string plus the app's API token, and it carries the user's sid when a
 * user is logged in. loadData replaces mlist, and loadMoreData appends the page that follows the
 * last item's id. Both share the wrapper adapter, the footer view and mIsRefreshing, which blocks
 * touch scrolling during a refresh.
 */
package com.smart.jixian.activity;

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
import com.smart.jixian.adapter.section.MyBaoliaoAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBaoliaoActivity extends RxBaseActivity {

    @BindView(R.id.title)
    TextView titleview;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData. The touch listener returns
     * it, so touches are consumed while the list contents are being replaced.
     */
    private boolean mIsRefreshing = false;

    private MyBaoliaoAdapter mAdapter;
    /**
     * Wraps mAdapter so that loadMoreView can sit as a footer. The RecyclerView sees only this
     * wrapper, so all change notifications go to it.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;
    /**
     * A load-more reply with fewer items than this is taken as the last page. For example, a page
     * of 3 hides the footer and removes it from the wrapper.
     */
    private static final int PAGE_SIZE = 4;

    /**
     * Passed to MyBaoliaoAdapter by reference. Both loads change it in place and then notify the
     * wrapper.
     */
    private List<MyBaoliao.Baoliao> mlist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_baoliao;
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
        titleview.setText("我的爆料");

        // The recycler setup has to come before loadData, because finishLoadData uses
        // mHeaderFooterViewAdapter and loadMoreView.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    public void loadData() {
        String tempdate = DateUtil.getTempDate();
        HashMap<String,Object> map = new HashMap<>();
        // The same time string is hashed into apitoken and sent as "time", so the two have to come
        // from one getTempDate call.
        map.put("apitoken",StringUtil.md5(tempdate+ MyApplication.getInstance().getApitoken()));
        map.put("time",tempdate);
        // Without a current user, the request goes out with no sid.
        if(MyApplication.getInstance().getCurrentUser()!=null){
            map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        }
        // bindToLifecycle ends the subscription with the activity, so callbacks do not reach
        // destroyed views. The request runs on the io scheduler, and results are handled on the
        // main thread.
        RetrofitHelper.MMPUploadAPI("http://api.example:9090/").getbaoliao(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept( Object o) throws Exception {
                        // Only a reply with status 1 and non-null data replaces the list. Any
                        // other reply keeps the old items but still ends the refresh below.
                        if(o!=null){
                            MyBaoliao myBaoliao = (MyBaoliao) o;
                            if(myBaoliao!=null&&myBaoliao.getStatus()==1&&myBaoliao.getData()!=null){
                                mlist.clear();
                                mlist.addAll(myBaoliao.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept( Throwable throwable) throws Exception {
                        // A failed request still ends the refresh, so the spinner, progress bar
                        // and scroll lock are not left on.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    //不可滑动
    private void SetRecycleNoScroll() {
        // Returning true consumes the touch event, which is how scrolling is blocked while
        // mIsRefreshing is set.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;//true时不可划动
            }
        });
    }

    private void createLoadMoreView() {
        // Inflated with the RecyclerView as parent for layout params but not attached to it. It is
        // added as the footer and stays hidden until a load-more begins.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MyBaoliaoAdapter(mRecyclerView, mlist, new MyBaoliaoAdapter.MyHelpClickListener() {
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, MyBaoliao.Baoliao data, int position) {
                // position indexes the item's attachment list, not the list row. For an image, the
                // paths of all the item's attachments are collected in order, and the viewer opens
                // at that same index.
                if(data.getAttachlist().get(position).getFiletype().equals("img")){
                    List<String> images = new ArrayList<String>();
                    for(int i = 0;i<data.getAttachlist().size();i++){
                        images.add(data.getAttachlist().get(i).getFilepath());
                    }
                    ScanPictureActivity.startActivity(MyBaoliaoActivity.this,images,position);
                }else if(data.getAttachlist().get(position).getFiletype().equals("video")){
                    // A video attachment with an empty path shows a toast instead of opening the
                    // player dialog.
                    if(!StringUtil.isEmpty(data.getAttachlist().get(position).getFilepath())){
                        PlayVideoDialog dialog=new PlayVideoDialog(MyBaoliaoActivity.this, data.getAttachlist().get(position).getFilepath());
                        dialog.show();
                    }else{
                        ToastHelper.showToastShort("视频不存在");
                    }

                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createLoadMoreView();

        SetRecycleNoScroll();
        // onLoadMore fires from scrolling. The footer is made visible after the request has been
        // started.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);

            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }


    //初始化下拉刷新
    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Set before loadData so that touches are blocked from the moment the refresh
                // begins.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }

            }
        });
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // After a short last page has removed the footer, a refresh adds it back, so later
        // load-more requests can show it again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last, so scrolling unlocks only after the wrapper has been notified of the new
        // list.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected final void loadMoreData() {
        // An empty list has no last id to page from, so load-more does nothing then. If the last
        // item's id is 57, the request sends "id" = "57".
        if (mlist.size() > 0) {
            showProgressBar();
            String tempdate = DateUtil.getTempDate();
            HashMap<String,Object> map = new HashMap<>();
            map.put("apitoken",StringUtil.md5(tempdate+ MyApplication.getInstance().getApitoken()));
            map.put("time",tempdate);
            map.put("id",mlist.get(mlist.size()-1).getId()+"");//最后一个的id
            if(MyApplication.getInstance().getCurrentUser()!=null){
                map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper.MMPUploadAPI("http://api.example:9090/").getbaoliao(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept( Object o) throws Exception {
                            if(o!=null){
                                MyBaoliao myBaoliao = (MyBaoliao) o;
                                if(myBaoliao!=null&&myBaoliao.getStatus()==1){
                                    // The footer is removed before the items are appended. A full
                                    // page of 4 keeps the footer for further loads.
                                    if(myBaoliao.getData().size()<PAGE_SIZE){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    mlist.addAll(myBaoliao.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept( Throwable throwable) throws Exception {
                            // Errors and completion both hide the footer and the progress bar.
                            // Completion also follows a successful reply, after finishLoadMoreData
                            // has already run.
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

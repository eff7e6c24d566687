/*
 * Shows the comment list for one live item, identified by mLmID, and lets the user refresh it,
 * page through it, like a comment, delete one or open a reply dialog. A full load (loadData)
 * replaces the contents of newsList, the single list shared with LiveCommentAdapter, and finishes
 * in finishLoadData. Paging (loadMoreData) appends to that list and finishes in
 * finishLoadMoreData. While the list is wrapped in a HeaderFooterViewAdapter, the load-more footer
 * is added once, removed when a short page arrives and added back after the next full load. The
 * mIsRefreshing flag blocks touches on the list from the start of a full load until it completes.
 */
package com.smart.jixian.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.adapter.section.LiveCommentAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCommentFragment extends RxLazyFragment {

    /**
     * Expected size of a full "more" page; a reply with fewer items, e.g. 5 of 8, is taken as the
     * end of the list and the footer is removed.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;

    /**
     * Set to true only after the first finishCreateView run, once the views exist and the first
     * load has started.
     */
    private boolean isInit = false;

    /**
     * 是否正在刷新标记
     */
    private boolean mIsRefreshing = false;


    /**
     * Footer row shown while a page is loading; it is created hidden in createLoadMoreView and
     * shown from onLoadMore.
     */
    private View loadMoreView = null;

    /**
     * adapter
     */
    private LiveCommentAdapter mAdapter = null;

    /**
     * 包含头部和脚部的adapter
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * The same list instance is given to LiveCommentAdapter, so loads change it in place
     * (clear/addAll) and never replace it.
     */
    private List<CommentList.Comment> newsList = new ArrayList<>();

    /**
     * Id of the live item whose comments are loaded; -1 until setmLmID is called.
     */
    private int mLmID=-1;

    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled or tapped
                // while a full load is running.
                return mIsRefreshing;
            }
        });
    }

    /**
     * Toggles the current user's like on one comment and updates that row's view directly instead
     * of refreshing the adapter. It calls getCurrentUser().getSid(), so the caller must first
     * check that a user is logged in.
     */
    private void StartCommentZan(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment plid) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is the MD5 of the timestamp joined to the app token, and that same timestamp
        // is sent as "time". Both must therefore come from the one tempDate value.
        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("id", plid.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request type is chosen from the current state: 0 when the comment is already liked
        // (isdigg 1), otherwise 1.
        map.put("type", plid.getIsdigg() ==1?0:1);
        RetrofitHelper.getLminfolistAPI().diggcomment(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o!=null){
                            BaseInfo response=(BaseInfo)o;
                            if (response.getStatus() == 1) {
                                // The local state is changed only after the server returns status
                                // 1, so a failed request leaves both the count and the icon
                                // unchanged.
                                if (plid.getIsdigg() ==1){
                                    ToastHelper.showToastShort("已取消");
                                    plid.setIsdigg(0);
                                    plid.setDiggs(plid.getDiggs()-1);
                                    Resources res = getContext().getResources();
                                    Drawable drawable = res.getDrawable(R.drawable.zan);
                                    // setCompoundDrawables draws using the drawable's bounds, so
                                    // the bounds must be set first. At half the intrinsic size, a
                                    // 40x40 icon is drawn at 20x20.
                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()
                                            *0.5), (int)(drawable.getIntrinsicHeight()*0.5));
                                    holder.tv_like_count.setCompoundDrawables(drawable,null,null,null);
                                    holder.tv_like_count.setText(""+plid.getDiggs());
                                }else{
                                    ToastHelper.showToastShort("点赞成功");
                                    plid.setIsdigg(1);
                                    plid.setDiggs(plid.getDiggs()+1);
                                    Resources res = getContext().getResources();
                                    Drawable drawable = res.getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()
                                            *0.5), (int)(drawable.getIntrinsicHeight()*0.5));
                                    holder.tv_like_count.setCompoundDrawables(drawable,null,null,null);
                                    holder.tv_like_count.setText(""+plid.getDiggs());
                                }
                            } else {
                                ToastHelper.showToastShort(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error the like state and count are left as they were.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    private void createHeadView() {

    }


    /**
     * 创建LoadMoreView
     */
    private void createLoadMoreView() {
        // Passing the list as parent with attachToRoot false gives the footer the right layout
        // params; the header/footer adapter attaches it instead.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }



    /**
     * setmLmID starts a full load at once. That load runs before the fragment's views exist, so
     * finishLoadData and the progress methods check for null views.
     */
    public static LiveCommentFragment newInstance(int lmID) {
        LiveCommentFragment mLcf = new LiveCommentFragment();
        mLcf.setmLmID(lmID);
        mLcf.setMulti(true);
        return mLcf;
    }

    /**
     * Deletes one comment on the server and, on success, removes that same object from newsList.
     * The user must be logged in, because the sid is read without a null check.
     */
    private void startRemove(final CommentList.Comment lmID) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("id", lmID.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o!=null){
                            BaseInfo response=(BaseInfo)o;
                            if (response.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // List.remove(Object) removes the first element equal to this
                                // comment; it does not remove by position.
                                newsList.remove(lmID);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    /**
     * 完成创建view
     *
     * @param savedInstanceState
     */
    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // The list and its adapters must be set up before loadData, so its result has somewhere to
        // be shown.
        initRecyclerView();
        initRefreshLayout();

        showProgressBar();
        loadData();
        // Reached right after the first load is started, not when it finishes.
        isInit=true;
    }

    @Override
    protected void finishLoadData() {
        //刷新布局
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        //添加脚部
        if (mHeaderFooterViewAdapter != null && mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            // The footer is added back here when a short page removed it earlier. This lets paging
            // work again after a pull-to-refresh.
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        //刷新RecyclerView
        if (mHeaderFooterViewAdapter != null) mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgressBar();

        // Clearing the flag turns touch handling on the list back on (see SetRecycleNoScroll).
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        // The items were already appended in loadMoreData; this only redraws the list and hides
        // the footer.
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

    /**
     * 初始化RecyclerView
     */
    @Override
    protected final void initRecyclerView() {
        // Used only on the success path of loadData and loadMoreData, together with the onError
        // and onComplete handlers.
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The first onItemClick overload opens the reply dialog. The second handles a like, and
        // sends the user to the login screen when nobody is logged in.
        mAdapter = new LiveCommentAdapter(mRecyclerView, newsList, new LiveCommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
                //AlertDialog Builder
                AlertDialog.Builder builder  = new AlertDialog.Builder(getContext());
                builder.setMessage("确认删除此条评论吗？" );
                builder.setPositiveButton("删除" , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The comment is deleted only after the user confirms. The negative button
                        // has no listener, so it just closes the dialog.
                        startRemove(comment);
                    }
                });
                builder.setNegativeButton("取消" , null);
                builder.show();
            }

            @Override
            public void onItemClick(final CommentList.Comment comment) {
                ReplyDialogFragment
                        .newInstance(comment)
                        .show(getChildFragmentManager(), "ReplyDialogFragment");
            }

            @Override
            public void onItemClick(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (newsList != null) {
                        StartCommentZan(holder,comment);
                    }
                }
            }
        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The position is used as an index straight into newsList, which holds the same
                // items the adapter shows.
                ReplyDialogFragment.newInstance(newsList.get(position))
                        .show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });

        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                // loadMoreData does nothing when newsList is empty, but the footer is still made
                // visible here.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * 初始化RefreshLayout
     */
    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Touches stay blocked until finishLoadData clears this flag.
                mIsRefreshing = true;
                loadData();
                //重置加载更多计数器
                if (mLoadMoreOnScrollListener != null) {
                    // Resets the scroll listener's count so paging starts over for the reloaded
                    // list.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Fetches the first page for mLmID and replaces newsList with it. Any status other than 1
        // empties the list, and a null response leaves it unchanged.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("id", mLmID);
        //已登陆状态 提供sid
        if (MyApplication.getInstance().getCurrentUser() != null)
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getLiveAPI().getlivecomment(map)
                        .compose(this.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (o!=null){
                                    CommentList response=(CommentList) o;
                                    if (response.getStatus()==1) {
                                        newsList.clear();
                                        newsList.addAll(response.getData());
                                    } else {
                                        newsList.clear();
                                    }
                                }
                                finishLoadData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed load still ends the refresh state and hides the
                                // progress bar, but keeps the old items.
                                finishLoadData();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * 加载更多数据
     */
    @Override
    protected final void loadMoreData() {
        // Paging works from a cursor, not a page number. The id of the last comment shown is sent
        // as plid; if the last item has id 120, the server is asked for comments after 120. With
        // an empty list there is no cursor, so no request is made.
        if (newsList.size() > 0) {
            showProgressBar();
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
            map.put("time", tempDate);
            map.put("id", mLmID);
            map.put("plid", newsList.get(newsList.size()-1).getId());
            //已登陆状态 提供sid
            if (MyApplication.getInstance().getCurrentUser() != null)
                map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getLiveAPI().getlivecommentmore(map)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o!=null){
                                CommentList response = (CommentList)o;
                                if (response.getStatus() == 1) {
                                    if (response.getData().size() < PAGE_SIZE) {
                                        //不满页则移除footView
                                        loadMoreView.setVisibility(View.GONE);
                                        // Removing the footer ends further paging until
                                        // finishLoadData adds it back after a full load.
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(response.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // After a paging error newsList is kept and only the loading
                            // indicators are hidden.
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
     * Sets the item id and reloads its comments straight away, blocking touches on the list while
     * the load runs.
     */
    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
        mIsRefreshing = true;
        loadData();
        //重置加载更多计数器
        if (mLoadMoreOnScrollListener != null) {
            mLoadMoreOnScrollListener.resetCurrentCount();
        }
    }

    @Override
    protected final void showProgressBar() {
        // The view may not be bound yet when a load is started from newInstance, so it is checked
        // for null here.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

/*
 * Shows the comment list for one item, identified by mLmID, in a RecyclerView whose
 * LiveCommentAdapter is wrapped by a HeaderFooterViewAdapter that carries a load-more footer.
 * Pull-to-refresh and setmLmID call loadData, which replaces the contents of newsList. Scrolling
 * to the end calls loadMoreData, which appends the next page, using the last comment's id as a
 * cursor. Like toggles and deletions are posted to the server, and on success the same newsList
 * and the row views are updated in place. Every request signs an md5 of the current timestamp plus
 * the application token, is bound to the fragment lifecycle, runs on the IO scheduler and is
 * delivered on the main thread.
 */
package com.smart.core.xwmcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.smart.jixian.fragment.ReplyDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XWMLiveCommentFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True while a full reload is in flight; the touch listener consumes every touch on the list
     * while it is set, and finishLoadData clears it.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row that is inflated once and reused; it is shown only while a load-more request
     * runs.
     */
    private View loadMoreView = null;

    /**
     * A load-more page with fewer items than this is treated as the last page, for example 5
     * returned items is below 8, so the footer is removed.
     */
    private static final int PAGE_SIZE = 8;

    private LiveCommentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * This one list object is handed to the adapter and read by every callback, so it is only
     * changed in place (clear, addAll, remove) and never replaced.
     */
    private List<CommentList.Comment> newsList=new ArrayList<>();

    /**
     * Sent as "id" in both comment requests; it stays -1 until newInstance or setmLmID assigns it.
     */
    private int mLmID=-1;

    /**
     * Returning mIsRefreshing from onTouch consumes the event while a reload runs, so the list
     * cannot be scrolled or tapped until finishLoadData resets the flag.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Toggles the like on one comment. The request type is 0 when the comment is already liked
     * (isdigg 1) and 1 otherwise. On status 1 the local state flips, for example diggs 4 with
     * isdigg 0 becomes isdigg 1 with diggs 5, and the row's icon and count are redrawn without
     * rebinding the adapter.
     */
    private void StartCommentZan(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment){
        final String timenow= DateUtil.getTempDate();
        HashMap<String, Object> param=new HashMap<>();
        // The same timenow string is sent as "time" next to the md5 of timenow concatenated with
        // the application token.
        param.put("apitoken",StringUtil.md5(timenow+MyApplication.getInstance().getApitoken()));
        param.put("time",timenow);
        param.put("id",comment.getId());
        // getCurrentUser is dereferenced here without a check; the only caller shown enters this
        // method only when a user is logged in.
        param.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        param.put("type",comment.getIsdigg()==1?0:1);//type 类型 0 取消点赞 1  点赞
        Observable<?> observable= RetrofitHelper.getLminfolistAPI().diggcomment(param);
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // A null response changes nothing and shows no message.
                        if(response!=null){
                            BaseInfo info=(BaseInfo) response;
                            if(info.getStatus() == 1){
                                if(comment.getIsdigg()==1){
                                    ToastHelper.showToastShort("已取消");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs()-1);
                                    Drawable top = getContext().getResources().getDrawable(R.drawable.zan);
                                    // setCompoundDrawables draws with the drawable's own bounds,
                                    // so the bounds are set first to half the intrinsic size, for
                                    // example a 48x48 icon is drawn at 24x24.
                                    top.setBounds(0, 0, (int)(top.getIntrinsicWidth()*0.5), (int)(top.getIntrinsicHeight()*0.5));
                                    holder.tv_like_count.setCompoundDrawables(top,null,null,null);
                                    holder.tv_like_count.setText(""+comment.getDiggs());
                                }else{
                                    ToastHelper.showToastShort("点赞成功");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs()+1);
                                    Drawable top = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    top.setBounds(0, 0, (int)(top.getIntrinsicWidth()*0.5), (int)(top.getIntrinsicHeight()*0.5));
                                    holder.tv_like_count.setCompoundDrawables(top,null,null,null);
                                    holder.tv_like_count.setText(""+comment.getDiggs());
                                }
                            }else{
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    private void createHeadView(){
    }

    /**
     * Must run after mHeaderFooterViewAdapter exists, because the footer is attached to it right
     * away; inflating with attachToRoot false leaves the placement to the adapter.
     */
    private void createLoadMoreView(){
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);

        // add load more view
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        // The footer stays attached but hidden until onLoadMore makes it visible.
        loadMoreView.setVisibility(View.GONE);

    }

    /**
     * setmLmID also starts a loadData request, before the fragment's view exists.
     */
    public static XWMLiveCommentFragment newInstance(int lmID){
        XWMLiveCommentFragment pg=new XWMLiveCommentFragment();
        pg.setmLmID(lmID);
        pg.setMulti(true);
        return pg;
    }

    /**
     * Deletes one comment on the server; on status 1 that same Comment object is removed from
     * newsList and the inner adapter is notified, while any other status shows the server's
     * message.
     */
    private void startRemove(final CommentList.Comment comment){
        final String timenow = DateUtil.getTempDate();
        HashMap<String, Object> param=new HashMap<>();
        param.put("apitoken",StringUtil.md5(timenow+MyApplication.getInstance().getApitoken()));
        param.put("time",timenow);
        param.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        param.put("id",comment.getId());

        Observable<?> observable= RetrofitHelper.UpdateuserAPI().deletecomment(param);
        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if(response!=null){
                            BaseInfo info=(BaseInfo) response;
                            if(info.getStatus()==1){
                                ToastHelper.showToastShort("删除成功");
                                newsList.remove(comment);
                                mAdapter.notifyDataSetChanged();
                            }else{
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter != null) {
            // removeFootView in loadMoreData detaches the footer on the last page, so a refresh
            // adds it back here to make paging possible again.
            if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
            mHeaderFooterViewAdapter.notifyDataSetChanged();
        }
        hideProgressBar();
        mIsRefreshing=false;
    }

    @Override
    protected void finishLoadMoreData() {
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
        if (mProgress!=null){
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new LiveCommentAdapter(mRecyclerView, newsList, new LiveCommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
                new AlertDialog.Builder(getContext()).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startRemove(comment);
                    }
                }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(final LiveCommentAdapter.LmTypeItemViewHolder holder, final CommentList.Comment comment) {
                    // Liking requires a logged-in user; without one the login screen is opened
                    // instead.
                    if(MyApplication.getInstance().getCurrentUser()==null){
                        ToastHelper.showToastShort("登陆后才能点赞");
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), UserLoginActivity.class);
                        startActivity(intent);
                    }else{
                        if(newsList!=null){
                            StartCommentZan(holder,comment);
                        }
                    }
            }

            @Override
            public void onItemClick(CommentList.Comment comment) {
                ReplyDialogFragment.newInstance(comment).show(getChildFragmentManager(),"ReplyDialogFragment");
            }
        });
        mHeaderFooterViewAdapter=new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The position is used directly as an index into newsList, the list the inner
                // adapter was built on.
                ReplyDialogFragment.newInstance(newsList.get(position)).show(getChildFragmentManager(),"ReplyDialogFragment");
            }
        });

        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener =new LoadMoreOnScrollListener(layoutManager){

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
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener!=null){
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        String timenow = DateUtil.getTempDate();
        HashMap<String, Object> param=new HashMap<>();
        param.put("apitoken",StringUtil.md5(timenow+MyApplication.getInstance().getApitoken()));
        param.put("time",timenow);
        param.put("id",mLmID);
        if(MyApplication.getInstance().getCurrentUser() != null) {
            param.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        Observable<?> observable= RetrofitHelper.getXWMAPI().getnewscomment(param);

        observable.compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if(response!=null){
                            CommentList info=(CommentList) response;
                            if(info.getStatus()==1){
                                newsList.clear();
                                newsList.addAll(info.getData());
                            }else{
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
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
        if(newsList.size()>0){
            showProgressBar();

            String timenow = DateUtil.getTempDate();
            HashMap<String, Object> param=new HashMap<>();
            param.put("apitoken",StringUtil.md5(timenow+MyApplication.getInstance().getApitoken()));
            param.put("time",timenow);
            param.put("id",mLmID);
            param.put("plid",newsList.get(newsList.size()-1).getId());
            if(MyApplication.getInstance().getCurrentUser() != null) {
                param.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            Observable<?> observable= RetrofitHelper.getXWMAPI().getnewscommentmore(param);

            observable.compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if(response!=null){
                                CommentList info=(CommentList) response;
                                if(info.getStatus()==1){
                                    List<CommentList.Comment> temp=info.getData();
                                    // A short page means there is nothing further to load, so the
                                    // footer is hidden and detached before the items are appended.
                                    if(temp.size()<PAGE_SIZE){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(temp);
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // The completion callback repeats the hiding done in
                            // finishLoadMoreData.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * Changing the id starts a fresh reload at once and marks it as a refresh, so list touches are
     * blocked until finishLoadData runs; the scroll listener is reset only once it exists.
     */
    public void setmLmID(int mLmID){
        this.mLmID=mLmID;
        mIsRefreshing = true;
        loadData();
        if (mLoadMoreOnScrollListener!=null){
            mLoadMoreOnScrollListener.resetCurrentCount();
        }
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress!=null){
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

/*
 * Shows the signed-in user's saved favorites in a paged, swipe-to-refresh list and lets the user
 * open, like, and delete them. loadData fetches the first page into newsList and loadMoreData
 * appends later pages. The same newsList object is passed to MyCollectAdapter, which is wrapped in
 * a HeaderFooterViewAdapter; every load path mutates newsList in place and then notifies the
 * wrapper. A boolean editor mode changes what every click callback does. Outside it, taps open the
 * detail screen, view images or toggle a like. Inside it, taps add rows to selectlList and update
 * the delete_more label, and onViewClicked later sends that selection, or a clear-all request, to
 * the server.
 */
package com.smart.jixian.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;
import com.smart.jixian.adapter.section.MyCollectAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on the RxLazyFragment hooks: finishCreateView runs once the layout from getLayoutResId is
 * inflated and bound, and bindToLifecycle ties every request below to this fragment's lifecycle. A
 * maintainer should keep in mind that rows can change on two paths, server responses and local
 * selection, and both touch the same Collect objects.
 */
public class MyCollectFragment extends RxLazyFragment {

    /**
     * Inline spinner for list loads, driven by showProgressBar and hideProgressBar; it is separate
     * from mProgressDialog, which only covers detail lookups.
     */
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    /**
     * Clear-all button; its click goes through onViewClicked, which asks for confirmation before
     * calling startRemoveAll.
     */
    @BindView(R.id.delete_all)
    TextView delete_all;
    /**
     * Batch delete button; its text and color double as the selection counter and are rewritten on
     * every selection change.
     */
    @BindView(R.id.delete_more)
    TextView delete_more;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    /**
     * Container whose visibility is toggled by setEditorStatus: VISIBLE in editor mode and GONE
     * otherwise.
     */
    @BindView(R.id.check_rl)
    View check_rl;

    private int preCount = 0;

    private boolean isInit = false;
    /**
     * True from the moment a swipe refresh starts until finishLoadData runs; the touch listener
     * from SetRecycleNoScroll reads it on every touch event.
     */
    private boolean mIsRefreshing = false;
    /**
     * Created lazily on the first ShowProgressBar call and reused for every later detail lookup.
     */
    private ProgressDialog mProgressDialog;
    /**
     * A load-more response with fewer rows than this is treated as the last page. For example, 5
     * rows returned is less than 8, so the footer is removed; exactly 8 rows keeps it and allows
     * another request.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Footer shown while a further page is loading; built by createLoadMoreView and removed from
     * the wrapper after a short page.
     */
    private View loadMoreView = null;
    public MyCollectAdapter mAdapter = null;
    /**
     * The adapter actually set on the RecyclerView; finishLoadData and finishLoadMoreData notify
     * this wrapper rather than mAdapter.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Calls onLoadMore when scrolling nears the end; resetCurrentCount is called on it on every
     * swipe refresh.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Backing rows for the list: replaced by loadData, appended by loadMoreData and emptied by
     * startRemoveAll. Click callbacks index it by adapter position.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();
    /**
     * Rows chosen in editor mode, in tap order; every entry has its selected flag set, and
     * CheckList joins their ids in this order.
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();

    /**
     * Chooses, in every click callback, between toggling selection and the normal open or like
     * action.
     */
    private boolean editorStatus = false;
    private String title = "";


    /**
     * Use this factory so setMulti(false) is applied to the new instance before it is returned to
     * the caller.
     */
    public static MyCollectFragment newInstance() {
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /**
     * Order matters here: initRecyclerView must create mHeaderFooterViewAdapter before loadData,
     * because the response path calls finishLoadData, which dereferences that wrapper.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }


    /**
     * Shared end step for first-page loads, refreshes, clear-all and editor-mode refresh. It stops
     * the swipe indicator, re-adds the footer if a short page removed it, notifies the wrapper,
     * hides the spinner and clears mIsRefreshing so touches reach the list again.
     */
    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // loadMoreData removes the footer after a short page. Adding it back here lets a refreshed
        // list page again; the footer stays GONE until onLoadMore makes it visible.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * End step for a successful page append; it assumes loadMoreView exists, which
     * createLoadMoreView guarantees once initRecyclerView has run.
     */
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }


    /**
     * Fetches the first page of favorites. The request carries time, apitoken = md5(time + the
     * app's api token) and the user's sid. Status 1 replaces newsList with the returned data; any
     * other status empties it; a null response leaves the rows untouched. Every outcome, including
     * a network error, ends in finishLoadData so the spinner and refresh indicator always stop.
     */
    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        // The hash input concatenates the time string before the app token, so the server can
        // recompute it from the time field sent alongside.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.UpdateuserAPI().getmyfavorite(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        CollectList collectlist = (CollectList) response;
                        if (collectlist.getStatus()==1){
                            // Clearing before addAll makes a refresh replace rows instead of
                            // appending duplicates. It is done in place because this list object
                            // is the one given to the adapter.
                            newsList.clear();
                            newsList.addAll(collectlist.getData());
                        }else {
                            // A non-success status is shown as an empty list rather than keeping
                            // stale rows.
                            newsList.clear();
                        }
                    }
                    finishLoadData();
                }, throwable -> {
                    ToastHelper.showToastShort("网络状态差，请稍后重试");
                    finishLoadData();
                }, () -> {});
    }

    /**
     * Loads the next page using the id of the last row as a cursor. With an empty newsList no
     * request is made at all. A page shorter than PAGE_SIZE removes the footer so no further
     * requests follow. Rows are appended, never replaced, and on error the existing rows stay as
     * they are.
     */
    @Override
    protected final void loadMoreData() {
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            map.put("time", time);
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // Cursor: if the last row has id 120, the server is asked for favorites after id 120;
            // the id is turned into a string by concatenation.
            map.put("id", newsList.get(newsList.size() - 1).getId() + "");
            RetrofitHelper.UpdateuserAPI().getmyfavoritemore(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response != null) {
                            CollectList collectlist = (CollectList) response;
                            if (collectlist.getStatus()==1){
                                // Checked before addAll so the footer is already gone when
                                // finishLoadMoreData notifies the wrapper.
                                if (collectlist.getData().size()<PAGE_SIZE){
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }
                                newsList.addAll(collectlist.getData());
                            }
                        }
                        finishLoadMoreData();
                    }, throwable -> {
                        // On a network error only the footer and spinner are hidden; no toast is
                        // shown and newsList is unchanged.
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    }, () -> {
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    });
        }
    }

    /**
     * Builds the list: a linear layout, the content adapter with its four tap callbacks, the
     * header/footer wrapper, the load-more footer, the paging scroll listener and the refresh
     * touch blocker.
     */
    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // The listener's four callbacks (comment, item, image, like) share one pattern: in editor
        // mode any tap toggles selection of that row; otherwise the callback performs its own
        // action.
        mAdapter = new MyCollectAdapter(mRecyclerView, newsList, new MyCollectAdapter.MyZanClickListener() {
            @Override
            public void onCommentClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collectList) {
                // Selection toggle: the row's selected flag and its membership in selectlList are
                // changed together so the two never disagree. For example, selecting a third row
                // rewrites the delete_more label with "(3)" and switches to the active color.
                if (editorStatus) {
                    if (!collectList.isSelected()) {
                        collectList.setSelected(true);
                        selectlList.add(collectList);
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        collectList.setSelected(false);
                        selectlList.remove(collectList);
                        // When the last selected row is deselected, the label drops its count and
                        // returns to grey (#999999).
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    // A full notify redraws every row so the changed selected flag becomes
                    // visible.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Routing by type id: 0 first fetches the news detail to learn its mtype, 59
                    // with ctype 1 fetches the XWM detail, 59 with any other ctype opens through
                    // XWMNewsUtil in mode 0, and every other type id opens through NewsUtil in
                    // mode 0. The final argument is true here because this is the comment
                    // callback.
                    if (collectList.getTypeid() == 0) {
                        loaddetailData(collectList, true);
                    } else if (collectList.getTypeid() == 59) {
                        if (collectList.getCtype()==1){
                            loadXWMdetail(collectList, true);
                        }else {
                            XWMNewsUtil.showCollect(getContext(), collectList, 0, true);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), collectList, 0, true);
                    }
                }
            }

            // Same routing as onCommentClick, but the row is looked up in newsList by position and
            // the comment flag is false.
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (editorStatus) {
                    if (!newsList.get(position).isSelected()) {
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {
                        if (newsList.get(position).getCtype()==1){
                            loadXWMdetail(newsList.get(position), false);
                        }else {
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                }
            }

            // Image tap: in editor mode it toggles selection like the other callbacks; otherwise
            // it opens the image viewer at the tapped index.
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collectList, int currentPosition) {
                if (editorStatus) {
                    if (!collectList.isSelected()) {
                        collectList.setSelected(true);
                        selectlList.add(collectList);
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        collectList.setSelected(false);
                        selectlList.remove(collectList);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The viewer opens only for an index inside the image list. With 3 images,
                    // index 2 opens the last one and index 3 does nothing.
                    if (collectList != null && collectList.getTargetimgs() != null && currentPosition < collectList.getTargetimgs().size())
                        ScanPictureActivity.startActivity(getContext(), collectList.getTargetimgs(), currentPosition);
                }
            }

            // Like tap: type 0 uses the news like endpoint, 59 with ctype 1 uses the XWM endpoint
            // and 29 uses the life endpoint. Any other combination, including 59 with another
            // ctype, does nothing outside editor mode.
            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collectList) {
                if (editorStatus) {
                    if (!collectList.isSelected()) {
                        collectList.setSelected(true);
                        selectlList.add(collectList);
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        collectList.setSelected(false);
                        selectlList.remove(collectList);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (collectList.getTypeid() == 0) {
                        StartNewsZan(holder, collectList);
                    } else if (collectList.getTypeid() == 59) {
                        if (collectList.getCtype()==1){
                            StartXWMZan(holder, collectList);
                        }
                    } else if (collectList.getTypeid() == 29) {
                        StartLifeZan(holder, collectList);
                    }
                }
            }
        });
        // Repeats the onItemClick logic of the callback object, so a row tap behaves the same
        // whichever of the two listeners the adapter calls.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (editorStatus) {
                    if (!newsList.get(position).isSelected()) {
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {
                        if (newsList.get(position).getCtype()==1){
                            loadXWMdetail(newsList.get(position), false);
                        }else {
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                }
            }
        });
        // The wrapper is the adapter set on the RecyclerView; mAdapter only supplies the content
        // rows.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        // Must come after the wrapper is created, because createLoadMoreView adds the footer to
        // it.
        createLoadMoreView();
        // onLoadMore asks for the next page and shows the footer. The footer is hidden again by
        // finishLoadMoreData, by the error and completion callbacks, or by a short page.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Installed last so the touch blocker wraps the fully built list.
        SetRecycleNoScroll();
    }

    // Swallows touches on the list while a refresh is running
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event; false lets RecyclerView handle the touch
                // normally.
                return mIsRefreshing;
            }
        });
    }


    private void createHeadView() {

    }

    /**
     * Inflated against the RecyclerView for layout params but not attached to it, because the
     * wrapper adds it as a footer. It starts GONE so nothing shows until a page load begins.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * In editor mode a swipe does not reload. It only runs finishLoadData to end the indicator, so
     * the Collect objects referenced by selectlList are not replaced while a selection is in
     * progress. Outside editor mode it runs a full loadData.
     */
    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                if (isEditorStatus()){
                    finishLoadData();
                }else {
                    loadData();
                }
                // The scroll listener's count is reset on every refresh, in both branches, once
                // the listener exists.
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    /**
     * Null-checked so calls made while no view is bound to mProgress are ignored instead of
     * throwing.
     */
    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    protected final void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * Dismisses the blocking dialog from ShowProgressBar; it is only called from detail-lookup
     * callbacks that follow a ShowProgressBar call.
     */
    public void HideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * The dialog is built once and reused. It can be dismissed with Back (cancelable) but not by
     * touching outside it.
     */
    public void ShowProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Fetches an XWM detail only to read its mtype before opening the collected item: mtype 1
     * opens in mode 1, anything else in mode 0. The dialog is hidden on both success and error. A
     * null response or null data shows a toast and opens nothing.
     */
    private void loadXWMdetail(CollectList.Collect collectList, boolean iscomment) {
        ShowProgressBar();
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", collectList.getTargetid());
        RetrofitHelper.getXWMAPI().getnewsdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    HideProgressBar();
                    NewsDetailInfo info = (NewsDetailInfo) response;
                    if (info != null && info.getData() != null) {
                        if (info.getData().getMtype()==1){
                            XWMNewsUtil.showCollect(getContext(), collectList, 1, iscomment);
                        }else {
                            XWMNewsUtil.showCollect(getContext(), collectList, 0, iscomment);
                        }
                    } else {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                    }
                }, throwable -> {
                    ToastHelper.showToastShort("网络状态差，请稍后重试");
                    HideProgressBar();
                }, () -> {
                });
    }


    /**
     * Toggles the like on a news row. The request type is 0 when the row is already liked (undo)
     * and 1 otherwise. The local count, flag and icon change only after the server returns status
     * 1. Example: isdigg 1 and diggs 5 send type 0; on success isdigg becomes 0, diggs becomes 4,
     * the icon becomes zan and the text reads 4.
     */
    private void StartNewsZan(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collectList) {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", collectList.getTargetid());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request type is derived from the current flag, so a second tap before the response
        // arrives sends the same type again.
        map.put("type", collectList.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggnews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo baseInfo = (BaseInfo) response;
                        if (baseInfo.getStatus() == 1) {
                            if (collectList.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                collectList.setIsdigg(0);
                                collectList.setDiggs(collectList.getDiggs() - 1);
                                // setCompoundDrawables draws nothing without bounds, so bounds are
                                // set to 60% of the intrinsic size; for example, a 40×40 drawable
                                // becomes 0,0,24,24, with the int casts truncating fractions.
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                // The same counter view is reached through each of the four holder
                                // types; a holder of any other type leaves the screen unchanged
                                // even though the model has already been updated.
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder newsitemtholder = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    newsitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    newsitemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder picItemtholder = (MyCollectAdapter.PicItemViewHolder) holder;
                                    picItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    picItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder textItemtholder = (MyCollectAdapter.TextItemViewHolder) holder;
                                    textItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder textImgitemtholder = (MyCollectAdapter.TextImgViewHolder) holder;
                                    textImgitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textImgitemtholder.zan.setText(collectList.getDiggs() + "");
                                }
                            } else {
                                // Liking mirrors the undo branch: the flag becomes 1, the count
                                // goes up by one and the zan_nor icon is shown.
                                ToastHelper.showToastShort("点赞成功");
                                collectList.setIsdigg(1);
                                collectList.setDiggs(collectList.getDiggs() + 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder newsitemtholder = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    newsitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    newsitemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder picItemtholder = (MyCollectAdapter.PicItemViewHolder) holder;
                                    picItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    picItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder textItemtholder = (MyCollectAdapter.TextItemViewHolder) holder;
                                    textItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder textImgitemtholder = (MyCollectAdapter.TextImgViewHolder) holder;
                                    textImgitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textImgitemtholder.zan.setText(collectList.getDiggs() + "");
                                }
                            }
                        } else {
                            // A non-success status shows the server's message and leaves the row
                            // as it was; a null response does nothing at all.
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }
                    }
                }, throwable -> {
                    // On a network error only a toast appears; the flag and count stay unchanged,
                    // so the row still matches the server.
                    ToastHelper.showToastShort("网络错误，请稍后重试");
                }, () -> {
                });
    }

    /**
     * Same like-toggle flow as StartNewsZan, sent to the XWM diggnews endpoint; it is used for
     * type 59 rows with ctype 1.
     */
    private void StartXWMZan(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collectList) {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", collectList.getTargetid());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type", collectList.getIsdigg() == 1 ? 0 : 1);
        // Apart from the API object, the parameters and the handling of the response are identical
        // to the news version.
        RetrofitHelper.getXWMAPI().diggnews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo baseInfo = (BaseInfo) response;
                        if (baseInfo.getStatus() == 1) {
                            if (collectList.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                collectList.setIsdigg(0);
                                collectList.setDiggs(collectList.getDiggs() - 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder newsitemtholder = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    newsitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    newsitemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder picItemtholder = (MyCollectAdapter.PicItemViewHolder) holder;
                                    picItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    picItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder textItemtholder = (MyCollectAdapter.TextItemViewHolder) holder;
                                    textItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder textImgitemtholder = (MyCollectAdapter.TextImgViewHolder) holder;
                                    textImgitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textImgitemtholder.zan.setText(collectList.getDiggs() + "");
                                }
                            } else {
                                ToastHelper.showToastShort("点赞成功");
                                collectList.setIsdigg(1);
                                collectList.setDiggs(collectList.getDiggs() + 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder newsitemtholder = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    newsitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    newsitemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder picItemtholder = (MyCollectAdapter.PicItemViewHolder) holder;
                                    picItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    picItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder textItemtholder = (MyCollectAdapter.TextItemViewHolder) holder;
                                    textItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder textImgitemtholder = (MyCollectAdapter.TextImgViewHolder) holder;
                                    textImgitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textImgitemtholder.zan.setText(collectList.getDiggs() + "");
                                }
                            }
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }
                    }
                }, throwable -> {
                    ToastHelper.showToastShort("网络错误，请稍后重试");
                }, () -> {
                });
    }

    /**
     * Same like-toggle flow again, sent to the diggside endpoint; it is used for type 29 rows.
     */
    private void StartLifeZan(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collectList) {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", collectList.getTargetid());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type", collectList.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggside(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo baseInfo = (BaseInfo) response;
                        if (baseInfo.getStatus() == 1) {
                            if (collectList.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                collectList.setIsdigg(0);
                                collectList.setDiggs(collectList.getDiggs() - 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder newsitemtholder = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    newsitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    newsitemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder picItemtholder = (MyCollectAdapter.PicItemViewHolder) holder;
                                    picItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    picItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder textItemtholder = (MyCollectAdapter.TextItemViewHolder) holder;
                                    textItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder textImgitemtholder = (MyCollectAdapter.TextImgViewHolder) holder;
                                    textImgitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textImgitemtholder.zan.setText(collectList.getDiggs() + "");
                                }
                            } else {
                                ToastHelper.showToastShort("点赞成功");
                                collectList.setIsdigg(1);
                                collectList.setDiggs(collectList.getDiggs() + 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder newsitemtholder = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    newsitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    newsitemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder picItemtholder = (MyCollectAdapter.PicItemViewHolder) holder;
                                    picItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    picItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder textItemtholder = (MyCollectAdapter.TextItemViewHolder) holder;
                                    textItemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textItemtholder.zan.setText(collectList.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder textImgitemtholder = (MyCollectAdapter.TextImgViewHolder) holder;
                                    textImgitemtholder.zan.setCompoundDrawables(drawable, null, null, null);
                                    textImgitemtholder.zan.setText(collectList.getDiggs() + "");
                                }
                            }
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }
                    }
                }, throwable -> {
                    ToastHelper.showToastShort("网络错误，请稍后重试");
                }, () -> {
                });
    }

    /**
     * News counterpart of loadXWMdetail: it fetches the detail from the news API to read mtype (1
     * opens in mode 1, else mode 0) and then opens the item through NewsUtil. It is public but
     * uses the fragment's dialog and lifecycle binding.
     */
    public void loaddetailData(CollectList.Collect collect, boolean iscomment) {
        ShowProgressBar();
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", collect.getTargetid());
        RetrofitHelper.getLminfolistAPI().getnewsdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    HideProgressBar();
                    NewsDetailInfo info = (NewsDetailInfo) response;
                    // Without detail data there is no mtype to choose a mode, so the user gets a
                    // toast and no screen opens.
                    if (info != null && info.getData() != null) {
                        if (info.getData().getMtype()==1){
                            NewsUtil.showCollect(getContext(), collect, 1, iscomment);
                        }else {
                            NewsUtil.showCollect(getContext(), collect, 0, iscomment);
                        }
                    } else {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                    }
                }, throwable -> {
                    ToastHelper.showToastShort("网络状态差，请稍后重试");
                    HideProgressBar();
                }, () -> {
                });
    }

    /**
     * Joins the selected rows' favorite ids (getId, not getTargetid) with commas, in tap order.
     * Ids 3, 7 and 12 give "3,7,12"; an empty selection gives an empty string, which startRemove
     * treats as nothing to delete.
     */
    private String CheckList() {
        String id = "";
        if (selectlList.size() > 0) {
            id = selectlList.get(0).getId() + "";
            for (int i = 1; i < selectlList.size(); i++) {
                id = id + "," + selectlList.get(i).getId();
            }
        }
        return id;
    }

    /**
     * Asks the server to clear all of the user's favorites. Only on status 1 are newsList and
     * selectlList emptied, the label reset and finishLoadData run so the list redraws empty. A
     * failure status or network error shows a toast and leaves the rows in place.
     */
    private void startRemoveAll() {
        String time = DateUtil.getTempDate();
        HashMap map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.UpdateuserAPI().clearfav(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo baseInfo = (BaseInfo) response;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("已清空");
                            newsList.clear();
                            selectlList.clear();
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                            // Reusing finishLoadData here notifies the wrapper and restores the
                            // footer exactly as a normal load does.
                            finishLoadData();
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }
                    }
                }, throwable -> {
                    ToastHelper.showToastShort("清空失败,请稍后重试");
                }, () -> {
                });
    }

    /**
     * Deletes the selected favorites in one request using the comma-joined ids. When CheckList
     * returns an empty string, no request is made.
     */
    private void startRemove() {
        String id = CheckList();
        if (id.length() != 0) {
            String time = DateUtil.getTempDate();
            HashMap map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            map.put("time", time);
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            map.put("id", id);
            RetrofitHelper.UpdateuserAPI().deletefav(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response != null) {
                            BaseInfo baseInfo = (BaseInfo) response;
                            if (baseInfo.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // The selection is handed to the adapter's remove before
                                // selectlList is cleared; clearing it first would pass an empty
                                // list and leave the deleted rows on screen.
                                mAdapter.remove(selectlList);
                                selectlList.clear();
                                // After a delete nothing is selected, so the label drops its count
                                // and turns grey.
                                delete_more.setText("删除");
                                delete_more.setTextColor(Color.parseColor("#999999"));
                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }, throwable -> {
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }, () -> {
                    });
        }
    }


    public boolean isEditorStatus() {
        return editorStatus;
    }

    /**
     * Switches editor mode. Entering only shows check_rl. Leaving hides it, empties selectlList,
     * clears every row's selected flag and resets the label, so re-entering starts with no
     * selection.
     */
    public void setEditorStatus(boolean editorStatus) {
        this.editorStatus = editorStatus;
        if (editorStatus) {
            check_rl.setVisibility(View.VISIBLE);
        } else {
            check_rl.setVisibility(View.GONE);
            selectlList.clear();
            // Flags are cleared on every row in newsList, not only the ones in selectlList, so no
            // selected flag is left behind.
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setSelected(false);
            }
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }


    /**
     * Both delete buttons confirm through a dialog first. Clear-all needs at least one row and
     * delete_more needs at least one selected row; otherwise a toast explains why nothing happens.
     * The delete_more message includes the current selection count.
     */
    @OnClick({R.id.delete_all, R.id.delete_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_all:
                if (newsList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认要清空收藏吗？")
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms; the negative button has
                                    // no listener and just dismisses the dialog.
                                    startRemoveAll();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }else {
                    ToastHelper.showToastShort("还没有收藏内容");
                }
                break;
            case R.id.delete_more:
                if (selectlList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认删除" + selectlList.size() + "条收藏吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // startRemove re-reads selectlList when it runs, so the ids
                                    // sent are the ones selected at confirmation time.
                                    startRemove();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }else {
                    ToastHelper.showToastShort("没选择任何项");
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the signed-in user's liked items in a paged list with pull-to-refresh, and lets the user
 * open them, like or unlike them again, and delete them. loadData fetches the first page into
 * newsList, and loadMoreData appends further pages keyed by the last row's record id. After either
 * one, finishLoadData or finishLoadMoreData stops the indicators and notifies the header/footer
 * wrapper that sits around mAdapter. Every row callback first checks editorStatus: in edit mode it
 * toggles the row in selectlList and relabels delete_more; otherwise it dispatches on typeid to a
 * detail loader or a like toggle. Each request is signed with an MD5 of a fresh time string joined
 * to the application's api token.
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
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.ReplyList;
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
import com.smart.jixian.adapter.section.MyCollectAdapter.NewsItemViewHolder;
import com.smart.jixian.adapter.section.MyCollectAdapter.PicItemViewHolder;
import com.smart.jixian.adapter.section.MyCollectAdapter.TextImgViewHolder;
import com.smart.jixian.adapter.section.MyCollectAdapter.TextItemViewHolder;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily loaded list fragment whose state is newsList, selectlList, editorStatus and
 * mIsRefreshing. Network callbacks are delivered on the main thread and change these fields
 * directly before asking the adapters to redraw, so nothing here needs locking.
 */
public class MyZanFragment extends RxLazyFragment {

    /**
     * Spinner shown during the first load and during each load-more. showProgressBar and
     * hideProgressBar check it for null before using it.
     */
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Delete-selected button. Its label carries the current selection count, e.g. 删除(3) with three
     * rows checked, and it falls back to plain 删除 in the grey #999999 when nothing is checked.
     */
    @BindView(R.id.delete_more)
    TextView delete_more;
    /**
     * Bar holding the two delete buttons; setEditorStatus shows it only while edit mode is on.
     */
    @BindView(R.id.check_rl)
    View check_rl;
    private boolean isInit = false;
    /**
     * Page length expected from the load-more endpoint. A page with fewer rows than this is
     * treated as the last one, and the footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * True from the moment a pull-to-refresh starts until finishLoadData runs. The touch listener
     * set in SetRecycleNoScroll reads it to block the list meanwhile.
     */
    private boolean mIsRefreshing = false;
    /**
     * Created once in createLoadMoreView. It is visible only while a load-more request is running,
     * and a short page can detach it from the wrapper's footers.
     */
    private View loadMoreView = null;                                                       //加载更多的FootView
    /**
     * Row adapter built over newsList with the click callbacks below. loadCommentData and
     * startRemove call its remove methods directly.
     */
    public MyCollectAdapter mAdapter = null;
    /**
     * This wrapper, not mAdapter, is what the RecyclerView holds, so finishLoadData and
     * finishLoadMoreData send their notifications through it.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;                           //Header Footer 容器
    /**
     * Kept in a field so onRefresh can call resetCurrentCount on it. Its onLoadMore override
     * starts loadMoreData and shows the footer.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;                          //设置自动加载事件
    /**
     * Rows on screen, in server order. loadData replaces them, loadMoreData appends to them and
     * startRemoveAll empties them. Row-click positions index straight into this list.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();                        //初始化view数据
    /**
     * Rows checked in edit mode, in the order they were tapped. CheckList joins their ids in that
     * same order for the delete request.
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();                              //装载已勾选的条目
    /**
     * Decides what every click callback does: toggle selection when true, open or like the item
     * when false.
     */
    private boolean editorStatus = false;                                  //编辑状态
    /**
     * Modal dialog shared by the three detail loaders. It is created on the first ShowProgressBar
     * call and reused afterwards.
     */
    private ProgressDialog mProgressDialog;
    private String title = "";
    /**
     * Clear-all button. onViewClicked offers its confirmation only when newsList has at least one
     * row.
     */
    @BindView(R.id.delete_all)
    TextView delete_all;

    /**
     * 实例化
     */
    public static MyZanFragment newInstance() {
        MyZanFragment newsFragment = new MyZanFragment();
        newsFragment.setMulti(false);
        return newsFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The recycler and its wrapper adapter must exist before loadData runs, because
        // finishLoadData dereferences mHeaderFooterViewAdapter when the response or the error
        // arrives. The spinner is shown before the request so the first load has a visible
        // indicator until finishLoadData hides it.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    protected final void showProgressBar() {  //显示进度条
        // Does nothing when the spinner view is null, so it can be called at any time without
        // throwing.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    protected final void hideProgressBar() {        //隐藏进度条
        // Same null check as showProgressBar. It both hides the view and stops its spin animation.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * 取消进度条
     */
    public void HideProgressBar() {
        // Only valid after ShowProgressBar has run at least once, because mProgressDialog is
        // created there. Cancelling dismisses the dialog but keeps the instance for the next
        // request.
        mProgressDialog.cancel();
    }

    /**
     * 显示进度条
     */
    public void ShowProgressBar() {
        // Lazily built on first use and then reused by every later detail request. The back key
        // can cancel it, but a touch outside cannot.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    private void createHeadView() {

    }

    private void createLoadMoreView() {                       //创建加载更多的Footview
        // Inflated against mRecyclerView without attaching it, so it gets layout params suited to
        // the list while the wrapper adapter decides its position. It is added as a footer and
        // then hidden straight away; only the load-more callback reveals it.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 初始化RecycleView
     */
    @Override
    protected final void initRecyclerView() {
        // Tells the RecyclerView that adapter changes do not alter its own size, so content
        // updates do not trigger a full relayout of the list view.
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets newsList and a listener with four callbacks. In edit mode each callback
        // toggles the tapped item's selected flag, adds it to or removes it from selectlList, and
        // rewrites delete_more's label to the new count before redrawing.
        mAdapter = new MyCollectAdapter(mRecyclerView, newsList, new MyCollectAdapter.MyZanClickListener() {
            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect news) {
                // Worked example: with two rows already checked, tapping an unchecked row adds it
                // and gives 删除(3) in #f05f5c. Tapping it again brings back 删除(2), and unchecking
                // the last row restores plain 删除 in grey.
                if (editorStatus) {// 编辑状态下
                    if (!news.isSelected()) {
                        news.setSelected(true);
                        selectlList.add(news);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        news.setSelected(false);
                        selectlList.remove(news);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    // Redraw every row so the tapped one shows its new selected state.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode the like control dispatches on typeid. Typeids 0, 29, 19
                    // and 99 each go to their own like request, and 59 goes to StartXWMZan only
                    // when ctype is 1. Any other typeid, or 59 with another ctype, makes the tap
                    // do nothing.
                    if (news.getTypeid() == 0) {
                        StartNewsZan(holder, news);
                    } else if (news.getTypeid() == 29) {
                        StartLifeZan(holder, news);
                    } else if (news.getTypeid() == 19) {
                        StartCircleZan(holder, news);
                    } else if (news.getTypeid() == 99) {
                        StartCommentZan(holder, news);
                    } else if (news.getTypeid() == 59) {//最新名片
                        if (news.getCtype() == 1) {
                            StartXWMZan(holder, news);
                        }
                    }
                }
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect news, int position) {
                if (editorStatus) {//编辑状态下
                    if (!news.isSelected()) {
                        news.setSelected(true);
                        selectlList.add(news);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        news.setSelected(false);
                        selectlList.remove(news);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The viewer opens only when the item has a target image list and the index
                    // falls inside it. For example, position 3 with two images is ignored.
                    if (news != null && news.getTargetimgs() != null && position < news.getTargetimgs().size()) {
                        ScanPictureActivity.startActivity(getContext(), news.getTargetimgs(), position);
                    }
                }
            }

            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (editorStatus) {// 编辑状态下
                    // Each branch looks the row up again with newsList.get(position), so the row
                    // at that index is the one whose selected flag and list membership change.
                    if (!newsList.get(position).isSelected()) {
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Detail dispatch by typeid. 0 loads the news detail, 99 fetches replies for
                    // the comment dialog and 19 loads the circle detail. 59 splits on ctype
                    // between loadXWMdetail and XWMNewsUtil.showCollect, and every other typeid
                    // opens directly through NewsUtil.showCollect. The false argument means the
                    // keyboard is not requested.
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 99) {
                        loadCommentData(newsList.get(position), holder);
                    } else if (newsList.get(position).getTypeid() == 19) {
                        loaddetailCircle(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {//最新名片
                        if (newsList.get(position).getCtype() == 1) {
                            loadXWMdetail(newsList.get(position), false); //小微名片
                        } else { //小微名企
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                }
            }

            @Override
            public void onCommentClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect news) {
                if (editorStatus) {// 编辑状态下
                    if (!news.isSelected()) {
                        news.setSelected(true);
                        selectlList.add(news);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        news.setSelected(false);
                        selectlList.remove(news);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Same dispatch as a row click, except that it passes true for showkeyboard.
                    // That flag is the only difference between opening an item from its comment
                    // control and from the row body.
                    if (news.getTypeid() == 0) {
                        loaddetailData(news, true);
                    } else if (news.getTypeid() == 99) {
                        loadCommentData(news, holder);
                    } else if (news.getTypeid() == 19) {
                        loaddetailCircle(news, true);
                    } else if (news.getTypeid() == 59) {
                        if (news.getCtype() == 1) {
                            loadXWMdetail(news, true);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), news, 0, true);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), news, 0, true);
                    }
                }
            }
        });
        // A second row-click listener registered on the adapter, with the same edit-mode toggle
        // and typeid dispatch as the onItemClick callback above. A change to either branch needs
        // the same change in the other.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (editorStatus) {// 编辑状态下
                    if (!newsList.get(position).isSelected()) {
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 99) {
                        loadCommentData(newsList.get(position), holder);
                    } else if (newsList.get(position).getTypeid() == 19) {
                        loaddetailCircle(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {//最新名片
                        if (newsList.get(position).getCtype() == 1) {
                            loadXWMdetail(newsList.get(position), false); //小微名片
                        } else { //小微名企
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                }
            }
        });
        // The RecyclerView receives the wrapper rather than mAdapter, so footer views are laid out
        // after the rows that mAdapter produces.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Runs after the wrapper exists and before the footer is created, so anything it adds
        // through mHeaderFooterViewAdapter would appear above the rows.
        createHeadView();
        createLoadMoreView();
        // When the scroll listener asks for more, the request is started first and then the footer
        // is made visible. The success, error and completion paths of loadMoreData each hide the
        // footer again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {               //加载更多
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Installs the touch guard last, once the adapter and the scroll listener are in place.
        SetRecycleNoScroll();
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so during a refresh the list ignores
                // scrolling and taps. Once finishLoadData clears the flag, touches reach the list
                // again.
                if (mIsRefreshing)
                    return true;
                else
                    return false;
            }
        });
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    @Override
    protected final void initRefreshLayout() {
        // Sets the colour of the pull-to-refresh indicator from the app's primary colour resource.
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);       //下拉刷新的颜色
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so touches on the list stay blocked until finishLoadData
                // runs, including when it runs through the error path.
                mIsRefreshing = true;
                // In edit mode the reload is skipped and only the indicator is stopped. loadData
                // would clear and refill newsList while selectlList still held the rows that were
                // checked.
                if (isEditorStatus()) {
                    finishLoadData();
                } else {
                    loadData();
                }

                // The scroll listener's counter is reset on every pull, whether or not a reload
                // actually ran.
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Stops the pull indicator only if it is spinning, so a first load or a clear-all that did
        // not come from a pull leaves it as it is.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {      //防止刷新消失
            mRefreshLayout.setRefreshing(false);
        }
        // A short page in loadMoreData removes the footer. Re-adding it here, and only when no
        // footer is present, restores load-more after a refresh or clear-all without adding a
        // second copy.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // Notifying the wrapper redraws all rows. This is how the new contents of newsList become
        // visible after a load, a refresh or a clear-all.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Cleared last, after the list has been redrawn, so touches come back only once the new
        // rows are in place.
        mIsRefreshing = false;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void loadData() {
        // Signing scheme used by every request here: apitoken is the MD5 of the time string
        // concatenated with the application's api token, and the same time string is sent as time.
        // Both values therefore come from one clock reading.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> myparams = new HashMap<>();
        myparams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        myparams.put("time", currentTime);
        // Requires a current user; its sid is sent with the request.
        myparams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request runs on the io scheduler and its callbacks on the main thread, so they can
        // touch views directly. bindToLifecycle ties the subscription to the fragment's lifecycle
        // through the base class.
        RetrofitHelper.UpdateuserAPI().getmydigg(myparams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        // Three outcomes: a null response leaves newsList as it was, a status
                        // other than 1 empties it, and status 1 replaces its contents with the
                        // returned page. All three end in finishLoadData.
                        if (response != null) {
                            CollectList news = (CollectList) response;
                            if (news.getStatus() == 1) {
                                newsList.clear();
                                for (int i = 0; i < news.getData().size(); i++) {
                                    // Every returned item is marked with isdigg 1. A later tap on
                                    // its like control therefore sends type 0 and takes the cancel
                                    // branch of the like handlers.
                                    news.getData().get(i).setIsdigg(1);
                                }
                                newsList.addAll(news.getData());
                            } else {
                                newsList.clear();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An error leaves the list unchanged but still stops the refresh
                        // indicator, hides the spinner and clears mIsRefreshing, so the list
                        // accepts touches again.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 加载更多
     */
    @Override
    protected final void loadMoreData() {
        // With no rows there is no last id to page from, so no request is made.
        if (newsList.size() > 0) {
            showProgressBar();
            String currentTime = DateUtil.getTempDate();
            HashMap<String, Object> myparams = new HashMap<>();
            myparams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
            myparams.put("time", currentTime);
            myparams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // The cursor is the record id of the last loaded row, not its targetid. If the last
            // row has id 120, the request carries id=120 and the returned rows are appended after
            // it in the order received.
            myparams.put("id", "" + newsList.get(newsList.size() - 1).getId());

            RetrofitHelper.UpdateuserAPI().getmydiggmore(myparams)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object response) throws Exception {
                            if (response != null) {
                                CollectList news = (CollectList) response;
                                if (news.getStatus() == 1) {
                                    // A page shorter than PAGE_SIZE counts as the end. With 5 of 8
                                    // rows returned, the footer is hidden and taken out of the
                                    // wrapper, and it stays out until finishLoadData re-adds it.
                                    if (news.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    for (int i = 0; i < news.getData().size(); i++) {
                                        // New rows are marked as liked, exactly as in loadData, so
                                        // their like controls start in the cancel direction.
                                        news.getData().get(i).setIsdigg(1);
                                    }
                                    newsList.addAll(news.getData());
                                }
                            }
                            // Runs for any response, including a null one or a non-1 status, so
                            // the spinner and footer are always cleared after an answer.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // A failed page leaves newsList untouched and only hides the footer
                            // and the spinner.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // If the stream completes, the completion action hides the footer and
                            // spinner as well. Repeating this after finishLoadMoreData has no
                            // further effect.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }


    @Override
    protected void finishLoadMoreData() {
        // Redraws through the wrapper so the appended rows appear, then hides the footer and the
        // spinner.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    /**
     * 展示新闻详情
     *
     * @param news
     * @param showkeyboard
     */
    public void loaddetailData(final CollectList.Collect news, final boolean showkeyboard) {
        // A modal dialog covers the fetch. Every success and error path below calls
        // HideProgressBar, which depends on this call having created the dialog.
        ShowProgressBar();
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        // targetid identifies the liked content itself. getId is the like record's own id, which
        // is used for paging and deletion.
        mapParams.put("id", news.getTargetid());
        RetrofitHelper.getLminfolistAPI().getnewsdetail(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        HideProgressBar();
                        NewsDetailInfo info = (NewsDetailInfo) response;
                        if (info != null && info.getData() != null) {
                            // The detail's mtype sets the mode argument passed to showCollect: 1
                            // when mtype is 1, otherwise 0. The list item, not the fetched detail,
                            // is what gets opened.
                            if (info.getData().getMtype() == 1) {
                                NewsUtil.showCollect(getContext(), news, 1, showkeyboard);
                            } else {
                                NewsUtil.showCollect(getContext(), news, 0, showkeyboard);
                            }
                        } else {
                            // A response without a body or without data is reported with the same
                            // message as a network failure.
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                        HideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * 小微名片详情
     *
     * @param news
     * @param showkeyboard
     */
    public void loadXWMdetail(final CollectList.Collect news, final boolean showkeyboard) {
        ShowProgressBar();
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        // Same flow as loaddetailData, but against the XWM API, and the item is opened through
        // XWMNewsUtil with the mode taken from mtype.
        RetrofitHelper.getXWMAPI().getnewsdetail(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        HideProgressBar();
                        NewsDetailInfo info = (NewsDetailInfo) response;
                        if (info != null && info.getData() != null) {
                            if (info.getData().getMtype() == 1) {
                                XWMNewsUtil.showCollect(getContext(), news, 1, showkeyboard);
                            } else {
                                XWMNewsUtil.showCollect(getContext(), news, 0, showkeyboard);
                            }
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                        HideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * 展示圈子详情
     *
     * @param news
     * @param showkeyboard
     */
    public void loaddetailCircle(final CollectList.Collect news, final boolean showkeyboard) {
        ShowProgressBar();
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        // The circle detail request also sends the user's sid, so a signed-in user is required.
        mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getCircleAPI().getdetail(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        HideProgressBar();
                        CircleDetail circledetail = (CircleDetail) response;
                        if (circledetail != null && circledetail.getData() != null) {
                            // Opens the reply screen with the fetched circle detail rather than
                            // the list item. showkeyboard is passed through unchanged.
                            NewsUtil.GoCircleReplyActivity(getContext(), circledetail.getData(), showkeyboard);
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                        HideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    private void loadCommentData(final CollectList.Collect news, final BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
        // Fetches the replies for a comment row and shows them in ReplyDialogFragment. When the
        // dialog closes, its flags decide whether the row is removed or its like state is flipped
        // locally. Unlike the other loaders it shows no progress dialog and adds sid only when a
        // user is signed in.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        if (MyApplication.getInstance().getCurrentUser() != null)
            mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCommonAPI().getcommentreplys(mapParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        ReplyList replyList = (ReplyList) response;
                        // All three checks must pass before the dialog is built. Otherwise the
                        // server message is shown, and the string concatenation turns a null
                        // message into the text null.
                        if (replyList.getStatus() == 1 && replyList.getData() != null && replyList.getData().getComment() != null) {
                            final ReplyDialogFragment fragment = ReplyDialogFragment.newInstance(replyList.getData().getComment());
                            fragment.show(getChildFragmentManager(), "ReplyDialogFragment");
                            // The listener is attached after show, and the fragment's flags are
                            // read only when the dialog is dismissed, so they reflect what the
                            // user did inside it.
                            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Deletion takes priority: if the dialog reports both a
                                    // deletion and a like, only the row removal happens.
                                    if (fragment.isIsdelete()) {
                                        mAdapter.remove(news);
                                        mAdapter.notifyDataSetChanged();
                                    } else if (fragment.isIszan()) {
                                        // Flips the local like state without another request and
                                        // moves the counter with it. A liked row with 7 likes
                                        // becomes unliked with 6, and an unliked row with 7
                                        // becomes liked with 8.
                                        if (news.getIsdigg() == 1) {
                                            news.setIsdigg(0);
                                            news.setDiggs(news.getDiggs() - 1);
                                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                            // setCompoundDrawables draws with the bounds already
                                            // set on the drawable. Here they are 60% of the
                                            // intrinsic size, with the int cast dropping any
                                            // fraction: a 40x40 icon is drawn at 24x24, and a
                                            // 45x45 one at 27x27.
                                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                            // Only text rows get an on-screen update; for other
                                            // holder types only the model fields change.
                                            if (baseViewHolder instanceof TextItemViewHolder) {
                                                ((TextItemViewHolder) baseViewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                ((TextItemViewHolder) baseViewHolder).zan.setText(news.getDiggs() + "");
                                            }
                                        } else {
                                            news.setIsdigg(1);
                                            news.setDiggs(news.getDiggs() + 1);
                                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                            if (baseViewHolder instanceof TextItemViewHolder) {
                                                ((TextItemViewHolder) baseViewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                ((TextItemViewHolder) baseViewHolder).zan.setText(news.getDiggs() + "");
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            ToastHelper.showToastShort("" + replyList.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("获取评论信息失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * 新闻点赞
     *
     * @param holder
     * @param news
     */
    private void StartNewsZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectList.Collect news) {
        // Sends the like toggle for a typeid 0 row. Only after the server answers with status 1
        // does it flip isdigg, adjust diggs and redraw the like control of the row's holder.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type is 0 when the row is currently liked and 1 otherwise, so the request always asks
        // for the opposite of the local state.
        mapParams.put("type", news.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggnews(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        if (response != null) {
                            BaseInfo responseresult = (BaseInfo) response;
                            if (responseresult.getStatus() == 1) {
                                // The branch is chosen from the local isdigg when the response
                                // arrives. A liked row with 5 likes becomes unliked with 4 and the
                                // zan icon; an unliked row with 5 becomes liked with 6 and the
                                // zan_nor icon.
                                if (news.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    news.setIsdigg(0);
                                    news.setDiggs(news.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    // Four holder types are recognised. Any other holder gets no
                                    // visual update, although the model fields have already
                                    // changed.
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    news.setIsdigg(1);
                                    news.setDiggs(news.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                }
                            } else {
                                // A status other than 1 leaves the row untouched and shows the
                                // server's message instead.
                                ToastHelper.showToastShort(responseresult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A transport error changes nothing locally, so the row keeps the like
                        // state it had before the tap.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * 生活点赞
     *
     * @param holder
     * @param news
     */
    private void StartLifeZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectList.Collect news) {
        // Same toggle and UI update as StartNewsZan, used for typeid 29 rows and sent to the
        // diggside endpoint of the same API.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        mapParams.put("type", news.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggside(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        if (response != null) {
                            BaseInfo responseresult = (BaseInfo) response;
                            if (responseresult.getStatus() == 1) {
                                if (news.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    news.setIsdigg(0);
                                    news.setDiggs(news.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    news.setIsdigg(1);
                                    news.setDiggs(news.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(responseresult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * 圈子点赞
     *
     * @param holder
     * @param news
     */
    private void StartCircleZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectList.Collect news) {
        // Same toggle and UI update as StartNewsZan, used for typeid 19 rows and sent to diggzone
        // on the circle API.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        mapParams.put("type", news.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getCircleAPI().diggzone(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        if (response != null) {
                            BaseInfo responseresult = (BaseInfo) response;
                            if (responseresult.getStatus() == 1) {
                                if (news.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    news.setIsdigg(0);
                                    news.setDiggs(news.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    news.setIsdigg(1);
                                    news.setDiggs(news.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(responseresult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    /**
     * 评论点赞
     *
     * @param holder
     * @param news
     */
    private void StartCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectList.Collect news) {
        // Same toggle as StartNewsZan, used for typeid 99 rows and sent to diggcomment. Only text
        // rows are redrawn afterwards.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        mapParams.put("type", news.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggcomment(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        if (response != null) {
                            BaseInfo responseresult = (BaseInfo) response;
                            if (responseresult.getStatus() == 1) {
                                if (news.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    news.setIsdigg(0);
                                    news.setDiggs(news.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    // Comment rows are expected to use TextItemViewHolder. For any
                                    // other holder the counter and icon stay as drawn, while
                                    // isdigg and diggs still change.
                                    if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    news.setIsdigg(1);
                                    news.setDiggs(news.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(responseresult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    /**
     * 小微名片点赞
     *
     * @param holder
     * @param news
     */
    private void StartXWMZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectList.Collect news) {
        // Same toggle and UI update as StartNewsZan, used for typeid 59 rows whose ctype is 1 and
        // sent to diggnews on the XWM API.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("id", news.getTargetid());
        mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        mapParams.put("type", news.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getXWMAPI().diggnews(mapParams)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        if (response != null) {
                            BaseInfo responseresult = (BaseInfo) response;
                            if (responseresult.getStatus() == 1) {
                                if (news.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    news.setIsdigg(0);
                                    news.setDiggs(news.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    news.setIsdigg(1);
                                    news.setDiggs(news.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (holder instanceof NewsItemViewHolder) {
                                        ((NewsItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((NewsItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof PicItemViewHolder) {
                                        ((PicItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((PicItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextItemViewHolder) {
                                        ((TextItemViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextItemViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    } else if (holder instanceof TextImgViewHolder) {
                                        ((TextImgViewHolder) holder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((TextImgViewHolder) holder).zan.setText(news.getDiggs() + "");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(responseresult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    // 已勾选条目的 id，以逗号分隔
    private String CheckList() {
        // With selected record ids 12, 15 and 20, in the order they were tapped, this returns
        // 12,15,20. With nothing selected it returns the empty string, which startRemove treats as
        // nothing to do.
        String ids = "";
        if (selectlList.size() > 0) {
            ids += selectlList.get(0).getId();
            // The first id is written without a separator, so the result has commas only between
            // ids and none at either end.
            for (int i = 1; i < selectlList.size(); i++) {
                ids += "," + selectlList.get(i).getId();
            }
        }
        return ids;
    }

    private void startRemove() {
        // Sends every selected record id in one request. On status 1 the rows are removed through
        // the adapter, and the selection and the button label are reset.
        String ids = CheckList();
        if (ids.length() != 0) {
            String currentTime = DateUtil.getTempDate();
            HashMap<String, Object> mapParams = new HashMap<>();
            mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
            mapParams.put("time", currentTime);
            mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            mapParams.put("id", ids);
            RetrofitHelper.UpdateuserAPI().deletedigg(mapParams)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if (response != null) {
                                BaseInfo set = (BaseInfo) response;
                                if (set.getStatus() == 1) {
                                    ToastHelper.showToastShort("删除成功");
                                    // The adapter receives the selection list before it is
                                    // cleared, so the removal sees the chosen items. Clearing
                                    // first would hand it an empty list.
                                    mAdapter.remove(selectlList);
                                    selectlList.clear();
                                    delete_more.setText("删除");
                                    delete_more.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    // On a non-1 status, or on an error, the selection is kept, so
                                    // the user can retry without checking the rows again.
                                    ToastHelper.showToastShort(set.getMessage());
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
    }

    /*
    * 清空点赞
    * */
    private void startRemoveAll() {
        // Asks the server to clear all of the current user's likes. newsList and the selection are
        // emptied locally only after status 1.
        String currentTime = DateUtil.getTempDate();
        HashMap<String, Object> mapParams = new HashMap<>();
        mapParams.put("apitoken", StringUtil.md5(currentTime + MyApplication.getInstance().getApitoken()));
        mapParams.put("time", currentTime);
        mapParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.UpdateuserAPI().cleardigg(mapParams)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            BaseInfo set = (BaseInfo) response;
                            if (set.getStatus() == 1) {
                                ToastHelper.showToastShort("已清空");
                                newsList.clear();
                                selectlList.clear();
                                delete_more.setText("删除");
                                delete_more.setTextColor(Color.parseColor("#999999"));
                                // finishLoadData redraws the now empty list and puts the footer
                                // back if a short page had removed it.
                                finishLoadData();
                            } else {
                                ToastHelper.showToastShort(set.getMessage());
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("清空失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @OnClick({R.id.delete_more, R.id.delete_all})
    public void onViewClicked(View view) {
        // Both buttons ask for confirmation before any request. delete_more needs at least one
        // checked row and shows the count, e.g. 确认删除2条点赞吗？ for two rows; delete_all needs a
        // non-empty list. Otherwise a toast explains why nothing happens.
        switch (view.getId()) {
            case R.id.delete_more:
                if (selectlList.size() > 0) {
                    new AlertDialog.Builder(getActivity()).setMessage("确认删除" + selectlList.size() + "条点赞吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is started only from the positive button; cancelling
                            // leaves the selection as it is.
                            startRemove();
                        }
                    }).setNegativeButton("取消", null).show();
                } else
                    ToastHelper.showToastShort("没选择任何项");
                break;
            case R.id.delete_all:
                if (newsList.size() > 0) {
                    new AlertDialog.Builder(getActivity()).setMessage("确认要清空点赞吗？").setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clear-all runs only after this confirmation; cancelling sends
                            // nothing.
                            startRemoveAll();
                        }
                    }).setNegativeButton("取消", null).show();
                } else
                    ToastHelper.showToastShort("还没有点赞内容");
                break;
        }
    }

    /**
     * Read by onRefresh to decide whether a pull reloads the list or only stops the indicator.
     */
    public boolean isEditorStatus() {
        return editorStatus;
    }

    // 开启编辑状态
    public void setEditorStatus(boolean editorStatus) {
        // Entering edit mode only shows the button bar. Leaving it also empties selectlList,
        // clears the selected flag on every row and resets the delete label, so the next edit
        // session starts with no rows checked.
        this.editorStatus = editorStatus;
        if (editorStatus) {
            check_rl.setVisibility(View.VISIBLE);
        } else {
            check_rl.setVisibility(View.GONE);
            selectlList.clear();
            // Flags are cleared on newsList itself, so every loaded row is unchecked, including
            // rows that were never tapped.
            for (int i = 0; i < newsList.size(); i++)
                newsList.get(i).setSelected(false);
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }
}

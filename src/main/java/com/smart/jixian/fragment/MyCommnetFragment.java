/*
 * Shows the current user's own comments in a swipe-to-refresh list, and lets the user like them,
 * open the item each comment belongs to, or delete them by selection or all at once.
 * finishCreateView drives setup: initRecyclerView builds MyCommnentAdapter over newsList, wraps it
 * in a HeaderFooterViewAdapter with a load-more footer and scroll listener, initRefreshLayout
 * hooks pull-to-refresh, then loadData fetches the list. newsList is the shared backing list that
 * every network callback and click handler changes before asking the adapters to redraw, and
 * selectlList holds the items picked while editor mode, switched from outside through
 * setEditorStatus, is on. Each request sends a map signed with an md5 of the time plus the app API
 * token, runs on the IO scheduler, delivers on the main thread and is bound to the fragment
 * lifecycle.
 */
package com.smart.jixian.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter.BaseViewHolder;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.jixian.R;
import com.smart.jixian.activity.LiveActivity;
import com.smart.jixian.adapter.section.MyCommnentAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lazy-loading fragment whose list, paging and progress hooks (loadData, loadMoreData,
 * finishLoadData, finishLoadMoreData, show/hideProgressBar, initRecyclerView, initRefreshLayout)
 * are overridden below and called by RxLazyFragment or by this class itself.
 */
public class MyCommnetFragment extends RxLazyFragment{

    /**
     * The views below are bound by ButterKnife from the layout returned by getLayoutResId, so
     * every id here must exist in that layout.
     */
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    /**
     * Button whose label shows the selection count, for example "删除(3)" with three items picked,
     * and falls back to plain "删除" in grey when nothing is selected.
     */
    @BindView(R.id.delete_more)
    TextView delete_more;

    @BindView(R.id.delete_all)
    TextView delete_all;
    /**
     * Container of the two delete buttons; setEditorStatus shows it in editor mode and hides it
     * otherwise.
     */
    @BindView(R.id.check_rl)
    View check_rl;


    /**
     * Modal "loading" dialog used only when opening a comment's target; created lazily in
     * ShowProgressBar, separate from the inline mProgress spinner.
     */
    private ProgressDialog mProgressDialog;
    private int preCount = 0;
    /**
     * Set true at the end of finishCreateView, after the views and first load have been started.
     */
    private boolean isInit = false;//是否已经初始化过组件
    /**
     * True from a pull-to-refresh until finishLoadData runs; while true the touch listener in
     * SetRecycleNoScroll swallows touches on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Page size the server is expected to return for load-more; a shorter page is read as the end
     * of the list and the footer is removed.
     */
    private final static int PAGE_SIZE = 8;

    /**
     * Footer row showing load-more progress; inflated once in createLoadMoreView and only made
     * visible while a load-more request is running.
     */
    private View loadMoreView = null;

    /**
     * Adapter over newsList; startRemove and the reply-dialog dismiss handlers remove items
     * through it.
     */
    public MyCommnentAdapter mAdapter = null;
    /**
     * Wraps mAdapter so the footer can be added and removed; this wrapper, not mAdapter, is the
     * one set on the RecyclerView and notified after loads.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;


    /**
     * Backing list for the adapter; loadData replaces its contents, loadMoreData appends, and
     * startRemoveAll clears it. Items carry their own selected flag used in editor mode.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();

    /**
     * Items picked in editor mode, kept in step with each item's selected flag by the click
     * handlers; duplicates are avoided because an item is added only when its flag was false.
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();
    /**
     * Editor (multi-select) mode flag; changes what every item click does, from opening or liking
     * to toggling selection.
     */
    private boolean editorStatus = false;

    private String title = "";


    /**
     * Joins the ids of the selected items with commas for the delete request, e.g. ids 12, 15, 30
     * give "12,15,30"; one item gives just its id, and an empty selection gives "", which
     * startRemove treats as nothing to do.
     */
    private String CheckList() {
        String nid = "";
        if (selectlList.size() > 0) {
            // The first id is added without a separator so the result has no leading comma.
            nid = nid + selectlList.get(0).getId();
            for (int i = 1; i < selectlList.size(); i++) {
                nid = nid + "," + selectlList.get(i).getId();
            }
            return nid;
        } else {
            return nid;
        }
    }

    /**
     * Installs a touch listener whose return value blocks RecyclerView scrolling while a refresh
     * is running; returning false lets touches through once mIsRefreshing is cleared.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 当mRecyclerView正在刷新时返回true表示不执行RecyclerView的滑动
                return mIsRefreshing;
            }
        });
    }


    /**
     * Toggles the like on one comment through the server, then updates the item's digg flag and
     * count and, when the holder is a news row, its like icon and number. Local state changes only
     * after the server reports status 1, so a failed call leaves the row as it was.
     */
    private void StartNewsCommentZan(final BaseViewHolder viewHolder, final CollectList.Collect collectinfo) {


        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("id", collectinfo.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The request type is the opposite of the current state: a liked comment (isdigg 1) sends
        // 0 to remove the like, anything else sends 1 to add it.
        params.put("type", collectinfo.getIsdigg() == 1 ? 0 : 1);

        RetrofitHelper.getLminfolistAPI()
                .diggcomment(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (o != null) {
                            BaseInfo response = (BaseInfo) o;
                            // Status 1 means the server accepted the toggle; any other status
                            // shows the server's message and leaves the item unchanged.
                            if (response.getStatus() == 1) {
                                if (collectinfo.getIsdigg() == 1) {
                                    //之前已赞过
                                    ToastHelper.showToastShort("已取消");
                                    // Removing a like: flag back to 0 and count down by one, e.g.
                                    // 7 becomes 6, with the R.drawable.zan icon.
                                    collectinfo.setIsdigg(0);
                                    collectinfo.setDiggs(collectinfo.getDiggs() - 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                    // Icon is shrunk to 60% of its natural size before being set
                                    // as the left compound drawable; e.g. 40x33 becomes bounds
                                    // 24x19, since the int cast drops the fraction of 19.8.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    // Only news rows have the zan TextView; for other holders the
                                    // item data still changes and the row shows it on its next
                                    // bind.
                                    if (viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder) {
                                        ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(collectinfo.getDiggs() + "");
                                    }
                                } else {
                                    //之前没赞过
                                    ToastHelper.showToastShort("点赞成功");
                                    // Adding a like: flag to 1, count up by one, and the
                                    // R.drawable.zan_nor icon is shown.
                                    collectinfo.setIsdigg(1);
                                    collectinfo.setDiggs(collectinfo.getDiggs() + 1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                    if (viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder) {
                                        ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                        ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(collectinfo.getDiggs() + "");
                                    }
                                }
                            } else {
                                // Server rejected the toggle; its message is shown as is.
                                ToastHelper.showToastShort(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    /**
     * Adds nothing, so the wrapped adapter gets only the load-more footer.
     */
    private void createHeadView() {

    }

    /**
     * Inflates the footer with the RecyclerView as layout parent but without attaching it, since
     * the header/footer adapter attaches it as a row; it starts hidden so it only appears once
     * onLoadMore fires.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);

        mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 加载数据
     */
    private void loadXWMdetail(final CollectList.Collect newsinfor, final boolean iscomment) {

        // Opens a comment's target through XWMNewsUtil after fetching the target's detail to learn
        // its mtype; shows the modal dialog for the duration and hides it on both success and
        // error.
        ShowProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);

        // The lookup uses the target id of the commented item, not the comment's own id.
        params.put("id", newsinfor.getTargetid());

        RetrofitHelper.getXWMAPI()
                .getnewsdetail(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        HideProgressBar();
                        NewsDetailInfo response = (NewsDetailInfo) o;
                        if (response != null && response.getData() != null) {
                            // An mtype of 1 passes 1 to showCollect, any other value passes 0; the
                            // same comment object and iscomment flag go through unchanged.
                            if (response.getData().getMtype() == 1) {
                                XWMNewsUtil.showCollect(getContext(), newsinfor, 1, iscomment);
                            } else {
                                XWMNewsUtil.showCollect(getContext(), newsinfor, 0, iscomment);
                            }
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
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
     * Fetches the video live list and opens LiveActivity with the whole list plus the index of the
     * live item this comment points to, using the inline spinner rather than the modal dialog.
     */
    private void loadliveData(final int liveinfoid) {

        showProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // Only video lives are requested, so the index found below is a position in that list.
        params.put("type", "video");


        RetrofitHelper.getLiveAPI()
                .getList(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        hideProgressBar();
                        LiveList response = (LiveList) o;
                        if (response != null && response.getStatus() == 1) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), LiveActivity.class);
                            int index = 0;
                            // A target id of 0 skips the search and opens at the first entry.
                            if (liveinfoid == 0) {
                                index = 0;
                                intent.putExtra("send_int", index);
                            } else {
                                // Keeps the last position whose id matches; e.g. ids [5, 9, 12]
                                // and target 9 give index 1. If nothing matches, index stays 0 and
                                // the first entry opens.
                                for (int i = 0; i < response.getData().size(); i++) {
                                    if (response.getData().get(i).getId() == liveinfoid) {
                                        index = i;
                                    }
                                }
                                intent.putExtra("send_int", index);
                            }
                            // The whole data list is passed as a Serializable extra along with the
                            // index, so LiveActivity receives every entry and which one to start
                            // on.
                            intent.putExtra("send_object", (Serializable) response.getData());
                            getContext().startActivity(intent);

                        } else {
                            ToastHelper.showToastShort(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("暂无内容");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    /**
     * Factory for this fragment; sets setMulti(false) on the new instance before returning it.
     */
    public static MyCommnetFragment newInstance() {
        MyCommnetFragment fragment = new MyCommnetFragment();
        fragment.setMulti(false);
        return fragment;
    }


    /**
     * 删除
     */
    private void startRemove() {


        // Deletes the selected comments in one request using the comma-joined id list; returns at
        // once when nothing is selected so no empty delete is sent.
        final String nid = CheckList();
        if (nid.length() == 0) {
            return;
        }
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // Deletion is scoped to the current user through their sid.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("id", nid);

        RetrofitHelper.UpdateuserAPI()
                .deletecomment(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (o != null) {
                            BaseInfo response = (BaseInfo) o;
                            if (response.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // On success the selected items are removed through the adapter,
                                // then the selection is emptied and the button reset, so the next
                                // selection starts from zero.
                                mAdapter.remove(selectlList);
                                selectlList.clear();
                                delete_more.setText("删除");
                                delete_more.setTextColor(Color.parseColor("#999999"));

                            } else {
                                ToastHelper.showToastShort(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * 清空
     */
    private void startRemoveAll() {
        // Clears all of the user's comments on the server; only the sid is sent, with no id list.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.UpdateuserAPI()
                .clearcomment(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (o != null) {
                            BaseInfo response = (BaseInfo) o;
                            if (response.getStatus() == 1) {
                                ToastHelper.showToastShort("已清空");
                                // Both lists are cleared locally on success, so the screen empties
                                // without reloading from the server.
                                newsList.clear();
                                selectlList.clear();
                                delete_more.setText("删除");
                                delete_more.setTextColor(Color.parseColor("#999999"));
                                // finishLoadData redraws the now empty list through the wrapper
                                // adapter and stops any refresh or spinner.
                                finishLoadData();

                            } else {
                                ToastHelper.showToastShort(response.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("清空失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    /**
     * Hides the modal dialog; relies on ShowProgressBar having created it first, which each caller
     * here does at its start.
     */
    public void HideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * Creates the dialog once and reuses it; it can be dismissed with the back key but not by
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
     * Order matters: the adapters and footer must exist before loadData's callback calls
     * finishLoadData, which uses mHeaderFooterViewAdapter.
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
     * Common end of a full load, refresh or clear: stops the pull-to-refresh indicator, puts the
     * footer back if a short page had removed it, redraws the list, hides the spinner and lets the
     * list scroll again.
     */
    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // loadMoreData removes the footer when a page is short; re-adding it here lets paging work
        // again after a refresh, and the size check avoids adding it twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();

        // Hides the inline spinner that finishCreateView started for the first load.
        hideProgressBar();

        /**
         * 解决刷新时仍可进行滑动的Bug,因为此时已经刷新完成
         */
        mIsRefreshing = false;

    }


    /**
     * Ends a load-more: redraws with the appended items and hides the footer and the spinner.
     */
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        loadMoreView.setVisibility(View.GONE);

        hideProgressBar();
    }

    /**
     * Layout holding the recycler, refresh layout, progress view and the delete bar bound above.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }


    /**
     * Hides and stops the inline CircleProgressView; the null check covers calls made before the
     * views are bound.
     */
    @Override
    protected final void hideProgressBar() {
        if (mProgress != null){
            mProgress.setVisibility(View.GONE);

            mProgress.stopSpinning();
        }
    }

    /**
     * Builds the list: adapter with click callbacks, the header/footer wrapper set on the
     * RecyclerView, the hidden load-more footer, the paging scroll listener and the touch blocker
     * used during refresh.
     */
    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter's three callbacks share one rule: in editor mode any click toggles the
        // item's selection; otherwise row clicks open the reply dialog, image clicks open the
        // target, and like clicks toggle the like.
        mAdapter =new MyCommnentAdapter(mRecyclerView, newsList, new MyCommnentAdapter.MyZanClickListener() {
            @Override
            public void onItemClick(final BaseViewHolder viewHolder, final int position) {
                // Selection toggle: the item's flag and selectlList change together, then the
                // delete button shows the new count, e.g. "删除(2)" in the highlight color, or plain
                // "删除" in grey when the count falls to 0.
                if (editorStatus) {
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
                    // Full redraw so the row's selected state is drawn again.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Only a comment with verify 1 opens the reply dialog; any other value shows a
                    // toast instead.
                    if (newsList.get(position).getVerify()==1){
                        CommentList.Comment commentinfo = new CommentList.Comment();
                        commentinfo.setUserface(MyApplication.getInstance().getCurrentUser().getUserface());
                        // Builds the dialog's comment from the list item and the current user; the
                        // display name is the nick when it is non-null and non-empty, otherwise
                        // the account name.
                        commentinfo.setUsername(MyApplication.getInstance().getCurrentUser().getNick() != null && MyApplication.getInstance().getCurrentUser().getNick().length() > 0 ? MyApplication.getInstance().getCurrentUser().getNick() : MyApplication.getInstance().getCurrentUser().getName());
                        commentinfo.setId(newsList.get(position).getId());
                        commentinfo.setContent(newsList.get(position).getContent());
                        commentinfo.setIsdigg(newsList.get(position).getIsdigg());
                        commentinfo.setTime(newsList.get(position).getTime());
                        commentinfo.setDiggs(newsList.get(position).getDiggs());
                        // Marks the comment as the user's own, since every item in this list is
                        // one of their comments.
                        commentinfo.setIsself(1);

                        // The dismiss listener reads the dialog's result after it closes, so the
                        // list reflects a delete or like made inside it.
                        final ReplyDialogFragment rl = ReplyDialogFragment.newInstance(commentinfo);
                        rl.show(getChildFragmentManager(), "ReplyDialogFragment");
                        rl.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // A delete inside the dialog removes the same item here, using the
                                // position captured when the row was clicked.
                                if (rl.isIsdelete()) {
                                    mAdapter.remove(newsList.get(position));
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    if (rl.isIszan()) {
                                        // A like toggled in the dialog is mirrored locally by
                                        // flipping isdigg and moving diggs by one, with the same
                                        // icon and 60% sizing as StartNewsCommentZan.
                                        if (newsList.get(position).getIsdigg() == 1) {
                                            newsList.get(position).setIsdigg(0);
                                            newsList.get(position).setDiggs(newsList.get(position).getDiggs() - 1);
                                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                            if (viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder) {
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(newsList.get(position).getDiggs() + "");
                                            }
                                        } else {
                                            //之前没赞过
                                            newsList.get(position).setIsdigg(1);
                                            newsList.get(position).setDiggs(newsList.get(position).getDiggs() + 1);
                                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                            if (viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder) {
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(newsList.get(position).getDiggs() + "");
                                            }
                                        }
                                    }
                                }

                            }
                        });
                    }else {
                        ToastHelper.showToastShort("评论尚未审核，无法查看详情");
                    }

                }
            }

            // Image click: in editor mode toggles selection like a row click; otherwise opens the
            // comment's target according to its typeid.
            @Override
            public void onItemImgClick(BaseViewHolder viewHolder, CollectList.Collect newsinfo) {
                if (editorStatus) {
                    if (!newsinfo.isSelected()) {
                        newsinfo.setSelected(true);
                        selectlList.add(newsinfo);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsinfo.setSelected(false);
                        selectlList.remove(newsinfo);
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
                    // Dispatch by typeid: 0 opens the news detail, 2 the live list, 19 the circle
                    // detail, 59 a target handled through XWMNewsUtil, and any other value goes
                    // straight to NewsUtil.showCollect with 0.
                    if (newsinfo.getTypeid() == 0) {
                        loaddetailData(newsinfo,false);
                    } else if (newsinfo.getTypeid() == 2) {
                        loadliveData(newsinfo.getTargetid());
                    } else if (newsinfo.getTypeid() == 19) {
                        loaddetailCircle(newsinfo);
                    }  else if (newsinfo.getTypeid() == 59) {
                        // For typeid 59, ctype 1 fetches the detail first to learn its mtype,
                        // ctype 3 opens directly with 0, and any other ctype does nothing.
                        if (newsinfo.getCtype()==1){
                            loadXWMdetail(newsinfo,false);
                        }else if (newsinfo.getCtype()==3){
                            XWMNewsUtil.showCollect(getContext(), newsinfo,0,false );
                        }

                    } else {
                        NewsUtil.showCollect(getContext(), newsinfo,0,false );
                    }
                }
            }

            // Like click: in editor mode toggles selection; otherwise likes or unlikes through the
            // server.
            @Override
            public void onItemZanClick(BaseViewHolder viewHolder, CollectList.Collect newsinfo) {
                if (editorStatus) {
                    if (!newsinfo.isSelected()) {
                        newsinfo.setSelected(true);
                        selectlList.add(newsinfo);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsinfo.setSelected(false);
                        selectlList.remove(newsinfo);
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
                    // Comments with verify 0 cannot be liked, so no request is made for them.
                    if (newsinfo.getVerify() == 0) {
                        ToastHelper.showToastShort("评论尚未审核，无法点赞");
                    } else {
                        StartNewsCommentZan(viewHolder, newsinfo);
                    }
                }
            }

        });
        // Row clicks reported by the base adapter get the same handling as the adapter's own
        // onItemClick callback above.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final BaseViewHolder viewHolder) {
                if (editorStatus) {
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
                    if (newsList.get(position).getVerify()==1){
                        CommentList.Comment commentinfo = new CommentList.Comment();
                        commentinfo.setUserface(MyApplication.getInstance().getCurrentUser().getUserface());
                        commentinfo.setUsername(MyApplication.getInstance().getCurrentUser().getNick() != null && MyApplication.getInstance().getCurrentUser().getNick().length() > 0 ? MyApplication.getInstance().getCurrentUser().getNick() : MyApplication.getInstance().getCurrentUser().getName());
                        commentinfo.setId(newsList.get(position).getId());
                        commentinfo.setContent(newsList.get(position).getContent());
                        commentinfo.setIsdigg(newsList.get(position).getIsdigg());
                        commentinfo.setTime(newsList.get(position).getTime());
                        commentinfo.setDiggs(newsList.get(position).getDiggs());
                        commentinfo.setIsself(1);

                        final ReplyDialogFragment rl = ReplyDialogFragment.newInstance(commentinfo);
                        rl.show(getChildFragmentManager(), "ReplyDialogFragment");
                        rl.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (rl.isIsdelete()) {
                                    mAdapter.remove(newsList.get(position));
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    if (rl.isIszan()) {
                                        if (newsList.get(position).getIsdigg() == 1) {
                                            newsList.get(position).setIsdigg(0);
                                            newsList.get(position).setDiggs(newsList.get(position).getDiggs() - 1);
                                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                            if (viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder) {
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(newsList.get(position).getDiggs() + "");
                                            }
                                        } else {
                                            //之前没赞过
                                            newsList.get(position).setIsdigg(1);
                                            newsList.get(position).setDiggs(newsList.get(position).getDiggs() + 1);
                                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                            if (viewHolder instanceof MyCommnentAdapter.NewsItemViewHolder) {
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                ((MyCommnentAdapter.NewsItemViewHolder) viewHolder).zan.setText(newsList.get(position).getDiggs() + "");
                                            }
                                        }
                                    }
                                }

                            }
                        });
                    }else {
                        ToastHelper.showToastShort("评论尚未审核，无法查看详情");
                    }

                }
            }

        });


        // The wrapper must be what the RecyclerView shows, so the footer appears as the last row
        // after the comments.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();

        createLoadMoreView();


        // Fires when scrolling nears the end: starts the next page and shows the footer;
        // finishLoadMoreData or the request's error and complete handlers hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();

                // Shown even when loadMoreData sends nothing because the list is empty.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        // Must be installed after the adapter so that touches during a refresh cannot scroll a
        // list whose data is being replaced.
        SetRecycleNoScroll();
    }

    /**
     * Pull-to-refresh reloads the first page, except in editor mode, where it only ends the
     * refresh so the items selectlList refers to are not replaced.
     */
    @Override
    protected final void initRefreshLayout() {

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Locks list scrolling through the touch listener until finishLoadData clears the
                // flag.
                mIsRefreshing = true;

                if (isEditorStatus()) {
                    finishLoadData();
                } else {
                    loadData();
                }

                // Resets the scroll listener's count so paging starts over after a refresh.
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * Lets the host check editor mode; the refresh listener uses it to choose between reloading
     * and finishing at once.
     */
    public boolean isEditorStatus() {
        return editorStatus;
    }

    /**
     * Fetches the user's comment list and replaces newsList with it; a non-1 status empties the
     * list, and a null result keeps the old contents.
     */
    @Override
    protected void loadData() {
        String time= DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time+ MyApplication.getInstance().getApitoken()));
        params.put("time",time);
        // The sid scopes the list to the current user.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.UpdateuserAPI()
                .getmycomment(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (o!=null){
                            CollectList response=(CollectList)o;
                            // The list is cleared before addAll so a refresh replaces the old
                            // items instead of appending to them.
                            if (response.getStatus()==1){
                                newsList.clear();
                                newsList.addAll(response.getData());
                            }else {
                                newsList.clear();
                            }
                        }
                        // Runs for any non-error result, so the refresh indicator and spinner are
                        // cleared. The error handler does the same.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Fetches the next page after the last loaded comment; does nothing when the list is empty,
     * since there is no last id to page from.
     */
    @Override
    protected final void loadMoreData() {
        if (newsList.size()>0){
            showProgressBar();
            final String time= DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(time+ MyApplication.getInstance().getApitoken()));
            params.put("time",time);
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // The id of the last item is the paging cursor, sent as a string.
            int id = newsList.get(newsList.size() - 1).getId();
            params.put("id", id + "");

            RetrofitHelper.UpdateuserAPI()
                    .getmycommentmore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                            if (o!=null){
                                CollectList response=(CollectList)o;
                                if (response.getStatus()==1){
                                    // A page shorter than PAGE_SIZE, e.g. 5 items, ends paging by
                                    // removing the footer; a full page of 8 keeps it for the next
                                    // scroll.
                                    if (response.getData().size()<PAGE_SIZE){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(response.getData());
                                }
                            }
                            // Runs for any non-error result, including null or a non-1 status, so
                            // the footer and spinner are always hidden after a normal response.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            // On error the footer and spinner are hidden without changing
                            // newsList.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        // Completion also hides the footer and spinner.
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * 加载新闻详情
     */
    public void loaddetailData(final CollectList.Collect newsinfor,final boolean iscomment) {

        // Opens a news target: fetches its detail to get the mtype, then opens through NewsUtil
        // with 1 for mtype 1 or 0 otherwise; same flow as loadXWMdetail but on the news API.
        ShowProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);

        // The lookup uses the target id, not the comment id.
        params.put("id", newsinfor.getTargetid());

        RetrofitHelper.getLminfolistAPI()
                .getnewsdetail(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        HideProgressBar();
                        NewsDetailInfo response = (NewsDetailInfo) o;
                        // A null response or null data counts as a network failure and shows the
                        // retry toast instead of opening anything.
                        if (response != null && response.getData() != null) {
                                if (response.getData().getMtype() == 1) {
                                    NewsUtil.showCollect(getContext(), newsinfor, 1,iscomment );
                                } else {
                                    NewsUtil.showCollect(getContext(), newsinfor, 0,iscomment );
                                }
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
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
     * 加载圈子详情
     */
    public void loaddetailCircle(final CollectList.Collect newsinfo) {

        // Opens a circle target: fetches the circle detail for the target id and hands the
        // returned data to the circle reply screen.
        ShowProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);

        params.put("id", newsinfo.getTargetid());
        // The circle detail request, unlike the news one, also sends the user's sid.
        params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCircleAPI()
                .getdetail(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        HideProgressBar();
                        CircleDetail response = (CircleDetail) o;
                        if (response != null && response.getData() != null) {
                            // The detail data object from the response is passed on with true as
                            // the last argument.
                            NewsUtil.GoCircleReplyActivity(getContext(),response.getData(),true);
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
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
     * Shows and spins the inline CircleProgressView; null-checked for calls before the views are
     * bound.
     */
    @Override
    protected final void showProgressBar() {
        if (mProgress != null){
            mProgress.setVisibility(View.VISIBLE);

            mProgress.spin();
        }
    }

    /**
     * Bottom bar buttons: each asks for confirmation before any request is sent.
     */
    @OnClick({R.id.delete_more, R.id.delete_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_more:
                // Deleting selected items needs at least one selection; the dialog shows the
                // count, e.g. three selected asks to delete 3 comments.
                if (selectlList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认删除" + selectlList.size() + "条评论吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   startRemove();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    ToastHelper.showToastShort("没选择任何项");
                }
                break;
            case R.id.delete_all:
                // Clear-all needs a non-empty list; otherwise a toast says there are no comments.
                if (newsList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认要清空评论吗？")
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startRemoveAll();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    ToastHelper.showToastShort("还没有评论内容");
                }
                break;
        }
    }

    /**
     * 设置当前模式
     */
    public void setEditorStatus(boolean editor) {
        // Switches editor mode; turning it off hides the bar and fully resets selection so no item
        // stays marked when the list is used normally.
        this.editorStatus = editor;
        if (editor) {
            //开始编辑
            check_rl.setVisibility(View.VISIBLE);

        } else {
            //结束编辑
            check_rl.setVisibility(View.GONE);
            // Both the selection list and each item's selected flag are cleared, keeping the two
            // in step, and the button goes back to plain grey "删除".
            selectlList.clear();
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setSelected(false);
            }
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }

}

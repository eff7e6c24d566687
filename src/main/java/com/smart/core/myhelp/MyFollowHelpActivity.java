/*
 * Shows the signed-in user's followed help posts in a paged list with pull-to-refresh and
 * scroll-to-load-more, and lets each row be followed or unfollowed in place. initViews wires the
 * back button and title, builds the list and refresh layout, shows the progress view and starts
 * loadData. loadData replaces mlist with the first page, and loadMoreData appends the page after
 * the last item's id. Each load path ends in finishLoadData or finishLoadMoreData, which notify
 * the wrapping HeaderFooterViewAdapter and hide the progress view. Every request is signed with an
 * md5 of the current time string followed by the application API token.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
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
 * 我的关注
 */
public class MyFollowHelpActivity extends RxBaseActivity {
    /**
     * A load-more page with fewer than this many entries is taken as the last one, and the footer
     * is removed; the first page from loadData is never compared against it.
     */
    private static final int PAGE_SIZE = 4;
    /**
     * Set to true at the end of initViews, once the first load has been started.
     */
    private boolean isInit = false;

    @BindView(R.id.back)
    View back;
    /**
     * This id comes from the com.smart.photo resource class rather than this app's R.
     */
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;

    /**
     * Hidden in initViews, since this screen offers no upload.
     */
    @BindView(R.id.myhelp_upload)
    ImageView myhelp_upload;

    @BindView(R.id.recycle)
     RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
     CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
     SwipeRefreshLayout mRefreshLayout;

    //是否正在刷新
    private boolean mIsRefreshing = false;

    /**
     * Built in initRecyclerView over mlist; the RecyclerView never holds it directly, only through
     * mHeaderFooterViewAdapter.
     */
    private MyHelpAdapter mAdapter;
    /**
     * Wraps mAdapter to add the load-more footer, so every data-change notification must go
     * through this wrapper.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Calls loadMoreData when the list scrolls near its end; its count is reset on every
     * pull-to-refresh.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Footer row inflated once, shown only while a load-more request runs, removed when the last
     * page arrives and re-added by finishLoadData.
     */
    private View loadMoreView = null;

    /**
     * Rows shown by the list: replaced by loadData, extended by loadMoreData, and indexed by
     * position in the click handlers.
     */
    private List<ProblemList.ProblemInfo> mlist = new ArrayList<>();


    /**
     * Blocks touches on the list during pull-to-refresh: returning true from onTouch consumes the
     * event, so rows can't be scrolled or tapped while mlist is being replaced. onRefresh sets the
     * flag and finishLoadData clears it.
     */
    private void SetRecycleNoScroll() {

        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Toggles the follow state of one post on the server and, on success, updates the model and
     * that row's views directly instead of notifying the adapter. It reads the sid from
     * getCurrentUser without a null check, so callers must ensure a user is signed in, as
     * onItemCareClick does.
     */
    private void StartCare(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder , final ProblemList.ProblemInfo problemInfo) {
        String time = DateUtil.getTempDate();

        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        // The same time string is hashed here and sent as "time"; for example, time "T" and token
        // "K" give md5("TK").
        reqParams.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));

        reqParams.put("time", time);
        reqParams.put("id", problemInfo.getHelpid());
        reqParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Sends 0 (unfollow) when the post is currently followed (isfollow 1), and 1 for any other
        // value.
        reqParams.put("type", problemInfo.getIsfollow() == 1 ? 0 : 1);
        RetrofitHelper.getMyHelpAPI()
                .followhelp(reqParams)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo baseInfo = (BaseInfo)o;
                                       // Status 1 means the toggle took effect; any other status
                                       // only shows the server's message and leaves the model
                                       // unchanged.
                                       if (baseInfo.getStatus() == 1) {
                                           // The local flag still holds the pre-request value
                                           // here; on unfollow the count drops, e.g. 5 becomes 4
                                           // and the text shows "4人关注".
                                           if (problemInfo.getIsfollow() == 1) {
                                               ToastHelper.showToastShort("已取消");

                                               problemInfo.setIsfollow(0);
                                               problemInfo.setFollows(problemInfo.getFollows()-1);
                                               // The two row types expose different views, so each
                                               // holder type is updated separately; any other
                                               // holder gets only the model change.
                                               if (viewHolder instanceof MyHelpAdapter.MyHelpItemViewHolder) {
                                                   MyHelpAdapter.MyHelpItemViewHolder holder = (MyHelpAdapter.MyHelpItemViewHolder)viewHolder;
                                                   holder.myhelp_follows.setText(problemInfo.getFollows() + "人关注");
                                                   holder.myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                                   holder.myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                               }
                                               else if (viewHolder instanceof MyHelpAdapter.MyHelpVodViewHolder) {
                                                   MyHelpAdapter.MyHelpVodViewHolder holder = (MyHelpAdapter.MyHelpVodViewHolder)viewHolder;
                                                   holder.followsText.setText(problemInfo.getFollows() + "人关注");
                                                   holder.followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                                                   holder.followsText.setTextColor(Color.parseColor("#b0b0b0"));
                                               }
                                           }
                                           else {
                                               // On follow the count is incremented but the text
                                               // shows the followed label instead; the new number
                                               // appears only after an unfollow or a rebind.
                                               ToastHelper.showToastShort("关注成功");

                                               problemInfo.setIsfollow(1);
                                               problemInfo.setFollows(problemInfo.getFollows()+1);
                                               if (viewHolder instanceof MyHelpAdapter.MyHelpItemViewHolder) {
                                                   MyHelpAdapter.MyHelpItemViewHolder holder = (MyHelpAdapter.MyHelpItemViewHolder) viewHolder;
                                                   holder.myhelp_follows.setText("已关注");
                                                   holder.myhelp_follow.setBackgroundResource(R.drawable.myhelp_cancel);
                                                   holder.myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                               } else if (viewHolder instanceof MyHelpAdapter.MyHelpVodViewHolder) {
                                                   MyHelpAdapter.MyHelpVodViewHolder holder = (MyHelpAdapter.MyHelpVodViewHolder) viewHolder;
                                                   holder.followsText.setText("已关注");
                                                   holder.followIcon.setBackgroundResource(R.drawable.myhelp_cancel);
                                                   holder.followsText.setTextColor(getResources().getColor(R.color.red));
                                               }
                                           }
                                       }
                                       else {
                                           ToastHelper.showToastShort(baseInfo.getMessage());
                                       }
                                   }
                               }
                           }
                        ,

                        new Consumer<Throwable>() {
                            // Failures leave the model and views untouched and only show a toast.
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


    }

    /**
     * The RecyclerView is passed as parent for layout params but not attached, since the wrapper
     * adapter places the footer; it starts hidden.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Ends an initial load or refresh on both success and error: stops the spinner, re-adds the
     * footer if a previous last page removed it, notifies the whole wrapper and clears
     * mIsRefreshing so touches reach the list again.
     */
    @Override
    public void finishLoadData() {

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Without this, after a refresh following a short last page, the list would have no footer
        // left to show during the next load-more.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * Ends a load-more response; loadMoreView is set by createLoadMoreView during
     * initRecyclerView, so it must not run before that.
     */
    @Override
    public void finishLoadMoreData() {

        mHeaderFooterViewAdapter.notifyDataSetChanged();

        loadMoreView.setVisibility(View.GONE);

        hideProgressBar();
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_my_help;
    }

    /**
     * Order matters: the wrapper must exist before createLoadMoreView adds the footer to it, and
     * the scroll listener is created last so onRefresh's null check can see it.
     */
    @Override
    public void initRecyclerView() {

        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Item clicks open HelpInfoActivity with the post's helpid under "send_int"; position is
        // used directly as an index into mlist.
        mAdapter = new MyHelpAdapter(mRecyclerView, mlist, new MyHelpAdapter.MyHelpClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent sendIntent = new Intent();
                sendIntent.setClass(MyFollowHelpActivity.this,
                        HelpInfoActivity.class);
                sendIntent.putExtra("send_int",  mlist.get(position).getHelpid());
                startActivity(sendIntent);
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, ProblemList.ProblemInfo info, int imgpos) {
                // A non-negative imgpos is an image index and opens the picture viewer at it; a
                // negative value means the video tile, which plays mediaurl if it is non-empty or
                // shows a toast otherwise.
                if (imgpos >= 0) {
                    ScanPictureActivity.startActivity(MyFollowHelpActivity.this, info.getImgs(), imgpos);
                }
                else {
                    if (!StringUtil.isEmpty(info.getMediaurl())) {
                        PlayVideoDialog dialog = new PlayVideoDialog(MyFollowHelpActivity.this, info.getMediaurl());
                        dialog.show();
                    }
                    else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                }

            }

            @Override
            public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, ProblemList.ProblemInfo info) {

                // StartCare sends the user's sid, so following is refused without a signed-in
                // user.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartCare(viewHolder, info);
                } else {
                    ToastHelper.showToastShort("登录后才能关注");
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // Registers the same navigation through the base adapter's item listener as well.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent sendIntent = new Intent();
                sendIntent.setClass(MyFollowHelpActivity.this,
                        HelpInfoActivity.class);
                sendIntent.putExtra("send_int",  mlist.get(position).getHelpid());
                startActivity(sendIntent);
            }
        });

        createLoadMoreView();
        SetRecycleNoScroll();
        // Requests the next page first, then shows the footer while it loads.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {

                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    @Override
    public void initRefreshLayout() {

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // mIsRefreshing is set before loadData so the touch blocker is active for the whole
        // reload.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public void initToolBar() {
    }

    /**
     * The list and refresh layout must be set up before loadData, whose callbacks notify
     * mHeaderFooterViewAdapter.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFollowHelpActivity.this.finish();
            }
        });
        titleview.setText("我的关注");
        initRecyclerView();
        initRefreshLayout();

        // Hidden again by finishLoadData when the first page arrives or fails.
        showProgressBar();
        loadData();
        isInit = true;

        //我的关注隐藏上传按钮
        myhelp_upload.setVisibility(View.GONE);
    }

    /**
     * Fetches the first page of followed posts, sending sid only when a user is signed in. Only a
     * response with status 1 and non-null data replaces mlist; otherwise the old rows stay.
     * finishLoadData runs on both the success and error paths, so the spinner and refresh state
     * are reset either way.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();

        HashMap<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));

        reqParams.put("time", time);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            reqParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }

        RetrofitHelper.getMyHelpAPI()
                .gethelpfollows(reqParams)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       ProblemList info = (ProblemList) o;
                                       if (info != null) {

                                           if (info.getStatus() == 1) {
                                               if (info.getData() != null) {
                                                   mlist.clear();
                                                   mlist.addAll(info.getData());
                                               }
                                           }
                                       }
                                   }

                                   finishLoadData();
                               }
                           }
                        ,

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                                finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Cursor paging: sends the id of the last row and appends what comes back. With an empty mlist
     * no request is made.
     */
    @Override
    protected final void loadMoreData() {
        if (mlist.size() > 0) {
            showProgressBar();

            String time = DateUtil.getTempDate();
            HashMap<String, Object> reqParams = new HashMap<String, Object>();
            reqParams.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));

            reqParams.put("time", time);
            // This uses getId, not the getHelpid value that StartCare and the click handlers use.
            reqParams.put("id", mlist.get(mlist.size()-1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                reqParams.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }

            RetrofitHelper.getMyHelpAPI()
                    .gethelpfollowsmore(reqParams)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           ProblemList info = (ProblemList) o;
                                           if (info.getStatus() == 1) {

                                               // Null data means no more pages; for example, 3
                                               // items (fewer than 4) are appended and the footer
                                               // removed, while 4 items are appended and the footer
                                               // kept for the next scroll.
                                               if (info.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }
                                               else {
                                                   if (info.getData().size() < PAGE_SIZE)
                                                   {
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }

                                                   mlist.addAll(info.getData());
                                               }
                                           }
                                       }

                                       // Runs for any delivered response, including a non-1
                                       // status, so the footer is hidden and the adapter notified.
                                       finishLoadMoreData();
                                   }
                               }
                            ,

                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On error mlist is unchanged and the adapter is not notified;
                                    // only the footer and progress view are hidden.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // Runs after a successful completion, when the footer is
                                    // already hidden; hiding it again does no harm.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            });
        }
    }
}

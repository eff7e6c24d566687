/*
 * Shows one news item with a video player, its detail header, a paged comment list and a
 * related-news list, and lets a signed-in user like, favorite, comment on, share and delete
 * comments. initViews reads the item id and a scroll flag from the intent, builds both adapters,
 * and calls loadData, which fetches the detail and, for a signed-in user, the like and favorite
 * state. When the header reports that its content has loaded, loadCommentData fetches the first
 * comment page and the related list. Then finishLoadData may scroll down to the comments, and
 * onLoadMoreRequested appends later pages using the last comment's id as the cursor. Every request
 * is signed with an MD5 of the current time string joined to the app's API token, and every result
 * is delivered on the main thread.
 */
package com.smart.core.xwmcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.Digginfo;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.jixian.R;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.adapter.section.CommentAdapter;
import com.smart.jixian.adapter.section.NewsLinerAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.fragment.ReplyDialogFragment;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情页
 */
public class XWMVodDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Player height outside full screen, fixed in initPlayer at 9/16 of the screen width (a
     * 1080-pixel-wide screen gives 9720 / 16 = 607 after integer division). The full-screen
     * callback uses it to restore the portrait size.
     */
    private int nTempHeight;

    @Override
    public int getLayoutId() {
        return (R.layout.activity_xwmvod_detail);
    }

    @Override
    public void initToolBar() {
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.video_player)
    IJKPlayerView mPlayerView;
    /**
     * Size of a full comment page. A load-more reply with fewer items than this tells the adapter
     * that no pages are left.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Header row of the comment list. It also holds the loaded detail (mdetail), the share helper
     * and the cached share bitmap that onViewClicked reads.
     */
    private XWMNewsDetailHeaderView mHeaderView;
    private CommentAdapter mCommentAdapter;
    /**
     * Backing list of mCommentAdapter. It is changed only in place (clear, addAll, remove) so the
     * adapter keeps the same list instance.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    /**
     * Item id sent as "id" in the detail, comment, related, like and favorite requests. It stays
     * -1 if the intent has no "send_int" value.
     */
    private int newsid = -1;
    @BindView(R.id.news_digg)
    ImageView news_digg;
    @BindView(R.id.news_fav)
    ImageView news_fav;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    protected StateView stateView;
    @BindView(R.id.rv_comment)
    PowerfulRecyclerView mRvComment;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    /**
     * Header holding the related-news list. It is hidden until the related request returns data.
     */
    private View relatelistView = null;
    private RecyclerView news_relatesrecycle;
    /**
     * When true, finishLoadData smooth-scrolls to the first comment after the comments load.
     */
    private boolean GotoComment = false;
    private NewsLinerAdapter mAdapter = null;
    /**
     * Backing list of mAdapter for the related news. It is refilled in place by the related
     * request in loadCommentData.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    @Override
    public void initViews(Bundle bundle) {
        //隐藏系统状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras are read before loadData so the first requests already carry the item id.
        newsid = getIntent().getExtras().getInt("send_int", -1);
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);
        // The replies are posted to the main thread, which is busy running this method. So they
        // run only after stateView and mHeaderView below have been created.
        loadData();
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        // The adapter's listener handles the delete button, the like control and a tap on a
        // comment.
        mCommentAdapter = new CommentAdapter(XWMVodDetailActivity.this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final BaseViewHolder vh, final CommentList.Comment comment) {
                // Deletion needs confirmation: only the positive button calls startRemove, and
                // cancel just closes the dialog.
                new AlertDialog.Builder(XWMVodDetailActivity.this)
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startRemove(comment);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

            @Override
            public void onItemClick(BaseViewHolder vh, final CommentList.Comment comment) {
                // Liking a comment needs a signed-in user. Otherwise the user gets a toast and is
                // sent to the login screen, and no request is made.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(XWMVodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mCommentList == null) {
                        return;
                    } else {
                        StartCommentZan(vh, comment);
                    }
                }
            }

            @Override
            public void onItemClick(CommentList.Comment comment) {
                // Opens the reply dialog for the tapped comment, tagged so the fragment manager
                // can find it by name.
                ReplyDialogFragment.newInstance(comment).
                        show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        mRvComment.setAdapter(mCommentAdapter);
        mHeaderView = new XWMNewsDetailHeaderView(XWMVodDetailActivity.this);
        // Both headers share the header row at adapter position 0, the detail header above the
        // related-news header, and the first comment is position 1. The scroll code in
        // finishLoadData and onViewClicked relies on these positions.
        mCommentAdapter.addHeaderView(mHeaderView);
        // Inflated against mRvComment without attaching, so it gets the list's layout params but
        // is added only through addHeaderView further down.
        relatelistView = LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        // The related list is a nested RecyclerView inside a header row of the comment list.
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(XWMVodDetailActivity.this);
        news_relatesrecycle.setLayoutManager(manager);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is recorded as read in the local database only on its first open. Its
                // row is redrawn only when the insert reports success, so the flag and the stored
                // state agree. The content opens whether or not the insert succeeded.
                if (newsList.get(position).isReaded() == false) {
                    boolean is = DBHelper.getInstance().addNews(newsList.get(position).getId());
                    if (is == true) {
                        newsList.get(position).setReaded(true);
                        XWMNewsUtil.updateView(holder, position);
                    }
                }
                XWMNewsUtil.showNewsContent(XWMVodDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden at first so an empty related block does not take space before its request
        // returns.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);
        //加载更多
        mCommentAdapter.setEnableLoadMore(true);
        // Load-more is attached to mRvComment, and onLoadMoreRequested serves it.
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        //设置空页面
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        //同时显示HeadView和EmptyView
        mCommentAdapter.setHeaderAndEmpty(true);

        // Row taps open the reply dialog for the comment at the position the adapter passes in.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                ReplyDialogFragment.newInstance(mCommentList.get(i)).
                        show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        // After a failed detail request, Retry runs the whole loadData sequence again.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        // The back arrow goes through onBackPressed, so it first leaves full-screen playback.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Player setup runs after the list is built, and it closes any running audio service so
        // the two players don't overlap.
        initPlayer();
    }

    /**
     * Posts a new comment on the current item, or sends an anonymous user to the login screen. The
     * comment is not added to mCommentList here. On success the user only sees a toast saying it
     * awaits review.
     */
    private void SendComment(String content) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(XWMVodDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            // The same time string goes into the signature and the "time" field, so the server can
            // check the MD5 token against it.
            String time = DateUtil.getTempDate();
            Map<String, String> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            params.put("time", time);
            params.put("id", "" + newsid);
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            params.put("from", "2");
            params.put("content", content);
            // bindToLifecycle drops the reply if the activity is gone before it arrives.
            // subscribeOn and observeOn put the network work on the IO pool and the callback on
            // the UI thread.
            RetrofitHelper
                    .
                            getXWMAPI().
                    commentnews(params).compose(this.<Object>bindToLifecycle())
                    .
                            subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object info) throws Exception {

                            // A status of 1 means success. Any other status shows the server's
                            // message as a toast.
                            if (info != null) {
                                BaseInfo postinfo = (BaseInfo) info;
                                if (postinfo.getStatus() == 1) {
                                    ToastHelper.showToastShort("评论成功，请等待审核");
                                } else {
                                    ToastHelper.showToastShort("" + postinfo.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A network or parse failure shows a generic "comment failed, try
                            // again later" toast.
                            ToastHelper.showToastShort("评论失败，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }
    }

    /**
     * Like (digg) and favorite (fav) flags for the current user on this item, filled by the
     * user-info request in loadData. It stays null for a guest or when that request fails.
     * onViewClicked checks it for null before calling StartZan or StartCollect.
     */
    private Digginfo.Digg mDigg;

    /**
     * Toggles the favorite state of this item. Callers must have checked that a user is signed in
     * and that mDigg is loaded, since both are used without null checks.
     */
    private void StartCollect() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The requested type is the opposite of the current flag: fav 1 sends 0 to remove, fav 0
        // sends 1 to add.
        params.put("type", (mDigg.getFav() == 1) ? 0 : 1);
        RetrofitHelper
                .
                        getXWMAPI().
                favoritenews(params).compose(this.<Object>bindToLifecycle())
                .
                        subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object info) throws Exception {

                        if (info != null) {
                            BaseInfo postinfo = (BaseInfo) info;
                            if (postinfo.getStatus() == 1) {
                                // The local flag and the icon flip only after the server confirms.
                                // For example, fav 1 becomes 0 and news_fav is deselected. A
                                // failed call leaves both as they were.
                                if (mDigg.getFav() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    mDigg.setFav(0);
                                    news_fav.setSelected(false);
                                } else {
                                    ToastHelper.showToastShort("收藏成功");
                                    mDigg.setFav(1);
                                    news_fav.setSelected(true);
                                }
                            } else {
                                ToastHelper.showToastShort(postinfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Toggles the current user's like on one comment and updates that row through its view holder.
     * No full list refresh is needed.
     */
    private void StartCommentZan(final BaseViewHolder vh, final CommentList.Comment comment) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("id", comment.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // As with the item like, type 0 withdraws an existing like (isdigg 1) and type 1 adds one.
        params.put("type", (comment.getIsdigg() == 1) ? 0 : 1);
        // Comment likes go through a different API holder from the item requests in this class.
        RetrofitHelper
                .
                        getLminfolistAPI().
                diggcomment(params).compose(this.<Object>bindToLifecycle())
                .
                        subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object info) throws Exception {

                        if (info != null) {
                            BaseInfo postinfo = (BaseInfo) info;
                            if (postinfo.getStatus() == 1) {
                                // The like count moves by one only after server success. For
                                // example, isdigg 1 with 7 likes becomes isdigg 0 with 6.
                                if (comment.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs() - 1);
                                    Drawable drawable = getResources().getDrawable(R.drawable.zan);
                                    // setCompoundDrawables draws using the drawable's own bounds,
                                    // so they are set first, here to half the intrinsic size. A
                                    // 48x48 icon is drawn at 24x24.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    ((TextView) vh.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    vh.setText(R.id.tv_like_count, "" + comment.getDiggs());
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs() + 1);
                                    Drawable drawable = getResources().getDrawable(R.drawable.zan_nor);
                                    // Same half-size bounds as in the other branch, so the icon
                                    // keeps its size when the state flips.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    ((TextView) vh.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    vh.setText(R.id.tv_like_count, "" + comment.getDiggs());
                                }
                            } else {
                                ToastHelper.showToastShort(postinfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Toggles the current user's like on the item itself. It has the same preconditions and the
     * same confirm-then-flip pattern as StartCollect, but uses mDigg's digg flag and news_digg.
     */
    private void StartZan() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // A current digg of 1 sends type 0 to withdraw the like, and 0 sends type 1 to add it.
        params.put("type", (mDigg.getDigg() == 1) ? 0 : 1);
        RetrofitHelper
                .
                        getXWMAPI().
                diggnews(params).compose(this.<Object>bindToLifecycle())
                .
                        subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object info) throws Exception {

                        if (info != null) {
                            BaseInfo postinfo = (BaseInfo) info;
                            if (postinfo.getStatus() == 1) {
                                // mDigg and the selected state of news_digg change only here,
                                // after a confirmed reply, so later clicks send the right type.
                                if (mDigg.getDigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    mDigg.setDigg(0);
                                    news_digg.setSelected(false);
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    mDigg.setDigg(1);
                                    news_digg.setSelected(true);
                                }
                            } else {
                                ToastHelper.showToastShort(postinfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Fetches the item detail and, for a signed-in user, that user's like and favorite state. Both
     * requests share one time string and run in parallel.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("id", newsid);
        RetrofitHelper
                .
                        getXWMAPI().
                getnewsdetail(params).compose(this.<Object>bindToLifecycle())
                .
                        subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object info) throws Exception {
                        if (info != null) {
                            NewsDetailInfo detail = (NewsDetailInfo) info;
                            // With no data in the reply, the state view and header are left as
                            // they are.
                            if (detail != null && detail.getData() != null) {
                                stateView.showContent();
                                // Comments and related news are requested only once the header
                                // reports that it has finished loading. So they always arrive
                                // after the detail is shown.
                                mHeaderView.setDetail(detail.getData(), new NewsDetailHeaderView.LoadWebListener() {
                                    @Override
                                    public void onLoadFinished() {
                                        //完成获取详情，开始获取评论
                                        loadCommentData();
                                    }
                                });
                                //视频播放
                                if (detail.getData().getMediaurl() != null) {
                                    mPlayerView.setVideoInfo(detail.getData().getTitle(), detail.getData().getImg(), detail.getData().getMediaurl(), false);
                                }
                                // A comment count of 0 hides the badge rather than showing "0".
                                if (detail.getData().getComment() != 0) {
                                    mTvCommentCount.setText("" + detail.getData().getComment());
                                    mTvCommentCount.setVisibility(View.VISIBLE);
                                } else {
                                    mTvCommentCount.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the detail request switches to the retry page, whose
                        // button calls loadData again.
                        stateView.showRetry();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        // Like and favorite state are per user, so guests skip this request and mDigg stays null.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            params2.put("time", time);
            params2.put("id", newsid);
            params2.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper
                    .
                            getXWMAPI().
                    getnewsuserinfo(params2).compose(this.<Object>bindToLifecycle())
                    .
                            subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object info) throws Exception {
                            // Both icons are set from the server's flags, where 1 means selected.
                            if (info != null) {
                                Digginfo detail = (Digginfo) info;
                                if (detail != null && detail.getData() != null) {
                                    mDigg = detail.getData();
                                    if (detail.getData().getDigg() == 1) {
                                        news_digg.setSelected(true);
                                    } else {
                                        news_digg.setSelected(false);
                                    }
                                    if (detail.getData().getFav() == 1) {
                                        news_fav.setSelected(true);
                                    } else {
                                        news_fav.setSelected(false);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Failures are ignored, so mDigg keeps its old value, or null, and the
                        // like and favorite buttons stay inactive.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }
    }

    /**
     * Sizes the player and installs its full-screen, thumbnail and brightness callbacks.
     */
    private void initPlayer() {
        // 16:9 height from the screen width, kept for restoring after full screen.
        nTempHeight = DisplayUtil.getScreenWidth(XWMVodDetailActivity.this) * 9 / 16;
        mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight));
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean Full) {
                try {
                    // Entering full screen swaps the screen's height and width into the layout
                    // params, because the sizes are read in portrait just before the request to
                    // switch to landscape. The back arrow is hidden while the player covers the
                    // screen.
                    if (Full) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(XWMVodDetailActivity.this),
                                DisplayUtil.getScreenWidth(XWMVodDetailActivity.this));
                        mPlayerView.setLayoutParams(params);
                        iv_back.setVisibility(View.GONE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        // Leaving full screen restores the 16:9 portrait size and the back arrow.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight);
                        mPlayerView.setLayoutParams(params);
                        iv_back.setVisibility(View.VISIBLE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView thumbnail, String url) {
                // Glide loads the thumbnail with full disk caching and a 640x360 default image
                // until it is ready.
                GlideApp.with(XWMVodDetailActivity.this).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(thumbnail);
            }
        });
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                float brightness = lp.screenBrightness;
                // A window screenBrightness of -1 means no override is set. In that case the
                // player gets 0.5 as its starting level instead of the negative value.
                return brightness == -1 ? 0.5f : brightness;
            }

            @Override
            public void setWindowLight(float brightness) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Window attributes have to be set again for a changed brightness to take effect.
                lp.screenBrightness = brightness;
                getWindow().setAttributes(lp);
            }
        });
        if (MyApplication.getAudioService() != null) {
            //先把其他声音停了
            MyApplication.getAudioService().close();
        }
    }

    /**
     * In full screen, back only leaves full screen. Another press finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen()) {
                mPlayerView.ExitFullScreen();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        super.onDestroy();
    }

    /**
     * Loads the first comment page and the related news. The two requests share one params map
     * built here. The sid is added only for a signed-in user, and the comment and related requests
     * use the same map.
     */
    private void loadCommentData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("id", newsid);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper
                .
                        getXWMAPI().
                getnewscomment(params).compose(this.<Object>bindToLifecycle())
                .
                        subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object comments) throws Exception {
                        if (comments != null) {
                            CommentList commentlist = (CommentList) comments;
                            // A successful reply replaces the list. Any other status clears it so
                            // the empty view shows under the headers. A null reply leaves the list
                            // unchanged.
                            if (commentlist.getStatus() == 1 && commentlist.getData() != null) {
                                mCommentList.clear();
                                mCommentList.addAll(commentlist.getData());
                            } else {
                                mCommentList.clear();
                            }
                        }
                        // This refresh and finishLoadData run after every non-error reply,
                        // including an empty one. On a network error neither runs.
                        mCommentAdapter.notifyDataSetChanged();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // Failures of the first comment page are ignored, so the list keeps whatever
                    // it held before.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
//相关新闻

        RetrofitHelper
                .
                        getXWMAPI().
                getrelatelist(params).compose(this.<Object>bindToLifecycle())
                .
                        subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object comments) throws Exception {
                        if (comments != null) {
                            NewsInfoList commentlist = (NewsInfoList) comments;
                            // The related block stays hidden unless the reply has status 1 and
                            // data. Each new list passes through XWMNewsUtil.isRead before it is
                            // shown.
                            if (commentlist.getStatus() == 1 && commentlist.getData() != null) {
                                newsList.clear();
                                newsList.addAll(XWMNewsUtil.isRead(commentlist.getData()));
                                mAdapter.notifyDataSetChanged();
                                relatelistView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Deletes one of the user's comments on the server, then removes that same object from
     * mCommentList. Only the server call decides whether the row goes away.
     */
    private void startRemove(final CommentList.Comment comment) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // Uses the current user's sid without a null check. It is reached only from the delete
        // dialog in the comment adapter.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("id", comment.getId());
        RetrofitHelper.
                UpdateuserAPI().deletecomment(params).compose(this.<Object>bindToLifecycle())
                .
                        subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object info) throws Exception {
                        if (info != null) {
                            BaseInfo updateinfo = (BaseInfo) info;
                            if (updateinfo.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // remove matches the object that was passed to the delete
                                // callback, so the row that was tapped is the one removed.
                                mCommentList.remove(comment);
                                mCommentAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(updateinfo.getMessage());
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
     * Runs after each first-page comment load. It scrolls only when the intent asked to open at
     * the comments.
     */
    @Override
    public void finishLoadData() {
        if (GotoComment) {
            // 利用LinearSmoothScroller实现自定义平滑顺滑的实现RecycleView子选项到顶部
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(XWMVodDetailActivity.this) {
                @Override
                protected final int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // Position 1 is the first comment, which comes after the header row at 0 that holds
            // the detail header and the related-news header.
            smoothScroller.setTargetPosition(1);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Called by the adapter when the user reaches the end of the comments. Nothing is requested
     * while the list is empty, because the cursor comes from the last comment.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mCommentList.size() > 0) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            params.put("time", time);
            params.put("id", newsid);
            // The next page starts after the last comment held locally, so pages must be appended
            // in server order.
            params.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper.
                    getXWMAPI().
                    getnewscommentmore(params).compose(this.<Object>bindToLifecycle())
                    .
                            subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object listinfo) throws Exception {
                            if (listinfo != null) {
                                CommentList list = (CommentList) listinfo;
                                if (list.getStatus() == 1 && list.getData() != null) {
                                    // A short page ends paging. With PAGE_SIZE 5, a reply of 3
                                    // calls loadMoreEnd, and a reply of 5 calls loadMoreComplete
                                    // so the next scroll can ask again.
                                    if (list.getData().size() < PAGE_SIZE) {
                                        mCommentAdapter.loadMoreEnd();
                                    } else {
                                        mCommentAdapter.loadMoreComplete();
                                    }
                                    mCommentList.addAll(list.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-success status or missing data also ends paging.
                                    mCommentAdapter.loadMoreEnd();
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a network error the spinner is reset with loadMoreComplete, not
                            // loadMoreEnd, so scrolling to the end again retries.
                            mCommentAdapter.loadMoreComplete();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });

        }
    }

    /**
     * Called after every load-more reply. The body is empty, so nothing more happens here.
     */
    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Handles the bottom bar: share, item like, favorite, jump to the comments, and write a
     * comment.
     */
    @OnClick({R.id.news_share, R.id.news_digg, R.id.fl_comment_icon, R.id.news_fav, R.id.tv_comment})
    public void onViewClicked(View view) {
        RecyclerView.LayoutManager layoutManager;
        switch (view.getId()) {
            case R.id.news_share:
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    // Shares with the header's cached bitmap only when the detail has a non-empty
                    // image URL and the bitmap is ready. Otherwise it shares with an empty image
                    // and a null bitmap.
                    if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0 && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), "http://news.example/EraShow/news?infoid=" + mHeaderView.mdetail.getId(), mHeaderView.mdetail.getImg(), mHeaderView.mdetail.getDes(), mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
                    } else {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), "http://news.example/EraShow/news?infoid=" + mHeaderView.mdetail.getId(), "", mHeaderView.mdetail.getDes(), null, mHeaderView.mdetail.getId());
                    }
                }
                break;
            case R.id.news_digg:
                // Liking the item needs a signed-in user, a loaded detail and loaded user state in
                // mDigg. Without mDigg the tap does nothing.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(XWMVodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {
                        StartZan();
                    }
                }
                break;
            case R.id.news_fav:
                // The favorite button follows the same sign-in and loaded-state checks as the like
                // button.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    Intent intent = new Intent();
                    intent.setClass(XWMVodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {
                        StartCollect();
                    }
                }
                break;
            case R.id.fl_comment_icon:
                //在顶部与评论之间切换
                layoutManager = mRvComment.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // The list counts as being at the top only when the detail header is the only
                    // visible item. The button then jumps to position 1, the first comment; from
                    // anywhere else it jumps back to 0.
                    if (firstPosition == 0 && lastPosition == 0) {
                        //当前在顶部
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
            case R.id.tv_comment:
                // The comment dialog opens only when the detail is loaded and cancomment is 1.
                // Before the detail loads, the "comments closed" toast is shown too.
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    CommentDialog commentDialog = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String input) {
                            SendComment(input);
                        }
                    });
                    commentDialog.show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }
                break;
        }
    }
}

/*
 * Shows a video article: a player on top, then one comment RecyclerView whose single header row
 * holds the article body and a related-news list, followed by paged comments. initViews reads the
 * article id and a jump-to-comments flag from the intent, starts loadData, and wires up the
 * adapters and the player. loadData fetches the article and, for a logged-in user, the like and
 * favorite state kept in mDigg. When the header finishes loading the article content,
 * loadCommentData fetches the first comment page and the related list, and finishLoadData may then
 * scroll to the first comment. Later pages come from onLoadMoreRequested, and the like, favorite,
 * comment-like, post and delete actions each send one token-signed request and change local state
 * only when the status is 1.
 */
package com.smart.jixian.activity;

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
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.jixian.R;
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
 * Every request below goes through bindToLifecycle from RxBaseActivity, which ties its results to
 * this activity's lifecycle. The load-more interface makes the comment adapter call
 * onLoadMoreRequested when the list is scrolled to its end.
 */
public class VodDetailActivity extends RxBaseActivity implements
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page-size threshold for comment paging. A load-more response with fewer items than this is
     * treated as the last page. For example, 3 items ends paging, while 5 keeps load-more enabled.
     */
    private static final int PAGE_SIZE = 5;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    /**
     * Created in initViews over mFlContent, and switched between loading, retry and content states
     * by loadData's callbacks.
     */
    protected StateView stateView;
    @BindView(R.id.video_player)
    IJKPlayerView mPlayerView;
    @BindView(R.id.rv_comment)
    PowerfulRecyclerView mRvComment;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.news_fav)
    ImageView news_fav;
    @BindView(R.id.news_digg)
    ImageView news_digg;

    /**
     * Backing list shared with mCommentAdapter, so it must be changed in place and then followed
     * by notifyDataSetChanged. loadCommentData replaces its contents, onLoadMoreRequested appends
     * to it, and startRemove removes single entries. Its last element supplies the paging cursor.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    private CommentAdapter mCommentAdapter;

    private NewsDetailHeaderView mHeaderView;

    /**
     * Article id read from the intent extra "send_int". It stays -1 when the extra is absent, and
     * every request sends it as "id".
     */
    private int newsid = -1;


    private RecyclerView news_relatesrecycle;
    private View relatelistView = null;
    /**
     * Read from the "send_boolean" extra. When true, finishLoadData smooth-scrolls to the first
     * comment after the first comment page arrives.
     */
    private boolean GotoComment = false;
    private NewsLinerAdapter mAdapter = null;
    /**
     * Backing list for mAdapter in the related-news header. It is replaced in place by
     * loadCommentData, and its items are marked read by the click handler.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Current user's like/favorite state for this article. It is set from the user-info response
     * in loadData, or created with both flags 0 on the first tap if that response has not arrived.
     * StartZan and StartCollect both read it to pick the request type and flip it on success.
     */
    private Digginfo.Digg mDigg;
    /**
     * Portrait player height computed in initPlayer. It is reused to restore the player size when
     * leaving fullscreen.
     */
    private int nTempHeight;

    /**
     * One handler for the bottom-bar buttons and the comment icon, dispatched on view id. The like
     * and favorite branches need the article detail in mHeaderView, so taps before loadData
     * succeeds do nothing.
     */
    @OnClick({R.id.news_share, R.id.tv_comment, R.id.news_digg, R.id.news_fav, R.id.fl_comment_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                //弹出评论
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    CommentDialog dialog = new CommentDialog(
                            "优质评论将会被优先展示",
                            new CommentDialog.SendListener() {
                                @Override
                                public void sendComment(String inputText) {
                                    // Login is checked inside SendComment, so a logged-out user
                                    // can type a comment and is redirected only on send.
                                    SendComment(inputText);
                                }
                            });
                    dialog.show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }
                break;
            case R.id.news_share:
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    // With an image URL and a bitmap already cached by the header, both are
                    // shared. Otherwise the image is passed as "" and the bitmap as null. The
                    // share link is a fixed page address followed by the article id.
                    if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0
                            && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        mHeaderView.myshare.showShareDialog(
                                mHeaderView.mdetail.getTitle(),
                                "http://www.news.example/Show/news?infoid=" + mHeaderView.mdetail.getId(),
                                mHeaderView.mdetail.getImg(),
                                mHeaderView.mdetail.getDes(),
                                mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
                    } else {
                        mHeaderView.myshare.showShareDialog(
                                mHeaderView.mdetail.getTitle(),
                                "http://www.news.example/Show/news?infoid=" + mHeaderView.mdetail.getId(),
                                "",
                                mHeaderView.mdetail.getDes(),
                                null, mHeaderView.mdetail.getId());
                    }
                }
                break;
            case R.id.news_digg:
                // Liking needs a session because StartZan reads the current user's sid. A
                // logged-out tap shows a toast and opens the login screen instead.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // If the user-info request has not filled mDigg yet, a zeroed one is created,
                    // so the first tap is sent as a "like" (type 1).
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        //点赞
                        if (mDigg == null) {
                            mDigg = new Digginfo.Digg();
                            mDigg.setDigg(0);
                            mDigg.setFav(0);
                        }
                        StartZan();
                    }
                }
                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    Intent intent = new Intent();
                    intent.setClass(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Same default-then-toggle flow as the like branch, but StartCollect reads and
                    // flips the fav flag.
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        //收藏
                        if (mDigg == null) {
                            mDigg = new Digginfo.Digg();
                            mDigg.setDigg(0);
                            mDigg.setFav(0);
                        }
                        StartCollect();
                    }
                }
                break;
            case R.id.fl_comment_icon:
                //在正文与评论列表之间跳转
                RecyclerView.LayoutManager layoutManager = mRvComment.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    // Both visible positions are 0 only while the header row (article plus related
                    // list) fills the screen. That case counts as reading the article, and any
                    // other case scrolls back to the top.
                    int firstVisible = manager.findFirstVisibleItemPosition();
                    int lastVisible = manager.findLastVisibleItemPosition();
                    if (firstVisible == 0 && lastVisible == 0) {
                        // Position 1 is the first comment, so this jumps from the article into the
                        // comment area.
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts inputText as a comment on newsid. A logged-out user is sent to login instead. Success
     * shows a toast only, and the comment list is not reloaded here.
     */
    private void SendComment(String inputText) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            //评论
            String tdate = DateUtil.getTempDate();
            // The apitoken is the MD5 of the time string followed by the app's API token, and the
            // same time string goes in "time". Every request in this class signs itself this way,
            // with a fresh time per call.
            Map<String, String> SubmitMap = new HashMap<String, String>();
            SubmitMap.put("apitoken",
                    StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
            SubmitMap.put("time", tdate);
            SubmitMap.put("id", newsid + "");
            SubmitMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // Fixed value sent with every comment; nothing else in this class uses "from".
            SubmitMap.put("from", "2");
            SubmitMap.put("content", inputText);
            RetrofitHelper.getLminfolistAPI()
                    .commentnews(SubmitMap)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(final Object response)
                                throws Exception {
                            // A null response produces no toast at all. Status 1 shows the
                            // pending-review message, and any other status shows the server's
                            // message.
                            if (response != null) {
                                BaseInfo result = (BaseInfo) response;
                                if (result.getStatus() == 1) {
                                    ToastHelper.showToastShort("评论成功，请等待审核");
                                } else {
                                    ToastHelper.showToastShort("" + result.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // Network or parse failures give one generic toast, and the input text
                            // is not kept for a retry.
                            ToastHelper.showToastShort("评论失败，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run()
                                throws Exception {

                        }
                    });
        }
    }


    /**
     * Toggles the favorite on newsid. It reads mDigg and the current user's sid without checks, so
     * callers must have ensured login and a non-null mDigg, as onViewClicked does.
     */
    private void StartCollect() {
        //收藏
        String tdate = DateUtil.getTempDate();
        HashMap<String, Object> mSubmitMap = new HashMap<String, Object>();
        mSubmitMap.put("apitoken",
                StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
        mSubmitMap.put("time", tdate);
        mSubmitMap.put("id", newsid);
        mSubmitMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Request type is the opposite of the current flag: fav 1 sends 0 (remove), and fav 0
        // sends 1 (add).
        mSubmitMap.put("type", mDigg.getFav() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .favoritenews(mSubmitMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response)
                            throws Exception {
                        if (response != null) {
                            BaseInfo result = (BaseInfo) response;
                            if (result.getStatus() == 1) {
                                // mDigg is only flipped after the server accepts the request, so
                                // the branch still sees the pre-request state. For example, fav 1
                                // leads to the removed toast, sets fav 0 and deselects the icon.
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
                                // On a rejected request mDigg and the icon stay unchanged, so the
                                // next tap sends the same type again.
                                ToastHelper.showToastShort(result.getMessage());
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
                    public void run()
                            throws Exception {

                    }
                });
    }

    /**
     * Toggles the like on one comment and updates its row in place through mholder, not through
     * notifyDataSetChanged. item is the same object held in mCommentList, so the new isdigg and
     * diggs values survive later rebinds.
     */
    private void StartCommentZan(final BaseViewHolder mholder, final CommentList.Comment item) {
        //点赞
        String tdate = DateUtil.getTempDate();
        HashMap<String, Object> mSubmitMap = new HashMap<String, Object>();
        mSubmitMap.put("apitoken",
                StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
        mSubmitMap.put("time", tdate);
        mSubmitMap.put("id", item.getId());
        mSubmitMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Same inversion as the article toggles: isdigg 1 sends 0 (unlike), otherwise 1 (like).
        mSubmitMap.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .diggcomment(mSubmitMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response)
                            throws Exception {
                        if (response != null) {
                            BaseInfo result = (BaseInfo) response;
                            if (result.getStatus() == 1) {
                                if (item.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    item.setIsdigg(0);
                                    // Counts are adjusted locally instead of being reloaded. For
                                    // example, 6 likes becomes 5 after an unlike and 7 after a
                                    // like.
                                    item.setDiggs(item.getDiggs() - 1);

                                    Drawable zan = getResources().getDrawable(R.drawable.zan);
                                    // setCompoundDrawables needs explicit bounds. These are half
                                    // the intrinsic size, so a 40×40 drawable is drawn at 20×20.
                                    zan.setBounds(0, 0, (int) (zan.getIntrinsicWidth() * 0.5), (int) (zan.getIntrinsicHeight() * 0.5));
                                    ((TextView) mholder.getView(R.id.tv_like_count)).setCompoundDrawables(zan, null, null,
                                            null);
                                    mholder.setText(R.id.tv_like_count, "" + item.getDiggs());
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    item.setIsdigg(1);
                                    item.setDiggs(item.getDiggs() + 1);

                                    Drawable zan_nor = getResources().getDrawable(R.drawable.zan_nor);
                                    // The like branch shows zan_nor and the unlike branch shows
                                    // zan, each at the same half size.
                                    zan_nor.setBounds(0, 0, (int) (zan_nor.getIntrinsicWidth() * 0.5), (int) (zan_nor.getIntrinsicHeight() * 0.5));
                                    ((TextView) mholder.getView(R.id.tv_like_count)).setCompoundDrawables(zan_nor,
                                            null, null, null);
                                    mholder.setText(R.id.tv_like_count, "" + item.getDiggs());
                                }
                            } else {
                                ToastHelper.showToastShort(result.getMessage());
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
                    public void run()
                            throws Exception {

                    }
                });
    }

    /**
     * Toggles the article like on newsid, with the same preconditions as StartCollect: a logged-in
     * user and a non-null mDigg.
     */
    private void StartZan() {
        //点赞或取消
        String tdate = DateUtil.getTempDate();
        HashMap<String, Object> mSubmitMap = new HashMap<String, Object>();
        mSubmitMap.put("apitoken",
                StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
        mSubmitMap.put("time", tdate);
        mSubmitMap.put("id", newsid);
        mSubmitMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // digg 1 sends type 0 (unlike), and digg 0 sends type 1 (like).
        mSubmitMap.put("type", mDigg.getDigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .diggnews(mSubmitMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response)
                            throws Exception {
                        if (response != null) {
                            BaseInfo result = (BaseInfo) response;
                            if (result.getStatus() == 1) {

                                // Reads mDigg before flipping it, as in StartCollect. The selected
                                // state of news_digg follows the new digg value.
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
                                ToastHelper.showToastShort(result.getMessage());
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
                    public void run()
                            throws Exception {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vod_detail;
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Called by the base activity to build the screen. Network work starts with loadData early,
     * while the adapter, headers and player are set up in the lines that follow.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Hides the status bar for the whole activity, not only while the player is fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getExtras() must not be null here; the intent has to carry extras.
        newsid = getIntent().getExtras().getInt("send_int", -1);
        GotoComment=getIntent().getBooleanExtra("send_boolean",false);
        // loadData runs before stateView and mHeaderView are assigned below. Its results come back
        // from the io thread posted to the main thread, so they cannot run until initViews has
        // returned and both fields are set.
        loadData();
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        // Comment rows raise three callbacks. Delete asks for confirmation first, the like
        // callback toggles that comment's like, and the plain item callback opens the reply
        // dialog.
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment,
                mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final BaseViewHolder holder, final CommentList.Comment value) {
                // Deleting happens only on the positive button; the negative button just closes
                // the dialog.
                new AlertDialog.Builder(VodDetailActivity.this)
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startRemove(value);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

            @Override
            public void onItemClick(BaseViewHolder holder, CommentList.Comment item) {
                //点赞
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(VodDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else if (mCommentList != null) {
                    // Login is checked first because StartCommentZan reads the current user's sid
                    // directly.
                    StartCommentZan(holder, item);
                }
            }

            @Override
            public void onItemClick(CommentList.Comment item) {
                ReplyDialogFragment.newInstance(item).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        mRvComment.setAdapter(mCommentAdapter);
        mHeaderView = new NewsDetailHeaderView(this);
        // The header order matters: the article header goes in first, then the related list, both
        // in the one header row at position 0. Both scroll targets in this class rely on the first
        // comment being at position 1.
        mCommentAdapter.addHeaderView(mHeaderView);
        // Inflated with attachToRoot false so the related block gets mRvComment's layout params
        // without being added to it. It is added as a header further down.
        relatelistView = LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new
                LinearLayoutManager(this);
        news_relatesrecycle.setLayoutManager(linearLayoutManager);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position,
                                    final BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // A related item is marked read only when DBHelper.addNews reports success, and
                // only then is its row redrawn. The article opens whether or not marking worked.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(
                            newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(VodDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden until loadCommentData receives a successful related-list response, so an empty or
        // failed related list never shows a blank block.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);
        // Load-more is bound to mRvComment and calls onLoadMoreRequested on this activity. The
        // empty view is shown together with the headers (setHeaderAndEmpty), so an article without
        // comments still shows its body.
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        mCommentAdapter.setHeaderAndEmpty(true);
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter-level row taps open the same reply dialog as the custom item callback,
                // using the comment at the reported position in mCommentList.
                ReplyDialogFragment.newInstance(mCommentList.get(position)).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        // The retry view re-runs loadData only. The comment load follows again through the
        // header's load-finished callback.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Player setup comes last, after the comment list and headers exist.
        initPlayer();
    }

    /**
     * Sizes the player to 16:9 and connects its fullscreen, thumbnail and brightness callbacks to
     * this activity's window.
     */
    private void initPlayer() {
        // Integer arithmetic with the division last. A 1080 px wide screen gives 1080 * 9 / 16 =
        // 607 px, with the .5 dropped.
        nTempHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
        mPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight));
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullScreen) {
                try {
                    if (isFullScreen) {
                        // Width takes the screen height and height takes the screen width, both
                        // read before the landscape request. The sizes are swapped so the player
                        // fills the screen once it turns sideways.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenHeight(VodDetailActivity.this), DisplayUtil.getScreenWidth(VodDetailActivity.this));
                        mPlayerView.setLayoutParams(params);
                        iv_back.setVisibility(View.GONE);
                        VodDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        // Leaving fullscreen restores the saved portrait height and the back
                        // button, then asks for portrait.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight);
                        mPlayerView.setLayoutParams(params);
                        iv_back.setVisibility(View.VISIBLE);
                        VodDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    }
                } catch (Exception e) {
                    // Any exception from resizing or changing orientation is only printed, so a
                    // failed toggle leaves the player as it was.
                    e.printStackTrace();
                }
            }

        });

        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String thumbnail) {
                // Loads the thumbnail with Glide, caching both original and resized data on disk
                // and showing a default placeholder while it loads. Animation is turned off.
                GlideApp.with(VodDetailActivity.this).load(thumbnail).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(imageView);
            }
        });
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // A window brightness of -1 means the window follows the system setting. The
                // player is then given 0.5 as a midpoint instead of -1.
                return lp.screenBrightness == -1 ? 0.5f : lp.screenBrightness;
            }

            @Override
            public void setWindowLight(float light) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Changes only this window's brightness, not the system setting.
                lp.screenBrightness = light;
                getWindow().setAttributes(lp);
            }
        });
        // Stops the app-wide audio service, if there is one, before the video can start.
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().close();
        }

    }

    /**
     * Fetches the article detail, and for a logged-in user the like/favorite state. Both requests
     * share one time string and token. The comment load is not started here but from the header's
     * load-finished callback.
     */
    @Override
    public void loadData() {
        String tdate = DateUtil.getTempDate();
        HashMap<String, Object> mSubmitMap = new HashMap<String, Object>();
        mSubmitMap.put("apitoken",
                StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
        mSubmitMap.put("time", tdate);
        mSubmitMap.put("id", newsid);
        RetrofitHelper.getLminfolistAPI()
                .getnewsdetail(mSubmitMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response)
                            throws Exception {
                        if (response != null) {
                            NewsDetailInfo result = (NewsDetailInfo) response;
                            // Content is shown only when detail data is present. A response
                            // without data leaves the loading view in place and does not offer
                            // retry.
                            if (result != null && result.getData() != null) {
                                stateView.showContent();
                                // The listener fires once the header has finished loading the
                                // article body. This keeps comments and the related list from
                                // loading before the body they sit under.
                                mHeaderView.setDetail(
                                        result.getData(),
                                        new NewsDetailHeaderView.LoadWebListener() {
                                            @Override
                                            public void onLoadFinished() {
                                                loadCommentData();
                                            }
                                        });
                                // The player gets a video only when a media URL is present;
                                // otherwise it keeps no source.
                                if (result.getData().getMediaurl() != null) {
                                    mPlayerView.setVideoInfo(result.getData().getTitle(), result.getData().getImg(), result.getData().getMediaurl(), false);
                                }
                                // The count badge is hidden at zero and otherwise shows the
                                // server's total. Later posts and deletions do not change it.
                                if (result.getData().getComment() != 0) {
                                    mTvCommentCount.setText(result.getData().getComment() + "");
                                    mTvCommentCount.setVisibility(View.VISIBLE);
                                } else {
                                    mTvCommentCount.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Only a failed detail request switches to the retry view. Its retry
                        // button calls loadData again.
                        stateView.showRetry();
                    }
                }, new Action() {
                    @Override
                    public void run()
                            throws Exception {

                    }
                });

        // Skipped for guests. mDigg then stays null until a like or favorite tap, and those taps
        // go to login first anyway.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> mstMap = new HashMap<String, Object>();
            mstMap.put("apitoken",
                    StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
            mstMap.put("time", tdate);
            mstMap.put("id", newsid);
            mstMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getLminfolistAPI()
                    .getnewsuserinfo(mstMap)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(final Object response)
                                throws Exception {
                            if (response != null) {
                                Digginfo result = (Digginfo) response;
                                if (result != null && result.getData() != null) {
                                    // mDigg is replaced by the server object, and the two icons
                                    // follow its flags, where 1 means selected.
                                    mDigg = result.getData();
                                    if (result.getData().getDigg() == 1) {
                                        news_digg.setSelected(true);
                                    } else {
                                        news_digg.setSelected(false);
                                    }
                                    if (result.getData().getFav() == 1) {
                                        news_fav.setSelected(true);
                                    } else {
                                        news_fav.setSelected(false);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors are ignored. The icons stay unselected and mDigg keeps whatever
                        // value it had.
                        @Override
                        public void accept(Throwable e) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run()
                                throws Exception {

                        }
                    });
        }
    }


    @Override
    protected void onStop() {
        // Pauses playback when the activity is no longer visible. Only a playing player is paused.
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mPlayerView != null) {
            // Frees the player before the activity is torn down. It is not re-created, so the
            // activity must not be reused afterwards.
            mPlayerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen and only finishes the activity from the normal layout. A
        // null player leaves back doing nothing.
        if (mPlayerView != null) {
            if (mPlayerView.isFullScreen()) {
                mPlayerView.ExitFullScreen();
            } else {
                finish();
            }
        }
    }


    /**
     * Loads the first comment page and the related-news list for newsid. Both requests use the
     * same map, including sid when logged in, so each comment can carry the user's own like state.
     */
    private void loadCommentData() {
        String tdate = DateUtil.getTempDate();
        HashMap<String, Object> mSubmitMap = new HashMap<String, Object>();
        mSubmitMap.put("apitoken",
                StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
        mSubmitMap.put("time", tdate);
        mSubmitMap.put("id", newsid);
        if (MyApplication.getInstance().getCurrentUser() != null) {
            mSubmitMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getLminfolistAPI()
                .getnewscomment(mSubmitMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response)
                            throws Exception {
                        if (response != null) {
                            CommentList result = (CommentList) response;
                            // A failed status clears the list instead of keeping old comments, so
                            // a reload never mixes pages.
                            if (result.getStatus() == 1 && result.getData() != null) {
                                mCommentList.clear();
                                mCommentList.addAll(result.getData());
                            } else {
                                mCommentList.clear();
                            }
                        }
                        // Runs even for a null response, so the adapter is always refreshed and
                        // finishLoadData always gets its chance to scroll. A network error skips
                        // both.
                        mCommentAdapter.notifyDataSetChanged();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run()
                            throws Exception {

                    }
                });

        // Sent at the same time as the comment request. The two results may arrive in either
        // order, and each updates only its own list.
        RetrofitHelper.getLminfolistAPI()
                .getrelatelist(mSubmitMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response)
                            throws Exception {
                        if (response != null) {
                            NewsInfoList result = (NewsInfoList) response;
                            if (result.getStatus() == 1 && result.getData() != null) {
                                newsList.clear();
                                // NewsUtil.isRead decides the read flag of each incoming item
                                // before display. The block is then made visible.
                                newsList.addAll(NewsUtil.isRead(result.getData()));
                                mAdapter.notifyDataSetChanged();
                                relatelistView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run()
                            throws Exception {

                    }
                });
    }


    /**
     * Deletes one comment. The current user's sid is read without a check, so this needs a
     * logged-in user.
     */
    private void startRemove(final CommentList.Comment value) {

        String tdate = DateUtil.getTempDate();
        HashMap<String, Object> mSubmitMap = new HashMap<String, Object>();
        mSubmitMap.put("apitoken",
                StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
        mSubmitMap.put("time", tdate);
        mSubmitMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The id sent is the comment's id, not the article's.
        mSubmitMap.put("id", value.getId());
        RetrofitHelper.UpdateuserAPI()
                .deletecomment(mSubmitMap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response)
                            throws Exception {
                        if (response != null) {
                            BaseInfo result = (BaseInfo) response;
                            if (result.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // Removes by object identity from the shared list, so the adapter
                                // drops the exact row that was confirmed.
                                mCommentList.remove(value);
                                mCommentAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(result.getMessage());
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
                    public void run()
                            throws Exception {

                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {

        if (mCommentList.size() > 0) {
            String tdate = DateUtil.getTempDate();
            HashMap<String, Object> mSubmitMap = new HashMap<String, Object>();
            mSubmitMap.put("apitoken",
                    StringUtil.md5(tdate + MyApplication.getInstance().getApitoken()));
            mSubmitMap.put("time", tdate);
            mSubmitMap.put("id", newsid);
            // The paging cursor is the id of the last comment in the list, so pages chain by id
            // and not by page number. After a deletion the cursor is simply the new last comment.
            mSubmitMap.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                mSubmitMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper.getLminfolistAPI()
                    .getnewscommentmore(mSubmitMap)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(final Object response)
                                throws Exception {

                            if (response != null) {
                                CommentList result = (CommentList) response;
                                if (result.getStatus() == 1
                                        && result.getData() != null) {

                                    // The page-end decision is made before the items are appended.
                                    // With PAGE_SIZE 5, a page of 4 ends paging, and a page of 5
                                    // allows another request.
                                    if (result.getData().size() < PAGE_SIZE)
                                        mCommentAdapter.loadMoreEnd();
                                    else
                                        mCommentAdapter.loadMoreComplete();

                                    mCommentList.addAll(result.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                } else {
                                    // A failed status or missing data ends paging, so no further
                                    // requests are made.
                                    mCommentAdapter.loadMoreEnd();
                                }
                            }
                            // Runs for every delivered response, including a null one.
                            finishLoadMoreData();

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // A network error only completes the current load, so scrolling to the
                            // end again retries the same cursor.
                            mCommentAdapter.loadMoreComplete();
                        }
                    }, new Action() {
                        @Override
                        public void run()
                                throws Exception {

                        }
                    });
        }
    }

    @Override
    public void finishLoadData() {
        if (GotoComment) {
            // SNAP_TO_START aligns the target item with the top of the list, so the first comment
            // starts right at the top edge and not wherever it scrolls into view.
            LinearSmoothScroller linearSmoothScroller =  new LinearSmoothScroller(this) {

                @Override
                protected final int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // The target is 1 because the adapter holds both headers, the article header and the
            // related-news block, in the one header row at 0. So adapter position 1 is the first
            // comment.
            linearSmoothScroller.setTargetPosition(1);
            mRvComment.getLayoutManager().startSmoothScroll(linearSmoothScroller);
        }
    }

    @Override
    public void finishLoadMoreData() {


    }
}

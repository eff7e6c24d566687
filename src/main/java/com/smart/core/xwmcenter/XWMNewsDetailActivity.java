/*
 * Displays one news article with its comments and related articles, and lets a signed-in user
 * comment on, like, favourite and share it. initViews reads the article id and a jump-to-comments
 * flag from the intent, then builds a single RecyclerView whose header row holds the article view
 * and a related-news list. It then calls loadData, which fetches the article and, for a signed-in
 * user, that user's like and favourite state, kept in mDigg. Once the header reports that its page
 * has loaded, loadCommentData fetches the first comment page and the related list, and
 * finishLoadData may then scroll to the comments. Later comment pages come through
 * onLoadMoreRequested, keyed on the last loaded comment id, and every request is signed with an
 * MD5 of the current time string followed by the app's API token, with that time sent alongside.
 */
package com.smart.core.xwmcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
   媒体新闻详情
 */
public class XWMNewsDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Adapter for the outer RecyclerView: its rows are mCommentList, and its header row carries
     * mHeaderView and relatelistView, added in that order in initViews.
     */
    private CommentAdapter mCommentAdapter;

    /**
     * The current user's like and favourite state for this article. It stays null until the
     * user-info request in loadData succeeds, and the like and favourite buttons ignore taps while
     * it is null.
     */
    private Digginfo.Digg mDigg;

    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.rv_comment)
    PowerfulRecyclerView mRvComment;
    @BindView(R.id.news_digg)
    ImageView news_digg;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.news_fav)
    ImageView news_fav;
    /**
     * Overlay injected into mFlContent that switches between the loading layout, the retry layout
     * and the real content.
     */
    protected StateView stateView;
    private static final int PAGE_SIZE = 5;
    /**
     * Backing list of mCommentAdapter: replaced on each first-page load, appended to by load-more
     * and shrunk by deletions, each time followed by an adapter notify.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    private XWMNewsDetailHeaderView mHeaderView;

    /**
     * Article id taken from the intent, -1 when the extra is absent; it is sent as the id for the
     * detail, comment, related-list, like and favourite requests.
     */
    private int newsid = -1;

    /**
     * Header view wrapping the related-news list; it stays GONE until a related-list response
     * succeeds.
     */
    private View relatelistView = null;

    private RecyclerView news_relatesrecycle;
    private NewsLinerAdapter mAdapter = null;
    /**
     * Backing list of mAdapter; each entry's read flag comes from XWMNewsUtil.isRead and is set
     * again when the user opens that item.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * Read from the intent; when true, each call to finishLoadData scrolls the comments into view.
     */
    private boolean GotoComment = false;

    @BindView(R.id.back)
    View iv_back;

    /**
     * Posts a new comment, or sends the user to the login screen when nobody is signed in. The
     * comment list is not reloaded afterwards, so a successful post shows only a toast saying the
     * comment awaits review.
     */
    private void SendComment(String comment) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            // One time string is both hashed with the token and sent as time, so the two values
            // must come from this single call.
            String d = DateUtil.getTempDate();
            String token = MyApplication.getInstance().getApitoken();
            Map<String, String> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(d + token));
            params.put("time", d);
            // Concatenation with an empty string is needed because this map holds only strings,
            // unlike the Object maps the other requests use.
            params.put("id", "" + newsid);
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            params.put("from", "2");
            params.put("content", comment);

            RetrofitHelper.getXWMAPI()
                    .commentnews(params)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A null response shows nothing. A status other than 1 shows the
                            // server message, and appending an empty string turns a null message
                            // into the text null.
                            if (o != null) {
                                BaseInfo info = (BaseInfo) o;
                                if (info.getStatus() == 1) {
                                    ToastHelper.showToastShort("评论成功，请等待审核");
                                } else {
                                    ToastHelper.showToastShort(info.getMessage() + "");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() { //异常返回处理
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("评论失败，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            //完成后处理
                        }
                    });
        }
    }

    /* 收藏新闻 */
    private void StartCollect() {
        // Toggles the favourite: type is 0 when mDigg says the article is already a favourite and
        // 1 otherwise, and mDigg and the button change only after the server answers with status
        // 1. For example, fav 1 sends type 0; on success fav becomes 0 and news_fav is deselected.
        // Both the current user and mDigg are dereferenced here, so callers must check them first,
        // as onViewClicked does.
        String d = DateUtil.getTempDate();
        String token = MyApplication.getInstance().getApitoken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(d + token));
        params.put("time", d);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", mDigg.getFav() == 1 ? 0 : 1);

        RetrofitHelper.getXWMAPI()
                .favoritenews(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            if (info.getStatus() == 1) {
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
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() { //异常返回处理
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error leaves mDigg and the button as they were, so a second
                        // tap sends the same type again.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //完成后处理
                    }
                });
    }

    // 给评论点赞
    private void StartCommentZan(final BaseViewHolder mholder, final CommentList.Comment comment) {
        // Toggles the current user's like on one comment: type is 0 when the comment is already
        // liked and 1 otherwise. On status 1 it changes the comment object's flag and count in
        // place and redraws only the given row through mholder, without notifying the adapter.
        // Example: isdigg 0 with 7 likes sends type 1 and, on success, the row shows 8 and swaps
        // its icon.
        String d = DateUtil.getTempDate();
        String token = MyApplication.getInstance().getApitoken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(d + token));
        params.put("time", d);
        params.put("id", comment.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", comment.getIsdigg() == 1 ? 0 : 1);
        // Comment likes go through getLminfolistAPI, while the article requests in this class use
        // getXWMAPI.
        RetrofitHelper.getLminfolistAPI()
                .diggcomment(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            if (info.getStatus() == 1) {
                                if (comment.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs() - 1);
                                    Drawable drawable = getResources().getDrawable(R.drawable.zan);
                                    // The icon is drawn at half its intrinsic size, so a 48x48
                                    // drawable shows at 24x24. setCompoundDrawables draws with the
                                    // bounds already set on the drawable, which is why setBounds
                                    // must come first.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    ((TextView) mholder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    mholder.setText(R.id.tv_like_count, "" + comment.getDiggs());
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs() + 1);
                                    Drawable drawable = getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                                    ((TextView) mholder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    mholder.setText(R.id.tv_like_count, "" + comment.getDiggs());
                                }

                            } else {
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() { //异常返回处理
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //完成后处理
                    }
                });
    }

    /* 给新闻点赞 */
    private void StartZan() {
        // Toggles the article like the same way StartCollect toggles the favourite: type 0 cancels
        // when mDigg.digg is 1, otherwise 1 adds the like. mDigg and news_digg change only on
        // status 1, and the same preconditions on the user and mDigg apply.
        String d = DateUtil.getTempDate();
        String token = MyApplication.getInstance().getApitoken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(d + token));
        params.put("time", d);
        params.put("id", newsid);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", mDigg.getDigg() == 1 ? 0 : 1);

        RetrofitHelper.getXWMAPI()
                .diggnews(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            if (info.getStatus() == 1) {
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
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() { //异常返回处理
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //完成后处理
                    }
                });
    }

    //设置评论内容
    private void loadCommentData() {
        // Fetches the first comment page and the related-article list as two parallel requests
        // that share one params map. It is called from the header's onLoadFinished, so comments
        // are requested only after the article page has rendered.
        String d = DateUtil.getTempDate();
        String token = MyApplication.getInstance().getApitoken();

        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(d + token));
        params.put("time", d);
        params.put("id", newsid);
        // sid is added only for a signed-in user, so anonymous readers still get both lists.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }

        RetrofitHelper.getXWMAPI()
                .getnewscomment(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Any response, even a null one, reaches the notify and finishLoadData, so
                        // the jump-to-comments scroll runs whether or not comments came back. A
                        // status other than 1 or null data empties the list, which brings up the
                        // no-comment empty view below the headers.
                        if (o != null) {
                            CommentList cl = (CommentList) o;
                            if (cl.getStatus() == 1 && cl.getData() != null) {//请求成功
                                mCommentList.clear();
                                mCommentList.addAll(cl.getData());
                            } else {
                                mCommentList.clear();
                            }
                        }
                        mCommentAdapter.notifyDataSetChanged();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed: the list keeps its old rows and finishLoadData is not
                    // called, so no scroll happens.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        RetrofitHelper.getXWMAPI()
                .getrelatelist(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NewsInfoList nl = (NewsInfoList) o;
                            // Only a successful response with data reveals the related header; any
                            // other outcome leaves it hidden. The items pass through
                            // XWMNewsUtil.isRead before they are shown.
                            if (nl.getStatus() == 1 && nl.getData() != null) {//请求成功
                                newsList.clear();
                                newsList.addAll(XWMNewsUtil.isRead(nl.getData()));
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
     * Deletes a comment on the server, then drops it from mCommentList. remove(Object) removes the
     * first element equal to comment, so the argument should be the same object the adapter
     * showed. It dereferences the current user, and its only caller is the confirmed delete in the
     * adapter listener.
     */
    private void startRemove(final CommentList.Comment comment) {
        String d = DateUtil.getTempDate();
        String token = MyApplication.getInstance().getApitoken();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(d + token));
        params.put("time", d);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("id", comment.getId());

        RetrofitHelper.UpdateuserAPI()
                .deletecomment(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            if (info.getStatus() == 1) {//删除成功
                                ToastHelper.showToastShort("删除成功");
                                mCommentList.remove(comment);
                                mCommentAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() { //异常返回处理
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //完成后处理
                    }
                });
    }

    @Override
    public void finishLoadData() {
        // Runs after each first-page comment load and does nothing unless the activity was opened
        // with the jump-to-comments flag.
        if (GotoComment) {
            // 平滑滚动到评论区，并让目标项对齐到顶部
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(XWMNewsDetailActivity.this) {
                @Override
                protected final int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // The target is adapter position 1, the first comment after the one header row that
            // holds both headers.
            smoothScroller.setTargetPosition(1);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }

    }

    /**
     * Called at the end of each load-more response. It has no work to do here.
     */
    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmnews_detail;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() is dereferenced, so the intent must carry a bundle; within it, a missing
        // send_int falls back to -1.
        newsid = getIntent().getExtras().getInt("send_int", -1);
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);
        // loadData starts before stateView and mHeaderView exist. Its results arrive through the
        // main-thread scheduler, which posts them, so they are handled after initViews returns and
        // both fields are set.
        loadData();
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);

        // The adapter's own listener handles three actions: deleting after a confirm dialog,
        // liking a comment through its row holder, and opening the reply dialog for a comment.
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(BaseViewHolder holder, final CommentList.Comment comment) {
                new AlertDialog.Builder(XWMNewsDetailActivity.this).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRemove(comment);
                    }
                }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(BaseViewHolder holder, CommentList.Comment comment) {
                // Liking a comment requires a signed-in user; otherwise the login screen opens and
                // nothing is sent.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (null == mCommentList) {
                        return;
                    } else {
                        StartCommentZan(holder, comment);
                    }
                }
            }

            @Override
            public void onItemClick(CommentList.Comment comment) {
                ReplyDialogFragment.newInstance(comment).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });
        mRvComment.setAdapter(mCommentAdapter);
        mHeaderView = new XWMNewsDetailHeaderView(this);
        // The article header is added first, so it sits above the related list inside the single
        // header row.
        mCommentAdapter.addHeaderView(mHeaderView);

        //相关文章
        relatelistView = LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        news_relatesrecycle.setLayoutManager(mLayoutManager);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int pos, BaseRecyclerViewAdapter.BaseViewHolder hd) {
                // A related item is marked read only when DBHelper records its id, and then only
                // that row is refreshed; the article opens in either case.
                if (!newsList.get(pos).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(pos).getId())) {
                        newsList.get(pos).setReaded(true);
                        XWMNewsUtil.updateView(hd, pos);
                    }
                }

                XWMNewsUtil.showNewsContent(XWMNewsDetailActivity.this, newsList.get(pos));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        // Hidden until loadCommentData's related request succeeds.
        relatelistView.setVisibility(View.GONE);
        mCommentAdapter.addHeaderView(relatelistView);//显示在写评论之下


        // The activity itself answers load-more requests through onLoadMoreRequested.
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        // Keeping headers together with the empty view means the article and related list still
        // show when there are no comments.
        mCommentAdapter.setHeaderAndEmpty(true);

        // position is used directly as an index into mCommentList. This and CommentAdapter's
        // onItemClick(comment) both open the same reply dialog.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 评论点击
                ReplyDialogFragment.newInstance(mCommentList.get(position)).show(getSupportFragmentManager(), "ReplyDialogFragment");

            }
        });

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reruns only loadData; comments and related news reload once the header
                // finishes its page again.
                loadData();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        // Starts two independent requests signed with the same time string: the article detail,
        // and the user's like and favourite state for a signed-in user only.
        String d = DateUtil.getTempDate();
        String token = MyApplication.getInstance().getApitoken();

        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(d + token));
        params.put("time", d);
        params.put("id", newsid);

        RetrofitHelper.getXWMAPI()
                .getnewsdetail(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NewsDetailInfo nd = (NewsDetailInfo) o;
                            // With data present, the content replaces the overlay and the header
                            // renders the article. The comment load is chained to the header's
                            // onLoadFinished callback rather than started here.
                            if (nd != null && nd.getData() != null) {
                                stateView.showContent();
                                mHeaderView.setDetail(nd.getData(), new NewsDetailHeaderView.LoadWebListener() {
                                    @Override
                                    public void onLoadFinished() {
                                        loadCommentData();
                                    }
                                });
                                // A count of 0 hides the badge; any other value, for example 12,
                                // is shown as its number.
                                if (nd.getData().getComment() != 0) {
                                    mTvCommentCount.setText(nd.getData().getComment() + "");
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
                        // Any failure of the detail request switches to the retry layout, whose
                        // click handler calls loadData again.
                        stateView.showRetry();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
        // Anonymous users skip this request, so mDigg stays null; the like and favourite buttons
        // send them to login before mDigg is ever read.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("apitoken", StringUtil.md5(d + token));
            params2.put("time", d);
            params2.put("id", newsid);
            params2.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            //获取点赞，收藏信息
            RetrofitHelper.getXWMAPI()
                    .getnewsuserinfo(params2)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                Digginfo digg = (Digginfo) o;
                                if (digg != null && digg.getData() != null) {
                                    // mDigg is the object StartZan and StartCollect later flip in
                                    // place after each successful toggle.
                                    mDigg = digg.getData();
                                    if (digg.getData().getDigg() == 1) { //已经赞过
                                        news_digg.setSelected(true);
                                    } else {
                                        news_digg.setSelected(false);
                                    }
                                    if (digg.getData().getFav() == 1) { //已经收藏过
                                        news_fav.setSelected(true);
                                    } else {
                                        news_fav.setSelected(false);
                                    }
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

    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more runs only when the first page brought at least one comment, because the cursor
        // plid is the id of the last loaded comment. For example, a list ending with comment id
        // 305 sends plid 305.
        if (mCommentList.size() > 0) {
            String d = DateUtil.getTempDate();
            String token = MyApplication.getInstance().getApitoken();

            HashMap<String, Object> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(d + token));
            params.put("time", d);
            params.put("id", newsid);
            params.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper
                    .getXWMAPI()
                    .getnewscommentmore(params)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                CommentList cl = (CommentList) o;
                                if (cl.getStatus() == 1 && cl.getData() != null) {//请求成功
                                    // Fewer than 5 results marks the end. For example, 3 comments
                                    // are appended and loading stops, while 5 leave loading
                                    // enabled for another page. A failed status or null data also
                                    // ends loading.
                                    if (cl.getData().size() < 5) {
                                        mCommentAdapter.loadMoreEnd();
                                    } else {
                                        mCommentAdapter.loadMoreComplete();
                                    }
                                    mCommentList.addAll(cl.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                } else {//数据为空
                                    mCommentAdapter.loadMoreEnd();
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A network error only completes this round, so the adapter can ask
                            // for the same page again.
                            mCommentAdapter.loadMoreComplete();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });

        }
    }

    @OnClick({R.id.news_share, R.id.tv_comment, R.id.news_fav, R.id.news_digg, R.id.fl_comment_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_comment:
                // Commenting needs the article loaded and its cancomment flag equal to 1. Before
                // the detail arrives, this also shows the comments-closed toast.
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {

                        @Override
                        public void sendComment(String comment) {
                            SendComment(comment);
                        }

                    }).show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }
                break;
            case R.id.news_share:
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    // The share carries the article image only when there is an image URL and the
                    // header's cached bitmap is ready. Otherwise it shares with an empty image and
                    // a null bitmap.
                    if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0 && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), "http://www.newscenter.example/EraShow/news?infoid=" + mHeaderView.mdetail.getId(), mHeaderView.mdetail.getImg(), mHeaderView.mdetail.getDes(), mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());

                    } else {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), "http://www.newscenter.example/EraShow/news?infoid=" + mHeaderView.mdetail.getId(), "", mHeaderView.mdetail.getDes(), null, mHeaderView.mdetail.getId());

                    }

                }
                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    Intent intent = new Intent();
                    intent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Taps that come before the article detail and the user's state have loaded
                    // are ignored.
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        if (mDigg==null)
                            return;
                        StartCollect();
                    }
                }
                break;
            case R.id.news_digg:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(XWMNewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Same guards as the favourite button: the user is signed in, the article
                    // detail has loaded and mDigg is present.
                    if (mHeaderView != null && mHeaderView.mdetail != null) {
                        if (mDigg==null)
                            return;
                        StartZan();
                    }
                }
                break;
            case R.id.fl_comment_icon:
            {
                //在正文与评论之间切换显示
                RecyclerView.LayoutManager layoutManager1;
                layoutManager1 = mRvComment.getLayoutManager();
                // When only position 0, the header row, is visible, this jumps to position 1, the
                // first comment. From anywhere else it jumps back to the top. scrollToPosition
                // moves without animation, unlike the smooth scroller in finishLoadData.
                if (layoutManager1 instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager1;
                    int firstPosition1 = linearManager.findFirstVisibleItemPosition();
                    int lastPosition1 = linearManager.findLastVisibleItemPosition();
                    if (firstPosition1 == 0 && lastPosition1 == 0) {
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);
                    }
                }
            }
            break;
        }
    }

}

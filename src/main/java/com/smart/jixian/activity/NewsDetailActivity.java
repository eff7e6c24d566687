/*
 * Shows one news article with its comments and related articles in a single scrolling list, and
 * handles the reader's like, favorite, comment, delete, reply and share actions. initViews reads
 * the article id and a jump-to-comments flag from the launching intent, builds the comment adapter
 * with two header views and calls loadData. loadData fetches the article and, for a logged-in
 * user, that user's like and favorite flags. Once the header's web content has finished,
 * loadCommentData fetches the first comment page and the related list, and then finishLoadData may
 * scroll to the comments. Later pages come through onLoadMoreRequested. Every request hashes a
 * fresh time value with the app token, runs on an IO thread, delivers on the main thread and is
 * bound to the activity lifecycle.
 */
package com.smart.jixian.activity;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情页activity
 */

public class NewsDetailActivity extends RxBaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Container that StateView.inject wraps in initViews, so the loading, retry and content states
     * swap inside this frame.
     */
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    /**
     * One list holds both header views, the comment rows, the empty-comment page and the load-more
     * footer.
     */
    @BindView(R.id.rv_comment)
    PowerfulRecyclerView mRvComment;
    /**
     * Shows the article's comment count from the detail response, and is hidden when that count is
     * 0.
     */
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    /**
     * Created in initViews after loadData has already been called. loadData's callbacks can still
     * use it because observeOn(mainThread) delivers them only after initViews returns.
     */
    protected StateView stateView;
    @BindView(R.id.back)
    View iv_back;
    private CommentAdapter mCommentAdapter;
    /**
     * Backing list shared with mCommentAdapter. loadCommentData clears and refills it,
     * onLoadMoreRequested appends to it and startRemove removes from it, and each of these then
     * calls notifyDataSetChanged.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<CommentList.Comment>();
    /**
     * Expected size of a comment page. A load-more reply with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * First header. It also holds the loaded article (mdetail), the share helper and the cached
     * image, which the click handlers read.
     */
    private NewsDetailHeaderView mHeaderView;

    /**
     * Article id taken from the "send_int" extra. It stays -1 when the extra is absent and is sent
     * as "id" in every article request.
     */
    private int newsid = -1;
    private RecyclerView news_relatesrecycle;
    /**
     * Second header, which holds the related-article list. It stays GONE until related data
     * arrives.
     */
    private View relatelistView = null;
    private NewsLinerAdapter mAdapter = null;
    /**
     * Backing list for mAdapter. It is replaced only when a related-list reply succeeds with data.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<NewsInfoList.NewsInfo>();
    @BindView(R.id.news_fav)
    ImageView news_fav;
    @BindView(R.id.news_digg)
    ImageView news_digg;

    /**
     * Like and favorite flags for the current user. It is null until getnewsuserinfo answers, or
     * until a like or favorite click creates a default with both flags 0. StartZan and
     * StartCollect read it and flip it.
     */
    private Digginfo.Digg mDigg;

    /**
     * Set from the "send_boolean" extra. When true, finishLoadData scrolls the list to the first
     * comment once comments have loaded.
     */
    private boolean GotoComment = false;

    /**
     * Posts a new comment on this article. A logged-out user gets a toast and the login screen,
     * and nothing is sent. A successful post only shows a toast; the comment list is not reloaded
     * here.
     */
    private void SendComment(String sendstr) {


        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent1 = new Intent();
            intent1.setClass(NewsDetailActivity.this, UserLoginActivity.class);
            startActivity(intent1);
            return;
        }


        // The same time value goes into the hash and into the "time" field, so the two always
        // match.
        final String tempdate = DateUtil.getTempDate();

        // Unlike the other requests this map holds strings, so the id is converted with newsid +
        // "".
        Map<String, String> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("id", newsid + "");
        // Safe to dereference here because the login check above returned early for a null user.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("from", "2");
        map.put("content", sendstr);


        RetrofitHelper.getLminfolistAPI().commentnews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // A null reply shows no toast at all.
                                   if (o != null) {
                                       BaseInfo cinfo = (BaseInfo) o;
                                       // Status 1 means the comment was accepted. Any other status
                                       // shows the server's message instead.
                                       if (cinfo.getStatus() == 1) {
                                           ToastHelper.showToastShort("评论成功，请等待审核");
                                       } else {
                                           ToastHelper.showToastShort(cinfo.getMessage() + "");
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("评论失败，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


    }

    /**
     * Toggles the favorite state of this article. Callers must make sure a user is logged in and
     * mDigg is non-null, as onViewClicked does, because both are dereferenced here.
     */
    private void StartCollect() {

        final String tempdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("id", newsid);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        // Asks for the opposite of the current flag. For example, fav 1 sends type 0 (remove) and
        // fav 0 sends type 1 (add).
        map.put("type", mDigg.getFav() == 1 ? 0 : 1);


        RetrofitHelper.getLminfolistAPI().favoritenews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo cinfo = (BaseInfo) o;
                                       if (cinfo.getStatus() == 1) {
                                           // mDigg and the icon flip only after the server
                                           // confirms, so a failed or rejected request leaves both
                                           // unchanged.
                                           if (mDigg.getFav() == 1) {
                                               //已经收藏
                                               ToastHelper.showToastShort("已取消");
                                               mDigg.setFav(0);
                                               news_fav.setSelected(false);
                                           } else {
                                               ToastHelper.showToastShort("收藏成功");
                                               mDigg.setFav(1);
                                               news_fav.setSelected(true);
                                           }

                                       } else {
                                           ToastHelper.showToastShort(cinfo.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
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
     * Toggles the like on one comment and updates that row in place through its view holder,
     * without rebinding the list. It is called only from the adapter's like callback, which checks
     * login first.
     */
    private void StartCommentZan(final BaseViewHolder ff, final CommentList.Comment bb) {

        final String tempdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("id", bb.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        // Same toggle rule as StartCollect: isdigg 1 sends type 0, and any other value sends type
        // 1.
        map.put("type", bb.getIsdigg() == 1 ? 0 : 1);


        RetrofitHelper.getLminfolistAPI().diggcomment(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo cinfo = (BaseInfo) o;
                                       if (cinfo.getStatus() == 1) {
                                           if (bb.getIsdigg() == 1) {
                                               //已经点赞
                                               ToastHelper.showToastShort("已取消");
                                               bb.setIsdigg(0);
                                               // The count is changed locally by one rather than
                                               // fetched again. For example, 7 likes become 6 on
                                               // cancel, or 8 on a new like.
                                               bb.setDiggs(bb.getDiggs() - 1);
                                               Drawable drawable1 = getResources().getDrawable(
                                                       R.drawable.zan);
                                               // setCompoundDrawables draws using the drawable's
                                               // bounds, so the bounds must be set first. Halving
                                               // them shows, for example, a 48x48 icon at 24x24.
                                               drawable1.setBounds(0, 0,
                                                       (int) (drawable1.getIntrinsicWidth() * 0.5),
                                                       (int) (drawable1.getIntrinsicHeight() * 0.5));
                                               ff.<TextView>getView(R.id.tv_like_count).setCompoundDrawables(drawable1, null, null, null);
                                               ff.setText(R.id.tv_like_count, bb.getDiggs() + "");
                                           } else {
                                               ToastHelper.showToastShort("点赞成功");
                                               bb.setIsdigg(1);
                                               bb.setDiggs(bb.getDiggs() + 1);
                                               Drawable drawable1 = getResources().getDrawable(
                                                       R.drawable.zan_nor);
                                               drawable1.setBounds(0, 0,
                                                       (int) (drawable1.getIntrinsicWidth() * 0.5),
                                                       (int) (drawable1.getIntrinsicHeight() * 0.5));
                                               ff.<TextView>getView(R.id.tv_like_count).setCompoundDrawables(drawable1, null, null, null);
                                               ff.setText(R.id.tv_like_count, bb.getDiggs() + "");

                                           }

                                       } else {
                                           ToastHelper.showToastShort(cinfo.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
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
     * Toggles the like on the article itself. It works like StartCollect but uses the digg flag,
     * the news_digg icon and the diggnews request.
     */
    private void StartZan() {

        final String tempdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("id", newsid);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        // digg 1 sends type 0 to cancel, and digg 0 sends type 1 to like.
        map.put("type", mDigg.getDigg() == 1 ? 0 : 1);


        RetrofitHelper.getLminfolistAPI().diggnews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo cinfo = (BaseInfo) o;
                                       if (cinfo.getStatus() == 1) {
                                           if (mDigg.getDigg() == 1) {
                                               //已经点赞
                                               ToastHelper.showToastShort("已取消");
                                               mDigg.setDigg(0);
                                               news_digg.setSelected(false);
                                           } else {
                                               ToastHelper.showToastShort("点赞成功");
                                               mDigg.setDigg(1);
                                               news_digg.setSelected(true);
                                           }

                                       } else {
                                           ToastHelper.showToastShort(cinfo.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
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
     * Starts the first comment-page request and the related-list request together, sharing one
     * parameter map. It runs from the header's load-finished callback set in loadData.
     */
    private void loadCommentData() {

        final String tempdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("id", newsid);
        // sid is added only for a logged-in user. Otherwise both requests go out without it.
        if (MyApplication.getInstance().getCurrentUser() != null)
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getLminfolistAPI().getnewscomment(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       CommentList cinfo = (CommentList) o;
                                       // Any reply other than status 1 with data empties the list.
                                       // The empty-comment page then shows under the headers,
                                       // because setHeaderAndEmpty is on.
                                       if (cinfo.getStatus() == 1 && cinfo.getData() != null) {
                                           mCommentList.clear();
                                           mCommentList.addAll(cinfo.getData());


                                       } else {
                                           mCommentList.clear();
                                       }
                                   }

                                   // This also runs for a null reply, so finishLoadData's scroll
                                   // happens whenever any reply arrives. A network error goes to
                                   // the empty error handler, which skips both.
                                   mCommentAdapter.notifyDataSetChanged();

                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


        // Sends the same map as the comment request, including sid when present.
        RetrofitHelper.getLminfolistAPI().getrelatelist(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       NewsInfoList single = (NewsInfoList) o;
                                       if (single.getStatus() == 1 && single.getData() != null) {


                                           newsList.clear();
                                           // Items pass through NewsUtil.isRead before display,
                                           // because the item click in initViews checks each
                                           // item's read flag.
                                           newsList.addAll(NewsUtil.isRead(single.getData()));
                                           mAdapter.notifyDataSetChanged();
                                           // Only a successful reply with data shows the related
                                           // header. In every other case it stays hidden.
                                           relatelistView.setVisibility(View.VISIBLE);
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


    }

    /**
     * Deletes one of the user's comments after the confirmation dialog. On success that same
     * object is removed from mCommentList, so its row disappears without a reload.
     */
    private void startRemove(final CommentList.Comment ff) {

        final String tempdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        map.put("id", ff.getId());

        RetrofitHelper.UpdateuserAPI().deletecomment(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaseInfo cinfo = (BaseInfo) o;
                                       if (cinfo.getStatus() == 1) {
                                           ToastHelper.showToastShort("删除成功");
                                           mCommentList.remove(ff);
                                           mCommentAdapter.notifyDataSetChanged();
                                       } else {
                                           ToastHelper.showToastShort(cinfo.getMessage());
                                       }
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("删除失败,请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The detail request starts before any view is set up. Its callbacks use stateView and
        // mHeaderView, which are both created below before the main thread can deliver a result.
        newsid = getIntent().getExtras().getInt("send_int", -1);
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);


        loadData();

        // StateView wraps mFlContent, then gets its loading and retry layouts.
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);

        // Adapter callbacks: delete asks for confirmation, a like needs a logged-in user, and a
        // plain item tap opens the reply dialog for that comment.
        mCommentAdapter = new CommentAdapter(this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final BaseViewHolder ff, final CommentList.Comment bb) {
                new AlertDialog.Builder(NewsDetailActivity.this)
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startRemove(bb);
                            }
                        }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(final BaseViewHolder ff, final CommentList.Comment bb) {

                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent1 = new Intent();
                    intent1.setClass(NewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent1);
                } else {
                    if (mCommentList != null) {
                        StartCommentZan(ff, bb);
                    }
                }


            }

            @Override
            public void onItemClick(CommentList.Comment item) {

                ReplyDialogFragment dialogFragment = ReplyDialogFragment.newInstance(item);
                dialogFragment.show(getSupportFragmentManager(), "ReplyDialogFragment");

            }
        });

        mRvComment.setAdapter(mCommentAdapter);

        // Created only now, after loadData was called. See the note on stateView.
        mHeaderView = new NewsDetailHeaderView(this);


        // mHeaderView is added before relatelistView, so the article content sits above the
        // related list.
        mCommentAdapter.addHeaderView(mHeaderView);
        // Inflated with mRvComment as parent but not attached (false). The list supplies the
        // layout params, and the adapter adds the view as a header.
        relatelistView = LayoutInflater.from(this).inflate(R.layout.layout_relatelistview, mRvComment, false);
        news_relatesrecycle = (RecyclerView) relatelistView.findViewById(R.id.news_relatesrecycle);
        // The related list's size does not depend on its contents, so this lets the RecyclerView
        // skip some layout passes.
        news_relatesrecycle.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        news_relatesrecycle.setLayoutManager(manager);
        mAdapter = new NewsLinerAdapter(news_relatesrecycle, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // A tapped related article is recorded as read in the database only once. The
                // row's look changes only if addNews reports success. The article opens either
                // way.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(NewsDetailActivity.this, newsList.get(position));
            }
        });
        news_relatesrecycle.setAdapter(mAdapter);
        relatelistView.setVisibility(View.GONE);
        // Both headers share the header slot at adapter position 0, used by finishLoadData and by
        // the comment-icon scroll.
        mCommentAdapter.addHeaderView(relatelistView);


        //开启启加载
        mCommentAdapter.setEnableLoadMore(true);
        //开启启加载更多事件
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        //设置显示空页面
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        //开启空页面与头部
        mCommentAdapter.setHeaderAndEmpty(true);

        // A tap on a comment row also opens the reply dialog, taking the comment from mCommentList
        // by the reported position.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReplyDialogFragment dialogFragment = ReplyDialogFragment.newInstance(mCommentList.get(position));
                dialogFragment.show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });

        // Retry runs loadData again, which refetches the detail and the user flags. Comments
        // follow from the header's load callback.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Fetches the article detail and, for a logged-in user, that user's like and favorite flags.
     * These are two independent requests that share one time value.
     */
    @Override
    public void loadData() {

        final String tempdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();

        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("id", newsid);
        RetrofitHelper.getLminfolistAPI().getnewsdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // A null reply, or one without data, leaves stateView and the
                                   // header unchanged.
                                   if (o != null) {
                                       NewsDetailInfo cinfo = (NewsDetailInfo) o;
                                       if (cinfo != null && cinfo.getData() != null) {
                                           stateView.showContent();

                                           // Passing the listener lets the header report when its
                                           // web content is done, which triggers the comment load.
                                           mHeaderView.setDetail(cinfo.getData(), new NewsDetailHeaderView.LoadWebListener() {
                                               @Override
                                               public void onLoadFinished() {

                                                   // Comments and the related list load only after the
                                                   // header's web content has finished. That way the
                                                   // scroll to position 1 in finishLoadData runs once
                                                   // the header has its full height. Loading earlier
                                                   // would make the jump to the comments land short.
                                                   loadCommentData();

                                               }
                                           });
                                           // A count of 0 hides the badge. For example, 12 shows
                                           // the text "12".
                                           if (cinfo.getData().getComment() != 0) {
                                               mTvCommentCount.setText("" + cinfo.getData().getComment());
                                               mTvCommentCount.setVisibility(View.VISIBLE);
                                           } else {
                                               mTvCommentCount.setVisibility(View.GONE);
                                           }

                                       }
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only a failed detail request shows the retry page. A failed
                                // user-info request below is ignored.
                                stateView.showRetry();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

        // A logged-out user skips this request, so mDigg stays null until a like or favorite
        // click.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> map1 = new HashMap<>();

            map1.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
            map1.put("time", tempdate);
            map1.put("id", newsid);
            map1.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getLminfolistAPI().getnewsuserinfo(map1)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           Digginfo cinfo = (Digginfo) o;
                                           if (cinfo != null && cinfo.getData() != null) {
                                               // Keeps the server's flags so the next like or
                                               // favorite click toggles from them.
                                               mDigg = cinfo.getData();
                                               if (cinfo.getData().getDigg() == 1) {
                                                   news_digg.setSelected(true);
                                               } else {
                                                   news_digg.setSelected(false);
                                               }
                                               if (cinfo.getData().getFav() == 1) {
                                                   news_fav.setSelected(true);
                                               } else {
                                                   news_fav.setSelected(false);
                                               }
                                           }
                                       }

                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
        }

    }

    /**
     * Called after each load-more reply, and does nothing here.
     */
    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Called after the first comment page reply. It scrolls only when the activity was opened with
     * the jump-to-comments flag.
     */
    @Override
    public void finishLoadData() {

        if (GotoComment) {

            // Overrides the snap preference so the target comment lands at the top of the list,
            // not just somewhere in view.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(NewsDetailActivity.this) {
                // snap the target item to the start of the list
                @Override
                protected final int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // Adapter position 1 is the first comment. Position 0 is the single header slot that
            // holds both mHeaderView and relatelistView, added in that order in initViews.
            smoothScroller.setTargetPosition(1);
            // The target position must be set before startSmoothScroll, as done above.
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Handles the bottom-bar buttons. Like, favorite and share do nothing until the article detail
     * has loaded into mHeaderView.
     */
    @OnClick({R.id.fl_comment_icon, R.id.tv_comment, R.id.news_digg, R.id.news_fav, R.id.news_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_comment_icon: //滑动到评论区域
                RecyclerView.LayoutManager layoutManager = mRvComment.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Only a LinearLayoutManager exposes the first and last visible positions.
                    // With any other manager the button does nothing.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //获取最后一个可见view的位置
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    //若两者都为0，说明评论就是第一条
                    if (firstItemPosition == 0 && lastItemPosition == 0) {
                        //第0个是头部，所以为1
                        mRvComment.scrollToPosition(1);
                    } else {
                        // In every other state, for example with comments already in view (first
                        // 0, last 2), the list jumps back to the top.
                        mRvComment.scrollToPosition(0);

                    }
                }
                break;
            case R.id.tv_comment:


                // A comment can be written only when the loaded article has cancomment 1. Before
                // the detail arrives mdetail is null, so the closed-comments toast shows.
                if (mHeaderView != null && mHeaderView.mdetail != null && mHeaderView.mdetail.getCancomment() == 1) {
                    CommentDialog cdd = new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String s) {
                            SendComment(s);
                        }
                    });
                    cdd.show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("文章已关闭评论");
                }


                break;
            case R.id.news_digg:

                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(NewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null) {
                        if (mHeaderView.mdetail != null) {
                            // When the user-info reply has not arrived or has failed, a default
                            // with both flags 0 is used, so the first click asks to add the like.
                            if (mDigg == null) {
                                mDigg = new Digginfo.Digg();
                                mDigg.setDigg(0);
                                mDigg.setFav(0);
                            }
                            StartZan();
                        }
                    }
                }

                break;
            case R.id.news_fav:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能收藏");
                    Intent intent = new Intent();
                    intent.setClass(NewsDetailActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null) {
                        if (mHeaderView.mdetail != null) {
                            // Same default as for likes, so the first click asks to add the
                            // favorite.
                            if (mDigg == null) {
                                mDigg = new Digginfo.Digg();
                                mDigg.setDigg(0);
                                mDigg.setFav(0);
                            }
                            StartCollect();
                        }
                    }
                }
                break;
            case R.id.news_share:

                if (mHeaderView != null) {
                    if (mHeaderView.mdetail != null) {
                        // The image URL and cached bitmap are shared only when the article has a
                        // non-empty image and the header has finished caching it. Otherwise an
                        // empty image and a null bitmap are passed.
                        if (mHeaderView.mdetail.getImg() != null && mHeaderView.mdetail.getImg().length() > 0 && mHeaderView.ImageCacheAsyncTask.getBmp() != null)
                            mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),
                                    "http://www.newsportal.example/Show/news?infoid=" + mHeaderView.mdetail.getId(),
                                    mHeaderView.mdetail.getImg(),
                                    mHeaderView.mdetail.getDes(),
                                    mHeaderView.ImageCacheAsyncTask.getBmp(),
                                    mHeaderView.mdetail.getId());
                        else
                            mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(),
                                    "http://www.newsportal.example/Show/news?infoid=" + mHeaderView.mdetail.getId(),
                                    "",
                                    mHeaderView.mdetail.getDes(),
                                    null,
                                    mHeaderView.mdetail.getId()
                            );
                    }
                }

                break;
        }
    }

    /**
     * The adapter calls this when the footer comes into view. Paging works by cursor: plid is the
     * id of the last comment loaded. Nothing is requested while the list is empty.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mCommentList.size() > 0) {
            final String tempdate = DateUtil.getTempDate();

            HashMap<String, Object> map = new HashMap<>();

            map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
            map.put("time", tempdate);
            map.put("id", newsid);
            // The cursor changes as pages are appended. For example, after comments with ids 50 to
            // 46 it sends plid 46.
            map.put("plid", mCommentList.get(mCommentList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null)
                map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

            RetrofitHelper.getLminfolistAPI().getnewscommentmore(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           CommentList cinfo = (CommentList) o;
                                           if (cinfo.getStatus() == 1 && cinfo.getData() != null) {
                                               // A short page ends paging. With PAGE_SIZE 5, a
                                               // reply of 3 calls loadMoreEnd, while a reply of 5
                                               // calls loadMoreComplete so another page can be
                                               // requested.
                                               if (cinfo.getData().size() < PAGE_SIZE) {
                                                   mCommentAdapter.loadMoreEnd();
                                               } else {
                                                   mCommentAdapter.loadMoreComplete();
                                               }
                                               mCommentList.addAll(cinfo.getData());
                                               mCommentAdapter.notifyDataSetChanged();

                                           } else {
                                               // A rejected reply, or one without data, also ends
                                               // paging.
                                               mCommentAdapter.loadMoreEnd();
                                           }
                                       }

                                       finishLoadMoreData();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A network error only completes the load, which leaves the
                                    // footer able to request the page again.
                                    mCommentAdapter.loadMoreComplete();
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
        }
    }
}

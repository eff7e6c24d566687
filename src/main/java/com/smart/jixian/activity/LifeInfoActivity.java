/*
 * Shows one life-info article with its comment thread, and lets the signed-in user like it,
 * favourite it, comment on it, and like or delete single comments. Setup reads the article id from
 * the intent and starts loadData. A successful detail response fills the header view and then
 * triggers the first comment page; further pages come from the adapter's load-more callback. Every
 * request is signed with the current time plus an MD5 of that time joined to the app token, bound
 * to the activity lifecycle, and delivered on the main thread. The per-user like and favourite
 * flags live in mDigg and must arrive before the toolbar toggles do anything.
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
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.LifeDetailHeaderView;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.CommentAdapter;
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
 * Implements the adapter's load-more listener so that scrolling to the end of the comment list
 * calls onLoadMoreRequested.
 */
public class LifeInfoActivity extends RxBaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Page size the server is assumed to use for extra comment pages; a shorter page marks the end
     * of the thread.
     */
    private static final int PAGE_SIZE = 5;
    protected StateView stateView;
    @BindView(R.id.back)
    View iv_back;
    /**
     * The adapter is built over this same list instance, so it is only ever cleared, filled or
     * trimmed in place and never reassigned.
     */
    private List<CommentList.Comment> mCommentList = new ArrayList<>();
    private LifeDetailHeaderView mHeaderView;


    @BindView(R.id.share_empt)
    View share_empt;
    @BindView(R.id.news_share)
    ImageView news_share;
    /**
     * Article id taken from the "send_int" extra; it stays -1 when the extra is absent, and every
     * request sends it as "id".
     */
    private int newsid = -1;
    @BindView(R.id.rv_comment)
    PowerfulRecyclerView mRvComment;
    private CommentAdapter mCommentAdapter;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.news_fav)
    ImageView news_fav;
    @BindView(R.id.news_digg)
    ImageView news_digg;
    /**
     * Like and favourite flags for the current user, filled only by getsideuserinfo; it stays null
     * for guests or until that reply arrives, which keeps the like and favourite buttons inert.
     */
    private Digginfo.Digg mDigg;

    @BindView(R.id.fl_content)
    FrameLayout mFlContent;


    /**
     * Set from the "send_boolean" extra; when true, the list scrolls down to the comments once the
     * first comment page has loaded.
     */
    private boolean GotoComment = false;

    /**
     * Posts a new comment for the current article. Guests are sent to the login screen instead, so
     * the sid lookup below only runs for a signed-in user.
     */
    private void SendComment(String content) {

        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);

        } else {
            // The same timestamp goes both into "time" and into the hashed token, so the server
            // can rebuild the hash from the two values.
            String nowdate = DateUtil.getTempDate();
            Map<String, String> map = new HashMap<>();
            // The token is md5(time + app token), recomputed for each request because the time
            // changes.
            map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
            map.put("time", nowdate);
            map.put("id", "" + newsid);
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            map.put("from", "2");
            map.put("content", content);

            // Runs the request on the IO scheduler and handles the reply on the main thread;
            // bindToLifecycle drops the reply if the activity is destroyed first.
            RetrofitHelper.getLminfolistAPI().commentside(map)
                    .compose(this.<BaseInfo>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseInfo>() {
                        @Override
                        public void accept(BaseInfo info) throws Exception {

                            if (info != null) {
                                // Status 1 means the comment was accepted and is waiting for
                                // moderation, so it is not added to the local list; any other
                                // status shows the server's message.
                                if (info.getStatus() == 1) {
                                    ToastHelper.showToastShort("评论成功，请等待审核");
                                } else {
                                    ToastHelper.showToastShort("" + info.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("评论失败，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_life_info;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() is used directly, so the starting intent must carry an extras bundle.
        newsid = getIntent().getExtras().getInt("send_int", -1);

        // Read before loadData so that finishLoadData sees the right value when the first comment
        // page arrives.
        GotoComment = getIntent().getBooleanExtra("send_boolean", false);


        // The requests start here, but their results are delivered on the main thread after this
        // method returns, by which time stateView, the adapter and mHeaderView below already
        // exist.
        loadData();

        // The loading and network-error pages are placed over the content frame; the detail
        // request switches to content on success and to the retry page on failure.
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);


        // The adapter reports three actions: delete a comment after confirmation, toggle a like on
        // a comment row, and open the reply dialog for a comment.
        mCommentAdapter = new CommentAdapter(LifeInfoActivity.this, R.layout.item_comment, mCommentList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(final BaseViewHolder holder,final CommentList.Comment item) {

                // The delete request only starts after the user confirms; cancelling just closes
                // the dialog.
                new AlertDialog.Builder(LifeInfoActivity.this)
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startRemove(item);
                                    }

                                })
                        .setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(final BaseViewHolder holder,final CommentList.Comment item) {

                // Liking a comment needs a signed-in user, because StartCommentZan reads the
                // user's sid.
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(LifeInfoActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mCommentList != null) {

                        StartCommentZan( holder,item);

                    }
                }
            }

            @Override
            public void onItemClick(CommentList.Comment comment) {
                // Opens a reply sheet for the tapped comment; the same sheet is opened from the
                // generic item click listener below.
                ReplyDialogFragment.newInstance(comment).show(getSupportFragmentManager(), "ReplyDialogFragment");
            }
        });


        // The detail header is added as adapter position 0, so comments begin at position 1;
        // finishLoadData and the comment-icon toggle both depend on this.
        mRvComment.setAdapter(mCommentAdapter);

        //评论头
        mHeaderView = new LifeDetailHeaderView(this);

        // setHeaderAndEmpty(true) keeps the article header visible together with the "no comments"
        // view when the list is empty.
        mCommentAdapter.addHeaderView(mHeaderView);
        mCommentAdapter.setEnableLoadMore(true);
        // The load-more trigger is tied to this RecyclerView, and paging is handled in
        // onLoadMoreRequested.
        mCommentAdapter.setOnLoadMoreListener(this, mRvComment);
        mCommentAdapter.setEmptyView(R.layout.pager_no_comment);
        mCommentAdapter.setHeaderAndEmpty(true);
        // The listener's position is used directly as an index into mCommentList to pick the
        // comment for the reply sheet.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReplyDialogFragment.newInstance(mCommentList.get(position)).show(getSupportFragmentManager(), "ReplyDialogFragment");

            }
        });


        // Retry reloads the article detail, which then reloads the comments.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });

        // The back view simply finishes the activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sharing is hidden here, although onViewClicked still handles the share id.
        news_share.setVisibility(View.GONE);
        share_empt.setVisibility(View.GONE);
    }

    /**
     * Starts three independent requests: the article detail (which chains into the first comment
     * page), a view report, and, for signed-in users only, the user's like and favourite state.
     * The first two always run; the third is skipped for guests.
     */
    @Override
    public void loadData() {

        String nowdate = DateUtil.getTempDate();

        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
        map2.put("time", nowdate);
        map2.put("id", newsid);


        // getdetail drives the visible page: success fills the header and loads comments, while an
        // error shows the retry page.
        RetrofitHelper.getLminfolistAPI().getdetail(map2)
                .compose(this.<LifeDetail>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LifeDetail>() {
                    @Override
                    public void accept(LifeDetail detail) throws Exception {

                        if (detail != null) {

                            // The header is filled and comments are requested only when the reply
                            // has data; comments therefore never load before the article does.
                            if ((detail != null && detail.getData() != null)) {
                                stateView.showContent();
                                mHeaderView.setDetail(detail.getData());

                                // The comment request starts only after the header is set, so
                                // finishLoadData's scroll to position 1 lands below a filled
                                // header.
                                loadCommentData();
                            }
                            // The count badge shows the reply total from the detail; a count of 0
                            // hides the badge instead of showing "0".
                            if(detail.getData().getReplys()!=0) {
                                mTvCommentCount.setText("" + detail.getData().getReplys());
                                mTvCommentCount.setVisibility(View.VISIBLE);
                            } else
                                mTvCommentCount.setVisibility(View.GONE);


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed detail request shows the retry page, whose button calls
                        // loadData again.
                        stateView.showRetry();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {


                    }
                });
        // The sid is added to the same map2 after the detail request has been built, and the map
        // is then used for the view report, so that report carries the user when there is one.
        if (MyApplication.getInstance().getCurrentUser() != null)
            map2.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        // The view report's reply and errors are ignored; it only tells the server that the
        // article was opened.
        RetrofitHelper.getLminfolistAPI().viewside(map2)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo detail) throws Exception {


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


        // The user-state request needs a sid, so guests skip it and mDigg stays null for them.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
            map.put("time", nowdate);
            map.put("id", newsid);
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());


            RetrofitHelper.getLminfolistAPI().getsideuserinfo(map)
                    .compose(this.<Digginfo>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Digginfo>() {
                        @Override
                        public void accept(Digginfo digginfo) throws Exception {

                            if (digginfo != null) {

                                if (digginfo != null && digginfo.getData() != null) {

                                    // Storing mDigg here is what unlocks StartZan and StartCollect
                                    // in onViewClicked.
                                    mDigg = digginfo.getData();

                                    // A flag value of 1 marks the icon as selected; any other
                                    // value clears it. The same rule is used for the favourite
                                    // flag below.
                                    if (digginfo.getData().getDigg() == 1) {
                                        news_digg.setSelected(true);
                                    } else {
                                        news_digg.setSelected(false);
                                    }

                                    if (digginfo.getData().getFav() == 1) {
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


    /**
     * Loads the first comment page and replaces the whole list. It is called only from the detail
     * success path, so a retry also reloads the comments.
     */
    private void loadCommentData() {
        String nowdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
        map.put("time", nowdate);
        map.put("id", newsid);

        if (MyApplication.getInstance().getCurrentUser() != null)
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());


        RetrofitHelper.getLminfolistAPI().getsidecomment(map)
                .compose(this.<CommentList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentList>() {
                    @Override
                    public void accept(CommentList commentList) throws Exception {

                        if (commentList != null) {
                            if (commentList.getStatus() == 1 && commentList.getData() != null) {
                                // The list is cleared in place and refilled, because the adapter
                                // holds this same list object.
                                mCommentList.clear();
                                mCommentList.addAll(commentList.getData());


                            } else {
                                // A reply with any status other than 1, or with no data, empties
                                // the list, so the adapter shows its empty view under the header.
                                mCommentList.clear();
                            }
                        }

                        // The adapter is refreshed even when commentList is null, and then the
                        // optional scroll to the comments runs.
                        mCommentAdapter.notifyDataSetChanged();


                        // This is the only call to finishLoadData, so the jump to the comments
                        // happens once per comment load.
                        finishLoadData();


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
     * Deletes one comment on the server through the user API and, on success, removes that same
     * item object from the local list. The sid lookup needs a signed-in user.
     */
    private void startRemove(final CommentList.Comment item) {
        String nowdate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
        map.put("time", nowdate);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("id", item.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo != null) {
                            if (baseInfo.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                // Removal is by object identity from the list the adapter holds,
                                // followed by a full refresh; no further comment page is fetched.
                                mCommentList.remove(item);
                                mCommentAdapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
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
     * Toggles the current user's like on one comment and updates only that row through its holder,
     * without refreshing the whole adapter.
     */
    private void StartCommentZan(final BaseViewHolder holder,final CommentList.Comment item) {
        String nowdate = DateUtil.getTempDate();


        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
        map.put("time", nowdate);
        map.put("id", item.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The requested type is the opposite of the current state: an already liked comment
        // (isdigg 1) sends 0 to unlike, and any other value sends 1 to like.
        int temptype = item.getIsdigg() == 1 ? 0 : 1;
        map.put("type", temptype);


        RetrofitHelper.getLminfolistAPI().diggcomment(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo != null) {
                            if (baseInfo.getStatus() == 1) {
                                // Local state changes only after the server returns status 1; the
                                // count moves by one in each direction, for example 7 likes
                                // becomes 6 on unlike or 8 on like.
                                if (item.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    item.setIsdigg(0);
                                    item.setDiggs(item.getDiggs()-1);

                                    Drawable drawable = getResources().getDrawable(R.drawable.zan);
                                    // The icon is drawn at half its intrinsic size; for example a
                                    // 48x48 drawable gets bounds 0,0,24,24. Bounds must be set
                                    // because setCompoundDrawables does not size the drawable by
                                    // itself.
                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.5), (int)(drawable.getIntrinsicHeight()*0.5));
                                    TextView tempview=(TextView)holder.getView(R.id.tv_like_count);
                                    tempview.setCompoundDrawables(drawable, null, null, null);
                                    // The row text is rewritten from the updated item so the count
                                    // matches what the next bind will show.
                                    holder.setText(R.id.tv_like_count, "" + item.getDiggs());
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    item.setIsdigg(1);
                                    item.setDiggs(item.getDiggs()+1);

                                    Drawable drawable = getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.5), (int)(drawable.getIntrinsicHeight()*0.5));
                                    TextView tempview=(TextView)holder.getView(R.id.tv_like_count);
                                    tempview.setCompoundDrawables(drawable, null, null, null);
                                    holder.setText(R.id.tv_like_count, "" + item.getDiggs());
                                }

                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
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
     * Toggles the current user's like on the article itself. The caller makes sure that a user is
     * signed in and that mDigg has been loaded.
     */
    private void StartZan() {
        String nowdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
        map.put("time", nowdate);
        map.put("id", newsid);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // As with comment likes, type 0 removes an existing like (digg 1) and type 1 adds one.
        int temptype = mDigg.getDigg() == 1 ? 0 : 1;
        map.put("type", temptype);


        RetrofitHelper.getLminfolistAPI().diggside(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo != null) {
                            if (baseInfo.getStatus() == 1) {
                                // The like state and the icon are flipped only after a status-1
                                // reply, so a failed request leaves both unchanged.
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
                                ToastHelper.showToastShort(baseInfo.getMessage());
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
     * Toggles the article favourite with the same pattern as StartZan, using the fav flag in mDigg
     * and the favouriteside endpoint.
     */
    private void StartCollect() {
        String nowdate = DateUtil.getTempDate();

        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
        map.put("time", nowdate);
        map.put("id", newsid);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Type 0 removes an existing favourite (fav 1); type 1 adds one.
        int temptype = mDigg.getFav() == 1 ? 0 : 1;
        map.put("type", temptype);


        RetrofitHelper.getLminfolistAPI().favoriteside(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseInfo>() {
                    @Override
                    public void accept(BaseInfo baseInfo) throws Exception {
                        if (baseInfo != null) {
                            if (baseInfo.getStatus() == 1) {
                                // mDigg's fav flag and the selected state of the favourite icon
                                // are updated together, keeping them in step for the next toggle.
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
                                ToastHelper.showToastShort(baseInfo.getMessage());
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
     * Called after each first-page comment load. When the activity was opened in comment mode, it
     * smooth-scrolls so that the first comment sits at the top of the list.
     */
    @Override
    public void finishLoadData() {
        if (GotoComment) {

            // SNAP_TO_START aligns the target item with the top edge instead of scrolling just far
            // enough to make it visible.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                @Override
                protected final int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            // Position 1 is the first item after the header view at position 0.
            smoothScroller.setTargetPosition(1);
            mRvComment.getLayoutManager().startSmoothScroll(smoothScroller);

        }
    }

    /**
     * Hook called at the end of each load-more reply; it does nothing here.
     */
    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Fetches the next comment page using the last loaded comment's id as the cursor, and appends
     * it to the list.
     */
    @Override
    public void onLoadMoreRequested() {
        // With an empty list there is no cursor, so no request is made and the adapter's load-more
        // state is left unchanged.
        if (mCommentList.size() > 0) {
            String nowdate = DateUtil.getTempDate();

            HashMap<String, Object> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(nowdate + MyApplication.getInstance().getApitoken()));
            map.put("time", nowdate);
            map.put("id", newsid);
            // continue after the last comment already loaded
            map.put("plid", mCommentList.get(mCommentList.size() - 1).getId());

            if (MyApplication.getInstance().getCurrentUser() != null)
                map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());


            RetrofitHelper.getLminfolistAPI().getsidecommentmore(map)
                    .compose(this.<CommentList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommentList>() {
                        @Override
                        public void accept(CommentList commentList) throws Exception {

                            if (commentList != null) {
                                if (commentList.getStatus() == 1 && commentList.getData() != null) {
                                    // A page shorter than PAGE_SIZE ends paging: 3 comments gives
                                    // loadMoreEnd, while 5 gives loadMoreComplete so another page
                                    // may be asked for.
                                    if (commentList.getData().size() < PAGE_SIZE) {
                                        mCommentAdapter.loadMoreEnd();
                                    } else {
                                        mCommentAdapter.loadMoreComplete();
                                    }
                                    // New comments are appended after the existing ones, so the
                                    // next cursor becomes the last comment of this page.
                                    mCommentList.addAll(commentList.getData());
                                    mCommentAdapter.notifyDataSetChanged();
                                } else {
                                    mCommentAdapter.loadMoreEnd();
                                }
                            }

                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a network error, loadMoreComplete re-arms loading so that
                            // scrolling to the end can try again.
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
     * Handles the bottom-bar actions. Liking and favouriting require a signed-in user, a loaded
     * article and loaded user state; commenting requires only a loaded article.
     */
    @OnClick({R.id.fl_comment_icon, R.id.news_fav, R.id.news_share, R.id.news_digg, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.fl_comment_icon:

                RecyclerView.LayoutManager layoutManager = mRvComment.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //获取最后一个可见view的位置
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();


                    // When only the header (position 0) is on screen, the icon jumps to the
                    // comments; in every other case it jumps back to the top.
                    if (firstItemPosition == 0 && lastItemPosition == 0) {
                        mRvComment.scrollToPosition(1);
                    } else {
                        mRvComment.scrollToPosition(0);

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
                    // mDigg must be non-null because StartCollect and StartZan read its flags both
                    // to build the request and in the reply.
                    if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {

                        StartCollect();
                    }
                }
                break;
            case R.id.news_digg:
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mHeaderView != null && mHeaderView.mdetail != null && mDigg != null) {
                        StartZan();
                    }
                }

                break;
            case R.id.news_share:

                if (mHeaderView != null && mHeaderView.mdetail != null) {

                    // The first article image and its cached bitmap go to the share dialog only
                    // when both exist; otherwise an empty image string and a null bitmap are
                    // passed.
                    if (mHeaderView.mdetail.getImgs() != null && mHeaderView.mdetail.getImgs().size() > 0 && mHeaderView.ImageCacheAsyncTask.getBmp() != null) {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), "http://www.media-portal.example/Show/news?infoid=" + mHeaderView.mdetail.getId(), mHeaderView.mdetail.getImgs().get(0), mHeaderView.mdetail.getDescription(), mHeaderView.ImageCacheAsyncTask.getBmp(), mHeaderView.mdetail.getId());
                    } else {
                        mHeaderView.myshare.showShareDialog(mHeaderView.mdetail.getTitle(), "http://www.media-portal.example/Show/news?infoid=" + mHeaderView.mdetail.getId(), "", mHeaderView.mdetail.getDescription(), null, mHeaderView.mdetail.getId());

                    }
                }


                break;
            case R.id.tv_comment:

                // The comment box opens only after the article detail has loaded; before that a
                // toast is shown, and a submitted comment goes to SendComment.
                if (mHeaderView != null && mHeaderView.mdetail != null) {
                    new CommentDialog("优质评论将会被优先展示", new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String inputContent) {
                            SendComment(inputContent);

                        }
                    }).show(getSupportFragmentManager(), "comment");
                } else {
                    ToastHelper.showToastShort("已关闭评论");

                }

                break;
        }
    }

}

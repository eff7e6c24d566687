/*
 * Shows one circle post as a list header with its comments below, and lets the user like the post
 * or a comment, reply, send a new comment and delete a comment. newInstance stores the post, and
 * finishCreateView builds the list, wires pull-to-refresh, loads the first page of comments,
 * records a view and hooks up the send button. Comments live in newsList, which CommentAdapter
 * renders and HeaderFooterViewAdapter wraps with two header rows (the post and a title bar) and a
 * load-more footer. loadData replaces newsList and refreshes the post's like state, loadMoreData
 * appends pages keyed by the last comment id, and the like, send and delete calls each sign their
 * request with an md5 token built from a fresh time string. Every request runs on the io
 * scheduler, is bound to the fragment lifecycle and delivers its result on the main thread, where
 * the views are updated.
 */
package com.smart.jixian.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.adapter.section.CommentAdapter;
import com.smart.jixian.adapter.section.GridAdapter;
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
 * The post in item must be set through newInstance before the view is created, because
 * createHeadView, loadData, sendRecord and loaddetailCircle all read it without a null check.
 */
public class CircleReplyFragment extends RxLazyFragment{
    /**
     * Page length the server is expected to return for load-more; a shorter page is taken to mean
     * that no older comments remain.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    private int preCount = 0;
    /**
     * Set to true at the end of finishCreateView, once the views exist and the first requests have
     * been sent.
     */
    private boolean isInit = false;

    private View rl_video;
    private ImageView vod_bg;
    /**
     * The post being shown; its like flag and like count are changed in place when the like toggle
     * succeeds, so later toggles read the updated values.
     */
    private CircleItem.Circle item;
    private SmartGridView talk_gridviwe;
    private ImageView headimage,bottom_comment;
    private TextView title,time,content,istop,comment,digg,hits;
    private GridAdapter adapter;
    /**
     * True from the moment a pull-to-refresh starts until finishLoadData runs; the touch listener
     * installed by SetRecycleNoScroll returns this value to swallow list touches during a refresh.
     */
    private boolean mIsRefreshing = false;
    /**
     * Row that holds the post itself; the $ helper looks up views inside it, so it must be
     * inflated before any $ call.
     */
    private View headView=null;
    /**
     * Second header row, placed between the post and the first comment.
     */
    private View titleView=null;
    private ImageView dianzan;
    /**
     * Footer row shown while a load-more request is in progress; it is taken out of the adapter
     * once the last page arrives and put back by finishLoadData.
     */
    private View loadMoreView = null;
    private CommentAdapter mAdapter = null;
    private int mLmID;
    /**
     * Wraps mAdapter so the two header rows come before the comments and the footer after them;
     * notifications go through this wrapper so the header offsets stay consistent.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Shared list of comments: loadData replaces its contents, loadMoreData appends to it,
     * startRemove removes from it, and mAdapter renders it directly.
     */
    private List<CommentList.Comment> newsList =new ArrayList<>();
    @BindView(R.id.comment_send)
    ImageView comment_send;
    @BindView(R.id.comment_bar)
    View comment_bar;
    @BindView(R.id.comment_edittext)
    EditText commentContent;
    /**
     * When true, the first non-refresh load scrolls the list so that the first comment sits at the
     * top of the screen.
     */
    private boolean GotoComment=false;

    public boolean isGotoComment() {
        return GotoComment;
    }

    public void setGotoComment(boolean gotoComment) {
        GotoComment = gotoComment;
    }

    /**
     * Blocks scrolling during a refresh, because a touch listener that returns true consumes the
     * event before the RecyclerView can act on it.
     */
    private void SetRecycleNoScroll(){//刷新时禁止recycleview 滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });

    }

    /**
     * Toggles the current user's like on the post; the caller has already checked that a user is
     * logged in, since the sid comes from getCurrentUser().
     */
    private void StartCircleCommentZan(){//给此说说点赞
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap();
        // The token is the md5 of the time string joined with the app token, and the same time
        // string is sent alongside it, so each request carries a matching pair.
        map.put("apitoken",StringUtil.md5(time+ MyApplication.getInstance().getApitoken()));
        map.put("time",time);
        map.put("id",item.getId());
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // The type is chosen from the current flag: a post already liked (isdigg 1) sends 0 to
        // remove the like, and any other value sends 1 to add it.
        map.put("type",item.getIsdigg()==1?0:1);//type 0:取消点赞 1:点赞
        RetrofitHelper.getCircleAPI().diggzone(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if(null!=o){
                    BaseInfo info = (BaseInfo)o;
                    if(info.getStatus()==1) {
                        // The local state is flipped only after the server reports status 1; for
                        // example, isdigg 0 and 10 likes become isdigg 1 and 11 likes, and the
                        // icon switches to the liked drawable.
                        if(item.getIsdigg()==1) {
                            ToastHelper.showToastShort("已取消");
                            item.setIsdigg(0);
                            item.setDiggs(item.getDiggs() - 1);
                            dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                            digg.setText(""+item.getDiggs());
                        }else{
                            ToastHelper.showToastShort("点赞成功");
                            item.setIsdigg(1);
                            item.setDiggs(item.getDiggs()+1);
                            dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                            digg.setText(""+item.getDiggs());
                        }
                    }else{
                        ToastHelper.showToastShort(info.getMessage());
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
     * Same toggle as StartCircleCommentZan but for one comment row: it updates the comment object
     * in newsList and redraws only that row through its holder, so the list is not rebuilt.
     */
    private void StartCommentZan(final BaseViewHolder holder,final CommentList.Comment comment) {//给评论点赞
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", comment.getId());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type", comment.getIsdigg() == 1 ? 0: 1);// type 0:取消点赞 1:点赞
        RetrofitHelper.getLminfolistAPI().diggcomment(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (null != o) {
                    BaseInfo info = (BaseInfo) o;
                    if (info.getStatus() == 1) {
                        if (comment.getIsdigg() == 1) {
                            ToastHelper.showToastShort("已取消");
                            comment.setIsdigg(0);
                            comment.setDiggs(comment.getDiggs() - 1);
                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                            // The icon is drawn at half its intrinsic size; a 48x48 drawable gets
                            // bounds of 24x24, because setCompoundDrawables uses these bounds as
                            // they are.
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                            ((TextView) holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                            holder.setText(R.id.tv_like_count, "" + comment.getDiggs());
                        } else {
                            ToastHelper.showToastShort("点赞成功");
                            comment.setIsdigg(1);
                            comment.setDiggs(comment.getDiggs() + 1);
                            Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));//第一0是距左边距离，第二0是距上边距离
                            ((TextView) holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);//只放左边
                            holder.setText(R.id.tv_like_count, "" + comment.getDiggs());
                        }

                    } else {
                        ToastHelper.showToastShort(info.getMessage());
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
     * Builds the post header from item and adds it, followed by the title row, to the wrapper
     * adapter; mHeaderFooterViewAdapter must already exist, so initRecyclerView creates the
     * wrapper first. If item is null, no header rows are added at all.
     */
    private void createHeadView() {//创建头部视图
        if (null != item) {
            //根据视频地址是否存在判断是否是视频，如果是视频加载另外一个xml
            if (null != item.getMediaurl() && item.getMediaurl().length() > 0) {
                // A non-empty media URL selects the video layout, which sets vod_bg and rl_video;
                // the image layout sets talk_gridviwe instead, so each of these fields is only
                // valid for its own layout.
                headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_reply_voditem_layout, mRecyclerView, false);
                vod_bg = $(R.id.homepage_sub_item_img);
                rl_video = $(R.id.rl_video);
                int margin=DisplayUtil.dp2px(getContext(), 50f);
                // The thumbnail is sized to a 16:9 ratio of the screen width minus a 50dp margin;
                // on a 1080px-wide screen at density 3 this gives (1080 - 150) * 9 / 16 = 523px in
                // integer division.
                RelativeLayout.LayoutParams i = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ((DisplayUtil.getScreenWidth(getContext())-margin) * 9 / 16));
                i.setMargins(0,15, 15, 15);
                vod_bg.setLayoutParams(i);
            } else {
                headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_reply_item_layout, mRecyclerView, false);
                talk_gridviwe = $(R.id.circle_gridviwe);
            }
            // These views are looked up in both layouts, so both must contain these ids.
            bottom_comment = $(R.id.bottom_comment);
            headimage = $(R.id.circle_headimage);
            dianzan = $(R.id.bottom_good_image);
            title = $(R.id.circle_nickname);
            time = $(R.id.circle_posttime);
            comment = $(R.id.bottom_comments);
            digg = $(R.id.bottom_good_count);
            hits = $(R.id.bottom_hits);
            istop = $(R.id.item_zd);
            content = $(R.id.circle_text_content);
            if (null != item.getUserface() && item.getUserface().length() > 0) {
                GlideApp.with(getContext()).load(item.getUserface())
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.default_myicon)//失败默认显示
                        .dontAnimate()
                        .transform(new GlideCircleTransform(getContext()))
                        .into(headimage);
            } else {
                headimage.setImageResource(R.mipmap.default_myicon);
            }
            //判断当前用户是否赞过，true显示已赞图片，false显示点赞图片
            if (item.getIsdigg() == 1) {
                dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
            } else {
                dianzan.setBackgroundResource(R.drawable.bottom_good_image);
            }
            title.setText(item.getUsername());
            // The post time is in seconds; multiplying by 1000L does the arithmetic in long, so
            // 1,700,000,000 seconds becomes 1,700,000,000,000 ms instead of overflowing an int.
            time.setText(DateUtil.getDateThree1(item.getTime()*1000L));
            content.setText(item.getContent());
            hits.setText(""+item.getHits());
            digg.setText(""+item.getDiggs());
            comment.setText(""+item.getReplys());
            //隐藏底部评论视图
            comment.setVisibility(View.GONE);
            //隐藏评论内容
            bottom_comment.setVisibility(View.GONE);
            //显示置顶
            if(item.getIstop()==1){
                istop.setVisibility(View.VISIBLE);
            }else{
                istop.setVisibility(View.GONE);
            }
            //显示说说描述内容
            if(null!=item.getContent()&&item.getContent().length()>0){
                content.setVisibility(View.VISIBLE);
            }else{
                content.setVisibility(View.GONE);
            }
            // Liking the post needs a logged-in user, because StartCircleCommentZan reads the sid
            // from getCurrentUser() without a null check.
            dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null==MyApplication.getInstance().getCurrentUser()){
                        ToastHelper.showToastShort("登录后才能点赞");
                    }else {
                        StartCircleCommentZan();
                    }
                }
            });
            //设置视频缩略图地址
            if (null != item.getMediaurl() && item.getMediaurl().length() > 0) {
                // The media URL itself is passed to Glide as the thumbnail source, with a 640x360
                // placeholder shown while it loads.
                GlideApp.with(getContext()).load(item.getMediaurl())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)//失败默认显示
                        .dontAnimate()
                        .into(vod_bg);
                // The URL is read again at click time and checked before the dialog opens; the
                // context is cast to Activity for PlayVideoDialog.
                rl_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url=item.getMediaurl();
                        if(!StringUtil.isEmpty(url)){
                            PlayVideoDialog dialog=new PlayVideoDialog((Activity) getContext(),url);
                            dialog.show();
                        }else{
                            ToastHelper.showToastShort("视频不存在");
                        }
                    }
                });
            } else {
                //设置图集
                adapter=new GridAdapter(getContext(), item.getImgs(), new GridAdapter.MyClickListener() {
                    @Override
                    public void onItemImgClick(List<String> stringlist, int position) {
                        ScanPictureActivity.startActivity(getContext(), item.getImgs(), position);
                    }
                });
                talk_gridviwe.setAdapter(adapter);
                talk_gridviwe.setVisibility(View.VISIBLE);
            }
            // The post row is added first and the title row second, which fixes the first comment
            // at adapter position 2; finishLoadData and the item click handler depend on that
            // offset.
            mHeaderFooterViewAdapter.addHeaderView(headView);

            //---评论顶部视图-----
            titleView = LayoutInflater.from(getActivity()).inflate(R.layout.baoliaoreply_center_layout, mRecyclerView, false);
            mHeaderFooterViewAdapter.addHeaderView(titleView);
        }
    }

    /******
     * 创建底部加载更多
     **********/
    private void createLoadMoreView() {
        // The footer is added to the adapter but starts hidden, and only the load-more listener
        // makes it visible.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Looks up views inside headView only, with an unchecked cast to the caller's expected type;
     * it can only be called after headView has been inflated.
     */
    public <T extends View> T $(@IdRes int resId) {
        return (T) headView.findViewById(resId);
    }

    /**
     * Stores the post, the tag and the scroll-to-comments flag on the new fragment before it is
     * attached, so they are in place when finishCreateView runs.
     */
    public static CircleReplyFragment newInstance(CircleItem.Circle mCircle,Boolean isComment,int tag) {
        CircleReplyFragment mFragment = new CircleReplyFragment();
        mFragment.setItem(mCircle);
        mFragment.setmLmID(tag);
        mFragment.setGotoComment(isComment);
        mFragment.setMulti(true);
        return mFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_layout;
    }

    @Override
    public void finishCreateView(Bundle bundle) {
        // The list and its adapters must be built before loadData, because finishLoadData notifies
        // mHeaderFooterViewAdapter and may scroll the layout manager.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
          // Reports a view of this post once per view creation; its result is ignored.
          sendRecord();
        isInit = true;
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!= MyApplication.getInstance().getCurrentUser()) {
                    String text = commentContent.getText().toString();
                    // Text shorter than two characters is rejected: "a" (length 1) shows the
                    // toast, while any two-character text passes.
                    if (TextUtils.isEmpty(text) || text.length() < 2) {
                        ToastHelper.showToastShort("评论字数不能小于两个字");
                    } else {
                        sendComment(text);
                    }
                }else{
                    // A user who is not logged in is sent to the login screen instead of the
                    // request being sent.
                    ToastHelper.showToastShort(R.string.comment_need_login);
                    Intent intent = new Intent(getContext(), UserLoginActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts a new comment on the post; it reads the sid from getCurrentUser(), so it may only be
     * called after the login check in the send button handler.
     */
    private void sendComment(String comment) {//发说说评论
        String time = DateUtil.getTempDate();
        Map map=new HashMap();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", item.getId()+"");
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("from", "2");
        map.put("content", comment);
        RetrofitHelper.getCircleAPI().commentzone(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                BaseInfo info = (BaseInfo)o;
                if (info.getStatus() == 1) {
                    ToastHelper.showToastShort("评论成功");
                    // Only the input box is cleared on success; newsList is left unchanged, so the
                    // new comment appears after the next loadData.
                    commentContent.setText("");
                } else {
                    ToastHelper.showToastShort("" + info.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("评论失败");
            }
        });
    }

    /**
     * Runs after each loadData response, whether it succeeded or failed, so the spinner, the
     * progress bar and the refresh flag are always reset.
     */
    @Override
    protected void finishLoadData() {//加载数据完成
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }else{
            // This branch runs only when the load was not started by a pull-to-refresh, so the
            // jump to the comments happens on the first load and not after a user refresh.
            if(GotoComment){
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(getContext()) {
                            // SNAP_TO_START snaps the target view to the start (top) of the list
                            // instead of the nearest edge, so the first comment lands at the top of
                            // the screen.
                            @Override protected final int getVerticalSnapPreference() {
                                return SNAP_TO_START;
                            }
                        };
                // Position 2 is the first comment, after the post row (0) and the title row (1).
                linearSmoothScroller.setTargetPosition(2);
                mRecyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
            }
        }
        // A previous load-more may have removed the footer on the last page; it is put back here
        // so that, after a reload, paging can show its footer again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag here lets the touch listener pass touches through again, which
        // re-enables scrolling.
        mIsRefreshing = false;
    }

    /**
     * Runs only after a successful load-more response, after any new comments have been appended
     * to newsList.
     */
    @Override
    protected void finishLoadMoreData() {//加载数据完成
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);//一旦固定大小的布局为布局传递一个信息。
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CommentAdapter (getContext(),
                R.layout.item_comment, newsList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onDeleteClick(BaseViewHolder holder, final CommentList.Comment comment) {//删除评论
                // Deleting asks for confirmation first; only the positive button starts
                // startRemove, and the negative button just closes the dialog.
                new android.app.AlertDialog.Builder(getContext()).setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startRemove(comment);
                            }
                        }).setNegativeButton("取消", null).show();
            }

            @Override
            public void onItemClick(BaseViewHolder holder, CommentList.Comment comment) {//进行评论点赞
                // A user who is not logged in is sent to the login screen, because StartCommentZan
                // reads the sid from getCurrentUser().
                if(null==MyApplication.getInstance().getCurrentUser()){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent = new Intent();
                    intent.setClass(getContext(), UserLoginActivity.class);
                    startActivity(intent);
                }else{
                    if (null != newsList) {
                        StartCommentZan(holder,comment);
                    }
                }
            }

            @Override
            public void onItemClick(CommentList.Comment mItem) {//进行评论回复
                // Opens the reply dialog for the tapped comment as a child fragment.
                ReplyDialogFragment dialogFragment = ReplyDialogFragment.newInstance(mItem);
                dialogFragment.show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//进行评论回复
                // The click position is reduced by 2, the offset of the two header rows, to index
                // into newsList; this relies on createHeadView having added both rows.
                ReplyDialogFragment dialogFragment = ReplyDialogFragment.newInstance(newsList.get(position-2));
                dialogFragment.show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();//创建头部文件视图
        createLoadMoreView();//创建底部尾部视图
        // The listener calls loadMoreData first and then shows the footer; the response handlers
        // hide the footer again.
        mLoadMoreOnScrollListener= new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore () {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {//初始化下拉刷新
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                // loadData clears and refills newsList and also refreshes the post's like state,
                // hits and like count.
                loadData();
                    if(null!=mLoadMoreOnScrollListener){
                        // The listener's count is reset so that paging is triggered again on the
                        // reloaded list.
                        mLoadMoreOnScrollListener.resetCurrentCount();
                    }
            }
        });
    }

    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap();
        map.put("id", item.getId());
        map.put("time",time);
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        if(null!=MyApplication.getInstance().getCurrentUser()) {
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI().getzonecomment(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                CommentList info = (CommentList)o;
                if (null != info) {
                    if (info.getStatus() == 1) {
                        // The list is replaced only on status 1; a failed status or a null
                        // response keeps the old comments, but finishLoadData still runs.
                        newsList.clear();
                        newsList.addAll(info.getData());
                    }
                }
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
        // Fetches the post details separately, so the header can show the latest like state and
        // counts.
        loaddetailCircle(item.getId());
    }

    @Override
    protected final void loadMoreData() {//加载更多评论数据
        if(newsList.size()>0) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap();
            map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            map.put("time", time);
            map.put("id", item.getId());
            // Paging is keyed by the id of the last comment in newsList, not by a page number, so
            // a comment removed by startRemove shifts the key to the one before it.
            map.put("plid", newsList.get(newsList.size() - 1).getId());
            if(null!=MyApplication.getInstance().getCurrentUser()) {
                map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper.getCircleAPI().getzonecommentmore(map)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            CommentList info = (CommentList)o;
                            if (null != info) {
                                if (info.getStatus() == 1) {
                                    // A page shorter than PAGE_SIZE is treated as the last: 5
                                    // comments (fewer than 8) remove the footer, while a full page
                                    // of 8 keeps it for the next scroll.
                                    if (info.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(info.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception{
                            // On error no comments are appended; only the footer and the progress
                            // bar are hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // On completion the footer and the progress bar are hidden again,
                            // after the success handler has already run.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * Reloads the post's like flag, hits and like count from the server and shows them in the
     * header views; errors are silently ignored.
     */
    public void loaddetailCircle(final int zoneid) {
        final int id=zoneid;
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id", id);
        if(null!=MyApplication.getInstance().getCurrentUser()){
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI().getdetail(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                CircleDetail info = (CircleDetail) o;
                // The header views are updated only when both the response and its data are
                // present; otherwise the values set in createHeadView remain.
                if(null!=info&&null!=info.getData()) {
                    if (info.getData().getIsdigg() == 1) {
                        dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                    }else{
                        dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                    }
                    hits.setText(""+info.getData().getHits());
                    digg.setText(""+info.getData().getDiggs());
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
     * Sends a view record for the post without reporting anything back, since all three callbacks
     * are empty.
     */
    private void sendRecord() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map=new HashMap();
        map.put("id", item.getId());
        map.put("time", time);
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        if(null!= MyApplication.getInstance().getCurrentUser()) {
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }

        RetrofitHelper.getCircleAPI().viewzone(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {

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
     * Deletes one comment; on status 1 the same object is removed from newsList and the inner
     * adapter is notified.
     */
    private void startRemove(final CommentList.Comment mCom) {//发起删除评论请求
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        // The sid is read without a null check; this is only reached from the delete button, which
        // the adapter shows on its own rows.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("id", mCom.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if(null!=o){
                    BaseInfo info = (BaseInfo) o;
                    if(info.getStatus()==1) {
                        ToastHelper.showToastShort("删除成功");
                        // The comment is removed by object equality from the shared list, so the
                        // row passed from the adapter must be an element of newsList.
                        newsList.remove(mCom);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        ToastHelper.showToastShort( info.getMessage());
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

    public CircleItem.Circle getItem() {
        return item;
    }

    public void setItem(CircleItem.Circle item) {
        this.item = item;
    }

    public void setmLmID(int tag) {
        this.mLmID = tag;
    }

    /**
     * Shows the circular progress view and starts its spin animation; finishLoadData and the
     * load-more handlers stop it again through hideProgressBar.
     */
    @Override
    protected final void showProgressBar() {//显示滚动进度条
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    protected final void hideProgressBar() {//隐藏滚动进度条
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }
}

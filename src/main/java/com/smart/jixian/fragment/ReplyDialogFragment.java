/*
 * Shows one top-level comment together with its replies in a full-screen dialog, and lets the
 * signed-in user like, reply to or delete the comment or its replies. The comment is handed in
 * through newInstance before the view exists. onViewCreated then fills a header row from that
 * comment, wires the buttons and starts LoadData, which fetches the first page of replies into the
 * list the adapter shows. onLoadMoreRequested appends further pages, and each like, reply or
 * delete call goes out on an io thread with its result handled on the main thread. The isdelete
 * and iszan flags record what changed, so the host can read them from its dismiss listener.
 */
package com.smart.jixian.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.GlideApp;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.ReplyList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.jixian.R;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.adapter.section.CommentAdapter;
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
 * Implements RequestLoadMoreListener so the adapter can call onLoadMoreRequested when the list is
 * scrolled to its end.
 */
public class ReplyDialogFragment extends DialogFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set by the host through setOnDismissListener and called from onDismiss after the dialog
     * closes.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    @BindView(R.id.rv_reply)
    PowerfulRecyclerView mRecyclerView;
    @BindView(R.id.rv_content)
    FrameLayout mFlContent;
    @BindView(R.id.reply_digg)
    ImageView reply_digg;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.icon_close)
    ImageView icon_close;
    /**
     * The top-level comment whose replies are shown. It is assigned only through setComment, so it
     * stays null unless newInstance or setComment ran before the view was created.
     */
    private CommentList.Comment comment;
    private CommentAdapter mAdapter;
    /**
     * Backing list handed to the adapter. Every change to it here is followed by
     * notifyDataSetChanged so the rows stay in step with the list.
     */
    private List<CommentList.Comment> mDatas = new ArrayList<>();
    private View mHeaderView = null;
    protected StateView stateView;
    private ImageView iv_avatar;
    private TextView tv_name, tv_time, tv_content, tv_like_count, tv_delete;

    /**
     * Builds the fragment and stores the comment in a field rather than in the arguments bundle.
     */
    public static ReplyDialogFragment newInstance(CommentList.Comment comment) {
        ReplyDialogFragment fragment = new ReplyDialogFragment();
        fragment.setComment(comment);
        return fragment;
    }

    /**
     * Records the comment's like state at hand-off in zan, so StartCommentZan can later tell
     * whether the user changed it. The comment must be non-null, because getIsdigg is called on
     * it.
     */
    public void setComment(CommentList.Comment comment) {
        this.comment = comment;
        zan = comment.getIsdigg();
    }


    /**
     * Binds the views and builds the adapter with its callbacks. It then fills the header from the
     * comment, wires the like, reply, close and retry controls, and starts the first load when a
     * comment is present.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Attaches a StateView over the content frame, with loading and network-error layouts. Its
        // retry click is wired below to call LoadData again.
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);

        // The adapter reports three actions on a reply row: delete, like (passed with the row's
        // holder so the row can be redrawn in place), and a plain item click.
        mAdapter = new CommentAdapter(getContext(), R.layout.item_comment
                , mDatas, new CommentAdapter.MyItemClickListener() {
            // Deletes only after the user confirms in an AlertDialog. The negative button has a
            // null listener, so it only closes the dialog.
            @Override
            public void onDeleteClick(BaseViewHolder holderView, final CommentList.Comment reply) {
                //删除评论
                new AlertDialog.Builder(getActivity()).setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startRemoveReply(reply);
                            }
                        })
                        .setNegativeButton("取消",null).show();

            }

            // Likes need a signed-in user. Without one, a toast is shown and the login screen is
            // opened, and no request is sent.
            @Override
            public void onItemClick(BaseViewHolder holderView, CommentList.Comment reply) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);

                    startActivity(intent);
                } else {
                    if (mDatas != null) {
                        StartReplyZan(holderView, reply);
                    }
                }
            }

            // This callback opens a reply box addressed to the main comment and sends with
            // fatherComment true, so no replyid goes with it.
            @Override
            public void onItemClick(CommentList.Comment item) {
                //评论项点击
                if (comment != null) {
                    new CommentDialog("回复：" + comment.getUsername(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String content) {
                            SendComment(content, comment, true);
                        }
                    }).show(getChildFragmentManager(), "comment");
                }
            }
        });

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);


        // Passing the RecyclerView as parent with attachToRoot false lets the header get its
        // layout params without being added to the RecyclerView directly. The adapter adds it as a
        // header further down.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.reply_top_layout, mRecyclerView, false);
        //主评论数据
        iv_avatar = (ImageView) mHeaderView.findViewById(R.id.iv_avatar);
        tv_name = (TextView) mHeaderView.findViewById(R.id.tv_name);
        tv_like_count = (TextView) mHeaderView.findViewById(R.id.tv_like_count);
        tv_time = (TextView) mHeaderView.findViewById(R.id.tv_time);
        tv_content = (TextView) mHeaderView.findViewById(R.id.tv_content);
        tv_delete = (TextView) mHeaderView.findViewById(R.id.tv_delete);
        // The header is only filled when there is a comment. Otherwise its views stay as inflated
        // and no click listeners are set on them.
        if (comment != null) {
            GlideApp.with(getContext()).load(comment.getUserface())
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).
                    transform(new GlideCircleTransform(getContext())).dontAnimate().into(iv_avatar);

            tv_name.setText(comment.getUsername());
            tv_like_count.setText("" + comment.getDiggs());
            tv_content.setText(comment.getContent());
            // An isself value of 1 marks the user's own comment. Only then is the delete text
            // shown, and confirming it calls startRemove, which deletes the whole thread.
            if (comment.getIsself() == 1) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(getActivity()).setMessage("确认删除此条评论吗？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        startRemove(comment);
                                    }
                                })
                                .setNegativeButton("取消",null).show();
                    }
                });
            } else {
                tv_delete.setVisibility(View.GONE);
            }
            // getTime is multiplied by 1000L, so the seconds value becomes milliseconds in long
            // arithmetic before it is formatted. For example, 1500000000 becomes 1500000000000.
            tv_time.setText(DateUtil.getDate(comment.getTime() * 1000L));


            Drawable draw;
            // An isdigg value of 0 selects the zan drawable and any other value selects zan_nor.
            // StartCommentZan uses the same mapping when it redraws after a toggle.
            if (comment.getIsdigg() == 0) {
                draw = getContext().getResources().getDrawable(R.drawable.zan);
            } else {
                draw = getContext().getResources().getDrawable(R.drawable.zan_nor);
            }
            // The icon is drawn at half its intrinsic size, and int truncation rounds down. For
            // example, 45 x 40 becomes 22 x 20. setCompoundDrawables needs the bounds set first.
            draw.setBounds(0, 0, (int) (draw.getIntrinsicWidth() * 0.5), (int) (draw.getIntrinsicHeight() * 0.5));
            tv_like_count.setCompoundDrawables(draw, null, null, null);
            // The like count in the header and the reply_digg button both call StartCommentZan, so
            // either control toggles the same like.
            tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MyApplication.getInstance().getCurrentUser() == null) {
                        ToastHelper.showToastShort("登陆后才能点赞");

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), UserLoginActivity.class);

                        startActivity(intent);
                    } else {
                        if (comment != null) {
                            StartCommentZan();
                        }
                    }
                }
            });


        }


        // The header must be added before the empty view is set. setHeaderAndEmpty(true) keeps the
        // header visible while pager_no_comment shows for a thread with no replies.
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.setEnableLoadMore(true);
        // Load-more is bound to mRecyclerView, and it fires onLoadMoreRequested on this fragment.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setEmptyView(R.layout.pager_no_comment);
        mAdapter.setHeaderAndEmpty(true);
        // The position is used directly as an index into mDatas, so it relies on the adapter
        // reporting positions that do not count the header. The reply box is only offered when a
        // main comment exists.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (comment != null) {
                    new CommentDialog("回复：" + mDatas.get(position).getUsername(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String content) {
                            // fatherComment false makes SendComment add the clicked reply's id as
                            // replyid. mDatas.get(position) is read when the text is sent, not
                            // when the box opened.
                            SendComment(content, mDatas.get(position), false);
                        }
                    }).show(getChildFragmentManager(), "comment");
                }

            }
        });

        // Retry simply repeats LoadData. comment is not checked here, because LoadData relies on
        // it being set.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                LoadData();
            }
        });

        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // LoadData reads comment.getId(), so it only runs when a comment was supplied.
        if(comment!=null){
            LoadData();
        }

        // comment can be null when the fragment is recreated without it; the digg button then
        // shows as not selected.
        if (comment == null || comment.getIsdigg() == 0) {
            reply_digg.setSelected(false);
        } else {
            reply_digg.setSelected(true);
        }
        // Same rule as the header like: without a user, the login screen opens and no request is
        // sent.
        reply_digg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);

                    startActivity(intent);
                } else {
                    if (comment != null) {
                        StartCommentZan();
                    }
                }

            }
        });

        // Opens a reply box addressed to the main comment author. Sending it posts a direct reply
        // with no replyid.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comment != null) {
                    new CommentDialog("回复：" + comment.getUsername(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String content) {
                            SendComment(content, comment, true);
                        }
                    }).show(getChildFragmentManager(), "comment");
                }
            }
        });


    }

    /**
     * Baseline like state (0 or 1) copied from the comment in setComment. It is compared with the
     * current state to set iszan.
     */
    private int zan = 0;


    /**
     * Posts a reply to the main comment. The id is always the main comment's. When fatherComment
     * is false, the target reply's id is added as replyid, which nests the new text under that
     * reply. The list is not changed on success; only a toast is shown.
     */
    private void SendComment(final String content, final CommentList.Comment reply, boolean fatherComment) {

        // Returns early without a user, because the sid parameter below reads getCurrentUser() and
        // would fail on null.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登陆后才能评论");

            Intent intent = new Intent();
            intent.setClass(getContext(), UserLoginActivity.class);

            startActivity(intent);
            return;
        }


        String timestamp = DateUtil.getTempDate();
        Map<String, String> params = new HashMap<>();
        // Every request in this class signs itself the same way: the md5 of the timestamp string
        // followed by the app token, with that same timestamp sent as time.
        params.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
        params.put("time", timestamp);
        params.put("id", "" + comment.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Direct replies to the main comment omit replyid entirely rather than sending an empty
        // value.
        if ((fatherComment == false)) {
            params.put("replyid", "" + reply.getId());
        }

        params.put("content", content);

        // The request runs on Schedulers.io() and the callbacks run on the main thread, so the
        // toasts and view updates in them are on the UI thread.
        RetrofitHelper.getLminfolistAPI().replycomment(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object object) throws Exception {
                        // The response is cast to BaseInfo. A status of 1 is success, and any
                        // other status shows the server's message text.
                        if (object != null) {
                            BaseInfo baseInfo = (BaseInfo) object;
                            if (baseInfo.getStatus() == 1) {
                                ToastHelper.showToastShort("回复成功，请等待审核");
                            } else {
                                ToastHelper.showToastShort("" + baseInfo.getMessage());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("回复失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }


    /**
     * Read by the host through isIsdelete and isIszan, typically in the dismiss listener. isdelete
     * turns true only after the main comment is deleted. iszan reports whether the main comment's
     * like state now differs from the one at hand-off.
     */
    private boolean isdelete = false;
    private boolean iszan = false;

    /**
     * Toggles the like on the main comment. It reads getCurrentUser() unconditionally, so every
     * caller first checks that a user is signed in.
     */
    private void StartCommentZan() {
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
        params.put("time", timestamp);
        params.put("id", comment.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type 0 removes an existing like and type 1 adds one. For example, isdigg 1 sends type 0,
        // and on success isdigg becomes 0 and diggs goes from 10 to 9.
        params.put("type", comment.getIsdigg() == 1 ? 0 : 1);

        RetrofitHelper.getLminfolistAPI().diggcomment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            BaseInfo baseInfo = (BaseInfo) result;
                            if (baseInfo.getStatus() == 1) {
                                // The branch reads comment.getIsdigg() when the response arrives,
                                // which is the same state the request type was built from, so the
                                // local count moves the same way the server did. Both the header
                                // count and reply_digg are updated.
                                if (comment.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs() - 1);
                                    Drawable draw = tv_like_count.getContext().getResources().getDrawable(R.drawable.zan);
                                    draw.setBounds(0, 0, (int) (draw.getIntrinsicWidth() * 0.5)
                                            , (int) (draw.getIntrinsicHeight() * 0.5));
                                    tv_like_count.setCompoundDrawables(draw, null, null, null);
                                    tv_like_count.setText(comment.getDiggs() + "");
                                    reply_digg.setSelected(false);
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs() + 1);
                                    Drawable draw = tv_like_count.getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    draw.setBounds(0, 0, (int) (draw.getIntrinsicWidth() * 0.5)
                                            , (int) (draw.getIntrinsicHeight() * 0.5));
                                    tv_like_count.setCompoundDrawables(draw, null, null, null);
                                    tv_like_count.setText(comment.getDiggs() + "");
                                    reply_digg.setSelected(true);
                                }

                                // For example, a comment handed in with zan = 0 and liked once now
                                // has isdigg 1, so iszan is true. Liking it and then unliking it
                                // returns isdigg to 0, so iszan is false again.
                                if(comment.getIsdigg()==zan){
                                    iszan=false;
                                }else{
                                    iszan=true;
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
     * Toggles the like on one reply. It mutates that reply object in mDatas and redraws only its
     * row through the holder it was clicked in, rather than notifying the adapter.
     */
    private void StartReplyZan(final BaseViewHolder holderView, final CommentList.Comment reply) {
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
        params.put("time", timestamp);
        params.put("id", reply.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", reply.getIsdigg() == 1 ? 0 : 1);

        RetrofitHelper.getLminfolistAPI().diggcommentreply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            BaseInfo baseInfo = (BaseInfo) result;
                            if (baseInfo.getStatus() == 1) {
                                // Same flip as StartCommentZan: an unlike decrements diggs and
                                // shows zan, and a like increments it and shows zan_nor, with the
                                // icon again drawn at half size.
                                if (reply.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");

                                    reply.setIsdigg(0);
                                    reply.setDiggs(reply.getDiggs() - 1);
                                    Drawable draw = holderView.itemView.getContext().getResources().getDrawable(R.drawable.zan);
                                    draw.setBounds(0, 0, (int) (draw.getIntrinsicWidth() * 0.5)
                                            , (int) (draw.getIntrinsicHeight() * 0.5));
                                    ((TextView) holderView.getView(R.id.tv_like_count)).setCompoundDrawables(draw, null, null, null);
                                    holderView.setText(R.id.tv_like_count, reply.getDiggs() + "");

                                } else {
                                    ToastHelper.showToastShort("点赞成功");

                                    reply.setIsdigg(1);
                                    reply.setDiggs(reply.getDiggs() + 1);
                                    Drawable draw = holderView.itemView.getContext().getResources().getDrawable(R.drawable.zan_nor);
                                    draw.setBounds(0, 0, (int) (draw.getIntrinsicWidth() * 0.5)
                                            , (int) (draw.getIntrinsicHeight() * 0.5));
                                    ((TextView) holderView.getView(R.id.tv_like_count)).setCompoundDrawables(draw, null, null, null);
                                    holderView.setText(R.id.tv_like_count, reply.getDiggs() + "");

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
     * Fetches the first page of replies and replaces the whole list with it, so calling it again
     * on retry does not duplicate rows.
     */
    private void LoadData() {
        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
        params.put("time", timestamp);
        params.put("id", comment.getId());

        // sid is added only for a signed-in user, so anonymous viewers can still load replies.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCommonAPI().getcommentreplys(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object mineComment) throws Exception {
                                   ReplyList replyList = (ReplyList) mineComment;
                                   // Anything other than status 1 with non-null data and items
                                   // clears the list. The adapter then shows the empty view under
                                   // the header.
                                   if (replyList.getStatus() == 1 && replyList.getData() != null
                                           && replyList.getData().getItems() != null) {
                                       mDatas.clear();
                                       mDatas.addAll(replyList.getData().getItems());
                                   } else {
                                       mDatas.clear();
                                   }
                                   mAdapter.notifyDataSetChanged();
                                   finishLoadData();
                               }
                           }
                        , new Consumer<Throwable>() {
                            // On a network error the current list is left as it was.
                            @Override
                            public void accept(Throwable t) throws Exception {
                                finishLoadData();
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    private void finishLoadData() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog exists by the time onCreateView runs when the fragment is shown as a dialog,
        // so its window can take the slide animation style. The null check covers use as an
        // ordinary embedded fragment.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //滑动动画
            dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        }

        View view = inflater.inflate(R.layout.replyfragment_layout, null);
        return view;
    }

    /**
     * setStyle only takes effect when called before the dialog is created, which is why it sits in
     * onCreate. STYLE_NORMAL with AppTheme gives the dialog the app's regular theme.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }


    /**
     * The host's listener runs after the base dismiss handling, when isdelete and iszan already
     * hold their final values.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }


    /**
     * Replaces any listener set earlier. Only one listener is kept.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * Loads the next page of replies after the last one shown. Nothing is requested while the list
     * is empty, so an empty thread never pages.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mDatas.size() > 0) {
            String timestamp = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
            params.put("time", timestamp);
            params.put("id", comment.getId());
            // The id of the last loaded reply is the paging cursor. For example, if the list ends
            // with id 42, replyid 42 asks for replies after it.
            params.put("replyid", mDatas.get(mDatas.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            }
            RetrofitHelper.getCommonAPI().getcommentreplymore(params).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object mineComment) throws Exception {
                                       if (mineComment != null) {
                                           CommentList replyList = (CommentList) mineComment;
                                           if (replyList.getStatus() == 1) {
                                               if (replyList.getData() != null) {
                                                   // Fewer than 5 items marks the last page. For
                                                   // example, a page of 3 calls loadMoreEnd, while a
                                                   // page of 5 calls loadMoreComplete so scrolling can
                                                   // request again. The items are appended in either
                                                   // case.
                                                   if (replyList.getData().size() < 5) {
                                                       mAdapter.loadMoreEnd();
                                                   } else {
                                                       mAdapter.loadMoreComplete();
                                                   }
                                                   mDatas.addAll(replyList.getData());
                                                   mAdapter.notifyDataSetChanged();
                                               } else {
                                                   mAdapter.loadMoreEnd();
                                               }
                                           } else {
                                               mAdapter.loadMoreEnd();
                                           }
                                       }
                                   }
                               }
                            , new Consumer<Throwable>() {
                                // A network error calls loadMoreComplete rather than loadMoreEnd,
                                // so load-more stays enabled and the next scroll to the end tries
                                // again.
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    mAdapter.loadMoreComplete();
                                }
                            }
                            , new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
        }
    }


    /**
     * Deletes the top-level comment. On success it sets isdelete and dismisses the whole dialog,
     * because its replies no longer have a parent to show.
     */
    private void startRemove(final CommentList.Comment comment) {


        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
        params.put("time", timestamp);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("id", comment.getId());


        RetrofitHelper.UpdateuserAPI().deletecomment(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object mineComment) throws Exception {
                                   if (mineComment != null) {
                                       BaseInfo baseInfo = (BaseInfo) mineComment;
                                       if (baseInfo.getStatus() == 1) {

                                           ToastHelper.showToastShort("删除成功");
                                           // isdelete must be set before dismiss(), because
                                           // onDismiss hands control to the host, which reads the
                                           // flag there.
                                           isdelete = true;
                                           dismiss();

                                       } else {
                                           ToastHelper.showToastShort(baseInfo.getMessage());
                                       }
                                   }

                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                ToastHelper.showToastShort("删除失败,请稍后重试");
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Deletes a single reply and, on success, removes that same object from mDatas so only that
     * row disappears.
     */
    private void startRemoveReply(final CommentList.Comment comment) {


        String timestamp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(timestamp + MyApplication.getInstance().getApitoken()));
        params.put("time", timestamp);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("id", comment.getId());


        RetrofitHelper.UpdateuserAPI().deletecommentreply(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object mineComment) throws Exception {
                                   if (mineComment != null) {
                                       BaseInfo baseInfo = (BaseInfo) mineComment;
                                       if (baseInfo.getStatus() == 1) {

                                           ToastHelper.showToastShort("删除成功");
                                           // remove(Object) finds the item by equals. If the
                                           // object is no longer in the list, nothing is removed,
                                           // but the adapter is still refreshed.
                                           mDatas.remove(comment);
                                           mAdapter.notifyDataSetChanged();
                                       } else {
                                           ToastHelper.showToastShort(baseInfo.getMessage());
                                       }
                                   }

                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                ToastHelper.showToastShort("删除失败,请稍后重试");
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Returns the same object this fragment mutated, so its isdigg and diggs reflect any like
     * toggled here.
     */
    public CommentList.Comment getComment() {
        return comment;
    }

    public boolean isIsdelete() {
        return isdelete;
    }

    public boolean isIszan() {
        return iszan;
    }

    /**
     * Lets the host reset the flag, for example after handling it.
     */
    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }
}

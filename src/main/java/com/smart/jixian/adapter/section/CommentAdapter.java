package com.smart.jixian.adapter.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.jixian.R;

import java.util.List;

/**
 * 评论列表适配器（新闻、视频、便民详情、圈子和回复列表共用）：头像、昵称、点赞数、内容、时间、回复数，
 * 自己的评论可删除。The rows come from the layout given (item_comment); the list is the caller's
 * own, so after changing it the caller notifies the adapter.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentList.Comment> {

    private final Context mContext;
    private final MyItemClickListener mItemClickListener;

    /**
     * @param listener may be null; every click checks for it first
     */
    public CommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<CommentList.Comment> data,
                          MyItemClickListener listener) {
        super(layoutResId, data);
        this.mContext = context;
        this.mItemClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentList.Comment comment) {
        if (comment == null) {
            return;
        }
        // 用户头像: both branches set the picture, so a recycled row never keeps another user's.
        ImageView avatar = helper.getView(R.id.iv_avatar);
        if (comment.getUserface() != null && comment.getUserface().length() > 0) {
            GlideApp.with(mContext).load(comment.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(mContext)).dontAnimate()
                    .into(avatar);
        } else {
            GlideApp.with(mContext).clear(avatar);
            avatar.setImageResource(R.mipmap.default_myicon);
        }

        // 用户名
        helper.setText(R.id.tv_name, comment.getUsername());

        // 内容: a reply to another reply names the user it answers.
        String content = comment.getContent() == null ? "" : comment.getContent();
        if (comment.getReplyusername() != null && comment.getReplyusername().length() > 0) {
            content = "回复 " + comment.getReplyusername() + "：" + content;
        }
        CollapsibleTextView contentView = helper.getView(R.id.tv_content);
        contentView.setFullString(content);
        View.OnClickListener replyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(comment);
                }
            }
        };
        contentView.setOnClickListener(replyClick);

        // 时间: the server time is in seconds.
        helper.setText(R.id.tv_time, DateUtil.getDate(comment.getTime() * 1000L));

        // 回复: spaces widen the tap area, e.g. 3 replies shows "   3回复   ".
        TextView reply = helper.getView(R.id.tv_reply);
        if (comment.getReplys() > 0) {
            reply.setText("   " + comment.getReplys() + "回复" + "   ");
        } else {
            reply.setText("   回复" + "   ");
        }
        reply.setOnClickListener(replyClick);

        // 删除: only on the user's own comments.
        TextView delete = helper.getView(R.id.tv_delete);
        if (comment.getIsself() == 1) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onDeleteClick(helper, comment);
                    }
                }
            });
        } else {
            delete.setVisibility(View.GONE);
            delete.setOnClickListener(null);
        }

        // 点赞: isdigg 0 shows zan and anything else zan_nor, at half the icon's size; the callers
        // swap the same pair after a like or an undo.
        TextView likeCount = helper.getView(R.id.tv_like_count);
        likeCount.setText(comment.getDiggs() + "");
        Drawable drawable = mContext.getResources().getDrawable(comment.getIsdigg() == 0 ? R.drawable.zan : R.drawable.zan_nor);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
        likeCount.setCompoundDrawables(drawable, null, null, null);
        likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(helper, comment);
                }
            }
        });
    }

    /**
     * 评论条目上的点击
     */
    public interface MyItemClickListener {
        /**
         * The content or the reply count was tapped: reply to this comment.
         */
        void onItemClick(CommentList.Comment comment);

        /**
         * The like count was tapped; the holder lets the caller update that row's count and icon.
         */
        void onItemClick(BaseViewHolder holder, CommentList.Comment comment);

        /**
         * Delete was tapped; shown only for comments whose isself is 1.
         */
        void onDeleteClick(BaseViewHolder holder, CommentList.Comment comment);
    }
}

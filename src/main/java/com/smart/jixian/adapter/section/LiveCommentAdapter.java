/*
 * Binds comments to rows showing an avatar, user name, collapsible content, time, reply count,
 * like count and an optional delete button. User actions go out through the MyItemClickListener
 * passed to the constructor or replaced later with setOnItemClickListener. Each click handler
 * checks the listener for null at click time, so it can be set after binding. Handlers are
 * attached inside onBindViewHolder with the row's comment captured, so a recycled row reports the
 * comment it now shows. Comment times arrive in seconds and are multiplied by 1000 as a long
 * before formatting.
 */
package com.smart.jixian.adapter.section;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.jixian.R;

import java.util.List;

/**
 * 评论列表适配器
 */
public class LiveCommentAdapter extends BaseRecyclerViewAdapter {

    /**
     * May be null; every handler below skips the call when it is.
     */
    private MyItemClickListener mItemClickListener;

    private List<CommentList.Comment> _list = null;

    public LiveCommentAdapter(RecyclerView recyclerView,List<CommentList.Comment> list,MyItemClickListener listener) {
        super(recyclerView);
        _list = list;
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        if (holder instanceof LmTypeItemViewHolder) {
            final LmTypeItemViewHolder lmHolder = (LmTypeItemViewHolder) holder;
            final CommentList.Comment comment = _list.get(position);
            if (comment != null){
               //用户头像
                if (comment.getUserface() != null) {
                    // Avatars are cropped to a circle by GlideCircleTransform, with a default
                    // portrait as the placeholder.
                    GlideApp.with(getContext()).load(comment.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(getContext())).dontAnimate().into(lmHolder.avatar);
                } else {
                    // A null address clears any earlier request on the recycled view and shows the
                    // default portrait.
                    GlideApp.with(getContext()).clear(lmHolder.avatar);
                    lmHolder.avatar.setImageResource(R.mipmap.default_myicon);
                }

                // 用户名
                lmHolder.name.setText(comment.getUsername());

                // 内容
                lmHolder.content.setFullString(comment.getContent());
                // Tapping the content reports only the comment, through the one-argument
                // onItemClick.
                lmHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null){
                            mItemClickListener.onItemClick(comment);
                        }
                    }
                });

                // 时间
                lmHolder.time.setText(DateUtil.getDate(((comment.getTime() * 1000L))));

                //删除按钮
                if (comment.getIsself() == 1){
                    // Delete is offered only when getIsself() equals 1. The click also passes the
                    // holder, so the receiver can reach the row's views.
                    lmHolder.delete.setVisibility(View.VISIBLE);
                    lmHolder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null)
                                mItemClickListener.onDeleteClick(lmHolder,comment);
                        }
                    });
                }else{
                    // Hiding is needed because holders are recycled and could otherwise keep the
                    // button from an earlier row that showed it.
                    lmHolder.delete.setVisibility(View.GONE);
                }
                // 回复
                if (comment.getReplys() > 0){
                    // The count is padded with three spaces on each side, e.g. 5 replies gives "
                    // 5回复   ". With zero or fewer, the label has the same padding but no number.
                    lmHolder.reply.setText("   "+comment.getReplys() + "回复"+"   ");
                }else{
                    lmHolder.reply.setText("   回复"+"   ");
                }

                //点赞
                lmHolder.tv_like_count.setText(comment.getDiggs() + "");
                Drawable drawable;
                // An isdigg value of 0 selects the zan drawable; any other value selects zan_nor.
                if (comment.getIsdigg() == 0){
                   drawable = getContext().getResources().getDrawable(R.drawable.zan);
                }else{
                    drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                }
                // Drawn at half its intrinsic size; bounds must be set before
                // setCompoundDrawables, which does not size the drawable itself.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                lmHolder.tv_like_count.setCompoundDrawables(drawable, null, null, null);
                // Tapping the like count calls the two-argument onItemClick with the holder. Its
                // tv_like_count field is public, so code outside this class can reach it.
                lmHolder.tv_like_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null)
                            mItemClickListener.onItemClick(lmHolder, comment);
                    }
                });
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                lmHolder.tv_like_count.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // Called for every holder after its fields are filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run first: getContext() below and every later Glide and resource call depend on it.
        bindContext(parent.getContext());
        return new LmTypeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_comment, parent, false));
    }


    /**
     * 评论条目ViewHolder
     */
    public class LmTypeItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        TextView name = (TextView) $(R.id.tv_name);
        public TextView tv_like_count = (TextView) $(R.id.tv_like_count);
        TextView time = (TextView) $(R.id.tv_time);
        CollapsibleTextView content = (CollapsibleTextView) $(R.id.tv_content);
        ImageView avatar = (ImageView) $(R.id.iv_avatar);
        TextView reply = (TextView) $(R.id.tv_reply);
        TextView delete = (TextView) $(R.id.tv_delete);
        public LmTypeItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }

    /**
     * 自定义 RecyclerView ItemClickListener
     */
    public interface MyItemClickListener
    {
        /**
         * Content tap, with the comment alone.
         */
        void onItemClick(CommentList.Comment comment);

        /**
         * Like tap; the holder gives access to the like-count view.
         */
        void onItemClick(LmTypeItemViewHolder viewHolder,CommentList.Comment comment);

        /**
         * Delete tap, reachable only on rows where getIsself() is 1 and the button is visible.
         */
        void onDeleteClick(LmTypeItemViewHolder viewHolder,CommentList.Comment comment);
    }
}

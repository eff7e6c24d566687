package com.smart.jixian.adapter.section;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索页的推荐词格子（固定推荐、热搜）：每格一个词，点击报告格子和位置。
 * The list is the caller's own; after changing it the caller notifies the adapter.
 */
public class ContentAdapter1 extends RecyclerView.Adapter<ContentAdapter1.ContentViewHolder> {

    private final Context mContext;
    private final List<String> mList;
    private OnItemClickListener mItemClickListener;

    public ContentAdapter1(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One word per cell, centred; built in code, as the cell is a single TextView.
        TextView textView = new TextView(parent.getContext());
        int padding = dp(12);
        textView.setPadding(dp(4), padding, dp(4), padding);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.WHITE);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ContentViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {
        holder.content.setText(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, so the report is right after items move.
                int current = holder.getAdapterPosition();
                if (mItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, current);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        final TextView content;

        ContentViewHolder(TextView itemView) {
            super(itemView);
            content = itemView;
        }
    }
}

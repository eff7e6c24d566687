package com.smart.core.recyclerviewbase.baseadapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the app's list adapters. A subclass gives getItemCount, onCreateViewHolder (calling
 * bindContext with the parent's context first) and onBindViewHolder, ending with
 * super.onBindViewHolder, which wires the row's click to the OnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The context starts as the list's own; bindContext replaces it.
     */
    public BaseRecyclerViewAdapter(RecyclerView recyclerView) {
        if (recyclerView != null) {
            mContext = recyclerView.getContext();
        }
    }

    public void bindContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A tap on the row reports this adapter's own position: the row's current place in the list,
     * less the rows that a wrapping HeaderFooterViewAdapter shows above it, so the position stays
     * right after rows above it are removed or inserted.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final int headers = holder.getAdapterPosition() - position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getLayoutPosition() - headers, holder);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BaseViewHolder holder);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Finds a view inside the row.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T $(@IdRes int id) {
            return (T) itemView.findViewById(id);
        }
    }
}

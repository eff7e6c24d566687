/*
 * Presents one RecyclerView list made of header views, then the wrapped adapter's rows, then
 * footer views. Positions and view types are translated in both directions. Outward, a data
 * observer shifts the wrapped adapter's change notifications by the header count. Inward, binding,
 * ids and span lookups subtract the header count before reaching the wrapped adapter. Header and
 * footer views get holders of their own that are never recycled or bound, and lifecycle callbacks
 * for those holders are kept from the wrapped adapter. Adding or clearing headers and footers
 * triggers a full notifyDataSetChanged.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views above its rows and footer views below. The wrapped
 * adapter sees its own positions; changes it announces are passed on, shifted past the headers.
 * In a grid, headers and footers take a whole row.
 */
public class HeaderFooterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of header i and footer i; the wrapped adapter's own types are passed through,
     * so they must stay below these.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Header i uses TYPE_HEADER + i and footer i uses TYPE_FOOTER + i. Footers start halfway up
     * from the minimum, so the two ranges could only meet with about a billion headers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    public HeaderFooterViewAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // The observer turns each change in the wrapped adapter into one at outer positions: with
        // two headers, rows inserted at 0 in the wrapped adapter are announced at 2.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Each moved row is announced as its own move, offset by the header count; with
                // two headers, one row moved from 3 to 5 becomes a move from 5 to 7.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + getHeadersCount() + i, toPosition + getHeadersCount() + i);
                }
            }
        });
    }

    public void addHeaderView(View view) {
        // A null or already added view is ignored, so the same view never fills two header slots.
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        // A full refresh is used because every row after the headers shifts down by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * Removes every footer view, e.g. the load-more footer once the last page is in.
     */
    public void removeFootView() {
        if (mFooterViews.isEmpty()) {
            return;
        }
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    /**
     * The live list is returned, so editing it skips the notifyDataSetChanged that addFooterView
     * and removeFootView perform.
     */
    public List<View> getFooterViews() {
        return mFooterViews;
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private int getRealItemCount() {
        return mAdapter.getItemCount();
    }

    private boolean isHeaderType(int viewType) {
        // A type counts as a header only while its index is below the current header count.
        return viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size();
    }

    private boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size();
    }

    private boolean isHeaderOrFooter(int position) {
        // With 2 headers and 5 rows, positions 0 and 1 are headers and positions 7 onward are
        // footers.
        return position < getHeadersCount() || position >= getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return TYPE_HEADER + position;
        }
        int realPosition = position - getHeadersCount();
        if (realPosition < getRealItemCount()) {
            return mAdapter.getItemViewType(realPosition);
        }
        // With 2 headers and 5 rows, position 8 gives realPosition 6 and footer index 1, so the
        // type is TYPE_FOOTER + 1.
        return TYPE_FOOTER + realPosition - getRealItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Header and footer positions report NO_ID; only the wrapped adapter's rows pass its ids
        // through.
        int realPosition = position - getHeadersCount();
        if (realPosition >= 0 && realPosition < getRealItemCount()) {
            return mAdapter.getItemId(realPosition);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The type's offset from TYPE_HEADER is the header index; the view is pulled from any
            // old parent before a new holder wraps it.
            return new FixedViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER)));
        }
        if (isFooterType(viewType)) {
            return new FixedViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER)));
        }
        // Any other type goes to the wrapped adapter, which receives its own types unchanged.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A header or footer view may still hang in the list from before a notifyDataSetChanged; it
     * can have only one parent.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they are, with nothing bound.
        if (isHeaderOrFooter(position)) {
            return;
        }
        mAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The wrapped adapter only ever sees holders it created itself.
        if (!(holder instanceof FixedViewHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The grid's existing lookup is read before it is replaced, so the wrapped adapter's
            // span sizes keep working through the new lookup at shifted positions.
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderOrFooter(position)) {
                        // A full span puts each header and footer on a row of its own.
                        return gridManager.getSpanCount();
                    }
                    // Without an earlier lookup, each row takes one span.
                    return lookup != null ? lookup.getSpanSize(position - getHeadersCount()) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Holds one header or footer view. It is never pooled: a view can back only one holder, so
     * a holder that leaves the list is dropped and a new one takes the view when it returns.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Marking the holder unrecyclable keeps it out of the view pool.
            setIsRecyclable(false);
        }
    }
}

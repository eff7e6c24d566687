/*
 * Gives ItemTouchHelper the rules for dragging: which directions a row may move in, whether a
 * hovered row accepts it, and how the held row looks. Each accepted step of a drag reaches the
 * listener as a pair of adapter positions. One long drag therefore arrives as a series of moves
 * that the listener must apply to its data in turn.
 */
package com.smart.core.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for the channel editor. Drags are started by the adapter (a long press calls
 * ItemTouchHelper.startDrag), not by the helper itself, and there is no swipe. A row may only be
 * dropped on a row of the same view type, i.e. a subscribed channel among subscribed channels;
 * the move itself is left to the listener.
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    /**
     * May be null. Drags are then still accepted, but nothing is moved in the data.
     */
    private final OnChannelListener mOnChannelListener;

    public ItemDragHelperCallBack(OnChannelListener onChannelListener) {
        mOnChannelListener = onChannelListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // In a grid a cell may also move sideways to a neighbour; any other layout manager allows
        // only vertical moves.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The second argument, zero swipe flags, keeps rows from being swiped away.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Only within one section: a header or a row of the other list is not a drop target.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (mOnChannelListener != null) {
            // Both positions are read before the adapter is told of the move, so they are the from
            // and to slots of this step. For example, dragging row 3 over row 2 reports (3, 2).
            mOnChannelListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells the helper the move was made, so it keeps tracking the row at its
        // new place. Returning false leaves the row where it was.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, a long press alone never begins a drag; only an explicit startDrag call
        // does.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * The dragged row is shown slightly enlarged and faded while it is held.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // viewHolder is null when the drag ends in the idle state, hence the check. The enlarged
        // look is undone in clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
            viewHolder.itemView.setAlpha(0.8f);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the row has been dropped and has settled. Scale and alpha go back to 1 here,
        // because a recycled view would otherwise keep the pick-up look.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setAlpha(1f);
    }
}

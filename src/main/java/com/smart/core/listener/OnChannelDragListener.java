/*
 * Extends the channel callbacks with a notice that dragging an item began.
 */
package com.smart.core.listener;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnChannelDragListener extends OnChannelListener {
    /* 开始拖动Item */
    void onStarDrag(BaseViewHolder viewHolder);
}

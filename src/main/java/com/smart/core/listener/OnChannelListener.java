/*
 * Callbacks carrying start and end positions when a channel item moves.
 */
package com.smart.core.listener;

public interface OnChannelListener {
    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);
}

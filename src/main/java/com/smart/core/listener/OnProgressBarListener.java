/*
 * Single callback reporting a progress value together with its maximum.
 */
package com.smart.core.listener;

public interface OnProgressBarListener {

    void onProgressChange(int max, int progress);
}

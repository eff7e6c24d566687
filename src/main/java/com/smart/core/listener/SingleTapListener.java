/*
 * Single no-argument callback fired on a single tap.
 */
package com.smart.core.listener;

public interface SingleTapListener {
    void singleTap();
}

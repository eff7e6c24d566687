/*
 * All constructors lead to the three-argument one, which adds a vertical, non-reversed
 * LinearLayoutManager unless one is already set.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that comes with a vertical LinearLayoutManager, so the comment lists that only set
 * an adapter show their rows and can scroll to a position. A layout manager set by the caller
 * replaces it.
 */
public class PowerfulRecyclerView extends RecyclerView {

    public PowerfulRecyclerView(Context context) {
        this(context, null);
    }

    public PowerfulRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerfulRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The RecyclerView constructor sets a layout manager named in the XML attributes, and this
        // check keeps that one.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}

/*
 * Attaches CircleFragment2's recycler, progress spinner, swipe-refresh layout and upload button
 * from the fragment's root view, and later detaches them. Each id must resolve to the expected
 * widget type. unbind nulls target before clearing the fields, so a second call throws instead of
 * repeating.
 */
package com.smart.core.circle2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;

public class CircleFragment2_ViewBinding implements Unbinder {
    private CircleFragment2 target;

    @UiThread
    public CircleFragment2_ViewBinding(CircleFragment2 target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is absent from source or the view
        // is of the wrong class.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.circle_upload = Utils.findRequiredViewAsType(source, R.id.circle_upload, "field 'circle_upload'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgress = null;
        target.mRefreshLayout = null;
        target.circle_upload = null;
    }
}

/*
 * Connects NewsDetailHeaderView to its inflated layout. The constructor finds each view by id and
 * stores it in the target's fields. It also gives the five share icons debouncing click listeners
 * that forward to onViewClicked. The clickable views are kept in fields of their own, so unbind
 * can still detach the listeners after the target's references are cleared. ButterKnife.bind in
 * the header view creates this class, and unbind may be called only once.
 */
package com.smart.core.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class NewsDetailHeaderView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks a binding that has already been
     * undone.
     */
    private NewsDetailHeaderView target;

    /**
     * Kept apart from the target's field so the listener can still be removed after the target
     * fields are nulled.
     */
    private View viewShareIcon1;

    private View viewShareIcon2;

    private View viewShareIcon3;

    private View viewShareIcon4;

    private View viewShareIcon5;

    @UiThread
    public NewsDetailHeaderView_ViewBinding(NewsDetailHeaderView target) {
        // Uses the header view itself as the root to search, matching ButterKnife.bind(this,
        // this).
        this(target, target);
    }

    @UiThread
    public NewsDetailHeaderView_ViewBinding(final NewsDetailHeaderView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the stated
        // type. The quoted text names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
        target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mhits = Utils.findRequiredViewAsType(source, R.id.tv_hits, "field 'mhits'", TextView.class);
        target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
        // The share icons are looked up as plain views first, so the same reference can receive
        // the listener and also be cast into the field.
        view = Utils.findRequiredView(source, R.id.share_icon1, "field 'share_icon1' and method 'onViewClicked'");
        target.share_icon1 = Utils.castView(view, R.id.share_icon1, "field 'share_icon1'", ImageView.class);
        viewShareIcon1 = view;
        // The debouncing listener drops extra clicks that arrive before it re-enables itself, so a
        // rapid double tap triggers a single share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_icon2, "field 'share_icon2' and method 'onViewClicked'");
        target.share_icon2 = Utils.castView(view, R.id.share_icon2, "field 'share_icon2'", ImageView.class);
        viewShareIcon2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_icon3, "field 'share_icon3' and method 'onViewClicked'");
        target.share_icon3 = Utils.castView(view, R.id.share_icon3, "field 'share_icon3'", ImageView.class);
        viewShareIcon3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_icon4, "field 'share_icon4' and method 'onViewClicked'");
        target.share_icon4 = Utils.castView(view, R.id.share_icon4, "field 'share_icon4'", ImageView.class);
        viewShareIcon4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_icon5, "field 'share_icon5' and method 'onViewClicked'");
        target.share_icon5 = Utils.castView(view, R.id.share_icon5, "field 'share_icon5'", ImageView.class);
        viewShareIcon5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDetailHeaderView target = this.target;
        // A second unbind fails fast instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the target's references lets the views be collected even if the header view
        // object lives on.
        target.mTvTitle = null;
        target.mLlInfo = null;
        target.mTvAuthor = null;
        target.mTvTime = null;
        target.mhits = null;
        target.mWvContent = null;
        target.share_icon1 = null;
        target.share_icon2 = null;
        target.share_icon3 = null;
        target.share_icon4 = null;
        target.share_icon5 = null;

        // Detaching the listeners removes the anonymous classes' hold on the target.
        viewShareIcon1.setOnClickListener(null);
        viewShareIcon1 = null;
        viewShareIcon2.setOnClickListener(null);
        viewShareIcon2 = null;
        viewShareIcon3.setOnClickListener(null);
        viewShareIcon3 = null;
        viewShareIcon4.setOnClickListener(null);
        viewShareIcon4 = null;
        viewShareIcon5.setOnClickListener(null);
        viewShareIcon5 = null;
    }
}

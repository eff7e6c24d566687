/* Stand-in for StateView (com.github.nukc.stateview), written from this app's calls: the detail
 * screens and ReplyDialogFragment call StateView.inject(FrameLayout), setLoadingResource,
 * setRetryResource, showRetry, showContent and
 * setOnRetryClickListener(OnRetryClickListener.onRetryClick). */
package com.github.nukc.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer laid over a content view that shows a "failed, tap to retry" page or a loading page.
 * It starts hidden. {@link #showRetry()} shows the retry page; a tap on it shows the loading page
 * and calls the retry listener. The loading page stays until {@link #showContent()} takes the layer
 * down, or a new failure calls showRetry again.
 */
public class StateView extends FrameLayout {

    private int loadingResource;
    private int retryResource;
    private View loadingView;
    private View retryView;
    private OnRetryClickListener onRetryClickListener;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
        // Taps must not fall through to the content underneath while a page is shown.
        setClickable(true);
    }

    /** Puts a new, hidden StateView over everything in parent (as its last, topmost child). */
    public static StateView inject(ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        parent.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    /** The layout of the loading page. */
    public void setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
        }
    }

    /** The layout of the retry page; a tap anywhere on it retries. */
    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
        if (retryView != null) {
            removeView(retryView);
            retryView = null;
        }
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    /** Shows the retry page over the content. */
    public void showRetry() {
        if (retryView == null) {
            retryView = inflate(retryResource);
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    if (onRetryClickListener != null) {
                        onRetryClickListener.onRetryClick();
                    }
                }
            });
        }
        show(retryView);
    }

    /** Takes the layer down, showing the content underneath. */
    public void showContent() {
        setVisibility(GONE);
    }

    /**
     * Private in this stub. The library's StateView offers showLoading() publicly, alongside
     * showEmpty().
     */
    private void showLoading() {
        if (loadingView == null) {
            loadingView = inflate(loadingResource);
        }
        show(loadingView);
    }

    private View inflate(int layoutResource) {
        View view;
        if (layoutResource != 0) {
            view = LayoutInflater.from(getContext()).inflate(layoutResource, this, false);
        } else {
            // With no layout set, this stub shows a blank view. The library falls back to its own
            // built-in loading and retry layouts.
            view = new View(getContext());
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
    }

    /** Told when the user taps the retry page. */
    public interface OnRetryClickListener {
        void onRetryClick();
    }
}

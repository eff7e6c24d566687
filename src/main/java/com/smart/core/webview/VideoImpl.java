/*
 * Moves a page's full-screen view into a black container added over the activity's decor view,
 * after switching to landscape and the full-screen window flag, and undoes all of it on hide.
 * mVideoView doubles as the state flag: non-null means full screen is up. onShowCustomView sets it
 * only after everything is in place, and onHideCustomView clears it together with mCallback.
 * isVideoState and event read the same flag, so a back handler can end full screen before doing
 * anything else.
 */
package com.smart.core.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Full-screen video for a web view: the page's video view is laid over the whole window in
 * landscape, and the web view is hidden until the video leaves full screen. event() lets a back
 * press leave full screen first.
 */
public class VideoImpl implements IVideo, EventInterceptor {

    private Activity mActivity;
    private WebView mWebView;
    private View mVideoView = null;
    private FrameLayout mVideoContainer = null;
    private WebChromeClient.CustomViewCallback mCallback = null;
    /**
     * Orientation the activity requested before showing, put back on hide.
     */
    private int mOriginalOrientation;

    public VideoImpl(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A second show while one is up: the page must give up the new view.
        if (mVideoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Saved before landscape is forced, so hide can restore whatever was requested, such as
        // portrait.
        mOriginalOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The container goes into the decor view, on top of all other window content.
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        // The container is made once and reused. Hide empties and detaches it, so it is added
        // again on every show.
        if (mVideoContainer == null) {
            mVideoContainer = new FrameLayout(mActivity);
            mVideoContainer.setBackgroundColor(Color.BLACK);
        }
        mVideoContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(mVideoContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoView = view;
        mCallback = callback;
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mVideoView == null) {
            return;
        }
        if (mActivity != null) {
            mActivity.setRequestedOrientation(mOriginalOrientation);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
            // The container is removed from its parent only while it is still attached.
            if (mVideoContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mVideoContainer.getParent()).removeView(mVideoContainer);
            }
        }
        if (mCallback != null) {
            // Tells the page that full screen has ended, after the views are gone. This runs for a
            // back press through event() as well as for the page's own exit.
            mCallback.onCustomViewHidden();
        }
        // Cleared last, so a second hide call stops at the first check.
        mVideoView = null;
        mCallback = null;
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isVideoState() {
        return mVideoView != null;
    }

    /**
     * Leaves full screen if a video is in it; true when it did, so the back press is used up.
     */
    @Override
    public boolean event() {
        if (isVideoState()) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}

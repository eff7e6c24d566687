/*
 * A WebChromeClient that forwards the page's enter and leave full-screen events to the IVideo it
 * was built with. With a null IVideo, both events get WebChromeClient's own handling.
 */
package com.smart.core.webview;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Hands the web page's full-screen video (the HTML5 player's full-screen button) to an IVideo.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private final IVideo mIVideo;

    public BaseWebChromeClient(IVideo video) {
        mIVideo = video;
    }

    /**
     * The callback is handed on so the IVideo can later tell the page the view is gone; VideoImpl
     * does this when it hides the view.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mIVideo != null) {
            mIVideo.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mIVideo != null) {
            mIVideo.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }
}

/*
 * Contract for a WebView host that shows and hides full-screen custom views and reports whether it
 * is in the video state.
 */
package com.smart.core.webview;

import android.view.View;
import android.webkit.WebChromeClient;

public interface IVideo {
    boolean isVideoState();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

    void onHideCustomView();
}

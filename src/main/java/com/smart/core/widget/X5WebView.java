/*
 * Puts one fixed set of settings on every instance of the X5 WebView when it is constructed. Only
 * the attribute-set constructor exists, which is the one layout inflation uses, so the view cannot
 * be created from code with a Context alone.
 */
package com.smart.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Tencent X5 web view set up for the app's web pages: JavaScript and DOM storage on, pages fitted
 * to the screen and zoomable, and new-window requests passed to the page's WebChromeClient
 * (which loads them into this view).
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple-window support on, links that open a window go to the chrome client's
        // window callback instead of loading in place.
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Together with overview mode, pages are laid out at their own viewport width and then
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}

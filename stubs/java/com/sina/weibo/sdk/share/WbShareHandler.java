/*
 * Stand-in for the Weibo SDK's WbShareHandler (com.sina.weibo.sdk.share), written from this app's
 * calls (ShareTools, XWMShareTools: new WbShareHandler(activity), registerApp(), setProgressColor(int),
 * shareMessage(message, false)). It answers as a phone without the Weibo app: no post is sent, and
 * shareMessage tells the user with a toast that the share failed because Weibo is not installed.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;
    private boolean registered;
    private int progressColor = -1;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers the app for sharing; false when WbSdk.install has not been called. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    /** Colour of the progress bar of the web share page, which this stand-in never shows. */
    public void setProgressColor(int color) {
        progressColor = color;
    }

    /**
     * Shares the message through the Weibo app, or, when clientOnly is false and the app is missing,
     * through Weibo's web page. Neither is available here, so the share fails with a toast.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered)
            throw new IllegalStateException("call registerApp() before shareMessage()");
        if (message == null || (message.textObject == null && message.imageObject == null))
            throw new IllegalArgumentException("nothing to share");
        // Unlike the Weibo SDK, which opens Weibo to post the message, this stub sends nothing and
        // only shows a failure toast.
        Toast.makeText(activity, "分享失败：未安装微博客户端", Toast.LENGTH_SHORT).show();
    }
}

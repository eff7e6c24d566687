/*
 * Stand-in for the Weibo SDK's WbSdk (com.sina.weibo.sdk), written from this app's calls (ShareTools,
 * XWMShareTools: install(Context, AuthInfo) before making a WbShareHandler): keeps the app's Weibo
 * registration for the share handler.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static synchronized void install(Context context, AuthInfo info) {
        if (info == null)
            throw new IllegalArgumentException("authInfo can not be null");
        authInfo = info;
    }

    /** The registration given to install, or null before it. */
    public static synchronized AuthInfo getAuthInfo() {
        return authInfo;
    }
}

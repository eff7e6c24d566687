/*
 * Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth), written from this app's calls
 * (ShareTools, XWMShareTools: new AuthInfo(context, appKey, redirectUrl, scope) handed to
 * WbSdk.install): the app's Weibo registration.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;
    private final String packageName;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
        this.packageName = context.getPackageName();
    }
}

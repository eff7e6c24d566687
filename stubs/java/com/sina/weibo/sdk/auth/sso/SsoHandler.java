/*
 * Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), written from this app's calls
 * (UserLoginActivity: new SsoHandler(activity), authorize(listener), authorizeCallBack(...)). It answers
 * as a phone without the Weibo app: authorize ends, on the main thread, in onFailure.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage("未安装微博客户端"));
            }
        });
    }

    /** The Weibo app's answer to authorize; it never comes here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

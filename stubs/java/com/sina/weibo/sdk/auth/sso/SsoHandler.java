/*
 * Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), written from this app's calls
 * (UserLoginActivity: new SsoHandler(activity), authorize(listener), authorizeCallBack(...)). authorize answers,
 * on the main thread, as Weibo does once the phone's Weibo user agrees: onSuccess with a new token for that
 * user's uid.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class SsoHandler {
    /** The phone's Weibo user. */
    private final String uid;

    public SsoHandler(Activity activity) {
        uid = String.valueOf(5000000000L + (activity.getPackageName().hashCode() & 0x7fffffffL));
    }

    public void authorize(final WbAuthListener listener) {
        // Unlike the Weibo SDK, which has the user agree through Weibo, this stub always succeeds
        // at once with a random token.
        final Oauth2AccessToken token = new Oauth2AccessToken(UUID.randomUUID().toString().replace("-", ""), uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(token);
            }
        });
    }

    /** The Weibo app's answer to authorize; authorize has already answered. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

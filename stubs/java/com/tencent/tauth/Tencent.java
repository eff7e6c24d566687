/*
 * Stand-in for QQ Connect's Tencent (com.tencent.tauth), written from this app's calls (ShareTools,
 * XWMShareTools: createInstance(appId, context), shareToQQ and shareToQzone with a Bundle and an
 * IUiListener; UserLoginActivity: login(activity, scope, listener)). A login answers, on the main thread, as
 * QQ does once the phone's QQ user agrees: onComplete with that user's openid for this app id and a new access
 * token. Shares answer as a phone without QQ: onError with ERROR_QQ_NOT_INSTALLED, or with ERROR_PARAM when
 * there is no target URL.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** Null when there is no app id or no context. */
    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null)
            return null;
        return new Tencent(appId);
    }

    /** Shares a link (keys "targetUrl", "title", "summary", "imageUrl") to a QQ chat. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener, "QQ");
    }

    /** Shares a link (keys "req_type", "targetUrl", "title", "summary", "imageUrl" list) to Qzone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener, "QQ空间");
    }

    /** Signs in with the phone's QQ user, who agrees: the listener hears openid, access_token and expires_in. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            // Unlike QQ Connect, which has the user agree in QQ, this stub always answers success
            // with an openid fixed for each app id and a random access token.
            answer.put("openid", UUID.nameUUIDFromBytes(("qq-user:" + appId).getBytes()).toString().replace("-", "").toUpperCase());
            answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            answer.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    private void share(Bundle params, final IUiListener listener, String target) {
        final UiError error;
        // Shares never reach QQ in this stub, so every call ends in onError, either for the
        // parameters or because QQ is missing.
        if (params == null || TextUtils.isEmpty(params.getString("targetUrl")))
            error = new UiError(ERROR_PARAM, "传入参数有误!", "targetUrl is empty");
        else
            error = new UiError(ERROR_QQ_NOT_INSTALLED, "没有安装QQ", "QQ is not installed; cannot share to " + target);
        if (listener == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}

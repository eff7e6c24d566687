/*
 * Shows a toast with a custom layout, centered on screen, built from the application instance so
 * that it does not depend on any activity. Each public method inflates toast_layout again into the
 * static mView and writes the text into its toast_msg view through a private setText. It then
 * reuses the one static mToast, creating it on the first call, and gives it the new view, centered
 * gravity and a duration before calling show. The four methods differ only in the text source
 * (resource id or string) and in the duration, and they share all three static fields.
 */
package com.smart.core.tools;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

/**
 * Toast(带文字的提醒框)工具
 */
public class ToastHelper {

    // 布局
    private static View mView;

    // 布局加载器
    private static LayoutInflater mInflater;

    // Toast 提醒
    private static Toast mToast;

    /**
     * 设置内容
     *
     * @param resId id
     */
    private static void setText(int resId) {
        ((TextView) mView.findViewById(R.id.toast_msg)).setText(resId);
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    private static void setText(String content) {
        ((TextView) mView.findViewById(R.id.toast_msg)).setText(content);
    }

    /**
     * 显示提醒框(长显示)，传递的资源单位是 id
     *
     * @param resId 文字资源id
     */
    public static void showToastLong(int resId) {
        // Inflated with a null parent because a toast view has no parent; a fresh view is made on
        // each call.
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        mView = mInflater.inflate(R.layout.toast_layout, null);
        // Must run after mView is assigned, since setText looks up toast_msg in mView.
        setText(resId);

        // Both branches configure the toast the same way; the only difference is that the first
        // call creates it.
        if (mToast != null) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        } else {
            // Constructing a Toast requires a thread with a Looper, normally the main thread.
            mToast = new Toast(MyApplication.getInstance());
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * 显示提醒框(长显示)，传递的资源是内容
     *
     * @param content 显示的内容
     */
    public static void showToastLong(String content) {
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        mView = mInflater.inflate(R.layout.toast_layout, null);
        setText(content);

        // Same flow as the resource-id overload, with the text taken from content.
        if (mToast != null) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        } else {
            mToast = new Toast(MyApplication.getInstance());
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    /**
     * 显示提醒框(短显示)，传递的资源单位是 id
     *
     * @param resId 文字资源id
     */
    public static void showToastShort(int resId) {
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        mView = mInflater.inflate(R.layout.toast_layout, null);
        setText(resId);

        if (mToast != null) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            // Short duration; otherwise identical to showToastLong(int).
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast = new Toast(MyApplication.getInstance());
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * 显示提醒框（短显示），传递的资源是内容
     *
     * @param content 显示的内容
     */
    public static void showToastShort(String content) {
        // Same flow as showToastShort(int), with the text taken from content.
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        mView = mInflater.inflate(R.layout.toast_layout, null);
        setText(content);

        if (mToast != null) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        } else {
            mToast = new Toast(MyApplication.getInstance());
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(mView);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

}

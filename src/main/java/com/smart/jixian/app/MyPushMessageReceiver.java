/*
 * Receives push-service callbacks and does one of two things with each. Bind, unbind, tag, message
 * and notification-arrived callbacks are formatted into one-line strings and appended to the
 * shared text log in StringUtil.logStringCache, each stamped with the time of day. A clicked
 * notification instead builds a NewsInfo from its description and JSON custom content, then opens
 * a screen. That screen is SplashActivity for id 0, VodDetailActivity for mtype 1, or
 * NewsDetailActivity otherwise, with the id passed under SmartContent.SEND_INT. The two private
 * updateContent overloads are chosen by argument type, NewsInfo versus String.
 */
package com.smart.jixian.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.tools.StringUtil;
import com.smart.jixian.activity.NewsDetailActivity;
import com.smart.jixian.activity.SplashActivity;
import com.smart.jixian.activity.VodDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    private static int msgcount = 0;

    private void updateContent(Context context, NewsInfoList.NewsInfo content) {
        // An id of 0 means there is no content to open, so the tap starts the app at
        // SplashActivity instead of a detail screen.
        if(content.getId() == 0){
            Intent intent= new Intent();
            intent.setClass(context.getApplicationContext(), SplashActivity.class);
            // NEW_TASK is required because the activity is started from an application context
            // inside a receiver, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }else{
            Intent intent = new Intent();
            // Example: custom content {"id":42,"mtype":1} opens VodDetailActivity with SEND_INT
            // set to 42. Any other mtype value opens NewsDetailActivity with the same extra.
            if(content.getMtype() == 1){
                intent.setClass(context.getApplicationContext(), VodDetailActivity.class);
            }else{
                intent.setClass(context.getApplicationContext(),
                        NewsDetailActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(SmartContent.SEND_INT,
                    content.getId());
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Appends one entry to the log text, made of the existing text, a newline if that text was not
     * empty, the current time as HH-mm-ss, a colon and the message. For example, existing text
     * "10-15-02: a" plus message b at 10:15:07 becomes "10-15-02: a\n10-15-07: b".
     */
    private void updateContent(Context context, String content) {
        String logText = "" + StringUtil.logStringCache;

        if (!logText.equals("")) {
            logText += "\n";
        }

        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
        logText += sDateFormat.format(new Date()) + ": ";
        logText += content;
        // The cache is a static field shared by every callback, so entries accumulate across
        // calls. This method only lengthens the text and never trims it.
        StringUtil.logStringCache = logText;

    }

    @Override
    public void onBind(Context context, int i, String s, String s1, String s2, String s3) {
        // Parameters are, in order, the error code, app id, user id, channel id and request id,
        // matching the labels written to the log.
        String responseString = "onBind errorCode=" + i + " appid="
                + s + " userId=" + s1 + " channelId=" + s2
                + " requestId=" + s3;

        updateContent(context, responseString);

    }

    @Override
    public void onUnbind(Context context, int i, String s) {
        String responseString = "onUnbind errorCode=" + i
                + " requestId = " + s;
        updateContent(context, responseString);
    }

    @Override
    public void onSetTags(Context context, int i, List<String> list, List<String> list1, String s) {
        // The two lists are the tags that succeeded and the tags that failed; both are written in
        // List.toString form.
        String responseString = "onSetTags errorCode=" + i
                + " successTags=" + list + " failTags=" + list1
                + " requestId=" + s;
        updateContent(context, responseString);
    }

    @Override
    public void onDelTags(Context context, int i, List<String> list, List<String> list1, String s) {
        String responseString = "onDelTags errorCode=" + i
                + " successTags=" + list + " failTags=" + list1
                + " requestId=" + s;
        updateContent(context, responseString);
    }

    @Override
    public void onListTags(Context context, int i, List<String> list, String s) {
        String responseString = "onListTags errorCode=" + i + " tags="
                + list;
        updateContent(context, responseString);
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;

        // Custom content is parsed as JSON only when it is non-empty. Malformed JSON has its stack
        // trace printed, and the message is still logged below.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, messageString);
    }

    @Override
    public void onNotificationClicked(Context context, String s, String s1, String s2) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + s
                + "\" description=\"" + s1 + "\" customContent="
                + s2;
        // The description s1, not the title s, becomes the NewsInfo title.
        NewsInfoList.NewsInfo info = new NewsInfoList.NewsInfo();
        info.setTitle(s1);

        // 从自定义内容中读取新闻id和类型
        if (!TextUtils.isEmpty(s2)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(s2);

                // Keys that are missing or JSON null are skipped. A value that is present but is
                // not an int throws JSONException, which is printed and leaves fields already set
                // in place. So an id parsed before a bad mtype is still used.
                if (!customJson.isNull("id")) {
                    info.setId(customJson.getInt("id"));
                }
                if (!customJson.isNull("mtype")) {
                    info.setMtype(customJson.getInt("mtype"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Hands off to the NewsInfo overload, which starts an activity rather than writing to the
        // log.
        updateContent(context, info);
    }

    @Override
    public void onNotificationArrived(Context context, String s, String s1, String s2) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + s
                + "\" description=\"" + s1 + "\" customContent="
                + s2;
        NewsInfoList.NewsInfo info = new NewsInfoList.NewsInfo();
        info.setTitle(s1);
        if (!TextUtils.isEmpty(s2)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(s2);
                if (!customJson.isNull("id")) {
                    info.setId(customJson.getInt("id"));
                }
                if (!customJson.isNull("mtype")) {
                    info.setMtype(customJson.getInt("mtype"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On arrival only the formatted text is logged, and no activity is started.
        updateContent(context, notifyString);
    }
}

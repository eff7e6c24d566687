/*
 * Stand-in for Baidu push's PushManager (com.baidu.android.pushservice), written from this app's
 * calls (MainActivity.initPush: startWork(Context, int, String), setNotificationBuilder). There is no
 * push service to bind to: the calls are accepted and their settings kept, and no push arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.SparseArray;

public class PushManager {
    private static String apiKey;
    private static int loginType;
    private static boolean started;
    private static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<>();

    private PushManager() {
    }

    /** Starts push work for the app with this login type (0: api key) and key. */
    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        PushManager.loginType = loginType;
        PushManager.apiKey = apiKey;
        PushManager.started = true;
    }

    /** Keeps the builder for notifications of this id, in place of any earlier one. */
    public static synchronized void setNotificationBuilder(Context context, int notificationBuilderId,
                                                           CustomPushNotificationBuilder builder) {
        builders.put(notificationBuilderId, builder);
    }
}

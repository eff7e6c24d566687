/*
 * Stand-in for Baidu push's CustomPushNotificationBuilder (com.baidu.android.pushservice), written
 * from this app's calls (MainActivity.initPush): the look of push notifications, a custom layout with
 * icon, title and text views, plus flags, defaults, status bar icon, layout drawable and sound. It is
 * handed to PushManager.setNotificationBuilder, which keeps it.
 */
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    final int layoutId;
    final int layoutIconId;
    final int layoutTitleId;
    final int layoutTextId;
    int notificationFlags;
    int notificationDefaults;
    int statusbarIcon;
    int layoutDrawable;
    String notificationSound;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }

    /** android.app.Notification flags, e.g. FLAG_AUTO_CANCEL. */
    public void setNotificationFlags(int flags) {
        this.notificationFlags = flags;
    }

    /** android.app.Notification defaults, e.g. DEFAULT_VIBRATE. */
    public void setNotificationDefaults(int defaults) {
        this.notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int iconId) {
        this.statusbarIcon = iconId;
    }

    /** Drawable shown in the layout's icon view. */
    public void setLayoutDrawable(int drawableId) {
        this.layoutDrawable = drawableId;
    }

    /** Sound uri, as a string. */
    public void setNotificationSound(String soundUri) {
        this.notificationSound = soundUri;
    }
}

/*
 * Drives the app's start-up paths through real activities: launching with and without a reachable
 * server or network, restoring a saved login, the update dialog with its download and later
 * install offer, and the routing of a push-notification click. Each test starts activities and
 * waits with settle or until. It then checks the started activity, the application's api token,
 * the visible texts or the next intent recorded by the shadow application.
 */
package com.smart.jixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.smart.core.tools.PreferencesHelper;
import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.NewsDetailActivity;
import com.smart.jixian.activity.VodDetailActivity;
import com.smart.jixian.app.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up jobs: open the app, stay logged in, the update check, a push notification. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainWithTheHomeFeed() {
        Activity main = openApp();
        assertTrue(main instanceof MainActivity);
        // A non-empty api token shows the launch reached the server and got one; the offline test
        // below expects the empty string instead.
        assertTrue(!MyApplication.getInstance().getApitoken().isEmpty());
        settle();
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("要闻") && shown.contains("我的"));
    }

    @Test
    public void withoutTheServerOrANetworkTheAppStillOpens() {
        // The server is started again in finally, so a failed assertion does not leave it down for
        // the network half of this test or for later tests.
        cms.CmsServer.stop();
        try {
            assertTrue(openApp() instanceof MainActivity);
            assertEquals("", MyApplication.getInstance().getApitoken());
        } finally {
            cms.CmsServer.start();
        }
        // With the server back up, only the missing active network keeps the token empty here.
        shadowOf(app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(openApp() instanceof MainActivity);
        assertEquals("", MyApplication.getInstance().getApitoken());
    }

    @Test
    public void savedLoginIsRestoredOnStart() {
        token();
        PreferencesHelper.getInstance().saveUser(PHONE, PASSWORD, "", "", "");
        start(MainActivity.class);
        // The saved user is restored asynchronously, so the wait comes before the mobile number is
        // read.
        until(() -> MyApplication.getInstance().getCurrentUser() != null);
        assertEquals(PHONE, MyApplication.getInstance().getCurrentUser().getMobile());
    }

    @Test
    public void updateCheckDownloadsAndOffersToInstall() {
        token();
        start(MainActivity.class);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).toString().contains("新增志愿服务预约"));
        notice.findViewById(R.id.dialog_ok).performClick();
        final Intent[] install = new Intent[1];
        // The one-element array lets the lambda both fetch and keep the started intent, since a
        // lambda can only capture effectively final locals.
        until(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // started again, the app offers the downloaded version for install
        start(MainActivity.class);
        until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即安装"));
        List<String> offer = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(offer.toString(), offer.contains("新版本已下载完成，是否立即安装？"));
    }

    @Test
    public void notificationClickOpensTheNews() {
        Intent click = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app().getPackageName());
        // With mtype 1 the click opens the video detail, and the id 3 is passed on as the send_int
        // extra.
        click.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":3,\"mtype\":1}");
        app().sendBroadcast(click);
        settle();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("send_int", 0));
        // putExtra replaces the earlier content; without mtype the same click goes to the plain
        // news detail.
        click.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":5}");
        app().sendBroadcast(click);
        settle();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Gives every app test the same setup and tools: a local CMS server started once per class, the
 * app's permissions granted before each test, and RxJava's schedulers restarted after it. Network
 * answers arrive on real background threads while Robolectric's main looper stays paused, so the
 * helpers drive the looper by hand, either polling a condition (until) or running for a fixed time
 * (settle). Screens start with buildActivity and are chained with follow, which starts whatever
 * intent the previous screen fired. token and login put the session into MyApplication, where the
 * screens read it, so most tests call one of them before starting a screen. texts and toast read
 * back what a user would see.
 */
package com.smart.jixian;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList.NewsInfo;
import com.smart.core.cmsdata.model.v1_1.Token;
import com.smart.core.tools.RC4Util;
import com.smart.jixian.activity.SplashActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.app.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the CMS stand-in answers on this machine, the app starts from its manifest
 * (MyApplication) with the permissions it asks for, and the main looper runs until what a screen waits
 * for has come.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The user that the CMS stand-in's data file registers. */
    protected static final String PHONE = "13800138000", PASSWORD = "jx123456";

    @BeforeClass
    public static void startServer() {
        // Runs once per class before any test method, so the server already answers when token()
        // or a screen sends its first request.
        cms.CmsServer.start();
    }

    @Before
    public void grant() {
        // Runs before each test because Robolectric gives every test a fresh application, and the
        // grants would not carry over. With them, screens that check these permissions at start go
        // on instead of asking.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
    }

    /**
     * Ends the background work that the test's screens left running (a banner's page timer, a request still on its
     * way), which would otherwise land on the main looper of a later test and turn its screens under it.
     */
    @After
    public void endBackgroundWork() {
        // shutdown stops the shared worker pools and drops their queued tasks. start brings up new
        // pools right after, so the next test's requests still have threads to run on.
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, 20 ms of clock at a time, until the condition holds; ten seconds at most. */
    protected static void until(Callable<Boolean> condition) {
        // The deadline is wall-clock time, not the looper's clock. The answers come from real
        // threads, so each round both advances the paused looper by 20 ms (for delayed posts) and
        // sleeps 20 ms of real time. That makes at most about 250 rounds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // Boolean.TRUE.equals treats a null from the condition as false rather than
                // unboxing it into a NullPointerException.
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An Exception thrown by the condition ends the wait at once as a failure instead of
            // being retried. An AssertionError is not an Exception, so it passes through this
            // catch unchanged.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passed without the condition ever returning true.
        fail("condition not reached in 10 s");
    }

    /** Lets pending requests answer and the screen settle. */
    protected static void settle() {
        // A fixed 1.5 s of real time, about 37 rounds of 20 ms idle plus 20 ms sleep. It is used
        // where there is nothing definite to poll for, such as a dialog fragment still being
        // committed.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and are attached when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    protected static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns. A second follow on the same
        // activity therefore sees the next intent, or fails when there is none.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail("no activity was started");
        try {
            // The class named in the intent's component is loaded and started with that same
            // intent, so its extras reach the new screen. This needs an explicit component in the
            // intent.
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the splash screen until it asks for MainActivity, and opens that. */
    protected static Activity openApp() {
        final SplashActivity splash = start(SplashActivity.class);
        // Lets the splash finish its start-up work before the clip is ended by hand.
        settle();
        // the splash clip ends
        shadowOf((VideoView) splash.findViewById(R.id.splash_bg)).getOnCompletionListener().onCompletion(null);
        // peek leaves the intent in place, so follow can still take it.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** The API token, fetched and decrypted the way SplashActivity does it. */
    protected static void token() {
        // blockingFirst runs the request and waits for its first answer, so the token is stored
        // before any screen starts.
        Token token = RetrofitHelper.GetTokenAPI().getapitoken().blockingFirst();
        // Screens read the decrypted token from MyApplication. CreditTest also builds a request
        // signature from it.
        MyApplication.getInstance().setApitoken(RC4Util.decryRC4(token.getData(), "cdakr.cms1.1"));
    }

    /** Signs the stand-in's user in through the login screen. */
    protected static void login() {
        // The login screen's request needs the token to be set already.
        token();
        UserLoginActivity login = start(UserLoginActivity.class);
        ((TextView) login.findViewById(R.id.login_username)).setText(PHONE);
        ((TextView) login.findViewById(R.id.login_password)).setText(PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.ck_login)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // The login answer arrives asynchronously. A current user on MyApplication is the sign
        // that it has arrived, and the steps after login() rely on it.
        until(() -> MyApplication.getInstance().getCurrentUser() != null);
    }

    /** The text of the last toast; ToastHelper shows its text in a view of its own. */
    protected static String toast() {
        // ShadowToast keeps the latest toast until another one replaces it, so a caller polling
        // for a text only sees a match once a toast with that text is shown. Returns null when no
        // toast has been shown.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView msg = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_msg);
        // A toast with its own view carries its text in toast_msg. A plain text toast has no such
        // view, so its text comes from ShadowToast instead.
        return msg != null ? msg.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * A list item as the lists hold it (values of the stand-in's news), opened by the router (NewsUtil's or
     * XWMNewsUtil's showNewsContent) as a list tap does.
     */
    protected static Activity open(BiConsumer<Context, NewsInfo> router, int id, int ctype, int mtype, String title, String turnurl, String... imgs) {
        // Detail screens need the token for their requests.
        token();
        NewsInfo info = new NewsInfo();
        info.setId(id);
        info.setCtype(ctype);
        info.setMtype(mtype);
        info.setTitle(title);
        info.setTurnurl(turnurl);
        // With no imgs the list is empty, not null.
        info.setImgs(Arrays.asList(imgs));
        // A bare Activity is enough as the router's Context. follow then starts the screen the
        // router asked for, with its intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        router.accept(host, info);
        return follow(host);
    }

    /** The texts of the detail screen with its list scrolled down to the comments. */
    protected static List<String> comments(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.rv_comment);
        // The comment rows sit below the header and are bound only once scrolled into view. idle
        // runs the layout that the scroll posted, so texts can read them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(detail);
    }

    /** The detail header's web body reports it has finished loading, as the renderer does. */
    protected static android.webkit.WebView bodyLoaded(Activity detail) {
        final android.webkit.WebView body = detail.findViewById(R.id.wv_content);
        // The web view's client is set only once the header content is bound, so wait for it
        // before using it.
        until(() -> shadowOf(body).getWebViewClient() != null);
        // Robolectric's WebView renders nothing, so the finished-loading callback is made
        // directly.
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        return body;
    }

    /** The texts that the view shows, in screen order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not shown (gone, invisible, or under a hidden parent) is skipped together
        // with its children, so hidden text never counts.
        if (!v.isShown()) return;
        // Empty texts are left out. The walk is depth-first in child order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}

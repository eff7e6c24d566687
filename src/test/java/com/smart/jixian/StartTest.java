package com.smart.jixian;

import android.app.Activity;
import android.widget.VideoView;

import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.SplashActivity;
import com.smart.jixian.app.MyApplication;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up jobs: open the app, stay logged in, the update check. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainWithTheHomeFeed() {
        final SplashActivity splash = start(SplashActivity.class);
        until(() -> !MyApplication.getInstance().getApitoken().isEmpty());
        settle();
        // the splash clip ends
        shadowOf((VideoView) splash.findViewById(R.id.splash_bg)).getOnCompletionListener().onCompletion(null);
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        settle();
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("要闻") && shown.contains("我的"));
    }
}

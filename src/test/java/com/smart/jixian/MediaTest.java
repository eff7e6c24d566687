/*
 * Robolectric tests that drive the app's audio and video screens against the CMS server and check
 * the texts shown, the intents started and the addresses handed to the players. Each test first
 * gets an API token through AppTest's token() or login(), then starts a screen and waits with
 * until() or settle() for its requests to finish. channels() fetches the same live lists the app
 * fetches, so the intents built here carry the data a tile tap would. The radio test runs a
 * BaseNewsAudioService built by Robolectric, binds the activity to it and feeds it started-service
 * intents by hand. The @After hook clears the application's audio service after each test.
 */
package com.smart.jixian;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;
import com.smart.core.audioservice.BaseNewsAudioService;
import com.smart.jixian.activity.BroadcastList;
import com.smart.jixian.activity.RadioPlayActivity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.jixian.activity.LiveActivity;
import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.TypeinforActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.fragment.LivelistFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio/video jobs: the 视听 tab, live TV with its schedule, replays and comments, radio. */
public class MediaTest extends AppTest {

    /**
     * Walks from the bottom bar's second tab to a live channel and a video column, then checks
     * that a refused refresh still ends.
     */
    @Test
    public void avTabShowsChannelsAndColumnsAndOpensThem() {
        // Fetches a token so the tab's channel and column lists can be requested.
        token();
        MainActivity main = start(MainActivity.class);
        // A tab's title view sits inside the view that takes the tap, so the test clicks that
        // parent to switch to tab index 1.
        CommonTabLayout tabs = main.findViewById(R.id.main_bottom);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        shows(main, "集贤公共频道", "县台新闻");
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("集贤综合频道", "集贤人民广播电台", "微视频", "广播节目")));

        // click() picks the last shown view with this text, or the row holding it, and then runs
        // pending work before the intent is read.
        click(main, "集贤公共频道");
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The tile's intent has the same shape that liveTv() builds by hand: send_int is the
        // tapped channel's index and send_object is the list of channels, two entries here.
        assertEquals(1, live.getIntExtra("send_int", -1));
        assertEquals(2, ((List<?>) live.getSerializableExtra("send_object")).size());

        click(main, "县台新闻");
        // The column opens in TypeinforActivity, and the fragment to host is named by the
        // send_fragmenttype extra.
        Activity column = follow(main);
        assertTrue(column instanceof TypeinforActivity);
        assertEquals("ListvodFragment", column.getIntent().getStringExtra("send_fragmenttype"));
        shows(column, "县台新闻", "集贤新闻联播", "百姓故事");

        // a pull to refresh that the server turns down still ends, so the list takes touches again
        MyApplication.getInstance().setApitoken("expired");
        // The expired token makes the list's refresh request fail. The refresh layout belongs to
        // the LivelistFragment that the main screen hosts.
        SwipeRefreshLayout pull = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LivelistFragment).findFirst().get().getView().findViewById(R.id.swipe_refresh_layout);
        // Setting refreshing first leaves the layout in the state a real pull leaves it in. The
        // until() at the end can only pass if the failure path clears that state.
        pull.setRefreshing(true);
        // The gesture is not replayed. Instead, the listener the layout keeps in its private
        // mListener field is called directly, just as a pull would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        until(() -> !pull.isRefreshing());
    }

    /**
     * Live TV opens on channel 0, plays its stream, lists today's schedule, then plays channel 1
     * after a 换台 pick.
     */
    @Test
    public void liveTvPlaysTheChannelShowsItsScheduleAndSwitches() {
        LiveActivity live = liveTv(0);
        // schedule() returns null until one day page is shown, so the null check comes before the
        // count.
        until(() -> schedule(live) != null && schedule(live).getCount() == 6);   // today's six programmes
        // The address comes from the test player's private mPlayPath field.
        assertEquals("http://api.media-center.example:8201/media/live-1.m3u8", playing(live));
        assertTrue(texts(live).containsAll(java.util.Arrays.asList("今天", "昨天", "前天")));
        assertEquals("早安集贤", ((ProgramInfoList.LiveProgram) schedule(live).getItemAtPosition(0)).getTitle());

        // 换台: the other channel plays and its schedule loads
        CommonTabLayout tabs = live.findViewById(R.id.live_mhsv);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        // After the switch to the second tab, settle() lets the channel list fill. Then item 1,
        // the second channel, is picked through the list's own item-click path.
        ListView channels = live.findViewById(R.id.live_listview);
        settle();
        assertTrue(texts(channels).contains("集贤公共频道"));
        shadowOf(channels).performItemClick(1);
        assertEquals("http://api.media-center.example:8201/media/live-2.m3u8", playing(live));
        ((View) tabs.getTitleView(0).getParent()).performClick();
        // Switching back to the first tab must show a full six-item schedule again.
        until(() -> schedule(live) != null && schedule(live).getCount() == 6);
    }

    /**
     * Picking yesterday's page and a programme on it starts playback of that programme's
     * recording.
     */
    @Test
    public void pastProgrammeReplaysItsRecording() {
        LiveActivity live = liveTv(0);
        until(() -> schedule(live) != null && schedule(live).getCount() == 6);
        // The day tabs are found by plain ids, and id 1 is the 昨天 tab.
        live.findViewById(1).performClick();   // 昨天
        shows(live, "回播");
        click(live, "午间新闻");
        shows(live, "正在回播");
        // The recording address is built from channel 1, yesterday's date as
        // DateUtil.day_of_day(-1) formats it, and programme number 3.
        assertEquals("http://api.media-center.example:8201/media/record-1-" + DateUtil.day_of_day(-1) + "-3.mp4", playing(live));
    }

    /**
     * Sending a comment with only an API token is refused. After login() the same text goes
     * through, and it shows in the comment list of a freshly opened screen.
     */
    @Test
    public void commentOnLiveTvNeedsLoginThenIsListed() {
        // Only a token is fetched here, with no login, so the first send must be turned away with
        // a toast and a start of the login screen.
        token();
        LiveActivity live = liveTv(0);
        live.findViewById(R.id.comment_btn).performClick();
        sendComment(live, R.id.live_comment_edittext, "今晚的节目很精彩");
        assertEquals("登陆后才能评论", toast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the comment box is still open on the same screen, so the second send
        // reuses it.
        login();
        sendComment(live, R.id.live_comment_edittext, "今晚的节目很精彩");
        until(() -> "评论成功，请等待审核".equals(toast()));
        // A new LiveActivity loads the comments from the server again, so the text can only show
        // if the server kept it.
        LiveActivity again = liveTv(0);
        again.findViewById(R.id.comment_btn).performClick();
        shows(again, "今晚的节目很精彩");
    }

    /**
     * Radio plays through the audio service and posts a notification. The 回听 list then replays
     * yesterday's programme in the same service.
     */
    @Test
    public void radioPlaysInTheServiceAndReplaysAPastProgramme() {
        token();
        // create() runs the service's onCreate. The next statement registers its binder, so the
        // activity's bindService connects to this instance.
        BaseNewsAudioService service = Robolectric.buildService(BaseNewsAudioService.class).create().get();
        // Android hands the bound service's binder to the activity
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), BaseNewsAudioService.class),
                new ComponentName(app(), BaseNewsAudioService.class), service.onBind(new Intent()));
        // The intent has the same shape as a radio tile's: "index" picks entry 0 of the audio
        // channels passed as "bean".
        Intent intent = new Intent(app(), RadioPlayActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("bean", (Serializable) channels("audio"));
        RadioPlayActivity radio = start(RadioPlayActivity.class, intent);
        settle();
        assertTrue(texts(radio).contains("《集贤人民广播电台》"));
        // The activity asks for playback with startService, so the queued intents are handed over
        // before the player's address is read.
        deliver(service);
        assertEquals("http://api.media-center.example:8201/media/radio-3.m3u8", playing(service));
        // the player's notification is posted, and its controls draw with the channel's name
        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted. Its RemoteViews are applied onto a throwaway
        // FrameLayout so the title text can be read.
        assertEquals(1, posted.size());
        View controls = posted.get(0).contentView.apply(app(), new FrameLayout(app()));
        assertEquals("集贤人民广播电台", ((TextView) controls.findViewById(R.id.radio_notification_title)).getText().toString());

        // 回听: yesterday's programme list, a past programme plays back
        radio.findViewById(R.id.live_replay).performClick();
        // The replay button starts BroadcastList for a result, and follow() returns that started
        // screen.
        Activity list = follow(radio);
        assertTrue(list instanceof BroadcastList);
        list.findViewById(1).performClick();   // 昨天
        shows(list, "午间音乐", "回播");
        click(list, "午间音乐");
        // Tapping a programme finishes the list with RadioPlayActivity.RESULT_CODE. The result is
        // then routed back by hand, using the intent the radio screen started for result.
        assertTrue(list.isFinishing());
        assertEquals(RadioPlayActivity.RESULT_CODE, shadowOf(list).getResultCode());
        shadowOf(radio).receiveResult(shadowOf(radio).getNextStartedActivityForResult().intent,
                shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The result makes the activity send the service another start request, which must be
        // delivered before the new address can be read.
        deliver(service);
        // The recording address is made of channel 3, yesterday's date and programme 3.
        assertEquals("http://api.media-center.example:8201/media/record-3-" + DateUtil.day_of_day(-1) + "-3.mp4", playing(service));
    }

    /**
     * Runs after every test, failed ones included, so the application's static audio service does
     * not carry into the next test.
     */
    @After
    public void noAudioService() {
        MyApplication.setAudioService(null);
    }

    // ---- helpers

    /** Hands the service the start requests the app made, as Android does. */
    private static void deliver(BaseNewsAudioService service) {
        // Drains the queue of started services until it is empty. Each intent goes to
        // onStartCommand with flags 0 and start id 1.
        Intent start;
        while ((start = shadowOf(app()).getNextStartedService()) != null) service.onStartCommand(start, 0, 1);
    }

    private static String playing(BaseNewsAudioService service) {
        // The service's private mPlayer field holds a VideoView, and its shadow records the URI
        // that the service set.
        return shadowOf((VideoView) ReflectionHelpers.getField(service, "mPlayer")).getVideoURIString();
    }

    /** The live channels of one type, as the 视听 tab and the grids fetch them. */
    static List<LiveList.Liveinfor> channels(String type) {
        // Signs the request the way the app does: apitoken is md5(time + the application's
        // apitoken), and the same time goes along.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("type", type);
        // blockingFirst waits for the response. Copying the list into an ArrayList makes it
        // Serializable, so it can ride in an intent extra.
        return new ArrayList<>(RetrofitHelper.getLiveAPI().getList(map).blockingFirst().getData());
    }


    /** Runs the app until the screen shows all the texts; says what it shows if it never does. */
    static void shows(Activity a, String... wanted) {
        // until() fails with an AssertionError when the texts never appear. Rethrowing adds the
        // texts actually shown.
        try {
            until(() -> texts(a).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + texts(a), e);
        }
    }

    /** The live TV screen as the 视听 tab's tile opens it: the video channels and the tapped one's index. */
    private static LiveActivity liveTv(int index) {
        // Gets a token before fetching, since channels() signs its request with the current
        // apitoken.
        token();
        List<LiveList.Liveinfor> channels = channels("video");
        Intent intent = new Intent(app(), LiveActivity.class);
        intent.putExtra("send_int", index);
        intent.putExtra("send_object", (Serializable) channels);
        return start(LiveActivity.class, intent);
    }

    /** The day's schedule on show. */
    private static ListView schedule(LiveActivity live) {
        // live_radio_fl holds one page per day. The page on show is the one whose isShown() is
        // true, and null is returned while none is.
        ViewGroup days = live.findViewById(R.id.live_radio_fl);
        for (int i = 0; i < days.getChildCount(); i++)
            if (days.getChildAt(i).isShown()) return days.getChildAt(i).findViewById(R.id.list_view);
        return null;
    }

    private static String playing(LiveActivity live) {
        // The player view keeps the address it was told to play in its private mPlayPath field.
        return ReflectionHelpers.getField(live.findViewById(R.id.test_player), "mPlayPath");
    }

    /** Taps the view that shows the text, or the list row it sits in (the last such row on screen). */
    static void click(Activity a, String text) {
        // Every shown TextView whose whole text equals the given one is collected, in depth-first
        // order.
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), text, found);
        assertTrue("no view shows " + text, !found.isEmpty());
        // The last match is the default choice. The loop then moves to the last match that has a
        // click listener of its own, if any does.
        View v = found.get(found.size() - 1);
        for (View f : found) if (f.hasOnClickListeners()) v = f;
        // Otherwise the search climbs toward the root until it reaches a view that handles clicks.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            // A RecyclerView row gets its listener from its adapter in onBindViewHolder, as
            // BaseRecyclerViewAdapter does. So the climb stops at the row's itemView and clicks
            // it.
            if (parent instanceof RecyclerView) break;
            // ListView and GridView rows have no listener of their own. The click goes through the
            // AdapterView's item-click path with the row's position and id, and returns at once.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            v = parent;
        }
        // When a view with a listener is found, or the climb reaches the root, that view is
        // clicked and pending work is run.
        v.performClick();
        settle();
    }

    /** The shown views with the text, in screen order. */
    private static void find(View v, String text, List<View> found) {
        // Hidden subtrees are skipped, so views on pages that are not on show cannot be matched.
        if (!v.isShown()) return;
        // Matching is exact, with no trimming of spaces.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, found);
    }

    /** Opens the screen's comment box from the given view, types the text and sends it. */
    static void sendComment(FragmentActivity a, int entry, String text) {
        // The entry view opens a DialogFragment tagged "comment". settle() lets it show before its
        // window is searched.
        a.findViewById(entry).performClick();
        settle();
        DialogFragment box = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment");
        View root = box.getDialog().getWindow().getDecorView();
        // The first EditText found depth-first in the dialog takes the text. The first view whose
        // text is 发送 sends it.
        EditText input = (EditText) findType(root, EditText.class);
        input.setText(text);
        List<View> send = new ArrayList<>();
        find(root, "发送", send);
        send.get(0).performClick();
        settle();
    }

    /**
     * Depth-first search that counts the root itself, returns the first view of the type and
     * returns null when none is found.
     */
    private static View findType(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findType(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }
}

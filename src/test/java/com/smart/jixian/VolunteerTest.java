/*
 * Robolectric tests of the volunteer service flows: asking for a service, registering as a
 * volunteer, and taking, finishing and rating a service. Most tests make new users through the
 * register API. Their requests, volunteer registrations and state changes are set up directly
 * through RetrofitHelper calls, and only the screen under test is driven by taps after signIn logs
 * in through the login screen. Every direct request is signed by base(), which reads the
 * application's current apitoken, so token() must run before one is built.
 */
package com.smart.jixian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.record.manager.AudioRecordButton;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.xwmcenter.BDMapActivity;
import com.smart.core.xwmcenter.RecruitInfoActivity;
import com.smart.core.xwmcenter.XWMOrderActivity;
import com.smart.core.xwmcenter.XWMOrderTakingActivity;
import com.smart.core.xwmcenter.XWMRequestDetailActivity;
import com.smart.core.xwmcenter.XWMSpeakActivity;
import com.smart.core.xwmcenter.XWMTypeActivity;
import com.smart.core.xwmcenter.XWMVolunteerActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.activity.VolunteerInfoActivity;
import com.smart.jixian.app.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The XWM volunteer service jobs: ask for a service, register as a volunteer, take, finish and rate a service. */
public class VolunteerTest extends AppTest {

    /**
     * Counts the users made in this JVM. The count is added to each generated name so that names
     * made in the same run differ.
     */
    private static int users;

    @Test
    public void orderAServiceWithAddressTypeAndVoiceNote() throws Exception {
        // A new user fills in the request form, picks a type and an address on the map, records a
        // voice note and submits.
        signIn(newUser());
        final XWMSpeakActivity speak = start(XWMSpeakActivity.class);
        ((TextView) speak.findViewById(R.id.volunteer_name)).setText("张大爷");
        ((TextView) speak.findViewById(R.id.volunteer_phone)).setText("13600136000");
        ((TextView) speak.findViewById(R.id.speak_context)).setText("需要志愿者帮忙修理水管");
        // the service type, from the picker over the server's types
        until(() -> {
            // Types come from the server, so the field is tapped again until the picker dialog
            // shows. Its OK button keeps the preselected type, 助老助残.
            speak.findViewById(R.id.volunteer_service).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.url_ok).performClick();
        assertEquals("助老助残", ((TextView) speak.findViewById(R.id.volunteer_service)).getText().toString());
        // the address, picked on the map at the device's location
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // A GPS fix is simulated before the locate tap, so the map opens at this position.
        here.setLatitude(46.72);
        here.setLongitude(131.14);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        speak.findViewById(R.id.locate).performClick();
        // The map screen is started with the intent the form sent for a result. Its confirm result
        // is then fed back to the form.
        Intent toMap = shadowOf(speak).getNextStartedActivityForResult().intent;
        final BDMapActivity map = start(BDMapActivity.class, toMap);
        settle();
        map.findViewById(R.id.iv_map_sure).performClick();
        assertTrue(map.isFinishing());
        shadowOf(speak).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The address is written as latitude and longitude with six decimals: 46.72 gives
        // 46.720000.
        assertEquals("北纬46.720000 东经131.140000", ((TextView) speak.findViewById(R.id.volunteer_addr)).getText().toString());
        // a voice note: press, the microphone writes, release
        record((AudioRecordButton) speak.findViewById(R.id.bt_record));
        // The recorded note's row becomes visible once the button is released.
        assertEquals(View.VISIBLE, speak.findViewById(R.id.ll_record).getVisibility());

        speak.findViewById(R.id.volunteer_signup).performClick();
        toast("提交成功");
        assertTrue(speak.isFinishing());
    }

    @Test
    public void registerAsVolunteerThenTheInfoShowsIt() {
        // A new user registers through the 志愿者 info screen's form. The info screen opened again
        // then shows the name, organisation, service type and address.
        signIn(newUser());
        // not yet a volunteer: 我的 › 志愿者 offers the registration
        VolunteerInfoActivity info = start(VolunteerInfoActivity.class);
        settle();
        info.findViewById(R.id.volunteer_apply).performClick();
        final Activity form = follow(info);
        assertTrue(form instanceof XWMVolunteerActivity);
        ((TextView) form.findViewById(R.id.volunteer_name)).setText("赵志愿");
        ((TextView) form.findViewById(R.id.volunteer_peopleid)).setText("230521199001010022");
        ((TextView) form.findViewById(R.id.volunteer_phone)).setText("13500135000");
        // The address picker's data loads from the server, so the field is tapped until the dialog
        // shows. Its 确定 gives 城关镇东风村.
        until(() -> {
            form.findViewById(R.id.volunteer_addr).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("城关镇东风村", ((TextView) form.findViewById(R.id.volunteer_addr)).getText().toString());
        // Each of these pickers is opened and confirmed with its preselected value.
        for (int field : new int[]{R.id.volunteer_political, R.id.volunteer_qualifications, R.id.volunteer_job, R.id.volunteer_organization}) {
            form.findViewById(field).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.url_ok).performClick();
        }
        RecyclerView types = (RecyclerView) form.findViewById(R.id.volunteer_type);
        // Picks the second service type in the list, which the info screen later shows as 文化服务.
        types.getChildAt(1).performClick();
        form.findViewById(R.id.volunteer_signup).performClick();
        toast("报名成功");
        assertTrue(form.isFinishing());

        info = start(VolunteerInfoActivity.class);
        final Activity shown = info;
        shows(shown, "赵志愿");
        String all = texts(shown).toString();
        assertTrue(all, all.contains("集贤县志愿者协会") && all.contains("文化服务") && all.contains("城关镇东风村"));
    }

    @Test
    public void volunteerTakesAnOpenRequest() {
        // One user asks for a service and a second user becomes a volunteer, both through the API.
        // The volunteer then takes the request from the open orders list.
        Map<String, String> asker = newUser();
        ask(asker, "需要帮忙搬家具");
        Map<String, String> volunteer = newUser();
        becomeVolunteer(volunteer);
        signIn(volunteer);
        XWMOrderActivity orders = start(XWMOrderActivity.class);
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.recycle);
        // The list loads from the server, so the wait lasts until a row with the request's text is
        // attached.
        until(() -> item(list, "需要帮忙搬家具") != null);
        item(list, "需要帮忙搬家具").performClick();
        final Activity taking = follow(orders);
        assertTrue(taking instanceof XWMOrderTakingActivity);
        shows(taking, asker.get("name"));
        taking.findViewById(R.id.volunteer_signup).performClick();
        toast("接单成功");

        // a swipe to the end of the list, which has no more pages, leaves no loading footer
        final int footer = list.getAdapter().getItemCount() - 1;
        // The last adapter position is the list's footer. After scrolling there, the footer's view
        // must be GONE because no further page exists.
        list.smoothScrollToPosition(footer);
        settle();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(footer).itemView.getVisibility());
    }

    @Test
    public void requesterRatesAFinishedService() {
        // The service is taken and finished through the API. The asker then rates it from 我的请求.
        Map<String, String> asker = newUser(), volunteer = newUser();
        becomeVolunteer(volunteer);
        int id = ask(asker, "需要陪老人看病");
        call(volunteer, "provideservice", id);
        call(volunteer, "finishService", id);
        signIn(asker);
        XWMTypeActivity mine = start(XWMTypeActivity.class, typeIntent("XWMMyApplyFragment", "我的请求"));
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycle);
        // The first row must be attached and shown before it is clicked.
        until(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown());
        list.getChildAt(0).performClick();
        final Activity detail = follow(mine);
        assertTrue(detail instanceof XWMRequestDetailActivity);
        shows(detail, volunteer.get("name"));
        // On a finished service the bottom button opens the rating dialog. The rating text goes
        // into et_score and OK sends it.
        detail.findViewById(R.id.volunteer_signup).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog score = ShadowDialog.getLatestDialog();
        ((TextView) score.findViewById(R.id.et_score)).setText("服务很周到");
        score.findViewById(R.id.url_ok).performClick();
        toast("评价成功");
    }

    @Test
    public void volunteerMarksAServiceFinished() {
        // The service is only taken through the API, so the volunteer's detail screen offers to
        // finish it.
        Map<String, String> asker = newUser(), volunteer = newUser();
        becomeVolunteer(volunteer);
        int id = ask(asker, "需要帮忙打扫卫生");
        call(volunteer, "provideservice", id);
        signIn(volunteer);
        XWMTypeActivity mine = start(XWMTypeActivity.class, typeIntent("XWMMyServiceFragment", "我的服务"));
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycle);
        until(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown());
        list.getChildAt(0).performClick();
        final Activity detail = follow(mine);
        assertTrue(detail instanceof XWMRequestDetailActivity);
        shows(detail, asker.get("name"));
        detail.findViewById(R.id.volunteer_signup).performClick();
        toast("完成");
    }

    @Test
    public void myJoinedActivitiesOpenTheRecruitment() {
        // Uses the fixed account from login(). The first joined activity's row must show its
        // closing date, and it must open RecruitInfoActivity with the same title.
        login();
        XWMTypeActivity mine = start(XWMTypeActivity.class, typeIntent("XWMMyJoinFragment", "我的活动"));
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycle);
        until(() -> list.getChildCount() > 0 && list.getChildAt(0).isShown());
        String row = texts(list.getChildAt(0)).toString();
        // the recruitment's closing date, not the epoch
        assertTrue(row, row.contains("招募截止：2024"));
        // The title is read before the click, so the recruitment screen can be checked against it.
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.homepage_sub_item_title)).getText().toString();
        list.getChildAt(0).performClick();
        final Activity recruit = follow(mine);
        assertTrue(recruit instanceof RecruitInfoActivity);
        shows(recruit, title);
    }

    // ---- helpers

    /** Waits for the toast; on failure names the last one shown. */
    private static void toast(String text) {
        // On timeout the error names the last toast shown, rather than until()'s own message.
        try {
            until(() -> text.equals(toast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + toast());
        }
    }

    /** Waits until the screen shows the text. */
    private static void shows(Activity a, String text) {
        try {
            // Matches the text anywhere in the joined list of shown texts.
            until(() -> texts(a).toString().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts(a));
        }
    }

    /** The intent that XWMNewsUtil.GoXWMTypeActivity makes for 我的 entries. */
    private static Intent typeIntent(String fragment, String title) {
        // send_fragmenttype names the fragment the type screen hosts, and send_title its title.
        return new Intent(app(), XWMTypeActivity.class).putExtra("send_title", title).putExtra("send_int", 0)
                .putExtra("send_fragmenttype", fragment).putExtra("send_int_string", 1);
    }

    private static HashMap<String, String> base() {
        // Each call returns a new map signed with md5(time + apitoken). Callers then add the
        // user's sid and the call's fields.
        String time = DateUtil.getTempDate();
        HashMap<String, String> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        return map;
    }

    /** A new user of the stand-in: name, pwd and the sid it is signed in with. */
    private static Map<String, String> newUser() {
        // token() first, because base() signs with the current apitoken.
        token();
        HashMap<String, String> user = base();
        // Name example: a nanoTime of 123456789012 keeps its last eight digits, 56789012, so the
        // first user gets vol56789012x1.
        user.put("name", "vol" + System.nanoTime() % 100000000 + "x" + (++users));
        // The register call gets the md5 of the password, while signIn types the plain password on
        // the login screen.
        user.put("pwd", StringUtil.md5("pw123456"));
        // The returned sid identifies the user in the direct API calls made by becomeVolunteer,
        // ask and call.
        String sid = RetrofitHelper.LoginAPI().register(user).blockingFirst().getData().getSid();
        Map<String, String> out = new HashMap<>();
        out.put("name", user.get("name"));
        out.put("sid", sid);
        return out;
    }

    private static void signIn(Map<String, String> user) {
        token();
        UserLoginActivity login = start(UserLoginActivity.class);
        ((TextView) login.findViewById(R.id.login_username)).setText(user.get("name"));
        ((TextView) login.findViewById(R.id.login_password)).setText("pw123456");
        ((android.widget.CheckBox) login.findViewById(R.id.ck_login)).setChecked(true);
        // The login counts as done only when the application's current user has this user's name,
        // so a user signed in earlier is not mistaken for this one.
        login.findViewById(R.id.login).performClick();
        until(() -> MyApplication.getInstance().getCurrentUser() != null
                && user.get("name").equals(MyApplication.getInstance().getCurrentUser().getName()));
    }

    private static void becomeVolunteer(Map<String, String> user) {
        // Registers the user as a volunteer of organisation 1 with service type 1. A status other
        // than 1 fails the test.
        HashMap<String, String> map = base();
        map.put("sid", user.get("sid"));
        map.put("name", user.get("name"));
        map.put("certcode", "230521198505050033");
        map.put("phone", "13400134000");
        map.put("orgid", "1");
        map.put("servicetypes", "1");
        assertEquals(1, RetrofitHelper.getXWMAPI().register(map).blockingFirst().getStatus());
    }

    /** Asks for a service as the user; the new request's id. */
    private static int ask(Map<String, String> user, String remark) {
        // The request is sent as the user. Its id is then read as the first entry of the user's
        // own service list.
        HashMap<String, String> map = base();
        map.put("sid", user.get("sid"));
        map.put("name", user.get("name"));
        map.put("phone", "13300133000");
        map.put("address", "城关镇向阳村");
        map.put("type", "1");
        map.put("remark", remark);
        assertEquals(1, RetrofitHelper.getXWMAPI().needservice(map).blockingFirst().getStatus());
        HashMap<String, Object> q = new HashMap<>(base());
        q.put("sid", user.get("sid"));
        // Each caller asks once per new user, so that list's only entry is this request.
        return RetrofitHelper.getXWMAPI().getmyservice(q).blockingFirst().getData().get(0).getId();
    }

    private static void call(Map<String, String> user, String what, int id) {
        // Any value of what other than "provideservice" calls finishService. The server's message
        // becomes the assertion's text when the status is not 1.
        HashMap<String, String> map = base();
        map.put("sid", user.get("sid"));
        map.put("id", "" + id);
        BaseInfo answer = what.equals("provideservice") ? RetrofitHelper.getXWMAPI().provideservice(map).blockingFirst()
                : RetrofitHelper.getXWMAPI().finishService(map).blockingFirst();
        assertEquals(answer.getMessage(), 1, answer.getStatus());
    }

    /** Holds the record button while the microphone fills the file, then lets go. */
    private static void record(AudioRecordButton button) throws Exception {
        // Press and release are dispatched with the current uptime, so the button sees a real
        // hold.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The button's private mFile is the file it records into. The test writes the AMR header
        // and 320 zero bytes while the button is held.
        File file = ReflectionHelpers.getField(button, "mFile");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(new byte[320]);
        }
        // The clock moves on two seconds between press and release, so the hold lasts that long.
        SystemClock.sleep(2000);
        now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The list row that shows the text. */
    private static View item(RecyclerView list, String text) {
        // Only attached rows are searched. The first whose texts contain the text is returned,
        // else null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
        return null;
    }

    private static void clickText(View root, String text) {
        // Every matching TextView in the tree is clicked, since the walk goes on through the
        // remaining children after a match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
    }
}

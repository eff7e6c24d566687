/*
 * Covers the 我的 tab and the screens it opens, mostly logged in as a fresh account made through the
 * AccountTest helpers. Data the screens should show is first written straight to the server
 * through the app's Retrofit API with signed requests. The screens are then opened and driven
 * through their views and dialogs. Many checks read the next started intent from Robolectric's
 * shadow, which consumes it, so opened clears the queue before each tap to see only that tap's
 * intent.
 */
package com.smart.jixian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.jixian.activity.MainActivity;
import com.smart.jixian.activity.MyCollectActivity;
import com.smart.jixian.app.MyApplication;

import android.app.Dialog;
import com.smart.core.sign.UserSignActivity;
import com.smart.core.zxing.android.CaptureActivity;
import com.smart.core.zxing.bean.ZxingConfig;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.jixian.activity.PersionalActivity;
import com.smart.jixian.activity.ShowWapActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.app.SmartContent;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import static com.smart.jixian.AccountTest.loginAs;
import static com.smart.jixian.AccountTest.newAccount;
import static com.smart.jixian.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的 jobs: favourites, comments, likes and history; daily sign-in; QR scan; share, cache, version, menu. */
public class MyTest extends AppTest {

    /**
     * Builds the parameters of a per-user request: the MD5 of the time string and the app's api
     * token, the time itself, the current user's sid and the item id. It needs a logged-in user,
     * because it reads getCurrentUser.
     */
    private static HashMap<String, Object> signed(long id) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("id", id);
        return map;
    }

    /** The rows that the page's list shows (its load-more footer aside). */
    private static int rows(View page) {
        // Subtracts the footer views from the adapter's count. For example, two favourites with
        // one load-more footer give 3 - 1 = 2.
        RecyclerView list = page.findViewById(R.id.recycle);
        HeaderFooterViewAdapter all = (HeaderFooterViewAdapter) list.getAdapter();
        return all.getItemCount() - all.getFooterViews().size();
    }

    private static void confirm() {
        // Takes the most recent alert dialog and presses its positive button, so it must run after
        // the dialog is shown.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View page(MyCollectActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Reaches the page's view through the pager adapter's getItem, so the assertions read that
        // page's own list.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void myListsShowWhatIDidAndDeleteOrClearIt() {
        // A brand-new account keeps earlier data out of the lists, so the exact row counts hold.
        loginAs(newAccount("pass1234"), "pass1234");
        // what the user did elsewhere in the app: two favourites, a like, a read, a comment
        RetrofitHelper.getLminfolistAPI().favoritenews(signed(1)).blockingFirst();
        RetrofitHelper.getLminfolistAPI().favoritenews(signed(2)).blockingFirst();
        RetrofitHelper.getLminfolistAPI().diggnews(signed(3)).blockingFirst();
        RetrofitHelper.getLminfolistAPI().viewnews(signed(3)).blockingFirst();
        HashMap<String, String> comment = new HashMap<>();
        // commentnews takes string values, so every signed value is turned into a string before
        // the content is added.
        for (java.util.Map.Entry<String, Object> e : signed(3).entrySet()) comment.put(e.getKey(), String.valueOf(e.getValue()));
        comment.put("content", "写得很好");
        RetrofitHelper.getLminfolistAPI().commentnews(comment).blockingFirst();

        // send_int 0 opens the lists screen on its first page, the favourites.
        Intent open = new Intent(app(), MyCollectActivity.class).putExtra("send_int", 0);
        MyCollectActivity a = start(MyCollectActivity.class, open);
        View favs = page(a, 0);
        // The page fills in later, so the test waits until both favourites are listed.
        until(() -> rows(favs) == 2);
        assertTrue(texts(favs).contains("县委常委会召开扩大会议 部署冬季重点工作"));

        // multi-delete: 编辑, pick one, 删除(1), confirm
        a.findViewById(R.id.collect_edit).performClick();
        RecyclerView list = favs.findViewById(R.id.recycle);
        // In edit mode, tapping a row's title picks it, and the delete button shows the number of
        // picks.
        list.getChildAt(0).findViewById(R.id.homepage_sub_item_title).performClick();
        assertTrue(texts(favs).contains("删除(1)"));
        favs.findViewById(R.id.delete_more).performClick();
        confirm();
        // The toast and the shorter list are awaited together, since the list only changes after
        // the server answers.
        until(() -> "删除成功".equals(toast()) && rows(favs) == 1);
        // the row that moved up into the deleted one's place is picked as itself
        list.getChildAt(0).findViewById(R.id.homepage_sub_item_title).performClick();
        assertTrue(texts(favs).contains("删除(1)"));
        // delete_all clears the whole list once the confirm dialog is accepted.
        favs.findViewById(R.id.delete_all).performClick();
        confirm();
        until(() -> "已清空".equals(toast()) && rows(favs) == 0);

        // the other pages list the comment, the like and the read, and clear them
        CommonTabLayout tabs = a.findViewById(R.id.sliding_tabs);
        // Pages 1 to 3 hold the comment, the like and the read, all made on news item 3, so each
        // page lists the same title once.
        for (int i = 1; i <= 3; i++) {
            ((View) tabs.getTitleView(i).getParent()).performClick();
            View p = page(a, i);
            until(() -> rows(p) == 1);
            assertTrue(texts(p).toString(), texts(p).contains("我县新增三家省级农业产业化龙头企业"));
            // Each page is put in edit mode before its clear button is pressed.
            a.findViewById(R.id.collect_edit).performClick();
            p.findViewById(R.id.delete_all).performClick();
            confirm();
            until(() -> "已清空".equals(toast()) && rows(p) == 0);
        }
        // a later read shows the lists empty
        MyCollectActivity again = start(MyCollectActivity.class, open);
        settle();
        assertEquals(0, rows(page(again, 0)));
    }

    @Test
    public void dailySignInMarksToday() {
        loginAs(newAccount("pass1234"), "pass1234");
        // For an account that has not signed today, the sign button starts out enabled.
        UserSignActivity sign = start(UserSignActivity.class);
        settle();
        Button bt = sign.findViewById(R.id.sign_bt);
        assertTrue(bt.isEnabled());
        bt.performClick();
        until(() -> "签到成功".equals(toast()));
        assertEquals("已签到", bt.getText().toString());
        // the calendar read again marks today as signed
        UserSignActivity again = start(UserSignActivity.class);
        Button bt2 = again.findViewById(R.id.sign_bt);
        until(() -> !bt2.isEnabled());
        assertEquals("已签到", bt2.getText().toString());
    }

    /** Opens the 我的 tab of the main screen, as its bottom bar does. */
    static MainActivity mine() {
        // Starts with only a token, so the tab shows its logged-out state unless a login came
        // first.
        token();
        MainActivity main = start(MainActivity.class);
        CommonTabLayout bar = main.findViewById(R.id.main_bottom);
        ((View) bar.getTitleView(3).getParent()).performClick();
        settle();
        return main;
    }

    private static Class<?> opened(Activity from, int entry) throws ClassNotFoundException {
        // Clearing first makes a tap that starts nothing return null instead of an older intent.
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(entry).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Loads the class without initialising it, so it can be compared with a class literal.
        return next == null ? null : Class.forName(next.getComponent().getClassName(), false, MyTest.class.getClassLoader());
    }

    @Test
    public void myMenuSendsLoggedOutUsersToLoginAndLoggedInUsersToTheirPages() throws Exception {
        MainActivity main = mine();
        assertTrue(texts(main).contains("请登录"));
        // Every listed entry must route a logged-out user to login. The resource entry name is the
        // failure message, naming the entry that did not.
        for (int entry : new int[]{R.id.my_user_head_image, R.id.my_collect, R.id.my_comment, R.id.my_zan, R.id.my_history,
                R.id.my_sign, R.id.my_credit, R.id.my_baoliao, R.id.my_uploadhelp, R.id.my_followhelp, R.id.my_apply,
                R.id.my_service, R.id.my_join})
            assertEquals(main.getResources().getResourceEntryName(entry), UserLoginActivity.class, opened(main, entry));
        main.findViewById(R.id.my_shake).performClick();
        assertEquals("敬请期待", toast());

        // Logs in as the existing account, whose display name the tab then shows.
        loginAs(PHONE, PASSWORD);
        MainActivity in = mine();
        assertTrue(texts(in).contains("集贤网友"));
        assertEquals(PersionalActivity.class, opened(in, R.id.my_user_head_image));
        assertEquals(UserSignActivity.class, opened(in, R.id.my_sign));
        // The likes entry opens the shared lists screen on page 2.
        in.findViewById(R.id.my_zan).performClick();
        Intent likes = shadowOf(in).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), likes.getComponent().getClassName());
        assertEquals(2, likes.getIntExtra("send_int", -1));
    }

    @Test
    public void shareTheAppClearTheCacheSeeTheVersion() throws Exception {
        // A 4096-byte file is written into the app cache first, so the cache size cannot read as
        // zero.
        File cached = new File(SmartContent.APP_CACHE_PATH, "img/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity main = mine();
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("版本信息 (1.0)"));
        // Only the prefix and a non-zero size are checked, since the exact figure depends on what
        // the cache holds.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("清理缓存 (") && !t.equals("清理缓存 (0M)")));

        main.findViewById(R.id.my_clean_cache).performClick();
        until(() -> "清理完成".equals(toast()));
        assertFalse(cached.exists());
        // After clearing, the label is written as 缓存大小(0M), with no space, and the check matches
        // that exact text.
        assertTrue(texts(main).contains("缓存大小(0M)"));
        main.findViewById(R.id.my_clean_cache).performClick();
        // With nothing cached, a second clean gives its own toast at once, without waiting.
        assertEquals("没有缓存可以清理", toast());

        main.findViewById(R.id.my_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.view_share_sms).performClick();
        Intent send = shadowOf(main).getNextStartedActivity();
        // The SMS share may be wrapped in a chooser. Unwrapping the inner intent lets ACTION_SEND
        // be checked either way.
        if (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text must carry the app download link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.media.example/Show/downloadapp"));
    }

    @Test
    public void scanHandsOffToTheCameraAndAScanResultFetchesTheUid() {
        loginAs(PHONE, PASSWORD);
        MainActivity main = mine();
        // The scanner is started for a result, so its intent comes from the for-result queue and
        // is later passed back to receiveResult.
        main.findViewById(R.id.my_sao).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getSerializableExtra("zxingConfig") instanceof ZxingConfig);

        // the scanner finishes with its result code 111; MyFragment then asks the server for the user's uid
        MyApplication.getInstance().getCurrentUser().setUid(null);
        // receiveResult matches the scan request and hands the scanned content back as if the
        // scanner had returned it.
        shadowOf(main).receiveResult(scan, CaptureActivity.RESULT_CODE_SCANNED, new Intent().putExtra("codedContent", "vote:1"));
        until(() -> "10001".equals(MyApplication.getInstance().getCurrentUser().getUid()));
        // then signs the user up with the vote system and opens its vote page for that uid
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The vote page only starts after the server round trip, so the test waits for it.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent vote = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowWapActivity.class.getName(), vote.getComponent().getClassName());
        // The page URL has to end with the uid that was just fetched.
        assertTrue(((WapOpinion) vote.getSerializableExtra("send_object")).getWapUrl().endsWith("uid=10001"));
        assertEquals("注册成功", toast());
    }
}

/*
 * Drives the account screens as a user would, setting text and clicking views, and then checks
 * MyApplication's current user, the last toast, dialogs and started intents; each step's end is
 * awaited through until. Requests that the test itself makes to the server go through
 * RetrofitHelper and blockingFirst, and are signed as the app signs them. Every flow calls token()
 * before it reaches the server. Tests that change or delete an account first create their own
 * through newAccount, so the shared PHONE account used by login() keeps its password and profile.
 */
package com.smart.jixian;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.jixian.activity.PersionalActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.activity.UserRegisteActivity;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.app.SmartContent;
import com.smart.jixian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: log in, third-party log in, register, profile. */
public class AccountTest extends AppTest {
    /**
     * Appended to every generated name, so two accounts created within the same tick still get
     * different names.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();


    /** A fresh account of the stand-in (so that tests changing an account leave the shared one alone); its name. */
    static String newAccount(String pwd) {
        token();
        // The modulo is taken first and the + signs then join strings, so 12345678 and a count of
        // 3 give "t123456783".
        String name = "t" + System.nanoTime() % 100000000 + SEQ.incrementAndGet();
        String time = DateUtil.getTempDate();
        Map<String, String> map = new HashMap<>();
        // The request signature is the MD5 of the time followed by the app's apitoken, and the
        // same time is sent with it; the password travels only as its MD5.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("name", name);
        map.put("pwd", StringUtil.md5(pwd));
        // Blocks the test thread until the first response arrives.
        Register r = RetrofitHelper.LoginAPI().register(map).blockingFirst();
        // Status 1 means the account was created; otherwise the server's message becomes the
        // failure text.
        assertEquals(r.getMessage(), 1, r.getStatus());
        return name;
    }

    /** Types the name and password into the login screen, ticks the agreement and presses 登录. */
    static UserLoginActivity logIn(UserLoginActivity login, String name, String pwd) {
        ((TextView) login.findViewById(R.id.login_username)).setText(name);
        ((TextView) login.findViewById(R.id.login_password)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.ck_login)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    static void loginAs(String name, String pwd) {
        token();
        logIn(start(UserLoginActivity.class), name, pwd);
        // Returns only once a user is set, so the profile tests that follow start logged in.
        until(() -> MyApplication.getInstance().getCurrentUser() != null);
    }

    @Test
    public void loginSetsTheCurrentUserAndSavesIt() {
        login();
        // A successful login also stores the name as the first entry of the saved user.
        assertEquals(PHONE, PreferencesHelper.getInstance().getUser()[0]);
        assertEquals("13800138000", MyApplication.getInstance().getCurrentUser().getMobile());
    }

    @Test
    public void loginIsRefusedWithAWrongPasswordOrWithoutTheAgreement() {
        token();
        UserLoginActivity login = logIn(start(UserLoginActivity.class), PHONE, "wrong-pwd");
        // A wrong password gets the server's refusal toast, and the login screen stays open.
        until(() -> "用户名或密码错误".equals(toast()));
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());

        ((TextView) login.findViewById(R.id.login_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.ck_login)).setChecked(false);
        // With the agreement unticked, the refusal toast is checked straight after the click
        // without waiting, so it is shown before any server reply; the user is checked again after
        // settle().
        login.findViewById(R.id.login).performClick();
        assertEquals("请先阅读并同意用户协议", toast());
        settle();
        assertNull(MyApplication.getInstance().getCurrentUser());
        // 《用户协议》 shows the server's agreement
        login.findViewById(R.id.tv_read).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's text must start with the agreement's title, as served by the server.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("集贤客户端用户协议"));
    }

    /** The login screen, its agreement ticked. */
    private static UserLoginActivity agreedLogin() {
        token();
        // Ticking the agreement up front lets the third-party buttons and the WeChat answer
        // proceed to a login.
        UserLoginActivity login = start(UserLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.ck_login)).setChecked(true);
        return login;
    }

    /** The login screen has finished with the user set, and 我的 shows that user's name. */
    private static String loggedInAndShown(UserLoginActivity login) {
        until(() -> MyApplication.getInstance().getCurrentUser() != null);
        // A successful login closes the login screen by itself.
        assertTrue(login.isFinishing());
        String nick = MyApplication.getInstance().getCurrentUser().getNick();
        // The nickname must appear on the 我的 screen, so the login has reached the UI as well as
        // MyApplication.
        assertTrue(texts(MyTest.mine()).contains(nick));
        return nick;
    }

    /** What the WeChat app hands to WXEntryActivity, through the SDK's channel, when the user agrees to a sign-in: a one-time code. */
    private static Intent weChatAnswer(String code) {
        // Builds a successful sign-in response whose state must equal SmartContent.APP_STR, and
        // serialises it into a bundle as the WeChat SDK carries it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = SmartContent.APP_STR;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = answer;
        args.launchMode = 0;
        // The SDK sends the answer as an activity start aimed at this package; Robolectric only
        // records that start, and the recorded intent is returned for the test to deliver.
        MMessageActV2.send(app(), args);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void weChatAnswerLogsInAsTheWeChatUserAndItsCodeServesOnce() {
        UserLoginActivity login = agreedLogin();
        // A fresh code each run, because a code can be exchanged only once.
        Intent answer = weChatAnswer("code-" + System.nanoTime());
        WXEntryActivity entry = start(WXEntryActivity.class, answer);
        String nick = loggedInAndShown(login);
        assertTrue(entry.isFinishing());
        // WXEntryActivity told the login screen WeChat's nickname
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i ->
                SmartContent.BC_WEIXING_LOGIN.equals(i.getAction()) && nick.equals(i.getStringExtra("truename"))));

        // the same code again: WeChat answers with an errcode, and no one logs in
        MyApplication.getInstance().setCurrentUser(null);
        UserLoginActivity again = agreedLogin();
        WXEntryActivity refused = start(WXEntryActivity.class, answer);
        // The error text is the one WeChat returns for a used code; the entry screen still closes.
        until(() -> toast() != null && toast().startsWith("code been used"));
        assertTrue(refused.isFinishing());
        settle();
        assertNull(MyApplication.getInstance().getCurrentUser());
        // The new login screen stays open because nobody logged in.
        assertFalse(again.isFinishing());
    }

    @Test
    public void qqLogsInAsTheQqUser() {
        UserLoginActivity login = agreedLogin();
        login.findViewById(R.id.menu_qq).performClick();
        // Only a non-empty nickname is required of the QQ user.
        assertFalse(loggedInAndShown(login).isEmpty());
    }

    @Test
    public void weiboLogsInAsTheWeiboUser() {
        UserLoginActivity login = agreedLogin();
        login.findViewById(R.id.menu_xinlang).performClick();
        // The nickname of a Weibo user begins with 微博.
        assertTrue(loggedInAndShown(login).startsWith("微博"));
    }

    @Test
    public void registerWithAnSmsCodeThenLogIn() {
        token();
        UserLoginActivity login = start(UserLoginActivity.class);
        login.findViewById(R.id.registe).performClick();
        Activity registe = follow(login);
        assertTrue(registe instanceof UserRegisteActivity);
        // Name and phone come from the clock so repeated runs do not collide; the phone is 137
        // plus 8 zero-padded digits, for example 4321 giving 13700004321.
        String name = "new" + System.nanoTime() % 100000000;
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        ((TextView) registe.findViewById(R.id.registe_username)).setText(name);
        ((TextView) registe.findViewById(R.id.registe_password)).setText("secret88");
        ((TextView) registe.findViewById(R.id.registe_password_again)).setText("secret88");
        ((TextView) registe.findViewById(R.id.registe_phone)).setText(phone);
        registe.findViewById(R.id.get_verification_code).performClick();
        until(() -> "发送成功，请注意查收短信".equals(toast()));
        // the SMS: the stand-in's gateway says the code it sent to the phone
        HashMap<String, Object> ask = new HashMap<>();
        String time = DateUtil.getTempDate();
        ask.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        ask.put("time", time);
        ask.put("phone", phone);
        // The test asks the same SMS endpoint for the phone's code and reads it from the reply's
        // message.
        String sms = RetrofitHelper.LoginAPI().getphonechecknum(ask).blockingFirst().getMessage();
        ((TextView) registe.findViewById(R.id.verification_code)).setText(sms.replaceAll("\\D*(\\d{6}).*", "$1"));
        registe.findViewById(R.id.registe_now).performClick();
        until(() -> "注册成功,请登录".equals(toast()));
        assertTrue(registe.isFinishing());

        // The first login screen is still open underneath, since registering finished only the
        // registration screen.
        logIn(login, name, "secret88");
        until(() -> MyApplication.getInstance().getCurrentUser() != null);
        assertEquals(phone, MyApplication.getInstance().getCurrentUser().getMobile());
    }

    private static PersionalActivity profile() {
        PersionalActivity p = start(PersionalActivity.class);
        ListView list = p.findViewById(R.id.persional_listview);
        // The profile list has 8 rows while no referrer is set; the wait also requires more than 3
        // rows drawn, so tapRow finds views.
        until(() -> list.getCount() == 8 && list.getChildCount() > 3);
        return p;
    }

    private static void tapRow(PersionalActivity p, int row) {
        ListView list = p.findViewById(R.id.persional_listview);
        // getChildAt counts visible children, so the row index equals the list position only while
        // the list is scrolled to the top.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private static void input(String text) {
        // Fills in the text field of the newest dialog and confirms it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.inputdialog_edittext)).setText(text);
        d.findViewById(R.id.inputdialog_ok).performClick();
    }

    @Test
    public void editNicknameAndReferrerThenLogOut() {
        loginAs(newAccount("pass1234"), "pass1234");
        PersionalActivity p = profile();
        // Row 1 is the nickname; the new name must show in the list and in the current user.
        tapRow(p, 1);
        input("新昵称");
        until(() -> "修改成功".equals(toast()));
        assertTrue(texts(p).contains("新昵称"));
        assertEquals("新昵称", MyApplication.getInstance().getCurrentUser().getNick());

        // Row 7 is the referrer, and it can be filled in once: after that the row is gone.
        tapRow(p, 7);
        input("推荐人甲");
        until(() -> "填写成功".equals(toast()));
        until(() -> !texts(p).contains("推荐人"));
        // a later read of the profile shows the referrer is set: no 推荐人 row any more
        PersionalActivity again = start(PersionalActivity.class);
        settle();
        // A fresh profile screen built from a new read has 7 rows, so the referrer was kept.
        assertEquals(7, ((ListView) again.findViewById(R.id.persional_listview)).getCount());

        again.findViewById(R.id.persional_exit_login).performClick();
        // Logging out clears the user at once and closes the profile.
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertTrue(again.isFinishing());
    }

    @Test
    public void changePasswordThenCloseTheAccount() {
        String name = newAccount("pass1234");
        loginAs(name, "pass1234");
        PersionalActivity p = profile();
        // Row 3 opens the password dialog: first the old password, then the new one.
        tapRow(p, 3);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.updatepassword_dialog_edittext)).setText("pass1234");
        ((TextView) d.findViewById(R.id.updatepassword_dialog_edittext2)).setText("pass5678");
        d.findViewById(R.id.updatepassword_dialog_ok).performClick();
        until(() -> "密码修改成功,请重新登录".equals(toast()));
        // A password change logs the user out and opens the login screen.
        assertNull(MyApplication.getInstance().getCurrentUser());
        Activity login = follow(p);
        assertTrue(login instanceof UserLoginActivity);
        logIn((UserLoginActivity) login, name, "pass5678");
        until(() -> MyApplication.getInstance().getCurrentUser() != null);

        PersionalActivity q = profile();
        // Row 6 closes the account after a confirming dialog.
        tapRow(q, 6);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "注销成功".equals(toast()));
        assertNull(MyApplication.getInstance().getCurrentUser());
        // the closed account no longer logs in
        logIn(start(UserLoginActivity.class), name, "pass5678");
        until(() -> "用户名或密码错误".equals(toast()));
        assertNull(MyApplication.getInstance().getCurrentUser());
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text is exactly text, not
     * only the first.
     */
    private static void tapText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
    }

    /**
     * The avatar: 拍照 hands off to the camera, whose photo goes to the crop app; the cropped face is uploaded (its
     * picture type read through the image decoder, which native graphics have) and the profile keeps it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changingTheAvatarTakesAPhotoCropsAndUploadsIt() throws Exception {
        // The photo flow needs external storage mounted, which Robolectric does not assume.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the phone has its SD card
        String name = newAccount("pass1234");
        loginAs(name, "pass1234");
        String oldFace = MyApplication.getInstance().getCurrentUser().getUserface();
        PersionalActivity p = profile();
        p.findViewById(R.id.persion_user_head_image).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content URI from the app's file provider, not a file path, to
        // write the photo to.
        assertTrue(photo.toString(), photo.toString().startsWith("content://com.smart.jixian.file.provider/"));
        // The camera's result carries no data; the photo is expected at the URI passed as output.
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request works on the photo the camera wrote.
        assertEquals(photo, crop.intent.getData());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop app is told to write its output as a plain file in SmartContent.SRC_PATH.
        assertEquals(Uri.fromFile(new File(SmartContent.SRC_PATH, PersionalActivity.TEMP_ROUND_FILE_NAME)), cropped);
        // the crop app writes the face where it was asked to and hands back
        Bitmap face = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(0x4f, 0x7f, 0xa0));
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Handing back the crop result starts the upload; the toast marks its success.
        until(() -> "上传成功".equals(toast()));
        String newFace = MyApplication.getInstance().getCurrentUser().getUserface();
        // The current user's face address must change after the upload.
        assertFalse(newFace.equals(oldFace));

        // a later read of the profile, at the next login, has the new face
        p.findViewById(R.id.persional_exit_login).performClick();
        // Logging in afresh reads the profile from the server, so the new face was stored there
        // and not only in memory.
        loginAs(name, "pass1234");
        assertEquals(newFace, MyApplication.getInstance().getCurrentUser().getUserface());
    }
}

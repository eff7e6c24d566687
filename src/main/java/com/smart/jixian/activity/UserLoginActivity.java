/*
 * Logs a user in with a name and password or through QQ, WeChat or Weibo; every path ends in
 * getUserInfo. Password login posts the name and the MD5 of the password. Each third-party flow
 * first gets an openid, nickname and avatar: WeChat's arrive by broadcast from WXEntryActivity,
 * and Weibo's need an extra profile request. otherLogin then posts them. The server returns a sid,
 * which getUserInfo exchanges for the user record before saving it. Every request carries the
 * time-signed token from signed(), and every login path first requires the agreement box to be
 * ticked.
 */
package com.smart.jixian.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Agreement;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.cmsdata.model.v1_1.WeiboUser;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.app.SmartContent;
import com.smart.jixian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录：用户名密码登录（user/login，再取 user/userinfo），或 QQ、微信、微博登录后以第三方身份登录。
 * 成功后保存登录信息（MainActivity.initLogin 读回），设置当前用户，以 RESULT_OK 结束。
 */
public class UserLoginActivity extends RxBaseActivity {

    @BindView(R.id.login_username)
    EditText mUserName;
    @BindView(R.id.login_password)
    EditText mPassword;
    @BindView(R.id.remember_password)
    CheckBox remember_password;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.login)
    View login;
    @BindView(R.id.registe)
    View registe;
    @BindView(R.id.menu_qq)
    ImageView menu_qq;
    @BindView(R.id.menu_weixin)
    ImageView menu_weixin;
    @BindView(R.id.menu_xinlang)
    ImageView menu_xinlang;
    @BindView(R.id.find_password)
    TextView find_password;
    @BindView(R.id.ck_login)
    CheckBox ckLogin;
    @BindView(R.id.tv_read)
    TextView tvRead;

    /**
     * Created anew on each Weibo button press. onActivityResult forwards results to it only once
     * it exists, so it must be set before authorize starts the SDK's screen.
     */
    private SsoHandler mSsoHandler;

    /** WXEntryActivity 取得微信用户后发来：truename、icon、send_string（openid）。 */
    private BroadcastReceiver mWeixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the openid, nickname and avatar from the broadcast are sent; the reply takes
            // the same otherLogin path as QQ and Weibo.
            otherLogin(RetrofitHelper.LoginAPI().wxlogin(otherParams(intent.getStringExtra("send_string"),
                    intent.getStringExtra("truename"), intent.getStringExtra("icon"))));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The saved user array holds the name at index 0 and the password at index 1. The password
        // field is filled only when the remember box was saved as ticked.
        String[] user = PreferencesHelper.getInstance().getUser();
        mUserName.setText(user[0]);
        remember_password.setChecked(PreferencesHelper.getInstance().getRememberPassword());
        if (remember_password.isChecked()) {
            mPassword.setText(user[1]);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        registe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserLoginActivity.this, UserRegisteActivity.class));
            }
        });
        tvRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });
        menu_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agreed() shows its own toast, so a refusal here needs no further handling.
                if (agreed()) {
                    IWXAPI api = WXAPIFactory.createWXAPI(UserLoginActivity.this, WXEntryActivity.APP_ID);
                    if (!api.isWXAppInstalled()) {
                        ToastHelper.showToastShort("您还未安装微信客户端");
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    // Asks WeChat for user-info scope. The result reaches this screen through the
                    // BC_WEIXING_LOGIN broadcast, not through a callback here.
                    req.scope = "snsapi_userinfo";
                    req.state = SmartContent.APP_STR;
                    api.sendReq(req);
                }
            }
        });
        menu_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed()) {
                    // The QQ result arrives in mQQListener.
                    Tencent.createInstance(ShareTools.QQ_APP_ID, UserLoginActivity.this).login(UserLoginActivity.this, "all", mQQListener);
                }
            }
        });
        menu_xinlang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed()) {
                    mSsoHandler = new SsoHandler(UserLoginActivity.this);
                    mSsoHandler.authorize(mWeiboListener);
                }
            }
        });
        // Registered here and unregistered in onDestroy. The pair must stay matched, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(mWeixinReceiver, new IntentFilter(SmartContent.BC_WEIXING_LOGIN));
    }

    /**
     * Returns whether the agreement box is ticked, showing a toast when it is not.
     */
    private boolean agreed() {
        if (!ckLogin.isChecked()) {
            ToastHelper.showToastShort("请先阅读并同意用户协议");
        }
        return ckLogin.isChecked();
    }

    /**
     * Builds the base parameters every request here needs: the current time string and the MD5 of
     * that time followed by the app's api token. Each call returns a fresh map, so callers can add
     * their own keys.
     */
    private Map<String, String> signed() {
        String time = DateUtil.getTempDate();
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        return map;
    }

    private void login() {
        // Both fields are trimmed. A value of only spaces counts as empty, and the trimmed
        // password is what gets hashed and saved.
        final String name = mUserName.getText().toString().trim();
        final String pwd = mPassword.getText().toString().trim();
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(pwd)) {
            ToastHelper.showToastShort("用户名和密码不能为空");
            return;
        }
        if (!agreed()) {
            return;
        }
        Map<String, String> map = signed();
        map.put("name", name);
        // Only the MD5 of the password is sent; the plain text stays on the device for
        // getUserInfo.
        map.put("pwd", StringUtil.md5(pwd));
        RetrofitHelper.LoginAPI().login(map)
                .compose(this.<Register>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Register>() {
                    @Override
                    public void accept(Register register) throws Exception {
                        if (register.getStatus() == 1) {
                            // The remember flag is saved only after the server accepts the login.
                            // With the box unticked, an empty string is passed as the password to
                            // save, so only the name is kept.
                            PreferencesHelper.getInstance().saveRememberPassword(remember_password.isChecked());
                            getUserInfo(register.getData().getSid(), name, pwd, remember_password.isChecked() ? pwd : "");
                        } else {
                            ToastHelper.showToastShort(register.getMessage());
                        }
                    }
                }, mError);
    }

    /**
     * Shared form for QQ, WeChat and Weibo login: the signed base plus the openid, nickname and
     * avatar URL.
     */
    private Map<String, String> otherParams(String openid, String nickname, String icon) {
        Map<String, String> map = signed();
        map.put("openid", openid);
        map.put("nickname", nickname);
        map.put("icon", icon);
        return map;
    }

    /** 第三方登录：服务器按 openid 找到或建立用户，返回 sid。 */
    private void otherLogin(Observable<Register> request) {
        request.compose(this.<Register>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Register>() {
                    @Override
                    public void accept(Register register) throws Exception {
                        if (register.getStatus() == 1) {
                            // Third-party users have no local name or password, so empty strings
                            // are saved and the name field is blank on the next visit.
                            getUserInfo(register.getData().getSid(), "", "", "");
                        } else {
                            ToastHelper.showToastShort(register.getMessage());
                        }
                    }
                }, mError);
    }

    /**
     * Turns a sid into the full user record. pwd is set on the user object as given, while
     * savedPwd is what goes to preferences and is empty unless the user asked to remember it.
     */
    private void getUserInfo(final String sid, final String name, final String pwd, final String savedPwd) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> param = new HashMap<>();
        param.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        param.put("time", time);
        param.put("sid", sid);
        RetrofitHelper.LoginAPI().getInfo(param)
                .compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        if (user.getStatus() == 1) {
                            // The password and sid from the login step are set on the record
                            // before it becomes the current user.
                            user.getData().setPwd(pwd);
                            user.getData().setSid(sid);
                            MyApplication.getInstance().setCurrentUser(user.getData());
                            // Persists the name, the password to remember, the uid, the avatar and
                            // the sid in preferences.
                            PreferencesHelper.getInstance().saveUser(name, savedPwd, user.getData().getUid(), user.getData().getUserface(), sid);
                            ToastHelper.showToastShort("登录成功");
                            // RESULT_OK tells a caller that started this screen for a result that
                            // a user is now logged in; leaving any other way keeps the default
                            // canceled result.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastHelper.showToastShort(user.getMessage());
                        }
                    }
                }, mError);
    }

    private void showAgreement() {
        HashMap<String, Object> map = new HashMap<>();
        // The agreement API takes an Object-valued map, so the signed String map is copied into
        // one.
        map.putAll(signed());
        RetrofitHelper.LoginAPI().getuseragreement(map)
                .compose(this.<Agreement>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Agreement>() {
                    @Override
                    public void accept(Agreement agreement) throws Exception {
                        new AlertDialog.Builder(UserLoginActivity.this).setTitle("用户协议")
                                .setMessage(agreement.getData()).setPositiveButton("确定", null).show();
                    }
                }, mError);
    }

    /**
     * Shared error handler for every request here: any failure shows the same toast and leaves the
     * screen as it was.
     */
    private Consumer<Throwable> mError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            ToastHelper.showToastShort("网络错误，请稍后重试");
        }
    };

    private IUiListener mQQListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // QQ delivers its result as a JSONObject. optString gives an empty string for a
            // missing key, so a missing nickname or avatar is sent as empty.
            JSONObject json = (JSONObject) o;
            otherLogin(RetrofitHelper.LoginAPI().qqlogin(otherParams(json.optString("openid"),
                    json.optString("nickname"), json.optString("figureurl_qq_2"))));
        }

        @Override
        public void onError(UiError uiError) {
            ToastHelper.showToastShort(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastHelper.showToastShort("取消登录");
        }
    };

    private WbAuthListener mWeiboListener = new WbAuthListener() {
        @Override
        public void onSuccess(Oauth2AccessToken token) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("access_token", token.getToken());
            map.put("uid", token.getUid());
            // The token and uid are used first to fetch the Weibo profile; its idstr then serves
            // as the openid.
            RetrofitHelper.getWeiBoUserAPI().getweiboinfor(map)
                    .compose(UserLoginActivity.this.<WeiboUser>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<WeiboUser>() {
                        @Override
                        public void accept(WeiboUser weiboUser) throws Exception {
                            otherLogin(RetrofitHelper.LoginAPI().sinalogin(otherParams(weiboUser.getIdstr(),
                                    weiboUser.getScreen_name(), weiboUser.getProfile_image_url())));
                        }
                    }, mError);
        }

        @Override
        public void cancel() {
            ToastHelper.showToastShort("取消登录");
        }

        @Override
        public void onFailure(WbConnectErrorMessage message) {
            ToastHelper.showToastShort(message.getErrorMessage());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo's SSO returns through this activity's result, so the result is passed on.
        // mSsoHandler is null until the Weibo button has been pressed, and in that case the result
        // is ignored here.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no WeChat broadcast reaches a finished screen.
        unregisterReceiver(mWeixinReceiver);
        super.onDestroy();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}

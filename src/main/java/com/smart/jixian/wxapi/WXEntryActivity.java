/*
 * Handles the result of a WeChat sign-in request by trading the returned authorization code for an
 * access token and openid, then loading the user's profile with them and broadcasting it within
 * this app. Control flows from initViews through handleIntent to onResp, then getToken, then
 * getUserInfor. Each request runs on the io scheduler and delivers its result on the main thread.
 * Every branch ends in finish(), so the activity lives only for one sign-in result.
 */
package com.smart.jixian.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.WeiXinToken;
import com.smart.core.cmsdata.model.v1_1.WeiXinUserinfor;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信登录回调
 */

public class WXEntryActivity extends RxBaseActivity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Created in initViews and used only there to dispatch the launching intent.
     */
    private IWXAPI api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxentry;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // handleIntent reads the intent that WeChat started this activity with and calls onReq or
        // onResp on this handler, so without it onResp never runs.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in responses continue. Any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //拒绝
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //取消
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //允许
                    String code = ((SendAuth.Resp) resp).code;
                    getToken(code);
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            finish();
        }
    }

    /**
     * 获取token
     *
     * @param code
     */
    private void getToken(String code) {
        // Sends the one-time code with the app id, the secret and the grant type
        // "authorization_code". The reply supplies the access token and openid that getUserInfor
        // needs.
        RetrofitHelper.getWeiXinTokenAPI().gettoken(APP_ID, APP_SECRET, code, "authorization_code")
                .compose(this.<WeiXinToken>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeiXinToken>() {
                    @Override
                    public void accept(WeiXinToken weiXinToken) throws Exception {
                        // A non-null errcode marks an error body from the server. Its message is
                        // shown and the chain stops here, so no profile request is made.
                        if (weiXinToken.getErrcode() != null) {
                            ToastHelper.showToastShort(weiXinToken.getErrmsg());
                            finish();
                        } else {
                            getUserInfor(weiXinToken.getAccess_token(), weiXinToken.getOpenid());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Covers network or parsing failures, as opposed to the error bodies
                        // handled above.
                        ToastHelper.showToastShort("获取token失败");
                        finish();
                    }
                }, new Action() {
                    // Left empty because the success and error callbacks already close the
                    // activity.
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param access_token
     * @param openid
     */
    private void getUserInfor(String access_token, String openid) {
        RetrofitHelper.getWeiXinUserAPI().getuserinfor(access_token, openid)
                .compose(this.<WeiXinUserinfor>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeiXinUserinfor>() {
                    @Override
                    public void accept(WeiXinUserinfor weiXinUserinfor) throws Exception {
                        if (weiXinUserinfor != null) {
                            // Receivers must listen for exactly this action string and read the
                            // extras under these keys: "truename" holds the nickname, "icon" the
                            // avatar URL and "send_string" the openid.
                            Intent intent = new Intent("com.smatrt.jixian.bc.wiexin_login");
                            intent.putExtra("truename", weiXinUserinfor.getNickname());
                            intent.putExtra("icon", weiXinUserinfor.getHeadimgurl());
                            intent.putExtra("send_string", weiXinUserinfor.getOpenid());
                            // Setting the package limits delivery to receivers inside this app.
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);
                        } else {
                            ToastHelper.showToastShort("获取用户信息失败");
                        }
                        // Runs after both the success and null branches, so the screen closes
                        // either way.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed profile request shows the same message as a null result before
                        // closing.
                        ToastHelper.showToastShort("获取用户信息失败");
                        finish();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}

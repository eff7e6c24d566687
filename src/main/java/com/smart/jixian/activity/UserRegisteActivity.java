/*
 * Registration screen that collects a username, a password typed twice, an 11-digit phone number
 * and an SMS code, checks them locally, then posts them to the server. The five EditTexts sit in
 * mListET in a fixed order that every method reads by index: 0 name, 1 password, 2 repeat, 3
 * phone, 4 code. Tapping get_verification_code requests an SMS and starts a countdown once the
 * server accepts the request. Tapping registe_now runs startToRegiste, which validates the fields
 * and then calls executeRegiste. Both requests are signed with an MD5 of a time string plus the
 * app's api token, and a successful registration closes the screen.
 */
package com.smart.jixian.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CountDownTimerUtils;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRegisteActivity extends RxBaseActivity implements View.OnClickListener {

    @BindView(R.id.registe_username)
    EditText mUserName;
    @BindView(R.id.registe_password)
    EditText mPassword;
    @BindView(R.id.registe_password_again)
    EditText mPassword_again;
    @BindView(R.id.registe_phone)
    EditText registe_phone;
    @BindView(R.id.verification_code)
    EditText verification_code;
    @BindView(R.id.registe_now)
    Button registe_now;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    View back;
    private User curUser;
    /**
     * Filled once in initViews; reordering the add calls there would make the index-based checks
     * read the wrong fields.
     */
    private List<EditText> mListET = new ArrayList<>();
    @BindView(R.id.get_verification_code)
    TextView get_verification_code;
    /**
     * Drives the label of get_verification_code and is started only after the server accepts a
     * code request, not on the tap itself.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_registe;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title.setText("注册");
        // These adds must come before addEditTextEvent, which loops over this list; with an empty
        // list no watchers would be attached.
        mListET.add(mUserName);
        mListET.add(mPassword);
        mListET.add(mPassword_again);
        mListET.add(registe_phone);
        mListET.add(verification_code);

        registe_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToRegiste();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built with 60000 and 1000 against the code button; nothing starts it here.
        mCountDownTimerUtils = new CountDownTimerUtils(get_verification_code, 60000, 1000);
        addEditTextEvent();
        get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness and length are checked, so any 11 characters pass, while a
                // 10-digit entry gets the phone-number toast and no request is sent.
                if (StringUtil.isEmpty(mListET.get(3).getText().toString())
                        ||mListET.get(3).getText().toString().length()!=11){
                    ToastHelper.showToastShort("手机号码不正确");
                    return;
                }else {
                    get_verification_code(mListET.get(3).getText().toString());
                }
            }
        });
    }

    /**
     * Attaches a length limiter to every field except the phone field, and a mismatch check to the
     * repeat-password field. The loop index is copied into the final local position so each
     * anonymous listener keeps its own index.
     */
    private void addEditTextEvent() {
        for (int i = 0; i < mListET.size(); i++) {
            final int position = i;
            mListET.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The phone field is left out here, so its length is checked only when the
                    // number is used for a request.
                    if (position != 3) {
                        int selectionStart = mListET.get(position).getSelectionStart();
                        int selectionEnd = mListET.get(position).getSelectionEnd();
                        // Trims one character per change. With 16 password characters and the
                        // cursor at the end, typing a 17th gives length 17 > 16, and delete(16,
                        // 17) removes just that character. setTextKeepState then writes the text
                        // back while keeping the cursor state.
                        boolean isOverLength = s.length() > getMaxLength(position);
                        if (isOverLength) {
                            s.delete(selectionStart - 1, selectionEnd);
                            mListET.get(position).setTextKeepState(s);
                        }
                    }
                }
            });
            if (i == 2) {
                mListET.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The repeat is compared with the password only when this field loses
                        // focus, so the mismatch warning appears as the user moves on. It does not
                        // block anything; startToRegiste checks again.
                        if (!hasFocus) {
                            String str = mListET.get(2).getText().toString();
                            if (!str.equals(mListET.get(1).getText().toString())) {
                                ToastHelper.showToastShort("两次密码输入不相同");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Maps an mListET index to its character cap. The default of 30 applies to any index outside 0
     * to 4.
     */
    private int getMaxLength(int position) {
        int maxLength = 30;
        switch (position) {
            case 0://用户名
                maxLength = 33;
                break;
            case 1://密码
            case 2://密码
                maxLength = 16;
                break;
            case 3://手机号码
                maxLength = 11;
                break;
            case 4://验证码
                maxLength = 8;
                break;
        }
        return maxLength;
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


    private void startToRegiste() {

        // Username and both passwords must pass StringUtil's rules first; if any check fails, the
        // method ends without reaching the checks below.
        if (StringUtil.isUsernameOk(mListET.get(0).getText().toString())&&StringUtil.isPaswordOk(mListET.get(1).getText().toString())
                &&StringUtil.isPaswordOk(mListET.get(2).getText().toString())) {

            // This repeat check is the one that blocks registration, because the focus check only
            // warns.
            if (!mListET.get(1).getText().toString().equals(mListET.get(2).getText().toString())) {
                ToastHelper.showToastShort("两次密码输入不一致");
                return;
            }else {
                if (StringUtil.isEmpty(mListET.get(3).getText().toString())
                        ||mListET.get(3).getText().toString().length()!=11){
                    ToastHelper.showToastShort("手机号码不正确");
                    return;
                }else {
                    // Only emptiness is checked; the length and format of the code are left to the
                    // server.
                    if (StringUtil.isEmpty(mListET.get(4).getText().toString())){
                        ToastHelper.showToastShort("验证码不能为空");
                        return;
                    }else {
                        executeRegiste();
                    }

                }
            }
        }

    }

    /**
     * Shows the progress bar before sending. Every outcome except success hides it; success
     * finishes the activity instead.
     */
    private void executeRegiste() {
        showProgressBar();
        // One time string feeds both apitoken and time, so the server receives the exact value
        // that was hashed.
        String tempdate = DateUtil.getTempDate();
        Map<String, String> map = new HashMap<>();
        // Name and password are trimmed, so surrounding spaces are dropped, while phone and code
        // are sent as typed. Only the MD5 of the password is put in the request.
        map.put("name", mUserName.getText().toString().trim());
        map.put("pwd", StringUtil.md5(mPassword.getText().toString().trim()));
        map.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempdate);
        map.put("phone", mListET.get(3).getText().toString());
        map.put("code", mListET.get(4).getText().toString());

        // bindToLifecycle ties the subscription to this activity's lifecycle. The request runs on
        // the io scheduler and the callbacks on the main thread, where views may be touched.
        RetrofitHelper.LoginAPI().phoneregister(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        final Register register = (Register) object;
                        // Status 1 means success. Any other status shows the server's message and
                        // leaves the form filled for another try.
                        if (register.getStatus() == 1) {
                            registeOk(register.getData());
                        } else {
                            hideProgressBar();
                            ToastHelper.showToastShort(register.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse failures only hide the progress bar, with no toast.
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    /**
     * Signs the request the same way as executeRegiste, but sends only the phone number and shows
     * no progress bar.
     */
    private void get_verification_code(String phoneNumber) {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> resMap = new HashMap<>();
        resMap.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        resMap.put("time", tempdate);
        resMap.put("phone", phoneNumber);

        RetrofitHelper.LoginAPI().getphonechecknum(resMap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        final BaseInfo baseInfo = (BaseInfo) object;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("发送成功，请注意查收短信");
                            // The countdown starts only after a status of 1, so a rejected or
                            // failed request does not start it.
                            mCountDownTimerUtils.start();
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("获取失败，请重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Required by View.OnClickListener; clicks are handled by the listeners set in initViews
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * finish() closes the screen right after the success toast.
     */
    private void registeOk(Register.RegistInfo data) {
        ToastHelper.showToastShort("注册成功,请登录");
        this.finish();
    }
}

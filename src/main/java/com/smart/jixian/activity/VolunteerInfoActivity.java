/*
 * Shows the logged-in user's volunteer record and offers a sign-up button when there is none. The
 * login check and the request both run in onResume, so the record reloads each time the screen
 * comes back to the front, such as after signing up in XWMVolunteerActivity. Without a current
 * user, the screen opens the login screen and closes itself instead.
 */
package com.smart.jixian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.xwmcenter.XWMVolunteerActivity;
import com.smart.core.xwmcenter.XWMVolunterInfoBean;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的 › 志愿者：显示当前用户的志愿者登记信息（era/volunteer/getvolunteerinfo）；
 * 还不是志愿者时可以去报名（XWMVolunteerActivity）。需要登录。
 */
public class VolunteerInfoActivity extends RxBaseActivity {

    private TextView mInfo;
    private View mApply;

    @Override
    public int getLayoutId() {
        return R.layout.activity_volunteer_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText("志愿者");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInfo = (TextView) findViewById(R.id.volunteer_info);
        mApply = findViewById(R.id.volunteer_apply);
        mApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VolunteerInfoActivity.this, XWMVolunteerActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check sits in onResume rather than initViews, so it is repeated every time the
        // screen returns.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登录后才能查看");
            startActivity(new Intent(this, UserLoginActivity.class));
            // This screen finishes instead of waiting for a login result, so after logging in the
            // user has to open it again.
            finish();
        } else {
            loadData();
        }
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // getCurrentUser is non-null here only because onResume checked it just before. Any other
        // caller of loadData would need the same check.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getXWMAPI().getvolunteerinfo(params)
                .compose(this.<XWMVolunterInfoBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XWMVolunterInfoBean>() {
                    @Override
                    public void accept(XWMVolunterInfoBean bean) throws Exception {
                        // A status of 1 with data shows every field on its own line and hides the
                        // apply button. Otherwise the server's message is shown and the button
                        // appears, which covers a user who is not yet a volunteer.
                        if (bean.getStatus() == 1 && bean.getData() != null) {
                            XWMVolunterInfoBean.Info info = bean.getData();
                            mInfo.setText("姓名：" + info.getName() + "\n性别：" + info.getSex() + "\n电话：" + info.getPhone()
                                    + "\n地址：" + info.getAddress() + "\n政治面貌：" + info.getZzmm() + "\n学历：" + info.getXl()
                                    + "\n从业状况：" + info.getCyzk() + "\n组织：" + info.getOrgname() + "\n服务类型：" + info.getServicetypes());
                            mApply.setVisibility(View.GONE);
                        } else {
                            mInfo.setText(bean.getMessage());
                            mApply.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request leaves the text and the button as the previous load
                        // left them.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                });
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}

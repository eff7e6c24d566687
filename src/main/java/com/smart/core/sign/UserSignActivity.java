/*
 * Shows a monthly calendar of the current user's sign-ins and lets them sign in for today. Moving
 * the calendar fires change, which calls GetSign with the visible year and month. The reply
 * replaces mlist, and finishLoadData then turns each sign time into a key in signRecords, pushes
 * that map to calendarView and locks the button if an entry falls on today. The sign button calls
 * StartSign, which on success adds today's key to the same map and locks the button. Both requests
 * run off the main thread and deliver their results on it.
 */
package com.smart.core.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UserSignList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签到活动
 */
public class UserSignActivity extends RxBaseActivity {

    @BindView(R.id.calendarView)
    ZWCalendarView calendarView;
    @BindView(R.id.tv_calendar_show)
    TextView show;
    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.sign_bt)
    Button sign_bt;


    /**
     * Holds the latest month's sign entries from GetSign. It is replaced only when a reply has
     * status 1 and non-null data, so a failed or empty reply leaves the earlier entries in place.
     */
    private List<UserSignList.UserSign> mlist = new ArrayList<>();
    /**
     * Maps day keys to true and is shared by finishLoadData and StartSign, then handed to
     * calendarView. A key being present marks that day as signed.
     */
    HashMap<String, Boolean> signRecords = new HashMap<>();


    /**
     * Builds the authenticated request for one month's sign list, with the month sent under the
     * key "moth" as written. Every reply that reaches the success handler ends in finishLoadData,
     * which works from mlist.
     */
    private void GetSign(int year, int month) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The token is an MD5 of the timestamp followed by the application's apitoken, and that
        // same timestamp is sent beside it as "time".
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("year", year);
        params.put("moth", month);

        // The request runs on the io scheduler and delivers on the main thread because the
        // handlers touch views. The compose step binds the subscription to this activity's
        // lifecycle.
        RetrofitHelper.getSignAPI().usersignlist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseModelRsp) throws Exception {
                                   if (baseModelRsp != null) {
                                       UserSignList rsp = (UserSignList) baseModelRsp;
                                       if (rsp != null && rsp.getStatus() == 1 && rsp.getData() != null) {
                                           mlist.clear();
                                           mlist.addAll(rsp.getData());
                                       }
                                   }
                                   // This runs even when the reply is unusable, so the calendar is
                                   // refreshed from whatever mlist currently holds.
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Sends today's sign-in. On status 1 it locks the button and marks today directly, without
     * reloading the month.
     */
    private void StartSign() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getSignAPI().usersign(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseModelRsp) throws Exception {
                                   if (baseModelRsp != null) {
                                       BaseInfo rsp = (BaseInfo) baseModelRsp;
                                       if (rsp != null && rsp.getStatus() == 1) {
                                           ToastHelper.showToastShort("签到成功");
                                           sign_bt.setEnabled(false);
                                           sign_bt.setText("已签到");
                                           sign_bt.setSelected(true);
                                           // The key comes from getDateTime, the same value
                                           // finishLoadData compares sign times against, so a
                                           // later reload marks the same day.
                                           signRecords.put(DateUtil.getDateTime(), true);
                                           calendarView.setSignRecords(signRecords);
                                       } else {
                                           // Any status other than 1 shows the server message, and
                                           // concatenating "" turns a null message into the text
                                           // "null" instead of throwing.
                                           ToastHelper.showToastShort(rsp.getMessage() + "");
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network and parsing errors arrive here instead of at the success
                                // handler.
                                ToastHelper.showToastShort("签到失败，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_sign;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("签到活动");
        calendarView.setSelectListener(new ZWCalendarView.SelectListener() {
            @Override
            public void select(int startYear, int startMonth, int endYear, int endMonth) {
            }

            @Override
            public void change(int year, int month) {
                // %s prints the ints without padding, so month 5 shows as "5".
                show.setText(String.format("%s 年 %s 月", year, month));
                // Each month change reloads the sign list for that month.
                GetSign(year, month);
            }
        });

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.backToday();
            }
        });
        findViewById(R.id.calendar_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.showPreviousMonth();
            }
        });
        findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.showNextMonth();
            }
        });

        sign_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSign();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void initToolBar() {

    }


    /**
     * Rebuilds signRecords from mlist, converting each sign time from seconds to milliseconds for
     * DateUtil. The 1000L makes the product a long, so a seconds value such as 1,500,000,000 does
     * not overflow int. If any entry falls on today, the button is locked as already signed. With
     * an empty mlist nothing changes, so the calendar keeps its previous marks.
     */
    @Override
    public void finishLoadData() {
        if (mlist.size() > 0) {
            // Clearing first drops the earlier month's keys, so only the fetched month's sign-ins
            // are marked.
            signRecords.clear();
            for (int i = 0; i < mlist.size(); i++) {
                signRecords.put(DateUtil.getDateThree(mlist.get(i).getSigntime() * 1000L), true);
                if (DateUtil.getDateTime().equals(DateUtil.getDateThree(mlist.get(i).getSigntime() * 1000L))) {
                    sign_bt.setEnabled(false);
                    sign_bt.setText("已签到");
                    sign_bt.setSelected(true);
                }
            }
            calendarView.setSignRecords(signRecords);
        }
    }
}

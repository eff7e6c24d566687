/*
 * Shows one service order's details and, for type 0, lets the user take the order. initViews reads
 * the order id and the display type from intent extras, wires the back button, requests the detail
 * and sets up the take button. loadData stores a successful response in mOrderDetail, then
 * finishLoadData fills the text views from it. Type 0 hides the status and volunteer rows, while
 * types 1 and 2 fill them according to the order status. StartSignUp submits provideservice for
 * the loaded order, shows the result in a toast and closes the screen on success.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class XWMOrderInfoActivity extends RxBaseActivity {
    /**
     * Stays null until a detail response with status 1 and data arrives; StartSignUp and
     * finishLoadData do nothing while it is null.
     */
    private XWMOrderDetail.OrderDetail mOrderDetail = null;

    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.recruit_starttime)
    TextView recruit_starttime;
    @BindView(R.id.recruit_addr)
    TextView recruit_addr;
    @BindView(R.id.recruit_contact)
    TextView recruit_contact;
    @BindView(R.id.recruit_contactphone)
    TextView recruit_contactphone;
    @BindView(R.id.recruit_type)
    TextView recruit_type;
    @BindView(R.id.recruit_des)
    TextView recruit_des;
    @BindView(R.id.recruit_status)
    TextView recruit_status;
    /**
     * Each image row is paired with the text row above it; type 0 hides both members of every
     * pair.
     */
    @BindView(R.id.recruit_status1)
    ImageView recruit_status1;
    @BindView(R.id.recruit_volunteer)
    TextView recruit_volunteer;
    @BindView(R.id.recruit_volunteer1)
    ImageView recruit_volunteer1;
    @BindView(R.id.recruit_linkphone)
    TextView recruit_linkphone;
    @BindView(R.id.recruit_linkphone1)
    ImageView recruit_linkphone1;
    @BindView(R.id.recruit_gettime)
    TextView recruit_gettime;
    @BindView(R.id.recruit_gettime1)
    ImageView recruit_gettime1;
    @BindView(R.id.recruit_finishtime)
    TextView recruit_finishtime;
    @BindView(R.id.recruit_finishtime1)
    ImageView recruit_finishtime1;
    @BindView(R.id.volunteer_signup)
    Button volunteer_signup;

    @BindView(R.id.back)
    View back;

    /**
     * id comes from "send_int" and is sent as "id" to getservicedetail; type comes from
     * "send_int_string" and picks the display mode. Both default to 0 when the key is missing.
     */
    private int id = 0;
    private int type = 0;

    /**
     * Tapping before the detail has loaded does nothing. The request is signed the same way as
     * loadData, but in a String map, so the id is sent in its string form.
     */
    private void StartSignUp() {
        if (mOrderDetail != null) {
            String tempDate = DateUtil.getTempDate();
            Map<String, String> map = new HashMap<String, String>();
            map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
            map.put("time", tempDate);
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            map.put("id", mOrderDetail.getId()+"");

            RetrofitHelper.getXWMAPI()
                    .provideservice(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                BaseInfo res = (BaseInfo) o;
                                // Status 1 closes the screen after the toast. Any other status
                                // shows the server message, and a null message is printed as
                                // "null" by the string concatenation.
                                if (res.getStatus() == 1) {
                                    ToastHelper.showToastShort("接单成功");
                                    XWMOrderInfoActivity.this.finish();
                                }else{
                                    ToastHelper.showToastShort(""+res.getMessage());
                                }
                            }

                            // The take request does not change mOrderDetail, so this redraws the
                            // same detail values; a null response skips the toast but still
                            // reaches here.
                            finishLoadData();
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("接单失败，请稍后重试");
                            finishLoadData();
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmorder_info;
    }

    /**
     * Has no body; the title is set through titleview in initViews instead.
     */
    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() must be non-null, so the launching intent has to carry extras; getInt falls
        // back to 0 for a missing key.
        id = getIntent().getExtras().getInt("send_int", 0);
        type = getIntent().getExtras().getInt("send_int_string", 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XWMOrderInfoActivity.this.finish();
            }
        });
        titleview.setText("详情");
        // The response is delivered on the main thread after initViews returns, so setting up the
        // button below is done before finishLoadData runs.
        loadData();

        if (type == 0) {
            volunteer_signup.setVisibility(View.VISIBLE);
            volunteer_signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartSignUp();
                }
            });
        } else {
            volunteer_signup.setVisibility(View.GONE);
        }
    }

    /**
     * Here the id is stored as a number in an Object map. On a null response, a non-1 status or an
     * error, mOrderDetail keeps its previous value, which is still null on first load, so
     * finishLoadData draws nothing.
     */
    @Override
    public void loadData() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("id", id);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getXWMAPI()
                .getservicedetail(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            XWMOrderDetail res = (XWMOrderDetail) o;
                            if (res.getStatus() == 1 && res.getData() != null) {
                                mOrderDetail = res.getData();
                            }
                        }

                        finishLoadData();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Server times are multiplied by 1000L to get milliseconds; the long literal keeps the product
     * from overflowing int. For example, 3,000,000 × 1000 = 3,000,000,000, which is above the int
     * maximum of 2,147,483,647.
     */
    @Override
    public void finishLoadData() {
        if (mOrderDetail != null) {
            recruit_starttime.setText("下单时间：" + DateUtil.getDateThree1(mOrderDetail.getAddtime() * 1000L));
            recruit_addr.setText("服务地点：" + mOrderDetail.getAddress());
            recruit_contact.setText("联系人    ：" + mOrderDetail.getName());
            recruit_contactphone.setText("联系电话：" + mOrderDetail.getPhone());

            recruit_type.setText("服务类型：" + mOrderDetail.getType());
            recruit_des.setText("服务内容：" + mOrderDetail.getRemark());
            // Type 0 hides all ten status and volunteer views. Types 1 and 2 set the same texts
            // from the order status. Any other type, or a status outside 0–2, leaves those views
            // as the layout defines them.
            switch (type) {
                case 0:
                    recruit_status.setVisibility(View.GONE);
                    recruit_volunteer.setVisibility(View.GONE);
                    recruit_linkphone.setVisibility(View.GONE);
                    recruit_gettime.setVisibility(View.GONE);
                    recruit_finishtime.setVisibility(View.GONE);

                    recruit_status1.setVisibility(View.GONE);
                    recruit_volunteer1.setVisibility(View.GONE);
                    recruit_linkphone1.setVisibility(View.GONE);
                    recruit_gettime1.setVisibility(View.GONE);
                    recruit_finishtime1.setVisibility(View.GONE);
                    break;
                case 1:
                    // Status 0 shows the "暂无" placeholder for every volunteer field. Status 1
                    // fills the volunteer, phone and take time but keeps the placeholder for
                    // finish time. Status 2 fills all of them.
                    if (mOrderDetail.getStatus() == 0) {
                        recruit_status.setText("单子状态：提交");
                        recruit_volunteer.setText("志愿者：暂无");
                        recruit_linkphone.setText("志愿者联系电话：暂无");
                        recruit_gettime.setText("志愿者接单时间：暂无");
                        recruit_finishtime.setText("志愿者完成时间：暂无");
                    } else if (mOrderDetail.getStatus() == 1) {
                        recruit_status.setText("单子状态：已接单");
                        recruit_volunteer.setText("志愿者：" + mOrderDetail.getVolunteer());
                        recruit_linkphone.setText("志愿者联系电话：" + mOrderDetail.getLinkphone());
                        recruit_gettime.setText("志愿者接单时间：" + DateUtil.getDateThree(mOrderDetail.getGettime()*1000L));
                        recruit_finishtime.setText("志愿者完成时间：暂无");
                    } else if (mOrderDetail.getStatus() == 2) {
                        recruit_status.setText("单子状态：已完成");
                        recruit_volunteer.setText("志愿者：" + mOrderDetail.getVolunteer());
                        recruit_linkphone.setText("志愿者联系电话：" + mOrderDetail.getLinkphone());
                        recruit_gettime.setText("志愿者接单时间：" + DateUtil.getDateThree(mOrderDetail.getGettime()*1000L));
                        recruit_finishtime.setText("志愿者完成时间：" + DateUtil.getDateThree(mOrderDetail.getFinishtime()*1000L));
                    }
                    break;
                case 2:
                    if (mOrderDetail.getStatus() == 0) {
                        recruit_status.setText("单子状态：提交");
                        recruit_volunteer.setText("志愿者：暂无");
                        recruit_linkphone.setText("志愿者联系电话：暂无");
                        recruit_gettime.setText("志愿者接单时间：暂无");
                        recruit_finishtime.setText("志愿者完成时间：暂无");
                    } else if (mOrderDetail.getStatus() == 1) {
                        recruit_status.setText("单子状态：已接单");
                        recruit_volunteer.setText("志愿者：" + mOrderDetail.getVolunteer());
                        recruit_linkphone.setText("志愿者联系电话：" + mOrderDetail.getLinkphone());
                        recruit_gettime.setText("志愿者接单时间：" + DateUtil.getDateThree(mOrderDetail.getGettime()*1000L));
                        recruit_finishtime.setText("志愿者完成时间：暂无");
                    } else if (mOrderDetail.getStatus() == 2) {
                        recruit_status.setText("单子状态：已完成");
                        recruit_volunteer.setText("志愿者：" + mOrderDetail.getVolunteer());
                        recruit_linkphone.setText("志愿者联系电话：" + mOrderDetail.getLinkphone());
                        recruit_gettime.setText("志愿者接单时间：" + DateUtil.getDateThree(mOrderDetail.getGettime()*1000L));
                        recruit_finishtime.setText("志愿者完成时间：" + DateUtil.getDateThree(mOrderDetail.getFinishtime()*1000L));
                    }
                    break;
            }
        }
    }

    /**
     * Has no body; this screen has no list to page.
     */
    @Override
    public void finishLoadMoreData() {

    }
}

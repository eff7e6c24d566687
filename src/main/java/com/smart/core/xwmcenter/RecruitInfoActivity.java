/*
 * Shows the details of one recruitment activity, chosen by an id passed in the launching intent,
 * and lets a logged-in user sign up for it or open navigation to its location. initViews reads the
 * extras, wires the buttons, sizes the header image and calls loadData. loadData fetches the
 * record and keeps it in mRecruit; both of its callbacks then call finishLoadData, which fills
 * every text and image view from that field. StartSignUp posts a sign-up for the loaded record
 * and, on success, calls loadData again so the counts refresh. mRecruit is the shared state:
 * navigation, sign-up and rendering all do nothing useful until it is set.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class RecruitInfoActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.recruit_title)
    TextView recruit_title;
    @BindView(R.id.live_share)
    ImageView liveShare;
    @BindView(R.id.recruit_endtime)
    TextView recruit_endtime;
    @BindView(R.id.recruit_starttime)
    TextView recruit_starttime;
    @BindView(R.id.recruit_addr)
    TextView recruit_addr;
    @BindView(R.id.recruit_organization)
    TextView recruit_organization;
    @BindView(R.id.recruit_contact)
    TextView recruit_contact;
    @BindView(R.id.recruit_contactphone)
    TextView recruit_contactphone;
    @BindView(R.id.recruit_type)
    TextView recruit_type;
    @BindView(R.id.recruit_des)TextView recruit_des;
    @BindView(R.id.recruit_signups)
    TextView recruit_signups;
    @BindView(R.id.recruit_gets)
    TextView recruit_gets;

    @BindView(R.id.recruit_up)
    View recruit_up;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.recruit_topimg)
    ImageView recruit_topimg;

    /**
     * Record id read from the "send_int" extra and sent as "id" in the detail request; stays 0
     * when the extra is absent.
     */
    private int id = 0;
    /**
     * Read from the "type" extra; only the value 1 hides the bottom bar.
     */
    private int type=0;
    /**
     * Null until a detail response arrives with status 1 and non-null data. A later failed or
     * rejected load leaves the previous record in place.
     */
    private RecruitDetail.Recruit mRecruit;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_info;
    }

    @Override
    public void initToolBar() {
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The launching intent must carry an extras bundle, because getExtras() returns null
        // without one and the getInt call would then throw.
        id = getIntent().getExtras().getInt("send_int", 0);
        type = getIntent().getExtras().getInt("type", 0);

        back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liveShare.setVisibility(View.VISIBLE);
        // The same image view is given a navigation icon and acts as the navigation button on this
        // screen.
        liveShare.setBackground(getResources().getDrawable(R.drawable.icon_daohang));
        liveShare.setOnClickListener(new View.OnClickListener() {//导航
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecruitInfoActivity.this, BDNaviGuideActivity.class);
                // A tap before the details have loaded only shows a toast, because there are no
                // coordinates to pass yet.
                if (mRecruit != null) {
                    intent.putExtra("longitude", mRecruit.getLongitude()); //该点坐标
                    intent.putExtra("latitude", mRecruit.getLatitude());
                    startActivity(intent);
                } else {
                    ToastHelper.showToastShort("未获取到详情");
                }

            }
        });
        // Any type other than 1, including the default 0, shows the bottom bar.
        if(type==1){
            ll_bottom.setVisibility(View.GONE);
        }else{
            ll_bottom.setVisibility(View.VISIBLE);
        }
        titleview.setText("活动详情");
        //顶部图片按屏幕宽度以16:9显示
        int width = DisplayUtil.getScreenWidth(RecruitInfoActivity.this);
        // Integer division runs before the multiply, so the height can come out slightly under
        // 9/16. For example, a width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 instead of
        // 607.5.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 16 * 9);
        recruit_topimg.setLayoutParams(params);
        loadData();

        recruit_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSignUp();
            }
        });

    }

    //开始报名
    private void StartSignUp() {
        // Sign-up needs a logged-in user; without one the user only gets a toast and no request is
        // made.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登录后才能报名");
        } else {
            // If the details have not loaded yet, the tap does nothing at all.
            if (mRecruit != null) {
                // The token is an MD5 of this timestamp string joined to the application's api
                // token. The same tempdate is sent as "time", so it is captured once and used for
                // both.
                String tempdate = DateUtil.getTempDate();
                Map<String, String> querymap = new HashMap<>();
                querymap.put("apitoken", StringUtil.md5(tempdate
                        + MyApplication.getInstance().getApitoken()));
                querymap.put("time", tempdate);
                querymap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
                // The record id comes from the loaded record, not from the id field that was used
                // to request it.
                querymap.put("infoid", "" + mRecruit.getId());

                // bindToLifecycle ties the subscription to the activity's lifecycle. The request
                // runs on the io scheduler and its callbacks run on the main thread, where the
                // views can be touched.
                RetrofitHelper.getXWMAPI()
                        .signup(querymap)
                        .compose(this.<Object>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(Object info) throws Exception {
                                           if (info != null) {
                                               // The cast assumes the sign-up call emits a
                                               // BaseInfo; any other type would throw
                                               // ClassCastException here.
                                               BaseInfo item = (BaseInfo) info;
                                               // Status 1 means success, and the record is reloaded
                                               // so the sign-up and hire counts update. Any other
                                               // status shows the server's message.
                                               if (item.getStatus() == 1) {
                                                   ToastHelper.showToastShort("报名成功");
                                                   loadData();
                                               } else {
                                                   ToastHelper.showToastShort("" + item.getMessage());
                                               }
                                           }

                                           // Re-renders the record already held. After a success,
                                           // the reload started above renders again when its reply
                                           // arrives.
                                           finishLoadData();
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Any error only shows a generic toast; the displayed
                                        // details stay as they were.
                                        ToastHelper.showToastShort("报名失败，请稍后重试");
                                        finishLoadData();
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() throws Exception {

                                    }
                                });
            }

        }
    }
    @Override
    public void loadData() {

        // Same token scheme as sign-up. Here the map holds Object values, so id is sent as an
        // Integer.
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> querymap = new HashMap<>();
        querymap.put("apitoken", StringUtil.md5(tempdate
                + MyApplication.getInstance().getApitoken()));
        querymap.put("time", tempdate);
        querymap.put("id", id);

        RetrofitHelper.getXWMAPI()
                .getzmacdetail(querymap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object info) throws Exception {
                                   if (info != null) {
                                       RecruitDetail item = (RecruitDetail) info;
                                       // Only a successful response with data replaces the record;
                                       // anything else keeps the previous one.
                                       if (item.getStatus() == 1 && item.getData() != null) {
                                           mRecruit = item.getData();
                                       }
                                   }
                                   // Rendering is called on both the success and error paths, so
                                   // the screen always reflects whatever record is currently held.
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    @Override
    public void finishLoadData() {
        // With no record loaded, none of the views change and the layout's defaults stay visible.
        if (mRecruit != null) {
            // An image URL goes through Glide with full disk caching and the default picture as a
            // placeholder. A null or empty URL sets the default picture as the view's background
            // instead.
            if (mRecruit.getImg() != null && mRecruit.getImg().length() > 0) {
                GlideApp.with(RecruitInfoActivity.this).load(mRecruit.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut640_360)
                        .dontAnimate().into(recruit_topimg);
            } else {
                recruit_topimg.setBackgroundResource(R.drawable.xwmdefaut640_360);
            }
            recruit_title.setText(mRecruit.getTitle());
            // The times are in seconds and are converted to milliseconds. The cast to long binds
            // before the multiply, which avoids int overflow: 1,600,000,000 s × 1000 is
            // 1,600,000,000,000, far above the int limit of 2,147,483,647.
            recruit_endtime.setText("招募截止：" + DateUtil.getDateThree1((long) mRecruit.getRecruittime()*1000));
            // The start and end dates are joined by an escaped character, then a newline and
            // spaces, so the end date appears indented on a second line.
            recruit_starttime.setText("活动时间：" + DateUtil.getDateThree1((long) mRecruit.getStarttime()*1000) + "\u81f3\n                    " + DateUtil.getDateThree1((long) mRecruit.getEndtime()*1000));
            recruit_addr.setText("服务地点：" + mRecruit.getAddress());
            recruit_organization.setText("发起组织：" + mRecruit.getOrgname());
            recruit_contact.setText("联系人    ：" + mRecruit.getLinker());
            recruit_contactphone.setText("联系电话：" + mRecruit.getLinkphone());
            recruit_type.setText("服务类型：" + mRecruit.getServicetype());
            recruit_des.setText("服务内容：" + mRecruit.getDes());
            recruit_signups.setText("已报名:"+mRecruit.getSignups()+"人");
            // Shows the number hired against the number needed, in the form "gets/needs".
            recruit_gets.setText("已录用:"+mRecruit.getGets()+"/"+mRecruit.getNeeds());
        }

    }

    /**
     * This screen has no paging, so there is nothing to do here.
     */
    @Override
    public void finishLoadMoreData() {
    }
}

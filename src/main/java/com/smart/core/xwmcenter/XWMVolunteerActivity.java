/*
 * Collects a volunteer registration form and submits it to the XWM API. On start, initViews wires
 * the listeners and calls loadData, which fires three parallel requests. The service types fill
 * the shared types list, shown in a three-column selectable grid. The organization list fills
 * orgtypes for a picker dialog. The town list is reshaped by changeData into the picker's
 * province/city/county tree for the address field. Choice fields are filled by dialog fragments,
 * and the organization choice also stores orgid. StartSignUp validates fields in order, stops at
 * the first empty or wrongly sized one, and posts everything with a time-stamped MD5 token; on
 * status 1 the screen closes.
 */
package com.smart.core.xwmcenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so one onClick handles the choice fields and the two buttons,
 * while back and address use their own anonymous listeners.
 */
public class XWMVolunteerActivity extends RxBaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.volunteer_type)
    RecyclerView mRecyclerView;
    @BindView(R.id.volunteer_organization)
    TextView volunteer_organization;
    @BindView(R.id.volunteer_sex)
    RadioGroup volunteer_sex;
    @BindView(R.id.volunteer_political)
    TextView volunteer_political;
    @BindView(R.id.volunteer_qualifications)
    TextView volunteer_qualifications;
    @BindView(R.id.volunteer_job)
    TextView volunteer_job;
    @BindView(R.id.volunteer_addr)
    TextView volunteer_addr;
    @BindView(R.id.volunteer_exaddr)
    TextView volunteer_exaddr;
    @BindView(R.id.volunteer_signup)
    Button volunteer_signup;
    @BindView(R.id.volunteer_cancer)
    Button volunteer_cancer;
    @BindView(R.id.volunteer_name)
    EditText volunteer_name;
    @BindView(R.id.volunteer_peopleid)
    EditText volunteer_peopleid;
    @BindView(R.id.volunteer_phone)
    EditText volunteer_phone;
    @BindView(R.id.volunteer_name1)
    TextView volunteer_name1;
    @BindView(R.id.volunteer_phone1)
    TextView volunteer_phone1;
    @BindView(R.id.volunteer_addr1)
    TextView volunteer_addr1;
    @BindView(R.id.volunteer_political1)
    TextView volunteer_political1;
    @BindView(R.id.volunteer_qualifications1)
    TextView volunteer_qualifications1;
    @BindView(R.id.volunteer_job1)
    TextView volunteer_job1;
    @BindView(R.id.volunteer_organization1)
    TextView volunteer_organization1;
    @BindView(R.id.volunteer_peopleid1)
    TextView volunteer_peopleid1;
    @BindView(R.id.volunteer_sex1)
    TextView volunteer_sex1;
    @BindView(R.id.volunteer_type1)
    TextView volunteer_type1;
    /**
     * Service types the user has ticked, in tick order; it is the source of the servicetypes field
     * and is emptied in initRecyclerView.
     */
    private List<XWMServicetype.Servicetype> selectlList = new ArrayList<>();

    private XWMServiceAdapter madapter;
    /**
     * Backing list of the grid adapter, shared by reference, so loadData refreshes the grid by
     * clearing and refilling this list and then notifying the adapter rather than creating a new
     * one.
     */
    private List<XWMServicetype.Servicetype> types = new ArrayList<>();
    /**
     * Organization entries from getorglist; their names are shown in the organization dialog, and
     * the id of the chosen entry goes into orgid.
     */
    private List<XWMServicetype.Servicetype> orgtypes = new ArrayList<>();
    /**
     * Sent as orgid; it stays -1 until a choice is made in the organization dialog, which is also
     * the only place that sets the organization text checked before submitting.
     */
    private int orgid=-1;
    /**
     * Tree the AddressPicker reads; changeData appends one wrapper province per successful town
     * response, and addressPicker does nothing while it is empty.
     */
    private ArrayList<Province> provinceArrayList = new ArrayList<>();

    /**
     * Joins the ids of ticked service types with commas in selection order, e.g. ids 3, 7, 12 give
     * "3,7,12" and a single id 5 gives "5"; no selection gives the empty string, which StartSignUp
     * treats as nothing chosen.
     */
    private String CheckList() {
        String str="";
        if(selectlList.size()>0){
            str=str+selectlList.get(0).getId();
            for (int i=1;i<selectlList.size();i++){
                str=str+","+selectlList.get(i).getId();
            }
        }
        return str;
    }

    /**
     * Validates the form and submits the registration. Checks run top to bottom and the first
     * failure shows a toast and returns, so nothing is sent until every required field passes.
     */
    private void StartSignUp() {
        if (TextUtils.isEmpty(volunteer_name.getText().toString().trim())) {
            ToastHelper.showToastShort("请输入姓名");
            return;
        }
        String sex = "";
        // Works because initViews renumbers the radio buttons to their indices, so 0 means the
        // first button, and any other id, including -1 for none checked, falls to the second
        // value.
        int id = volunteer_sex.getCheckedRadioButtonId();
        if (id == 0) {
            sex = "男";
        } else {
            sex = "女";
        }
        // The length must be exactly 18 on the raw text, counting any spaces, while the trimmed
        // text is what gets sent; the phone check below works the same way with 11.
        if (TextUtils.isEmpty(volunteer_peopleid.getText().toString().trim()) || volunteer_peopleid.getText().toString().length() != 18) {
            ToastHelper.showToastShort("请输入真实的身份证号");
            return;
        }
        if (TextUtils.isEmpty(volunteer_phone.getText().toString().trim()) || volunteer_phone.getText().toString().length() != 11) {
            ToastHelper.showToastShort("请输入真实手机号码");
            return;
        }
        if (TextUtils.isEmpty(volunteer_addr.getText().toString().trim())) {
            ToastHelper.showToastShort("请输入地址");
            return;
        }
        if (TextUtils.isEmpty(volunteer_political.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择政治面貌");
            return;
        }
        if (TextUtils.isEmpty(volunteer_qualifications.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择学历");
            return;
        }
        if (TextUtils.isEmpty(volunteer_job.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择职业");
            return;
        }
        if (TextUtils.isEmpty(volunteer_organization.getText().toString().trim())) {
            ToastHelper.showToastShort("请选择组织");
            return;
        }
        if (CheckList().equals("")) {
            ToastHelper.showToastShort("请选择服务类型");
            return;
        }

        // The token is the MD5 of this timestamp followed by the app's API token, and the same
        // timestamp goes in time, so both must come from this one value.
        String tempDate_Time = DateUtil.getTempDate();
        Map<String, String> man = new HashMap<>();
        man.put("apitoken", StringUtil.md5(
                tempDate_Time
                        + MyApplication.getInstance().getApitoken()
        ));
        man.put("time", tempDate_Time);
        man.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        man.put("name", volunteer_name.getText().toString().trim());
        man.put("sex", sex);
        man.put("certcode", volunteer_peopleid.getText().toString().trim());
        man.put("phone", volunteer_phone.getText().toString().trim());
        // Address is the picked town and village text followed directly by the free-text extra
        // address, with no separator.
        man.put("address", volunteer_addr.getText().toString().trim()+volunteer_exaddr.getText().toString().trim());
        man.put("zzmm", volunteer_political.getText().toString().trim());
        man.put("xl", volunteer_qualifications.getText().toString().trim());
        man.put("cyzk", volunteer_job.getText().toString().trim());
        man.put("orgid", orgid+"");
        man.put("servicetypes", CheckList());
        // The request runs on the IO scheduler and results are delivered on the main thread,
        // because the callbacks show toasts, finish the activity and touch the adapter; the
        // lifecycle transformer from the base class binds the stream to this activity.
        RetrofitHelper.getXWMAPI()
                .register(man)
                .compose(XWMVolunteerActivity.this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NonNull Object object) throws Exception {
                                   // A null result skips the status check but still refreshes the
                                   // adapter below.
                                   if (object != null) {
                                       BaseInfo baseInfo = (BaseInfo) object;
                                       // Status 1 means accepted and closes the screen; any other
                                       // status shows the server message, where concatenating ""
                                       // turns it into a String.
                                       if(baseInfo.getStatus()==1){
                                           ToastHelper.showToastShort("报名成功");
                                           XWMVolunteerActivity.this.finish();
                                       }else {
                                           ToastHelper.showToastShort(baseInfo.getMessage()+"");
                                       }
                                   }
                                   XWMVolunteerActivity.this.finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Network or parsing errors give a generic retry toast and leave
                                // the form as filled, so the user can submit again.
                                ToastHelper.showToastShort("报名失败，请稍后重试");
                                XWMVolunteerActivity.this.finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

    }

    /**
     * Turns the town list into the picker's three-level model: one fixed wrapper province holding
     * one city per town and one county per village name. Every id is "0" because the picker is
     * used only for names. E.g. data [{name A, villages [x, y]}] gives province, then city A, then
     * counties x and y. An empty data list adds nothing.
     */
    private void changeData(XWMGettownlist xwmGettownlist) {
        if (xwmGettownlist.getData().size() > 0) {
            ArrayList<City> cities = new ArrayList<>();
            Province province=new Province();
            province.setAreaId("0");
            province.setAreaName("山西省");
            for (int i = 0; i < xwmGettownlist.getData().size(); i++) {
                ArrayList<County> counties = new ArrayList<>();
                City city = new City();
                city.setProvinceId("0");
                city.setAreaId("0");
                // A town with a null name keeps the City's default name.
                if (xwmGettownlist.getData().get(i).getName() != null)
                    city.setAreaName(xwmGettownlist.getData().get(i).getName());
                for (int j = 0; j < xwmGettownlist.getData().get(i).getVillage().size(); j++) {
                    County temp = new County();
                    temp.setAreaName(xwmGettownlist.getData().get(i).getVillage().get(j));
                    temp.setCityId("0");
                    temp.setAreaId("0");
                    counties.add(temp);
                }
                city.setCounties(counties);
                cities.add(city);
            }
            province.setCities(cities);
            provinceArrayList.add(province);
        }
    }

    /**
     * Shows the town/village picker once the town list has loaded; before that, a tap on the
     * address field does nothing.
     */
    public void addressPicker() {
        if(provinceArrayList!=null && provinceArrayList.size()>0){
            AddressPicker picker = new AddressPicker(this, provinceArrayList);
            picker.setCanLoop(false);
            // The single wrapper province is hidden so the user sees only the town and village
            // wheels.
            picker.setHideProvince(true);
            picker.setWheelModeEnable(false);
            picker.setOnLinkageListener(new OnLinkageListener() {
                @Override
                public void onAddressPicked(Province province, City city, County county) {
                    // Stores the town name followed by the village name, e.g. town A and village x
                    // give "Ax"; StartSignUp then appends the extra address.
                    volunteer_addr.setText(
                            city.getAreaName()+county.getAreaName()
                    );
                }
            });
            picker.show();
        }
    }

    /**
     * Refreshes the service-type grid; it is called after each request finishes or fails, so
     * madapter must exist before loadData runs.
     */
    @Override
    public void finishLoadData() {
        madapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmvolunteer;
    }

    /**
     * Builds a three-column grid over the shared types list. Tapping an item flips its isselected
     * flag and adds it to or removes it from selectlList, keeping the two in step, and then the
     * adapter is redrawn from the flags.
     */
    @Override
    public void initRecyclerView() {
        // Clears earlier ticks so the submitted list starts empty.
        selectlList.clear();
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        madapter = new XWMServiceAdapter(mRecyclerView, types);
        madapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                if (!types.get(i).isIsselected()) {
                    types.get(i).setIsselected(true);
                    selectlList.add(types.get(i));
                } else {
                    types.get(i).setIsselected(false);
                    // Removes the same object that was added on the earlier tap.
                    selectlList.remove(types.get(i));
                }
                madapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(madapter);
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Order matters: initRecyclerView creates madapter before loadData, whose callbacks call
     * finishLoadData on it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initRecyclerView();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XWMVolunteerActivity.this.finish();
            }
        });
        titleview.setText("志愿者报名");
        loadData();

        volunteer_political.setOnClickListener(this);
        volunteer_qualifications.setOnClickListener(this);
        volunteer_job.setOnClickListener(this);
        volunteer_organization.setOnClickListener(this);
        volunteer_signup.setOnClickListener(this);
        volunteer_cancer.setOnClickListener(this);
        volunteer_addr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPicker();
            }
        });

        // Radio button ids are their indices, so the checked id tells the selected sex
        for (int i = 0; i < volunteer_sex.getChildCount(); i++) {
            volunteer_sex.getChildAt(i).setId(i);
        }
        // Pre-selects the first radio button, which StartSignUp maps to the first sex value.
        volunteer_sex.check(0);


        // One star drawable shrunk to 60% of its intrinsic size, e.g. 40x40 px becomes 24x24.
        // setBounds is required because setCompoundDrawables draws using the drawable's own
        // bounds. The same instance marks every required-field label.
        Drawable drawable_xx = getResources().getDrawable(R.drawable.xwm_star);
        drawable_xx.setBounds(0, 0, (int) (drawable_xx.getIntrinsicWidth() * 0.6), (int) (drawable_xx.getIntrinsicHeight() * 0.6));
        volunteer_name1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_phone1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_addr1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_political1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_qualifications1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_job1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_organization1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_peopleid1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_sex1.setCompoundDrawables(drawable_xx, null, null, null);
        volunteer_type1.setCompoundDrawables(drawable_xx, null, null, null);

    }

    /**
     * Fires three independent requests that share one timestamp and token: service types,
     * organizations and towns. They may complete in any order. Each success with status 1 and
     * non-null data replaces or extends its list, and every outcome calls finishLoadData.
     */
    @Override
    public void loadData() {

        String tempDate_Time = DateUtil.getTempDate();
        HashMap<String, Object> man = new HashMap<>();
        man.put("apitoken", StringUtil.md5(
                tempDate_Time
                        + MyApplication.getInstance().getApitoken()
        ));
        man.put("time", tempDate_Time);
        RetrofitHelper.getXWMAPI()
                .getservicetypes(man)
                .compose(XWMVolunteerActivity.this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NonNull Object object) throws Exception {
                                   if (object != null) {
                                       XWMServicetype xwmservicetype = (XWMServicetype) object;
                                       // Replaces the grid's contents in place; a failed status
                                       // leaves the previous list.
                                       if (xwmservicetype.getStatus() == 1 && xwmservicetype.getData() != null) {
                                           types.clear();
                                           types.addAll(xwmservicetype.getData());
                                       }
                                   }
                                   XWMVolunteerActivity.this.finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                XWMVolunteerActivity.this.finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
        HashMap<String, Object> man1 = new HashMap<>();
        man1.put("apitoken", StringUtil.md5(
                tempDate_Time
                        + MyApplication.getInstance().getApitoken()
        ));
        man1.put("time", tempDate_Time);
        RetrofitHelper.getXWMAPI()
                .getorglist(man1)
                .compose(XWMVolunteerActivity.this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NonNull Object object) throws Exception {
                                   if (object != null) {
                                       // The organization list arrives in the same XWMServicetype
                                       // shape as the service types, with names and ids.
                                       XWMServicetype xwmservicetype = (XWMServicetype) object;
                                       if (xwmservicetype.getStatus() == 1 && xwmservicetype.getData() != null) {
                                           orgtypes.clear();
                                           orgtypes.addAll(xwmservicetype.getData());
                                       }
                                   }
                                   XWMVolunteerActivity.this.finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                XWMVolunteerActivity.this.finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

        HashMap<String, Object> man2 = new HashMap<>();
        man2.put("apitoken", StringUtil.md5(
                tempDate_Time
                        + MyApplication.getInstance().getApitoken()
        ));
        man2.put("time", tempDate_Time);
        RetrofitHelper.getXWMAPI()
                .gettownlist(man2)
                .compose(XWMVolunteerActivity.this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NonNull Object object) throws Exception {
                                   if (object != null) {
                                       XWMGettownlist xwmGettownlist = (XWMGettownlist) object;
                                       // Only status 1 with data reaches changeData, so otherwise
                                       // provinceArrayList stays empty and the address picker
                                       // stays closed.
                                       if (xwmGettownlist.getStatus() == 1 && xwmGettownlist.getData() != null) {
                                           changeData(xwmGettownlist);
                                       }
                                   }
                                   XWMVolunteerActivity.this.finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                XWMVolunteerActivity.this.finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Routes the shared click listener by view id. The three fixed-choice fields open a dialog
     * over a string-array resource, organization opens the server-backed list, signup submits and
     * cancel closes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.volunteer_political:
                onOptionPicker(R.array.volunteer_political);
                break;
            case R.id.volunteer_qualifications:
                onOptionPicker(R.array.volunteer_qualifications);
                break;
            case R.id.volunteer_job:
                onOptionPicker(R.array.volunteer_job);
                break;
            case R.id.volunteer_organization:
                onOptionPicker();
                break;
            case R.id.volunteer_signup:
                StartSignUp();
                break;
            case R.id.volunteer_cancer:
                finish();
                break;
            default:
                break;

        }
    }


    /**
     * Opens the organization dialog only after getorglist has returned entries. The names list is
     * built in orgtypes order, so the index the dialog reports maps straight back to the entry
     * whose id becomes orgid, e.g. picking the third name stores orgtypes.get(2).getId().
     */
    public void onOptionPicker() {
        if (orgtypes.size() > 0) {
            List<String> temp = new ArrayList<>();
            for (int i = 0; i < orgtypes.size(); i++) {
                temp.add(orgtypes.get(i).getName());
            }
            XWMDialog1Fragment.newInstance(temp, new XWMDialog1Fragment.Select1Listener() {
                @Override
                public void Select(String string,int id) {
                    volunteer_organization.setText(string);
                    orgid=orgtypes.get(id).getId();
                }
            }).show(getSupportFragmentManager(), "XWMDialog1Fragment");
        }
    }

    /**
     * Shows a dialog over the given string-array resource. arrayId is final so the listener can
     * use it to decide which field receives the chosen text, and an unknown id sets nothing.
     */
    public void onOptionPicker(final int arrayId) {
        // 创建  Fragment 实例,并显示
        XWMDialogFragment.newInstance(arrayId, new XWMDialogFragment.SelectListener() {
            @Override
            public void Select(String string) {
                switch (arrayId) {
                    case R.array.volunteer_political:
                        volunteer_political.setText(string);
                        break;
                    case R.array.volunteer_qualifications:
                        volunteer_qualifications.setText(string);
                        break;
                    case R.array.volunteer_job:
                        volunteer_job.setText(string);
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager(), "XWMDialogFragment");
    }

}

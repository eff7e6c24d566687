/*
 * Inflates a given layout into this RelativeLayout and fills its bound RecyclerView as a grid from
 * one of three kinds of list, turning taps into navigation. attachEntity copies column entries
 * into gridlist for a four-column grid, and on a tap chooses by item type and style between
 * opening a screen, sending a broadcast or fetching a live list over the network.
 * attachEntity_Life fills gridlist for a four-column grid of life entries; attachEntity_Live shows
 * a two-column grid straight from the given channel list. Only the (Context, int) constructor
 * inflates and binds gridview, so the attach methods need a view built that way. mProgressDialog
 * is shared by the two live-list requests: it is shown before each request and hidden in its
 * callbacks.
 */
package com.smart.jixian.banner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.creditshop.CreditActivity;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.xwmcenter.XWMHomeActivity;
import com.smart.jixian.R;
import com.smart.jixian.activity.LifeActivity;
import com.smart.jixian.activity.LiveActivity;
import com.smart.jixian.activity.RadioPlayActivity;
import com.smart.jixian.activity.UserLoginActivity;
import com.smart.jixian.adapter.section.HomeGridAdapter;
import com.smart.jixian.adapter.section.LifeGridAdapter;
import com.smart.jixian.adapter.section.LivelistFragmentAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GirdBannerItemView extends RelativeLayout{

    /**
     * Set by ButterKnife.bind in the (Context, int) constructor and null until then; the attach
     * methods give it a layout manager and an adapter.
     */
    @BindView(R.id.recycle_bianming_item)
    RecyclerView gridview;
    /**
     * Items behind the grids of attachEntity and attachEntity_Life. The click handlers index it by
     * adapter position, so it must hold the same items in the same order the adapter was given.
     * Items are only appended here, never removed.
     */
    private List<HomeGridItem> gridlist = new ArrayList<>();
    /**
     * Created on the first showProgressBar call and reused after that.
     */
    private ProgressDialog mProgressDialog;


    /**
     * The chained constructors run first with null attrs, so the view exists before inflation.
     * Inflating with attachToRoot true adds the layout's views as children of this view, and bind
     * then looks up recycle_bianming_item among them. The layout must hold a RecyclerView with
     * that id, or binding throws.
     */
    public GirdBannerItemView(Context context, int reourceId) {
        this(context, null);
        LayoutInflater.from(getContext()).inflate(reourceId, this, true);
        ButterKnife.bind(this);
    }
    /**
     * Does not inflate or bind, so gridview stays null when this constructor is used.
     */
    public GirdBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GirdBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds one HomeGridItem per entry, in list order, and shows them four to a row. A tap reads
     * the item at that position and dispatches on getType, and within types 2 and 3 also on
     * getStyle.
     */
    public void attachEntity(final List<ColInfoList.ColInfo> list) {
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // layout passes.
        gridview.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(layoutManager);
        for (int i = 0; i < list.size(); i++) {
            // A null icon is stored as an empty string; the other fields are copied as they are,
            // with 1 as the first argument.
            gridlist.add(new HomeGridItem(1, list.get(i).getIcon() == null ? "" : list.get(i).getIcon(), list.get(i).getName(),
                    list.get(i).getType(), list.get(i).getContent(),list.get(i).getId(),list.get(i).getStyle(),list.get(i).getHasbanner()));
        }
        HomeGridAdapter adapter = new HomeGridAdapter(gridview, gridlist);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // Type 0 does nothing. Types 1, 2, 3, 5, 6, 7, 8 and 10 are handled below, and any
                // other type is ignored too.
                if(gridlist.get(position).getType()!=0){
                    if(gridlist.get(position).getType()==1){//wap
                        String img = "";
                        // A null or empty icon becomes an empty string before it goes into the
                        // WapOpinion.
                        if(gridlist.get(position).getIcon()==null || gridlist.get(position).getIcon().length()<=0){
                            img = "";
                        }else
                            img = gridlist.get(position).getIcon();
                        // The item's value is passed in both the third and fourth slots, together
                        // with its icon and title, and -1 as the last argument.
                        WapOpinion wapBean = new WapOpinion(true,false,
                                gridlist.get(position).getValue(),
                                gridlist.get(position).getValue(), img,gridlist.get(position).getTitle(),-1);
                        NewsUtil.GoShowWapActivity(getContext(), wapBean);
                    }
                    else if(gridlist.get(position).getType()==2){//二级菜单
                        // The style picks the fragment name passed to GoTypeinforActivity. The
                        // value is parsed with parseInt, so a non-numeric value arrives as -1.
                        // Styles 8, 9 and any unlisted style fall through to HomeFragment.
                        switch (gridlist.get(position).getStyle()){
                            case 1:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "ZhengWuFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 2:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XiangZhengFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 3:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "SingleFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 4:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "TianFuFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 5:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "ListvodFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 6://xinwenmen
                                // Style 6 opens XWMHomeActivity directly and ignores the item's
                                // value and title.
                                Intent intentHome = new Intent(getContext(), XWMHomeActivity.class);
                                getContext().startActivity(intentHome);
                                break;
                            case 7://XWMCountryFragment
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "XWMCountryFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 8:
                            case 9:
                            default:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "HomeFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                        }
                    }
                    else if(gridlist.get(position).getType()==3){//新闻列表
                        // Styles 1, 2 and 100 get their own fragments. Styles 3, 4 and any other
                        // style open FragmentColNews with the parsed value.
                        switch (gridlist.get(position).getStyle()){
                            case 1://活动
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "HuoDongFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 2:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "LunYingFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 100:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "BigShopFragment",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                            case 3:
                            case 4:
                            default:
                                NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "FragmentColNews",
                                        gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                                break;
                        }
                    }
                    else if(gridlist.get(position).getType()==5){//专题
                        NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "SubjectListFragment",
                                gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    }
                    else if(gridlist.get(position).getType()==6){//直播
                        // Values "1" and "2" open no screen. They broadcast the homepage action
                        // with send_int 3 or 1 respectively. Values "3" and "4" fetch a live list,
                        // and any other value does nothing.
                        if(gridlist.get(position).getValue().equals("1")) {
                            Intent intent = new Intent("com.smatrt.jixian.bc.homepage_turn_on");
                            intent.putExtra("send_int", 3);
                            getContext().sendBroadcast(intent);
                        }else if(gridlist.get(position).getValue().equals("2")) {
                            Intent intent = new Intent("com.smatrt.jixian.bc.homepage_turn_on");
                            intent.putExtra("send_int", 1);
                            getContext().sendBroadcast(intent);
                        }else if(gridlist.get(position).getValue().equals("3")){//视频直播
                            // The dialog is shown before the request; both the success and the
                            // error callback hide it again.
                            showProgressBar();
                            // The request is signed: apitoken is the md5 of the time string
                            // followed by the application's token, and the same time string is
                            // sent as "time".
                            final String currentTime = DateUtil.getTempDate();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("apitoken", StringUtil.md5(currentTime  + MyApplication.getInstance().getApitoken()));
                            map.put("time", currentTime);
                            map.put("type", "video");
                            // The request runs on the io scheduler and the callbacks run on the
                            // Android main thread, so they can show dialogs, toasts and start
                            // activities.
                            RetrofitHelper.getLiveAPI().getList(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            hideProgressBar();
                                            final LiveList back = (LiveList) o;
                                            // Only status 1 counts as success. The list's data is
                                            // then passed whole to LiveActivity as a Serializable
                                            // under send_object; any other status shows the
                                            // server's message.
                                            if (null != back && back.getStatus() == 1) {//成功
                                                Intent intent = new Intent();
                                                intent.setClass(getContext(), LiveActivity.class);
                                                intent.putExtra("send_object", (Serializable) back.getData());
                                                getContext().startActivity(intent);
                                            } else {//异常
                                                ToastHelper.showToastShort(back.getMessage());
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            hideProgressBar();
                                            ToastHelper.showToastShort("暂无内容");
                                        }
                                    }, new Action() {
                                        @Override
                                        public void run() throws Exception {
                                        }
                                    });
                        }else if(gridlist.get(position).getValue().equals("4")){//电台直播
                            // Same request as the video branch but with type "audio". On success
                            // RadioPlayActivity opens at index 0 with the list under "bean".
                            showProgressBar();
                            final String currentTime = DateUtil.getTempDate();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("apitoken", StringUtil.md5(currentTime  + MyApplication.getInstance().getApitoken()));
                            map.put("time", currentTime);
                            map.put("type", "audio");
                            RetrofitHelper.getLiveAPI().getList(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            hideProgressBar();
                                            final LiveList back = (LiveList) o;
                                            if (null != back && back.getStatus() == 1) {//成功
                                                Intent in = new Intent(getContext(), RadioPlayActivity.class);
                                                in.putExtra("index",0);
                                                in.putExtra("bean",(Serializable)back.getData());
                                                getContext().startActivity(in);
                                            } else {//异常
                                                ToastHelper.showToastShort(back.getMessage());
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            hideProgressBar();
                                            ToastHelper.showToastShort("暂无内容");
                                        }
                                    }, new Action() {
                                        @Override
                                        public void run() throws Exception {
                                        }
                                    });
                        }
                    }else if(gridlist.get(position).getType()==7){//生活圈
                        Intent intent = new Intent();
                        intent.setClass(getContext(), LifeActivity.class);
                        // A value that is not a number reaches LifeActivity as -1 through
                        // parseInt.
                        intent.putExtra("send_int",parseInt(gridlist.get(position).getValue()));
                        getContext().startActivity(intent);
                    }else if(gridlist.get(position).getType()==8){//积分商城
                        Intent intent = new Intent();
                        // Without a current user the tap leads to UserLoginActivity instead of the
                        // credit shop.
                        if(MyApplication.getInstance().getCurrentUser()==null)
                            intent.setClass(getContext(),UserLoginActivity.class);
                        else
                            intent.setClass(getContext(), CreditActivity.class);
                        getContext().startActivity(intent);
                    }else if(gridlist.get(position).getType()==10){
                        // Type 10 opens FragmentColNews exactly like the default style of type 3.
                        NewsUtil.GoTypeinforActivity(getContext(), parseInt(gridlist.get(position).getValue()), "FragmentColNews",
                                gridlist.get(position).getTitle(),gridlist.get(position).getHasbanner());
                    }
                }
            }
        });
        gridview.setAdapter(adapter);
    }


    //生活功能
    public void attachEntity_Life(final List<LifeData.LifeSidelist> list) {
        gridview.setHasFixedSize(true);
        // The cast requires the RecyclerView's layout params to be LinearLayout params, so in the
        // inflated layout its parent must be a LinearLayout. The 20 is a raw pixel count, not dp.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) gridview.getLayoutParams();
        int leftMagin = 20;
        int rightMagin = 20;
        linearLayoutParams.setMargins(leftMagin, 0, rightMagin, 0);// 这里为LayoutParams在布局中的位置设置距离
        gridview.setLayoutParams(linearLayoutParams);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gridview.setLayoutManager(layoutManager);
        for (int i = 0; i < list.size(); i++) {
            // Each entry's getCancomment goes in the second-to-fourth argument block where
            // attachEntity puts the type, with an empty string in the value slot, 0 as style and 1
            // as the last argument.
            gridlist.add(new HomeGridItem(1, list.get(i).getImg() == null ? "" : list.get(i).getImg(), list.get(i).getName(),
                    list.get(i).getCancomment(), "",list.get(i).getId(),0,1));
        }
        LifeGridAdapter adapter = new LifeGridAdapter(gridview, gridlist);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Uses the item's getLmid and title and always passes 1 as the last argument.
                NewsUtil.GoTypeinforActivity(getContext(), gridlist.get(position).getLmid(),
                        "FragmentLife",gridlist.get(position).getTitle(),1);
            }
        });
        gridview.setAdapter(adapter);
    }

    //直播频道
    public void attachEntity_Live(final List<LiveList.Liveinfor> list) {
        gridview.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        gridview.setLayoutManager(layoutManager);
        LivelistFragmentAdapter adapter = new LivelistFragmentAdapter(gridview, list);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Stays 0 unless a matching id is found in the loop below.
                int currentIndex = 0;
                // Ctype 11 opens the video player and ctype 12 the audio player; a tap on any
                // other ctype does nothing.
                if(list.get(position).getCtype()==11){
                    // Collects channels of the same ctype in their original order.
                    List<LiveList.Liveinfor> bean = new ArrayList<LiveList.Liveinfor>();
                    for(int i=0;i<list.size();i++){
                        if (list.get(i).getCtype() == 11)
                            bean.add(list.get(i));   //视频播放
                    }
                    for(int i=0;i<bean.size();i++){
                        // Keeps the last index whose id equals the tapped channel's id. For
                        // example, with list [A(11, id 5), B(12, id 7), C(11, id 9)] and a tap on
                        // C, bean is [A, C] and currentIndex is 1.
                        currentIndex = list.get(position).getId()==bean.get(i).getId()?i:currentIndex;
                    }
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LiveActivity.class);
                    // LiveActivity takes the index under send_int and the list under send_object.
                    intent.putExtra("send_int",currentIndex);
                    intent.putExtra("send_object", (Serializable) bean);
                    getContext().startActivity(intent);
                }else if(list.get(position).getCtype()==12){
                    List<LiveList.Liveinfor> bean = new ArrayList<LiveList.Liveinfor>();
                    for(int i=0;i<list.size();i++){
                        if (list.get(i).getCtype() == 12)
                            bean.add(list.get(i));   //音频播放
                    }
                    for(int i=0;i<bean.size();i++){
                        currentIndex = list.get(position).getId()==bean.get(i).getId()?i:currentIndex;
                    }
                    // RadioPlayActivity uses other extra keys, "index" and "bean", than
                    // LiveActivity does.
                    Intent in = new Intent(getContext(), RadioPlayActivity.class);
                    in.putExtra("index",currentIndex);
                    in.putExtra("bean",(Serializable)bean);
                    getContext().startActivity(in);
                }
            }
        });
        gridview.setAdapter(adapter);
    }






    /**
     * Returns the decimal value of IDS, or -1 when it cannot be parsed. Integer.parseInt throws
     * NumberFormatException for null, empty, non-numeric and out-of-range input, so "12" gives 12
     * while "", "abc" and "99999999999" all give -1.
     */
    public int parseInt(String IDS) {
        int ids = -1;
        try {
            ids = Integer.parseInt(IDS);
        } catch (NumberFormatException e) {
        }
       return ids;
    }

    /**
     * Reuses one dialog per view. setCanceledOnTouchOutside(false) means a touch outside does not
     * dismiss it, while setCancelable(true) still lets the back key dismiss it.
     */
    public void showProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Must be called after showProgressBar, since the dialog is only created there.
     */
    public void hideProgressBar() {
        mProgressDialog.cancel();
    }
}

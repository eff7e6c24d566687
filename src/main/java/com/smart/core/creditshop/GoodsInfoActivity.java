/*
 * Shows one credit-shop item and lets the user exchange points for it. initViews reads the item id
 * from the intent, then loadData fetches the item. On a good reply, finishLoadData fills the image
 * banner, name, description, points cost, stock and deadline. The exchange button opens a dialog
 * whose callback posts the order through sendCost, which updates the shown stock on success. After
 * the first layout pass, scroll events reach onScrollChanged, which fades the title bar in over
 * the first half screen width of scrolling.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ExchangeCost;
import com.smart.core.cmsdata.model.v1_1.GoodInfo;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsInfoActivity extends RxBaseActivity implements GradationScrollView.ScrollViewListener {

    @BindView(R.id.goods_head_banner)
    BannerView bannerView;
    @BindView(R.id.scrollview)
    GradationScrollView scrollView;
    @BindView(R.id.ll_good_detail)
    RelativeLayout llTitle;
    @BindView(R.id.tv_good_detail_title_good)
    TextView tvGoodTitle;
    @BindView(R.id.goods_des)
    TextView goods_des;
    @BindView(R.id.iv_good_detai_back)
    ImageView iv_good_detai_back;
    @BindView(R.id.goods_points)
    TextView goods_points;
    @BindView(R.id.goods_amount)
    TextView goods_amount;
    @BindView(R.id.goods_time)
    TextView goods_time;
    @BindView(R.id.credit_exchange)
    TextView credit_exchange;
    /**
     * Set in finishLoadData to half the screen width and 0 until then. While it is 0, any positive
     * scroll falls to the fully opaque branch, so the fade step never divides by zero.
     */
    private int height;// 渐变范围的高度
    /**
     * Item id from the intent extra "send_int", or 0 when that extra is absent.
     */
    private int good_id = 0;
    /**
     * Null until loadData gets a reply with status 1 and data. finishLoadData and the exchange
     * button check it first, and sendCost is reached only through the dialog that button opens.
     */
    private GoodInfo.Goods mGoodInfo;

    /**
     * Waits until the views have been laid out once before this activity starts receiving scroll
     * events.
     */
    private void initListeners() {
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // onGlobalLayout方法可能会被多次调用，所以用完就移除。
                        llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);

                        // From here on onScrollChanged runs for every scroll of the page.
                        scrollView.setScrollViewListener(GoodsInfoActivity.this);
                    }
                });

    }



    /**
     * Posts an exchange of num units of goodid for the current user's sid. The request is signed
     * with the MD5 of the time string followed by the app's api token, and that same time string
     * is sent in "time", so both must come from this one getTempDate call.
     */
    private void sendCost(int goodid, int num) {
        String time = DateUtil.getTempDate();
        Map<String, String> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("goodid", String.valueOf(goodid));
        map.put("num", String.valueOf(num));
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // bindToLifecycle ties the request to this activity's lifecycle, so the callbacks do not
        // run after it ends. The request runs on an io thread, and results return on the main
        // thread because they update views.
        RetrofitHelper.getCreditAPI().exchange(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            ExchangeCost cost = (ExchangeCost) o;
                            // Status 1 carries the remaining count, which replaces both the label
                            // and the cached item's num so the two agree. Any other status only
                            // shows the server's message.
                            if (cost.getStatus() == 1) {
                                ToastHelper.showToastShort("兑换成功,可以在兑换记录中查看");
                                goods_amount.setText("(剩余"+cost.getData().getCount()+"件)");
                                mGoodInfo.setNum(cost.getData().getCount());
                            } else
                                ToastHelper.showToastShort("" + cost.getMessage());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error only shows a generic retry toast, and the shown stock is left
                        // unchanged.
                        ToastHelper.showToastShort("兑换失败，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }


    @Override
    public void finishLoadData() {
        // Each image URL becomes its own banner entry, so an item with three images gives three
        // slides. The mtype, id and title are fixed values shared by every slide.
        if (mGoodInfo != null) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < mGoodInfo.getImgs().size(); i++) {
                BannerInfoList.BannerInfo newsInfo = new BannerInfoList.BannerInfo();
                newsInfo.setMtype(0);
                newsInfo.setId(1);
                newsInfo.setImgs(Arrays.asList(mGoodInfo.getImgs().get(i)));
                newsInfo.setTitle("");
                list.add(newsInfo);
            }
            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // Makes the banner square, with its height equal to the screen width, e.g. 1080 by
            // 1080 on a 1080-pixel-wide screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenWidth(GoodsInfoActivity.this));
            bannerView.setLayoutParams(params);
            // Slides advance with a delay of 5, taps do nothing, and each slide is a
            // NewsBannerItemView filled from its BannerInfo.
            bannerView.delayTime(5).
                    setItemClick(new BannerView.ItemClick() {
                        @Override
                        public void onItemClick(Object item) {
                        }
                    }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object data) {
                    BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) data;
                    NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                    itemView.attachEntity(info);
                    return itemView;
                }
            });
            bannerView.build(list);
            // The fade range is half the screen width, e.g. 540 on a 1080-pixel-wide screen.
            height = DisplayUtil.getScreenWidth(this) / 2;
            // With no name, only the description is shown. Otherwise name and description are
            // joined by three spaces, and only characters 0 to name length are drawn black at 1.5
            // times size. For the name "Mug", only the first three characters are styled.
            if(mGoodInfo.getName()==null)
                goods_des.setText(mGoodInfo.getDescription());
            else{
                SpannableStringBuilder _goodname=new SpannableStringBuilder(mGoodInfo.getName()+"   "+mGoodInfo.getDescription());
                _goodname.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0
                        , mGoodInfo.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                _goodname.setSpan(new RelativeSizeSpan(1.5f), 0, mGoodInfo.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                goods_des.setText(_goodname);
            }
            goods_points.setText(mGoodInfo.getCost() + "");
            goods_amount.setText("(剩余" + mGoodInfo.getNum() + "件)");
            // Endtime is treated as seconds. Multiplying by 1000L gives milliseconds as a long, so
            // values above about 2,147,483 do not overflow an int.
            goods_time.setText("兑换截止日期："+DateUtil.getDateThree(mGoodInfo.getEndtime()*1000L));
        }

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // On API 21 and up, the layout extends under a transparent status bar, so the banner shows
        // behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // This must run before loadData, which sends good_id as "gid".
        good_id = getIntent().getExtras().getInt("send_int", 0);
        loadData();
        initListeners();
        iv_good_detai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        credit_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the item has loaded. The dialog passes the chosen id and
                // quantity back into sendCost.
                if (mGoodInfo != null)
                    new ExchangeGoodsDialog(mGoodInfo, new ExchangeGoodsDialog.SendListener() {
                        @Override
                        public void sendExchange(int goodid, int num) {
                            sendCost(goodid, num);
                        }
                    }).show(getSupportFragmentManager(), "ExchangeGoodsDialog");
            }
        });
    }

    @Override
    public void loadData() {
        // The progress bar is hidden on a reply, on an error and on completion, so one request may
        // hide it more than once.
        showProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        // Uses the same time-based signature as sendCost, but sends the item id under "gid".
        map.put("gid", good_id);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getCreditAPI().getgoodinfo(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            GoodInfo info = (GoodInfo) o;
                            // A non-1 status or missing data leaves mGoodInfo and the screen
                            // unchanged.
                            if (info != null && info.getStatus() == 1&&info.getData()!=null) {
                                mGoodInfo=info.getData();
                                finishLoadData();
                            }
                        }
                        hideProgressBar();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx,
                                int oldy) {
        // At the top, title bar and title are fully transparent and the grey back icon is used.
        if (y <= 0) { // 滑到顶部
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tvGoodTitle.setTextColor(Color.argb(0, 255, 255, 255));
            iv_good_detai_back.setBackgroundResource(R.drawable.grey_back);
        } else if (y > 0 && y <= height) { // 滑动距离小于渐变高度时，设置背景和字体颜色透明度渐变
            // Alpha grows linearly with scroll: with height 540 and y 270, scale is 0.5 and alpha
            // 127.5, cast to 127. Title text fades in white, and the background fades in orange
            // (252, 104, 5).
            float scale = (float) y / height;
            float alpha = (255 * scale); // 透明度由0-255
            tvGoodTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            llTitle.setBackgroundColor(Color.argb((int) alpha, 252, 104, 5));
            iv_good_detai_back.setBackgroundResource(R.drawable.back);
        } else { // 滑动距离超过渐变高度时，标题栏背景完全不透明
            // Past the range, the background is fully opaque, while text colour and back icon keep
            // what the last fade step set.
            llTitle.setBackgroundColor(Color.argb(255, 252, 104, 5));
        }

    }
}

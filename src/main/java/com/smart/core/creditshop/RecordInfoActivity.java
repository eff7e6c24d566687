/*
 * Shows one past exchange record passed in through the intent, with no network call. initViews
 * reads the record, builds an image banner, and fills in the name, quantity and points total. A
 * collected record shows its collection date and, for virtual goods, its virtuals entries one per
 * line. An uncollected record shows a deadline instead.
 */
package com.smart.core.creditshop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordInfoActivity extends RxBaseActivity {

    /**
     * This id comes from the com.smart.photo R class, not this app's own R class.
     */
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.goods_head_banner)
    BannerView bannerView;
    @BindView(R.id.goods_title)
    TextView goods_title;
    @BindView(R.id.goods_status)
    TextView goods_status;
    @BindView(R.id.goods_time)
    TextView goods_time;
    @BindView(R.id.goods_points)
    TextView goods_points;
    @BindView(R.id.goods_amount)
    TextView goods_amount;
    @BindView(R.id.goods_numbers)
    TextView goods_numbers;
    @BindView(R.id.goods_linear)
    View goods_linear;
    /**
     * Read from the intent in initViews. If it is null, only the back button and title are set up.
     */
    private ExchangeRecord.Record mGoodInfo;

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("详情");
        // The "send_object" extra must hold a Serializable ExchangeRecord.Record. loadData is
        // empty, so this extra is the only data source.
        mGoodInfo = (ExchangeRecord.Record) getIntent().getExtras().getSerializable("send_object");
        if (mGoodInfo != null) {
            // One slide per image URL, each with fixed mtype, id and empty title.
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
            // The banner height is 9/16 of the screen width using integer division, e.g. 1080
            // gives 607, inset by 20 pixels on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenWidth(RecordInfoActivity.this) * 9 / 16);
            params.setMargins(20, 20, 20, 20);
            bannerView.setLayoutParams(params);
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
            if (mGoodInfo.getVirtuals() != null && mGoodInfo.getVirtuals().size() > 0) {

            }
            goods_title.setText(mGoodInfo.getName());
            // num appears twice: as the "x" count and in the total line beside the points value.
            goods_points.setText("x" + mGoodInfo.getNum());
            goods_amount.setText("共" + mGoodInfo.getNum() + "件，合计使用积分：" + mGoodInfo.getValue());
            // Status 1 is collected (blue) and 0 is not collected (red). Any other status leaves
            // the status, time and extra block as the layout set them.
            if (mGoodInfo.getStatus() == 1) {
                goods_status.setText("已领取");
                goods_status.setTextColor(Color.parseColor("#20C1FD"));
                // Entity goods take their date from gettime and hide the extra block. Virtual
                // goods take their date from addtime and show the block. Other type values leave
                // the time and block untouched.
                if (mGoodInfo.getType().equals("entity")) {
                    goods_time.setText("领取日期：" + DateUtil.getDateThree(mGoodInfo.getGettime() * 1000L));
                    goods_linear.setVisibility(View.GONE);
                } else if (mGoodInfo.getType().equals("virtual")) {
                    goods_time.setText("领取日期：" + DateUtil.getDateThree(mGoodInfo.getAddtime() * 1000L));
                    if (mGoodInfo.getVirtuals() != null && mGoodInfo.getVirtuals().size() > 0) {
                        // Each entry gets a trailing newline, so ["A","B"] becomes "A\nB\n".
                        String virtual = "";
                        for (int i = 0; i < mGoodInfo.getVirtuals().size(); i++) {
                            virtual += mGoodInfo.getVirtuals().get(i) + "\n";
                        }
                        goods_numbers.setText(virtual);
                    }
                    goods_linear.setVisibility(View.VISIBLE);
                }
            } else if (mGoodInfo.getStatus() == 0) {
                goods_status.setText("未领取");
                goods_status.setTextColor(Color.parseColor("#cc0000"));
                goods_time.setText("截止日期：" + DateUtil.getDateThree(mGoodInfo.getEndtime() * 1000L));
                goods_linear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadData() {

    }
}

/*
 * Header for a detail screen that fills an image banner, title, address, description, business
 * hours and up to two phone rows from one record. The constructors inflate the layout and bind the
 * annotated fields through ButterKnife; setDetail then fills everything and is meant to be called
 * after construction. Tapping a phone row places an ACTION_CALL only when CALL_PHONE is granted,
 * and otherwise shows a toast. setDetail also starts an image-cache task for the first image and
 * keeps it in a public field next to a ShareTools instance.
 */
package com.smart.core.widget;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LifeDetail;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

public class LifeDetailHeaderView extends FrameLayout {
    private Context mContext;
    /**
     * Replaced on every setDetail call. It holds the cache task for the first image, or a task
     * given a null bitmap when there are no images.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;
    public ShareTools myshare;
    /**
     * The last record passed to setDetail.
     */
    public LifeDetail.Lifeinfo mdetail;

    @BindView(R.id.life_banner)
    BannerView bannerView;

    @BindView(R.id.lifeTitle)
    TextView lifeTitle;
    @BindView(R.id.lifeaddr)
    TextView lifeaddr;
    @BindView(R.id.lifedes)
    AlignTextView lifedes;
    @BindView(R.id.lifebusinesstime)
    TextView lifebusinesstime;
    @BindView(R.id.lifephone1)
    TextView lifephone1;
    @BindView(R.id.lifephone2)
    TextView lifephone2;

    public LifeDetailHeaderView(Context context) {
        this(context, null);
    }

    public LifeDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflation must come first, because binding looks up the fields' views among the inflated
        // children.
        inflate(getContext(), R.layout.header_life_detail, this);
        ButterKnife.bind(this,this);
        myshare = new ShareTools(mContext);
    }
    /**
     * Expects a non-null detail, because everything after the cache-task step reads it directly.
     */
    public void setDetail(final LifeDetail.Lifeinfo detail) {
        mdetail = detail;
        // Only the first image URL is cached, while the banner below shows all of them.
        if (mdetail != null && mdetail.getImgs() != null && mdetail.getImgs().size() > 0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(mdetail.getImgs().get(0));
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.setBmp(null);
        }

        // Without images the banner is not built and keeps its layout defaults.
        if (detail.getImgs() != null && detail.getImgs().size() > 0) {
            List<Object> data = new ArrayList<>();
            for(int i=0;i<detail.getImgs().size();i++) {
                // Each image becomes its own banner entry with type 0, id 1, a one-element image
                // list and an empty title, so each page shows one image.
                BannerInfoList.BannerInfo item = new BannerInfoList.BannerInfo();
                item.setMtype(0);
                item.setId(1);
                item.setImgs(Arrays.asList(detail.getImgs().get(i)));
                item.setTitle("");
                data.add(item);
            }

            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // Banner height is 9/16 of the screen width: 1080 px gives 9720/16 = 607 after integer
            // division.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getContext()) * 9 / 16);
            bannerView.setLayoutParams(ll);
            bannerView.delayTime(5)
                    .setItemClick(new BannerView.ItemClick() {
                        @Override
                        public void onItemClick(Object entity) {
                        }
                    })
                    .setItemViewCreate(new BannerView.ItemViewCreate() {
                        @Override
                        public View oneItemCreate(Object entity) {
                            // The cast holds because every element added to data above is a
                            // BannerInfo.
                            BannerInfoList.BannerInfo mBannerInfo = (BannerInfoList.BannerInfo) entity;
                            NewsBannerItemView mFollowListItemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                            mFollowListItemView.attachEntity(mBannerInfo);
                            return mFollowListItemView;
                        }
                    });
            bannerView.build(data);
        }

        Drawable drawable = getContext().getResources().getDrawable(R.drawable.location);
        // setCompoundDrawables draws using the bounds already set on the drawable, so they are set
        // here to 60% of its intrinsic size. The phone icon below uses 50%.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        lifeaddr.setCompoundDrawables(drawable,null,null,null);
        lifeTitle.setText(detail.getTitle());
        lifeaddr.setText(detail.getAddress());
        lifedes.setText(detail.getDescription());
        // Start and end times are joined between a label and a separator, for example 08:00 and
        // 22:00 give the label followed by "08:00  --  22:00".
        lifebusinesstime.setText("营业时间： "+detail.getStarttime()+ "  --  "+detail.getEndtime());

        Drawable ddrawable = getContext().getResources().getDrawable(R.drawable.life_phone);
        ddrawable.setBounds(0, 0, (int) (ddrawable.getIntrinsicWidth() * 0.5), (int) (ddrawable.getIntrinsicHeight() * 0.5));
        lifephone1.setCompoundDrawables(ddrawable,null,null,null);
        // Both phone rows share one drawable instance and its bounds.
        lifephone2.setCompoundDrawables(ddrawable,null,null,null);
        if(detail.getPhones()!=null) {
            // One number hides the second row. Two or more numbers fill both rows and ignore the
            // rest. An empty list leaves both rows as they are, and a null list hides both.
            if (detail.getPhones().size() == 1) {
                lifephone1.setText(detail.getPhones().get(0));
                lifephone2.setVisibility(GONE);
            } else if (detail.getPhones().size() >= 2) {
                lifephone1.setText(detail.getPhones().get(0));
                lifephone2.setText(detail.getPhones().get(1));
            }
        }else{
            lifephone1.setVisibility(GONE);
            lifephone2.setVisibility(GONE);
        }

        lifephone1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the index and the number at click time, and shows a toast when there is
                // no number.
                if(detail.getPhones().size() > 0 && detail.getPhones().get(0)!=null) {
                    String PhoneNumber = "tel:" + detail.getPhones().get(0);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(PhoneNumber));
                    // The permission is only checked, never requested here. Without it the user
                    // gets a toast and no call is started.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastHelper.showToastShort("请授予拨打电话权限");
                    } else {
                        getContext().startActivity(intent);
                    }
                }else{
                    ToastHelper.showToastShort("无电话号码");
                }
            }
        });
        lifephone2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the first row, for the number at index 1.
                if(detail.getPhones().size() > 1 && detail.getPhones().get(1)!=null) {
                    String PhoneNumber = "tel:" + detail.getPhones().get(1);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(PhoneNumber));
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastHelper.showToastShort("请授予拨打电话权限");
                    } else {
                        getContext().startActivity(intent);
                    }
                }else{
                    ToastHelper.showToastShort("无电话号码");
                }
            }
        });
    }

    public void showImage(List<String> images, int position) {
        // Starts ScanPictureActivity with the image list and the index to show first.
        ScanPictureActivity.startActivity(mContext, images, position);
    }
}

/*
 * Shows a photo gallery for one news item. The id from startActivity goes out in a signed request,
 * and when the reply holds pictures their items fill mItems and a ViewPager gets one ImageView per
 * picture URL. Swiping runs showPage, which writes the "n/total" counter and the current caption.
 * Tapping a page hands the whole URL list and that index to ScanPictureActivity. mItems feeds the
 * adapter's URL list, the counter and the captions, so it must be filled before finishLoadData
 * runs.
 */
package com.smart.jixian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ScanPic;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 图集：按新闻 id 取图集详情（news/getphotodetail），逐张显示图片和说明，点图片看大图。
 */
public class NewsScanPicActivity extends RxBaseActivity {

    private View back;
    private ViewPager mViewPager;
    private TextView title;
    private TextView mPictureStatus;
    private TextView mIntro;

    /**
     * Filled by loadData's success callback; its order is the page order, and showPage indexes it
     * by page position.
     */
    private List<ScanPic.Items> mItems = new ArrayList<>();

    /**
     * The id travels under the "send_int" extra, the same key loadData reads back.
     */
    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, NewsScanPicActivity.class);
        intent.putExtra("send_int", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_scan_pic;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back = findViewById(R.id.picture_back);
        mViewPager = (ViewPager) findViewById(R.id.picture_content);
        title = (TextView) findViewById(R.id.title);
        mPictureStatus = (TextView) findViewById(R.id.picture_status);
        mIntro = (TextView) findViewById(R.id.picture_intro);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter and caption in step with the page the user swipes to.
                showPage(position);
            }
        });
        loadData();
    }

    /**
     * Example: on the third of five pictures, position 2 gives "3/5" and the third item's caption.
     * It needs a non-empty mItems and an in-range position, which hold because it runs only after
     * items arrived.
     */
    private void showPage(int position) {
        mPictureStatus.setText((position + 1) + "/" + mItems.size());
        mIntro.setText(mItems.get(position).getIntro());
    }

    @Override
    public void loadData() {
        // The request is signed with the MD5 of the current time string followed by the app's api
        // token, and the same time is sent alongside it.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // A missing extra falls back to id 0.
        params.put("id", getIntent().getIntExtra("send_int", 0));
        // bindToLifecycle ties the request to this activity, so the callbacks are dropped once it
        // is torn down. The call runs on an io thread and its result is handled on the main
        // thread, where views may be touched.
        RetrofitHelper.getImgAPI().getphotodetail(params)
                .compose(this.<ScanPic>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ScanPic>() {
                    @Override
                    public void accept(ScanPic scanPic) throws Exception {
                        // Only a status of 1 with at least one picture builds the pager. Anything
                        // else, including an empty list, leaves the pager without an adapter and
                        // shows a toast.
                        if (scanPic.getStatus() == 1 && scanPic.getData().getItems() != null
                                && scanPic.getData().getItems().size() > 0) {
                            title.setText(scanPic.getData().getTitle());
                            // addAll appends to whatever mItems holds; loadData runs once, from
                            // initViews.
                            mItems.addAll(scanPic.getData().getItems());
                            finishLoadData();
                        } else {
                            ToastHelper.showToastShort("当前图集没有图片");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("图集加载失败");
                    }
                });
    }

    @Override
    public void finishLoadData() {
        // Copies the image URLs out in page order, so the pager and the full-size viewer index the
        // same list with the same positions.
        final List<String> urls = new ArrayList<>();
        for (ScanPic.Items item : mItems) {
            urls.add(item.getImg());
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Each page caches the image on disk under every strategy and shows the
                // placeholder until the picture arrives.
                GlideApp.with(NewsScanPicActivity.this).load(urls.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the page's own index, captured when the page was made, so
                        // the viewer opens at the tapped picture.
                        ScanPictureActivity.startActivity(NewsScanPicActivity.this, urls, position);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager no longer keeps; this is the counterpart of the addView
                // above.
                container.removeView((View) object);
            }
        });
        // Setting the adapter does not report page 0 as selected, so the counter and caption for
        // the first page are written here.
        showPage(0);
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}

/*
 * Shows a row of sliding tabs over a pager, with one page per sub-column of column lmid, and
 * fetches the column list from the server once the fragment is ready. lazyLoad decides whether to
 * fetch through loadData or just rebuild from the cached newsList. Both paths end in
 * finishLoadData, which builds a fresh HomeColPagerAdapter only when the list is non-empty. The
 * adapter turns each entry's type and style into a page fragment up front. The tab indicator width
 * is recomputed from the title of each selected page.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends RxLazyFragment {

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;

    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    /**
     * Holds the sub-columns from the last response with status 1, so a failed or rejected request
     * leaves the previous tabs in place.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    /**
     * Sent as the lmid request parameter; it stays 0 unless newInstance or setLmid sets it before
     * loading.
     */
    private int lmid = 0;
    /**
     * When false, lazyLoad fetches on every call, whether or not the fragment is visible.
     */
    private boolean islazyload = true;
    /**
     * Set after the first fetch, so later ready-and-visible lazyLoad calls rebuild the pager from
     * newsList instead of fetching again.
     */
    private boolean isInit = false;

    /**
     * Tab titles are sized 17 here as well as in RefreshViewPager, so the measured width matches
     * what is drawn; the indicator is a third of the title width, e.g. a 90px title gives a 30px
     * indicator. The index must be within the pager's tabs.
     */
    private void MeasureTabLayoutTextWidth(int index) {
        TextView mtab = mSlidingTab.getTitleView(index);
        String name = mtab.getText().toString();
        // The size is set before measuring because measureText uses the paint's current text size.
        mtab.setTextSize(17);
        float textLen= mtab.getPaint().measureText(name);
        float interval= textLen/3.0f;
        mSlidingTab.setIndicatorWidth(interval);
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    private void RefreshViewPager() {
        // The list is copied so the adapter keeps its own entries when a later response clears and
        // refills newsList; the child fragment manager is used because the pages sit inside this
        // fragment.
        HomeColPagerAdapter homeColPagerAdapter = new HomeColPagerAdapter(getChildFragmentManager(), new ArrayList<LmInforList.LmData>(newsList));
        mViewPager.setAdapter(homeColPagerAdapter);
        // setViewPager reads the page count and titles from the adapter, so it must come after
        // setAdapter.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // A new adapter starts on page 0, and finishLoadData only calls this with a non-empty
        // list, so index 0 exists.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Titles differ in length, so the indicator is resized to the newly selected tab's
                // title.
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * islazyload false makes lazyLoad fetch without waiting for the fragment to become visible.
     */
    public static HomeFragment newInstance(int lmid, boolean islazyload) {
        HomeFragment fragment = new HomeFragment();
        fragment.setLmid(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }


    @Override
    public void finishCreateView(Bundle state) {
        // The ready flag is set before lazyLoad because its fetch and rebuild checks both require
        // it.
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    public void finishLoadMoreData() {

    }

    public int getLmid() {
        return lmid;
    }


    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    @Override
    protected final void lazyLoad() {
        // Example: with islazyload true and the view ready but hidden, nothing happens; once
        // shown, lazyLoaded and visible are true and isInit is false, so it fetches and sets
        // isInit; a later ready-and-visible call only rebuilds the pager.
        if (!islazyload || (lazyLoaded && visible && !isInit)) {
            showProgressBar();
            loadData();
            // Cleared so the rebuild branch needs the ready flag to be set again first.
            lazyLoaded = false;
            isInit=true;
        } else {
            if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
        }
    }

    @Override
    public void loadData() {
        // The same timestamp is sent as time and goes into the token, which is the MD5 of that
        // timestamp followed by the application's api token, so both must come from one tempdata
        // value.
        String tempdata = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(tempdata + MyApplication.getInstance().getApitoken()));
        params.put("time", tempdata);
        params.put("lmid", lmid);
        // haslist and hasbanner are both sent as 0, and only getLmlist of the response is read.
        params.put("haslist", 0);
        params.put("hasbanner", 0);
        // The request is bound to the fragment lifecycle, the network call runs on the io
        // scheduler, and results arrive on the main thread, where the views are touched.
        RetrofitHelper.getLminfolistAPI().getsublmlist(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LmInforList>() {
                    @Override
                    public void accept(LmInforList lmInforList) throws Exception {
                        if (lmInforList != null) {
                            // Only status 1 changes newsList: null data empties it, and a null
                            // lmlist leaves it empty too.
                            if (lmInforList.getStatus() == 1) {
                                if (lmInforList.getData() != null) {
                                    newsList.clear();
                                    if (lmInforList.getData().getLmlist() != null) {
                                        newsList.addAll(lmInforList.getData().getLmlist());
                                    }
                                } else {
                                    newsList.clear();
                                }
                            }
                        }
                        // Success and failure both hand over to finishLoadData, so after an error
                        // any cached entries still show as tabs.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void finishLoadData() {
        hideProgressBar();
        // With an empty list the current adapter is left untouched, so no tab row is built from
        // zero entries.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }


    /**
     * Pages are built eagerly from the copied list, so the fragment, item and title at index i all
     * come from entry i.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {

        private List<LmInforList.LmData> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        public HomeColPagerAdapter(FragmentManager fm, List<LmInforList.LmData> lms) {
            super(fm);
            colList = lms;
            InitFragments();
        }

        private void InitFragments() {
            // With a null list, fragments stays empty and getCount returns 0.
            if (colList == null) {
                return;
            }
            for (int i = 0; i < colList.size(); i++) {
                // Type 0 picks by style: styles 1, 2, 3, 4, 6 and 7 map to their own fragments,
                // while style 0, style 5 and any other style fall back to ListvodFragment; every
                // page gets the entry id with the same true and 1 arguments.
                if (colList.get(i).getType() == 0) {
                    switch (colList.get(i).getStyle()) {
                        case 0:
                            fragments.add(ListvodFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 1:
                            //政务公开
                            fragments.add(ZhengWuFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 2:
                            //乡镇
                            fragments.add(XiangZhengFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 3:
                            //单网页
                            fragments.add(SingleFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 4:
                            fragments.add(TianFuFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 5:
                            fragments.add(ListvodFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 6:
                            fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 7:
                            fragments.add(XWMCountryFragment.newInstance(colList.get(i).getId(),true,1));
                            break;
                        default:
                            fragments.add(ListvodFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                    }
                } else if (colList.get(i).getType() == 1) {
                    // Type 1 maps styles 1, 2 and 100; other styles, such as type 1 style 3, fall
                    // back to FragmentColNews, as does every type other than 0 and 1.
                    switch (colList.get(i).getStyle()) {
                        case 1:
                            fragments.add(HuoDongFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 2:
                            fragments.add(LunYingFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        case 100:
                            fragments.add(BigShopFragment.newInstance(colList.get(i).getId(), true, 1));
                            break;
                        default:
                            fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                            break;
                    }

                } else {
                    fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance InitFragments built for this position rather than creating a
            // new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Counting colList matches fragments because InitFragments adds exactly one fragment
            // per entry.
            return colList != null ? colList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }
    }
}

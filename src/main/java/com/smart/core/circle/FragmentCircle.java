/*
 * Shows the circle section as a row of sliding tabs over a pager, with one page per category
 * fetched from the zone-class endpoint. finishCreateView starts loadData. Its callback keeps a
 * successful response in mColInfoList and then calls finishLoadData. Only when that list has
 * status 1 does RefreshViewPager build the pager adapter, bind the tab strip and attach a listener
 * that resizes the tab indicator for the selected page. The inner adapter creates every page
 * fragment up front and picks the fragment type from each category's ctype.
 */
package com.smart.core.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentCircle extends RxLazyFragment {

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    /**
     * Last category list accepted from the server. It stays null until a response with status 1
     * and non-null data arrives, and finishLoadData checks it before building the pager.
     */
    public CircleTypeList mColInfoList = null;

    public FragmentCircle() {

    }

    public CircleTypeList getmColInfoList() {
        return mColInfoList;
    }

    public void setmColInfoList(CircleTypeList tmpList) {
        mColInfoList = tmpList;
    }

    /**
     * Sizes the indicator from the title at index: the tab's text size is set to 17, its paint
     * measures the title, and one third of that width goes to the indicator, so a title measuring
     * 90 gives 30. The index must be valid for both the list and the tab strip, so this runs only
     * after setViewPager has created the tabs.
     */
    private void MeasureTabLayoutTextWidth(int index) {
        String titlestr = mColInfoList.getData().get(index).getName();
        TextView titleView = mSlidingTab.getTitleView(index);
        titleView.setTextSize(17);
        TextPaint titlePaint = titleView.getPaint();
        float titlewidth = titlePaint.measureText(titlestr);
        mSlidingTab.setIndicatorWidth((titlewidth / 3));
    }

    private void RefreshViewPager() {
        HomeColPagerAdapter adapter = new HomeColPagerAdapter(getChildFragmentManager(),mColInfoList.getData());
        // Keeping as many offscreen pages as there are categories lets the pager retain every page
        // instead of recreating it on swipes; with 5 categories the limit is 5.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mViewPager.setAdapter(adapter);
        // The tab strip takes its tabs and titles from the pager's adapter, so the adapter must be
        // set before this call.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17.0f);

        // An empty list yields no tabs, so the first-tab measurement is skipped to stay within
        // range.
        if (!mColInfoList.getData().isEmpty()) {
            MeasureTabLayoutTextWidth(0);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each newly selected page re-measures its own title, so the indicator width
                // follows the current tab.
                MeasureTabLayoutTextWidth(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        loadData();
    }

    @Override
    public void finishLoadData() {
        hideProgressBar();
        if (mColInfoList != null && mColInfoList.getStatus() == 1){
            RefreshViewPager();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void loadData() {
        showProgressBar();
        String tt = DateUtil.getTempDate();
        // The API token is the MD5 of the request time string followed by the app's stored token,
        // and the same time string is sent with it.
        HashMap params = new HashMap();
        params.put("apitoken", StringUtil.md5(tt + MyApplication.getInstance().getApitoken()));
        params.put("time", tt);
        RetrofitHelper.getCircleAPI().getzoneclasslist(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // A null response or a status other than 1 leaves any earlier
                                   // list in place, and a failing status also toasts the server's
                                   // message. finishLoadData runs in every non-error case.
                                   if (o != null) {
                                       CircleTypeList tmpList = (CircleTypeList) o;
                                       if (tmpList.getStatus() == 1) {
                                           if (tmpList.getData() != null) {
                                               mColInfoList = tmpList;
                                           }// data not null
                                       } else {
                                           ToastHelper.showToastShort("" + tmpList.getMessage());
                                       }//status 1
                                   }
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure finishLoadData still runs, so a list kept from an
                                // earlier success rebuilds the pager before the failure view is
                                // shown.
                                finishLoadData();
                                showLoadFail();//an error occurred
                                hideProgressBar();

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }



    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<CircleTypeList.CircleType> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        /**
         * Builds every page fragment in the constructor, so getItem only returns entries from that
         * fixed list, whose positions match colList one for one.
         */
        public HomeColPagerAdapter(FragmentManager fm, List<CircleTypeList.CircleType> mColList) {
            super(fm);
            colList = mColList;
            InitFragments();
        }

        private void InitFragments() {
            if(colList != null){
                for (int i = 0; i < colList.size(); ++i) {
                    // Categories with ctype 1 become video grids and any other ctype a
                    // CircleFragment; both receive the category id.
                    if(colList.get(i).getCtype() == 1){
                        fragments.add(LivingVideoFragment.newInstance(colList.get(i).getId()));
                    }else {
                        fragments.add(CircleFragment.newInstance(colList.get(i).getId()));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return colList != null ? colList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }
    }
}

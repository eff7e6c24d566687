/*
 * Shows a zone's sub-categories as swipeable tabs, one page per category. finishCreateView starts
 * loadData, which fetches the category list for lmid, puts a synthetic id-0 entry at the front and
 * then calls finishLoadData. finishLoadData builds the pager only when the list's status is 1.
 * RefreshViewPager connects a HomeColPagerAdapter, whose pages are all created up front, to the
 * tab strip and keeps the tab indicator sized to the selected title. mColInfoList is the state
 * shared by the network callback, the adapter and the indicator sizing.
 */
package com.smart.core.circle2;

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
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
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
import java.util.Map;

public class FragmentCircle2 extends RxLazyFragment {
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab = null;
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager = null;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    /**
     * Last category response, written by the loadData callback and read by finishLoadData, the
     * adapter and the indicator sizing; stays null until a non-null response arrives.
     */
    private CircleTypeList mColInfoList = null;
    /**
     * Zone id, sent as the request's id and passed unchanged to every child page; set through
     * newInstance.
     */
    private int lmid = 0;

    /**
     * Sets the indicator to one third of the pixel width of tab i's title, measured with the title
     * view's paint after its size is set to 17; a title measuring 90 px gives a 30 px indicator. i
     * must be a valid index into mColInfoList's data.
     */
    private void MeasureTabLayoutTextWidth(int i) {
        String title = mColInfoList.getData().get(i).getName();
        TextView titleTextView = mSlidingTab.getTitleView(i);
        titleTextView.setTextSize(17);
        float titleWidth = titleTextView.getPaint().measureText(title);
        mSlidingTab.setIndicatorWidth(titleWidth / 3);
    }

    /**
     * Requires mColInfoList to hold data; finishLoadData calls it only when the status is 1.
     */
    private void RefreshViewPager() {
        HomeColPagerAdapter mAdapter = new HomeColPagerAdapter(getChildFragmentManager(), mColInfoList.getData());
        // The offscreen limit equals the page count, so the pager keeps every page alive instead
        // of tearing distant ones down; with 4 categories the limit is 4.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mViewPager.setAdapter(mAdapter);
        // The tabs take their titles from the adapter's getPageTitle, so the adapter must be set
        // on the pager first.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // The first page is already selected when the listener below is registered, so its
        // indicator is sized directly here.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Resizes the indicator for each newly selected tab, since title widths differ.
                MeasureTabLayoutTextWidth(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void finishCreateView(Bundle state) {
        // Loading starts as soon as the view exists; the pager stays empty until the response
        // arrives.
        loadData();
    }

    @Override
    public void finishLoadData() {
        hideProgressBar();
        // Status 1 covers both a server status of 1 and a status of 0 rewritten by loadData; a
        // null list after a failed first request skips building the pager.
        if (mColInfoList != null && mColInfoList.getStatus() == 1) {
            RefreshViewPager();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Builds one page per category: ctype 1 gives a LivingVideoFragment2 and any other value a
     * CircleFragment2, each given lmid and the category id as its sub id.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<CircleTypeList.CircleType> colList = null;
        public List<Fragment> fragments = new ArrayList<Fragment>();

        public HomeColPagerAdapter(FragmentManager fm, List<CircleTypeList.CircleType> colList) {
            super(fm);
            this.colList = colList;
            // Pages are created eagerly here, so getItem only indexes the list and fragments
            // shares positions with colList.
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getCtype() == 1) {
                        fragments.add(LivingVideoFragment2.newInstance(lmid,colList.get(i).getId()));
                    } else {
                        fragments.add(CircleFragment2.newInstance(lmid,colList.get(i).getId()));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return colList != null ? colList.size() : 0;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt fragment, so position i matches colList entry i.
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {

            return colList != null ? colList.get(i).getName() : "";
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }


    /**
     * Factory that stores the zone id before the fragment is attached.
     */
    public static FragmentCircle2 newInstance(int lmid) {
        FragmentCircle2 circlefrg = new FragmentCircle2();
        circlefrg.setLmid(lmid);
        circlefrg.setMulti(false);
        return circlefrg;
    }
    @Override
    public void loadData() {
        showProgressBar();
        String strtime = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // apitoken is the MD5 of the time string followed by the app's api token, and the same
        // time string is sent as time.
        params.put("apitoken",StringUtil.md5(strtime+ MyApplication.getInstance().getApitoken()));
        params.put("time",strtime);
        params.put("id",lmid);
        // The request runs on the io scheduler, results arrive on the main thread, and
        // bindToLifecycle ties the subscription to this fragment's lifecycle.
        RetrofitHelper.getCircleAPI().getzonesubtypelist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            mColInfoList = (CircleTypeList) o;
                            // an "all" category always comes first
                            if( mColInfoList.getStatus()==0){
                                // Status 0 is treated as an empty result: the data becomes just
                                // the synthetic entry and the status is forced to 1, so the pager
                                // is still built with one page.
                                List<CircleTypeList.CircleType> list=new ArrayList<>();
                                CircleTypeList.CircleType circleType=new CircleTypeList.CircleType();
                                circleType.setCancomment(1);
                                circleType.setCtype(0);
                                circleType.setDes("");
                                circleType.setId(0);
                                circleType.setImg("");
                                circleType.setName("全部");
                                list.add(circleType);
                                mColInfoList.setData(list);
                                mColInfoList.setStatus(1);
                            }else {
                                // Otherwise the synthetic entry (ctype 0, id 0) is inserted at
                                // index 0 and pushes the server categories right by one, so a
                                // server list of 3 becomes 4 tabs.
                                CircleTypeList.CircleType type=new CircleTypeList.CircleType();
                                type.setCancomment(1);
                                type.setCtype(0);
                                type.setDes("");
                                type.setId(0);
                                type.setImg("");
                                type.setName("全部");
                                mColInfoList.getData().add(0,type);
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error finishLoadData still runs, but the pager is only built if an
                        // earlier successful response left a status-1 list.
                        finishLoadData();
                        showLoadFail();
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }
}

/*
 * Shows a tabbed screen whose tabs are navigation columns fetched from the server. initViews
 * starts loadData, which signs the request with the time and an md5 token, fills newsList when the
 * reply status is 1, and then calls finishLoadData on success or error. finishLoadData builds a
 * new pager adapter only when newsList has items. RefreshViewPager then ties the SlidingTabLayout
 * to the pager, styles it and sizes the indicator for the selected tab. Each column's type decides
 * which fragment fills its page.
 */
package com.smart.core.xwmcenter;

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
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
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

public class XWMHomeActivity extends RxBaseActivity {
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTab;

    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.back)
    View back;
    /**
     * This is the one column list for the whole screen: loadData fills it, the pager adapter
     * receives this same reference, and the tab indicator reads titles from it.
     */
    private List<ColInfoList.ColInfo> newsList = new ArrayList<>();
    /**
     * All fragments are created up front in the constructor, one per column and in column order,
     * so getItem can index fragments by page position.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<ColInfoList.ColInfo> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        public HomeColPagerAdapter(FragmentManager fm, List<ColInfoList.ColInfo> l) {
            super(fm);
            colList = l;
            InitFragments();
        }

        /**
         * Type 0 gets XWMHomeFragment. Type 1 gets XWMFragment with the column id. Any other type
         * gets XWMFragmentColNews with the column id. A null list leaves fragments empty, so
         * getCount returns 0.
         */
        private void InitFragments() {
            if (colList != null) {
                //目录类型
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getType() == 0) {
                        fragments.add(XWMHomeFragment.newInstance());
                    } else if (colList.get(i).getType() == 1) {
                        if (colList.get(i).getStyle() == 1) {
                            fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, 1));
                        } else {
                            fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, 1));
                        }
                    } else if (colList.get(i).getType() == 2) {
                        if (colList.get(i).getStyle() == 1) {
                            fragments.add(XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                        } else {
                            fragments.add(XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                        }
                    } else {
                        fragments.add(XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // The count comes from colList while getItem reads fragments; the two match only while
            // the list keeps the size it had when the adapter was built.
            return colList != null ? colList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the column name, so tab labels follow the server's column order.
            return colList != null ? colList.get(position).getName() : "";
        }
    }

    @Override
    public void finishLoadData() {
        // An empty or failed load leaves the pager without an adapter, so no tabs are shown.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    /**
     * Sets the title to text size 17, measures the title text with that view's paint, and makes
     * the indicator one third of that width. For example, a title measuring 90 gives an indicator
     * of 30. It needs a tab title view at that position, so it can only run after setViewPager.
     */
    private void MeasureTabLayoutTextWidth(int position) {
        //计算tablayout中indictor的宽度
        String bdTitle = newsList.get(position).getName();
        TextView txtView = mSlidingTab.getTitleView(position);
        txtView.setTextSize(17);
        TextPaint paint = txtView.getPaint();
        float bdTitleWidth = paint.measureText(bdTitle);
        mSlidingTab.setIndicatorWidth(bdTitleWidth / 3);
    }

    private void RefreshViewPager() {
        // A new adapter is built on every refresh from the current newsList.
        HomeColPagerAdapter mHomeColPagerAdapter = new HomeColPagerAdapter(getSupportFragmentManager(), newsList);
        // The pager keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mHomeColPagerAdapter);
        // Tab title views are created here from the adapter's page titles, so this must come
        // before MeasureTabLayoutTextWidth.
        mSlidingTab.setViewPager(mViewPager);
        //自定义设置
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // Page 0 is selected first, so the indicator starts sized to the first title.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator width is recomputed for each newly selected tab.
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmhome;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The request is asynchronous, so the pager is filled later in finishLoadData.
        loadData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The token is the md5 of the time string joined with the app's api token. The same time
        // value is sent alongside it.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        // The subscription is bound to the activity lifecycle. The request runs on the io
        // scheduler, and results are delivered on the main thread because they touch views.
        RetrofitHelper.getXWMAPI().getindexnavlist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object returnData) throws Exception {
                                   // A null reply leaves newsList unchanged, but the progress bar
                                   // is still hidden and finishLoadData still runs.
                                   if (returnData == null) {
                                   } else {
                                       ColInfoList resultData = (ColInfoList) returnData;
                                       // Any status other than 1 keeps the previous column list.
                                       if (resultData.getStatus() == 1) {
                                           if (resultData.getData() != null) {
                                               // The list is cleared before addAll, so a reload
                                               // replaces the columns instead of appending to them.
                                               newsList.clear();
                                               if (resultData.getData() != null) {
                                                   newsList.addAll(resultData.getData());
                                               }
                                           } else {
                                               // Null data empties the list, so finishLoadData then
                                               // builds no pager.
                                               newsList.clear();
                                           }
                                       }
                                   }
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On error newsList is untouched. If an earlier load filled it,
                                   // finishLoadData rebuilds the pager from those columns.
                                   hideProgressBar();
                                   finishLoadData();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                               }
                           }
                );
    }
}

/*
 * Shows a tab strip over a pager whose pages are the sub-columns of one column id. loadData
 * requests the sub-column list for lmid on an IO thread and copies it into newsList on the main
 * thread. finishLoadData then builds a new HomeColPagerAdapter from that list and ties the tab
 * strip to the pager. lazyLoad uses islazyload, the inherited lazyLoaded and visible flags and
 * isInit to decide whether to fetch or only rebuild from the data already held. The tab indicator
 * width follows the selected title's measured text width.
 */
package com.smart.core.xwmcenter;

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
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMFragmnetHome extends RxLazyFragment {
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    /**
     * Holds the sub-columns from the last successful response and is shared by the adapter, the
     * tab-width measuring and finishLoadData.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private int lmid = 0;
    /**
     * When false, every lazyLoad call fetches again. When true, a fetch waits for lazyLoaded and
     * visible and happens only while isInit is unset.
     */
    private boolean islazyload = true;
    /**
     * Set once the first fetch starts, so later lazy loads rebuild the pager instead of fetching.
     */
    private boolean isInit = false;

    /**
     * Creates one page fragment per column when constructed, so getItem only returns the prebuilt
     * instance for a position and never makes a new one.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<LmInforList.LmData> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        public HomeColPagerAdapter(FragmentManager fm, List<LmInforList.LmData> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        /**
         * Picks the page class from the column's type and style. Type 0 with style 7 gets
         * XWMCountryFragment, type 0 with any other style gets XWMFragment, and every other type
         * gets XWMFragmentColNews. Each is created with the column id, true and 1 in list order,
         * so fragment index matches column index.
         */
        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getType() == 0) {
                        switch (colList.get(i).getStyle()) {
                            case 6:
                                fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, 1));
                                break;
                            case 7:
                                fragments.add(XWMCountryFragment.newInstance(colList.get(i).getId(), true, 1));
                                break;
                            default:
                                fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, 1));
                                break;
                        }
                    } else if (colList.get(i).getType() == 1) {
                        colList.get(i).getStyle();
                        fragments.add(XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                    } else {
                        fragments.add(XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                    }
                }
            }
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Counts columns rather than fragments; the two sizes agree because InitFragments adds
            // exactly one fragment per column.
            return colList != null ? colList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }

    }

    /**
     * Builds a fresh adapter over newsList on each call, styles the tab strip and measures the
     * first tab. newsList must therefore be non-empty here, which finishLoadData checks.
     */
    private void RefreshViewPager() {
        final HomeColPagerAdapter mHomepageColPagerAdapter = new HomeColPagerAdapter(
                getChildFragmentManager(), newsList);
        mViewPager.setAdapter(mHomepageColPagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources()
                .getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }
        });
    }

    /**
     * Sets the indicator to a third of the title's text width at size 17. A title measuring 90
     * pixels sets the indicator width to 30. The position must be a valid index in both newsList
     * and the tab strip.
     */
    private void MeasureTabLayoutTextWidth(int position) {
        String title_left_str = newsList.get(position).getName();
        TextView textView_left = mSlidingTab.getTitleView(position);
        textView_left.setTextSize(17);
        float width1 = textView_left.getPaint().measureText(title_left_str);
        mSlidingTab.setIndicatorWidth((width1) / 3);
    }
    /**
     * The column id and lazy flag are stored directly in the new instance's fields rather than in
     * arguments.
     */
    public static XWMFragmnetHome newInstance(int lmid, boolean islazyload) {
        XWMFragmnetHome xwmFragmnetHome = new XWMFragmnetHome();
        xwmFragmnetHome.setLmid(lmid);
        xwmFragmnetHome.setMulti(true);
        xwmFragmnetHome.setIslazyload(islazyload);
        return xwmFragmnetHome;
    }
    @Override
    protected final void lazyLoad() {
        // Fetches when islazyload is false, or when lazyLoaded and visible are both set and isInit
        // is not. If all three are set, a fetch has already started, so only the pager is rebuilt
        // from newsList. Any other combination does nothing.
        if (islazyload && (!lazyLoaded || !visible || isInit)) {
            if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
        } else {
            showProgressBar();
            loadData();
            // Resetting lazyLoaded and setting isInit stop the same conditions from triggering a
            // second fetch.
            lazyLoaded = false;
            isInit = true;
        }
    }
    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as created before calling lazyLoad, which lets its fetch or rebuild
        // branch pass.
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    public void loadData() {

        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is an MD5 of the same tempDate that is sent as time, followed by the app's API
        // token.
        map.put("apitoken", StringUtil.md5(tempDate
                + MyApplication.getInstance().getApitoken()));
        map.put("time", tempDate);
        map.put("lmid", lmid);
        // Only the sub-column list is requested; haslist and hasbanner are both 0.
        map.put("haslist", 0);
        map.put("hasbanner", 0);
            RetrofitHelper.getXWMAPI()
                    .getsublmlist(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       // The list changes only on status 1. It is cleared and
                                       // refilled from the cols, or left empty when data or cols
                                       // is null; any other status keeps the earlier columns.
                                       if (o != null) {
                                           XWMLmInforList mSysInfoList = (XWMLmInforList) o;
                                           if (mSysInfoList.getStatus() == 1) {
                                               if (mSysInfoList.getData() != null) {
                                                   newsList.clear();
                                                   if (mSysInfoList.getData().getCols() != null) {
                                                       newsList.addAll(mSysInfoList.getData().getCols());
                                                   }
                                               } else {
                                                   newsList.clear();
                                               }
                                           }
                                       }
                                       // Both the success and error paths hide the progress and
                                       // call finishLoadData, so a failed request still shows any
                                       // columns loaded before.
                                       hideProgressBar();
                                       finishLoadData();
                                   }
                               },
                            new Consumer<Throwable>() {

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
        // With no columns the pager is left as it was, which also keeps MeasureTabLayoutTextWidth
        // from indexing an empty list.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

}

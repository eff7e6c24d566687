/*
 * Hosts a four-page tabbed screen whose pages come from four fragments created once in
 * InitFragments and shared with the nested pager adapter through the fragments list. A tab tap
 * moves the pager, and a page change moves the tab strip and returns every page to check mode. The
 * collect_edit button flips one activity-wide mode and pushes it only to the page on screen.
 * initViews must create the fragments before the adapter is attached, because getItem reads the
 * list by index.
 */
package com.smart.jixian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.TabEntity;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.jixian.R;
import com.smart.jixian.fragment.MyCollectFragment;
import com.smart.jixian.fragment.MyCommnetFragment;
import com.smart.jixian.fragment.MyHistoryFragment;
import com.smart.jixian.fragment.MyZanFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends RxBaseActivity {

    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    CommonTabLayout mSlidingTab;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.collect_edit)
    TextView collect_edit;
    /**
     * Mode values passed to each fragment adapter's setEditMode; mEditMode holds one of them, and
     * editorStatus is its boolean twin, true only in _MODE_EDIT.
     */
    private static final int _MODE_CHECK = 0;
    private static final int _MODE_EDIT = 1;
    private int mEditMode = _MODE_CHECK;
    private boolean editorStatus = false;

    private MyCollectFragment mMyCollectFragment;
    private MyCommnetFragment mMyCommnetFragment;
    private MyZanFragment mMyZanFragment;
    private MyHistoryFragment mMyHistoryFragment;


    /**
     * Tab and page titles; their order must match the fragment order in InitFragments and the
     * index cases in updataEditMode and instantiateItem.
     */
    private String[] mTitles = new String[]{"收藏","评论","点赞","历史"};
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Page to open first, read from the launching intent in initViews; it is 0 when the extra is
     * absent.
     */
    private int defaultindex = 0;

    /**
     * Adds one fragment per title at indexes 0 to 3, keeping typed references alongside the list
     * so the edit calls can reach each page's adapter.
     */
    private void InitFragments() {

        mMyCollectFragment = MyCollectFragment.newInstance();
        fragments.add(mMyCollectFragment);

        mMyCommnetFragment = MyCommnetFragment.newInstance();
        fragments.add(mMyCommnetFragment);


        mMyZanFragment = MyZanFragment.newInstance();
        fragments.add(mMyZanFragment);


        mMyHistoryFragment = MyHistoryFragment.newInstance();
        fragments.add(mMyHistoryFragment);
    }

    /**
     * Sets the tab indicator to one third of the title's drawn width at pos; for example, a title
     * measuring 48 px gives a 16 px indicator.
     */
    private void MeasureTabLayoutTextWidth(int pos) {
        String text = mTitles[pos];
        float w = mSlidingTab.getTitleView(pos).getPaint().measureText(text);
        w = w / 3;
        mSlidingTab.setIndicatorWidth(w);
    }

    private void updataEditMode() {
        // Toggles between the two modes, so repeated taps alternate; the button text and
        // editorStatus are updated to match before the fragment is told.
        mEditMode = (mEditMode == _MODE_CHECK) ? _MODE_EDIT : _MODE_CHECK;
        if (mEditMode == _MODE_EDIT){
            collect_edit.setText("取消");
            editorStatus = true;
        } else {
            collect_edit.setText("编辑");
            editorStatus = false;
        }
        // Only the visible page receives the new mode; the other pages keep theirs until a page
        // change resets all of them.
        switch (mViewPager.getCurrentItem()){
            case 0:
                mMyCollectFragment.setEditorStatus(editorStatus);
                mMyCollectFragment.mAdapter.setEditMode(mEditMode);
                break;
            case 1:
                mMyCommnetFragment.setEditorStatus(editorStatus);
                mMyCommnetFragment.mAdapter.setEditMode(mEditMode);
                break;
            case 2:
                mMyZanFragment.setEditorStatus(editorStatus);
                mMyZanFragment.mAdapter.setEditMode(mEditMode);
                break;
            case 3:
                mMyHistoryFragment.setEditorStatus(editorStatus);
                mMyHistoryFragment.mAdapter.setEditMode(mEditMode);
                break;
        }
    }

    /**
     * Serves pages from the activity's fragments list but is sized by the title array, so the
     * titles and the list must have equal length.
     */
    public class CollectPagerAdapter extends FragmentStatePagerAdapter {

        private String[] colList;

        public CollectPagerAdapter(FragmentManager fm, String[] colList) {
            super(fm);
            this.colList = colList;
        }

        @Override
        public int getCount() {
            return colList != null ? colList.length : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored by the FragmentManager instead of the
            // one in the list. The list entry and the typed field are replaced with it, so
            // edit-mode calls reach the fragment that is actually attached.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, f);
            switch (position) {
                case 0: mMyCollectFragment = (MyCollectFragment) f; break;
                case 1: mMyCommnetFragment = (MyCommnetFragment) f; break;
                case 2: mMyZanFragment = (MyZanFragment) f; break;
                case 3: mMyHistoryFragment = (MyHistoryFragment) f; break;
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList[position] : "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }


    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Expected to be a page index from 0 to 3, because it is later passed to setCurrentItem.
        defaultindex = getIntent().getIntExtra("send_int",0);
        InitFragments();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mSlidingTab.setTabData(mTabEntities);
        CollectPagerAdapter pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(), mTitles);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(16);
        MeasureTabLayoutTextWidth(0);
        // With four pages, a limit of 4 keeps every page alive, so all four fragments stay
        // instantiated while the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the page changes by swipe or by setCurrentItem,
                // then returns every page to check mode.
                mSlidingTab.setCurrentTab(position);
                collect_edit.setText("编辑");
                editorStatus = false;
                mEditMode = 0;
                // Each adapter is checked for null because a fragment may not have created it yet;
                // the assignments above have already reset the button and the mode fields.
                if (mMyCollectFragment.mAdapter != null){
                    mMyCollectFragment.setEditorStatus(editorStatus);
                    mMyCollectFragment.mAdapter.setEditMode(mEditMode);
                }
                if (mMyCommnetFragment.mAdapter != null){
                    mMyCommnetFragment.setEditorStatus(editorStatus);
                    mMyCommnetFragment.mAdapter.setEditMode(mEditMode);
                }
                if (mMyZanFragment.mAdapter != null){
                    mMyZanFragment.setEditorStatus(editorStatus);
                    mMyZanFragment.mAdapter.setEditMode(mEditMode);
                }
                if (mMyHistoryFragment.mAdapter != null){
                    mMyHistoryFragment.setEditorStatus(editorStatus);
                    mMyHistoryFragment.mAdapter.setEditMode(mEditMode);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the page listener is registered, so a nonzero starting page also selects the
        // matching tab and resets edit mode.
        mViewPager.setCurrentItem(defaultindex);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collect_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataEditMode();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }
}

/*
 * Feeds a fixed list of ready-made views to a ViewPager, one per page. The page object returned
 * for each position is the view itself, so the pager matches pages to views by identity.
 */
package general.smart.uicompotent.bannergird;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class BannerGirdAdapter extends PagerAdapter {
    interface ViewPagerOnItemClickListener {
        void onItemClick();
    }

    private List<View> mList;

    /**
     * The list is kept by reference, not copied, so later changes show up in getCount once
     * notifyDataSetChanged is called.
     */
    BannerGirdAdapter(List<View> views) {
        this.mList = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mList.get(position);
        // A View can have only one parent, and adding a view that is still attached throws, so it
        // is detached from any earlier container first.
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Serves a caller-supplied list of pre-built views to a ViewPager, one page per list entry, and
 * forwards any tap on a page to a single listener without saying which page was tapped; the owning
 * view sets that listener field directly after construction.
 */
package general.smart.uicompotent.banner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<View> mList;
    ViewPagerOnItemClickListener itemClickListener;

    BannerAdapter(List<View> list) {
        mList = list;

    }

    interface ViewPagerOnItemClickListener {
        void onItemClick();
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
        // The pager can ask for a view that is still attached to a parent, and ViewGroup.addView
        // throws for a child that already has a parent, so it is detached first.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick();
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

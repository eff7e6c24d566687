/*
 * Recycles page views in a pool: destroyItem detaches a page's view and adds it to the pool, and
 * instantiateItem passes the oldest pooled view to getView. Whatever view getView returns is
 * removed from the pool and from any previous parent before it joins the container, so no view is
 * ever in the pool and on screen at the same time.
 */
package general.smart.uicompotent.bannergallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.LinkedList;

/**
 * PagerAdapter over plain views, list-adapter style: subclasses give getCount and
 * getView(position, recycled view or null, container). Views of destroyed pages are kept and
 * offered again as the recycled view.
 */
public abstract class MyPageradapter extends PagerAdapter {

    /**
     * Detached views awaiting reuse; taken from the front and added at the back, so the oldest is
     * reused first.
     */
    private final LinkedList<View> mRecycled = new LinkedList<>();

    public abstract View getView(int position, View view, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View recycled = mRecycled.isEmpty() ? null : mRecycled.removeFirst();
        View view = getView(position, recycled, container);
        // A subclass may hand back a view of its own that still waits in the pool; in use now,
        // it must not be offered again.
        mRecycled.remove(view);
        // A view can have only one parent; one still attached elsewhere is detached first.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The view leaves the pager at once and becomes available to the next instantiateItem.
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }
}

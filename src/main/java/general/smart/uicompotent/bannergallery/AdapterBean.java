package general.smart.uicompotent.bannergallery;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds recycled views for reuse, grouped by view type.
 */
public class AdapterBean {

    /**
     * The first entry in this array (index 0) is always the current
     * scrap heap.
     */
    SparseArray<View>[] scrapViews;

    /**
     * The current scrap heap.
     */
    SparseArray<View> currentScrapViews;

    View[] activeViews = new View[0];

    int[] activeViewTypes = new int[0];

    /**
     * Removes and returns one view from the given heap, or null when it is empty; the caller gets
     * ownership and the heap no longer holds it.
     */
    static View pollScrapView(SparseArray<View> scrapViews, int type) {
        final int size = scrapViews.size();
        if (size > 0) {
            // Prefer a view stored under the requested key
            for (int i = 0; i < size; i++) {
                final View view = scrapViews.get(scrapViews.keyAt(i));
                final int position = scrapViews.keyAt(i);
                // Keys are compared with the requested type, so a view is matched only if it was
                // stored under that exact key.
                if (position == type) {
                    scrapViews.remove(position);
                    return view;
                }
            }
            // Otherwise take the last stored view
            final View view = scrapViews.valueAt(size - 1);
            scrapViews.remove(scrapViews.keyAt(size - 1));
            return view;
        } else {
            return null;
        }
    }

    /**
     * Negative view types are excluded from recycling; zero and above are kept.
     */
    private static boolean shouldRecycleViewType(int viewType) {
        return viewType >= 0;
    }

    /**
     * Creates one scrap heap per view type; counts below 1 are ignored.
     */
    public void setViewTypeCount(int viewTypeCount) {
        // For a count of 3 this builds heaps 0, 1 and 2 and points currentScrapViews at heap 0; a
        // count of 0 or less leaves earlier heaps untouched.
        if (viewTypeCount > 0) {
            final SparseArray<View>[] scrap = new SparseArray[viewTypeCount];
            for (int ii = 0; ii < viewTypeCount; ii++) {
                scrap[ii] = new SparseArray<>();
            }
            this.viewTypeCount = viewTypeCount;
            this.currentScrapViews = scrap[0];
            this.scrapViews = scrap;
        }
    }

    int viewTypeCount;
}

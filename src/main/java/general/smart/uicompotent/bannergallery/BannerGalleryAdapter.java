/*
 * Serves each page straight from the shared list, ignoring the recycled view, and forwards every
 * page click to one no-argument listener. The list reference is kept rather than copied, so the
 * owner must notify the adapter after changing it.
 */
package general.smart.uicompotent.bannergallery;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerGalleryAdapter extends MyPageradapter {

    private List<View> mList;
    ViewPagerOnItemClickListener itemClickListener;

    interface ViewPagerOnItemClickListener {
        void onItemClick();
    }

    BannerGalleryAdapter(List<View> mList) {
        super();
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        View view1 = mList.get(position);
        // The position tag is read back and cast to int by GalleryViewPager's hit test.
        view1.setTag(position);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null) {
                    itemClickListener.onItemClick();
                }
            }
        });
        return view1;
    }
}

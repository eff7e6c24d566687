/*
 * Builds a looping banner: a caller-supplied factory turns each data object into a page, the pages
 * go to BannerGirdAdapter, and a row of indicator dots marks the item shown. With more than one
 * item, the page list gets a copy of the last item in front and a copy of the first item at the
 * end. When scrolling settles on either copy, the pager jumps without animation to the matching
 * real page, so swiping wraps around. With more than one item, build needs setItemViewCreate
 * called first, and build clears earlier state through destroy. A one-shot RxJava timer can move
 * the pager one page after delayTime seconds, and a drag cancels it.
 */
package general.smart.uicompotent.bannergird;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.general.R;

import general.smart.common.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerGirdView extends RelativeLayout implements BannerGirdAdapter.ViewPagerOnItemClickListener {
    ViewPager viewPager;
    LinearLayout pointsGroup;
    /**
     * Holds the pending auto-advance timer. startScroll makes a new one each call, and destroy and
     * a drag clear it.
     */
    private CompositeDisposable disposables = null;

    public interface ItemClick {
        void onItemClick(Object obj);
    }

    public interface ItemViewCreate {
        View oneItemCreate(Object obj);
    }

    /**
     * delayTime is in seconds and pinotwidth is the dot width in dp. currentPos is an index into
     * bannerList (0 to itemCount-1), not a pager position.
     */
    private int itemCount, currentPos, delayTime = 10, selectRes = R.drawable.shape_re_select, unSelectRes = R.drawable.shape_re_default, pinotwidth = 15;

    private ItemClick ItemClickCallback = null;
    private ItemViewCreate ItemViewCreateCallback = null;

    /**
     * viewList holds the pager pages, copies included, and bannerList holds the data. build fills
     * both, destroy empties both, and the constructor creates them.
     */
    private List<View> viewList = null;
    private List<Object> bannerList = null;
    /**
     * Lets the timer move at most one page, and stops it from moving if stopScroll or a drag
     * happens before it fires.
     */
    private boolean isStopScroll = false;

    private void startScroll() {
        disposables = new CompositeDisposable();
        isStopScroll = false;
        // Observable.timer emits once after delayTime seconds. Results are observed on the main
        // thread because setCurrentItem touches views.
        Disposable disposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isStopScroll) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            isStopScroll = true;
                        }
                    }
                });
        disposables.add(disposable);
    }

    private void stopScroll() {
        isStopScroll = true;
    }

    public void build(List<Object> banners) {
        destroy();
        currentPos = 0;
        // An empty list hides the whole banner and leaves the pager untouched.
        if (banners.size() == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            bannerList.addAll(banners);
            itemCount = bannerList.size();
            // Dots from an earlier build are removed before new ones are added.
            if (pointsGroup.getChildCount() != 0) {
                pointsGroup.removeAllViewsInLayout();
            }
            for (int i = 0; i < itemCount; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(unSelectRes);
                // Dot size is pinotwidth dp wide by 8 dp high. The 15 left margin is passed as raw
                // pixels, without dp conversion.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, this.getResources()), Utils.dp2px(8.0F, getResources()));
                params.leftMargin = 15;
                view.setLayoutParams(params);
                view.setEnabled(false);
                pointsGroup.addView(view);
            }
            // currentPos was reset to 0, so the first dot starts as selected.
            pointsGroup.getChildAt(0).setBackgroundResource(selectRes);
            // Example with banners A, B, C: viewList becomes [C, A, B, C, A] at pager positions 0
            // to 4, and positions 1 to 3 are the real pages.
            if (itemCount > 1) {
                View viewTemp = ItemViewCreateCallback.oneItemCreate(bannerList.get(itemCount - 1));
                viewList.add(viewTemp);
            }
            for (int i = 0; i < itemCount; i++) {
                if (ItemViewCreateCallback != null) {
                    View view = ItemViewCreateCallback.oneItemCreate(bannerList.get(i));
                    viewList.add(view);
                }
            }
            if (itemCount > 1) {
                View viewTemp = ItemViewCreateCallback.oneItemCreate(bannerList.get(0));
                viewList.add(viewTemp);
            }

            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    return;
                }

                @Override
                public void onPageSelected(int i) {
                    int temp;
                    // Maps a pager position to a data index. With 3 items, position 0 gives 2,
                    // position 4 gives 0, and position 2 gives 1.
                    if (i == 0) {
                        temp = itemCount - 1;
                    } else if (i == itemCount + 1) {
                        temp = 0;
                    } else {
                        temp = i - 1;
                    }
                    // The dots are repainted only when the data index changes. The silent jump
                    // from a copy to its real page keeps the same index, so it causes no extra
                    // redraw.
                    if (currentPos != temp) {
                        currentPos = temp;
                        for (int j = 0; j < pointsGroup.getChildCount(); j++) {
                            pointsGroup.getChildAt(j).setBackgroundResource(unSelectRes);
                        }
                        pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:/*0 静止状态*/
                            // Once scrolling stops, the copies are swapped for real pages without
                            // animation. With 3 items, resting at 0 jumps to 3 and resting at 4
                            // jumps to 1.
                            if (itemCount > 1) {
                                if (viewPager.getCurrentItem() == 0) {
                                    viewPager.setCurrentItem(itemCount, false);
                                } else if (viewPager.getCurrentItem() == itemCount + 1) {
                                    viewPager.setCurrentItem(1, false);
                                }
                            }
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:/*1 拖动状态*/
                            // A user drag cancels any pending auto-advance.
                            stopScroll();
                            if (disposables != null) disposables.clear();
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:/*动画定位属性*/

                            break;
                    }
                }
            });

            BannerGirdAdapter adapter = new BannerGirdAdapter(viewList);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (itemCount > 1) {
                // Starts on the first real page. With a single item there are no copies, and the
                // pager stays at position 0.
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Returns this so calls can be chained. The new delay is read on the next startScroll.
     */
    public BannerGirdView delayTime(int time_second) {
        delayTime = time_second;
        return this;
    }

    /**
     * Cancels the timer and empties both lists. The adapter and dots stay in place until the next
     * build replaces them.
     */
    public void destroy() {
        if (disposables != null) disposables.clear();
        if (viewList.size() > 0) viewList.clear();
        if (bannerList.size() > 0) bannerList.clear();
    }

    /**
     * Reports the data object at currentPos, the index the dots show, and does nothing when there
     * are no banners.
     */
    @Override
    public void onItemClick() {
        if (ItemClickCallback != null && bannerList != null && bannerList.size() > 0) {
            ItemClickCallback.onItemClick(bannerList.get(currentPos));
        }
    }

    public BannerGirdView setItemClick(ItemClick ItemClickCallback) {
        this.ItemClickCallback = ItemClickCallback;
        return this;
    }

    public BannerGirdView setItemViewCreate(ItemViewCreate ItemViewCreateCallback) {
        this.ItemViewCreateCallback = ItemViewCreateCallback;
        return this;
    }

    /**
     * The new drawables and width apply only to dots created by the next build.
     */
    public void setPointsRes(int selectRes, int unSelectRes, int pinotwidth) {
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth = pinotwidth;
    }

    /**
     * Same as setPointsRes, but also hides the dot row. Dots are still built and updated.
     */
    public void setPointsResGone(int selectRes, int unSelectRes, int pinotwidth) {
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth = pinotwidth;
        pointsGroup.setVisibility(GONE);
    }

    public BannerGirdView(Context context) {
        this(context, null);
    }

    public BannerGirdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the banner layout into this view and finds the pager and dot container. It also
     * creates the two lists that build and destroy use without null checks.
     */
    public BannerGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_gallery_banner, this, true);
        viewPager = (ViewPager) findViewById(R.id.widget_banner_viewpager);
        pointsGroup = (LinearLayout) findViewById(R.id.widget_banner_points_group);
        itemCount = 0;
        viewList = new ArrayList<>();
        bannerList = new ArrayList<>();
    }

}

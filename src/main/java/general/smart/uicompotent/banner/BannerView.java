/*
 * Shows a list of data objects as an auto-advancing, looping carousel with a row of indicator
 * dots. build turns each object into a page through the ItemViewCreate callback, pads the pages
 * with wrap-around copies, hands them to BannerAdapter and arms a one-shot timer. A page listener
 * keeps the dots in step, silently jumps off the padding pages and rearms the timer whenever a
 * page settles. Taps come back through BannerAdapter to onItemClick, which reports the object
 * under the lit dot. The styling setters only affect dots and pages made by the next build.
 */
package general.smart.uicompotent.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class BannerView extends RelativeLayout implements BannerAdapter.ViewPagerOnItemClickListener {
    public interface ItemViewCreate {
        View oneItemCreate(Object obj);
    }

    public interface ItemClick {
        void onItemClick(Object obj);
    }

    private CompositeDisposable disposables = null;
    ViewPager bannerViewPager;
    LinearLayout pointsGroup;
    /**
     * Seconds the timer waits before each automatic advance; changed through delayTime.
     */
    private int delayTime = 10;
    private int itemCount;
    private int selectRes = R.drawable.shape_dots_select;
    private int unSelectRes = R.drawable.shape_dots_default;
    /**
     * Dot width in dp, read when build creates the dots; the dot height is fixed at 8 dp.
     */
    private int pinotwidth = 5;
    private List<Object> bannerList;
    /**
     * Index into bannerList of the object whose dot is lit, from 0 to itemCount - 1; it is not a
     * pager position, which is offset by the leading padding page.
     */
    private int currentPos;
    /**
     * Pages given to the adapter: with n items and n above one, there are n + 2 views, ordered as
     * a copy of the last item, items 0 to n-1, then a copy of the first item.
     */
    private List<View> viewList;
    private ItemClick ItemClickCallback = null;
    private ItemViewCreate ItemViewCreateCallback = null;
    /**
     * Set once an automatic advance has fired or the user starts dragging; when it is true, the
     * idle-state handler rearms the timer, so it also works as a rearm request.
     */
    private boolean isStopScroll = false;
    private Drawable mDefaultBackGround = null;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_default_banner, this, true);
        bannerViewPager = (ViewPager) findViewById(R.id.widget_banner_viewpager);
        pointsGroup = (LinearLayout) findViewById(R.id.widget_banner_points_group);
        itemCount = 0;
        viewList = new ArrayList<>();
        bannerList = new ArrayList<>();
    }

    /**
     * Arms a single advance rather than a repeating one: after delayTime seconds it moves the
     * pager one page forward on the main thread and sets isStopScroll, and the settle handler in
     * build calls back here to arm the next advance.
     */
    private void startScroll() {
        disposables = new CompositeDisposable();
        isStopScroll = false;
        Disposable disposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!isStopScroll) {
                            bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() + 1);
                            isStopScroll = true;
                        }

                    }
                });
        disposables.add(disposable);
    }

    private void stopScroll() {
        isStopScroll = true;
    }

    /**
     * Replaces any earlier content. With no objects it shows the default background on the pager,
     * or hides the whole view if none was set. With two or more objects, setItemViewCreate must
     * have been called first, because the padding pages call the callback without a null check.
     */
    public void build(List<Object> topBanners) {
        destroy();
        if (topBanners.size() == 0) {
            if (mDefaultBackGround != null) {
                bannerViewPager.setBackground(mDefaultBackGround);
            } else {
                this.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.VISIBLE);
            currentPos = 0;
            // destroy above emptied bannerList, so it now holds exactly the new objects.
            bannerList.addAll(topBanners);
            itemCount = bannerList.size();

            if (pointsGroup.getChildCount() != 0) {
                pointsGroup.removeAllViewsInLayout();
            }
            for (int i = 0; i < itemCount; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(unSelectRes);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, getResources()), Utils.dp2px(8.0F, getResources()));
                params.leftMargin = 0;
                view.setLayoutParams(params);
                view.setEnabled(false);
                pointsGroup.addView(view);
            }
            pointsGroup.getChildAt(0).setBackgroundResource(selectRes);
            //设置最前面一个view
            if (itemCount > 1) {
                // Example with objects A, B, C: viewList becomes C, A, B, C, A, so swiping back
                // from A or forward from C lands on a copy that looks like the neighbouring page.
                View view = ItemViewCreateCallback.oneItemCreate(bannerList.get(itemCount - 1));
                viewList.add(view);
            }
            for (int i = 0; i < itemCount; i++) {
                if (ItemViewCreateCallback != null) {
                    View view = ItemViewCreateCallback.oneItemCreate(bannerList.get(i));
                    viewList.add(view);
                }
            }
            //设置最后一个view
            if (itemCount > 1) {
                View view = ItemViewCreateCallback.oneItemCreate(bannerList.get(0));
                viewList.add(view);
            }

            bannerViewPager.clearOnPageChangeListeners();
            bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Maps a pager position to a dot index. For three items, position 0 (copy of
                    // C) gives 2, position 4 (copy of A) gives 0, and positions 1 to 3 give 0 to
                    // 2.
                    int newPos = i;
                    if (newPos == 0) {
                        newPos = itemCount - 1;
                    } else if (newPos == itemCount + 1) {
                        newPos = 0;
                    } else {
                        newPos = i - 1;
                    }
                    if (currentPos != newPos) {
                        currentPos = newPos;
                        for (int i1 = 0; i1 < pointsGroup.getChildCount(); i1++) {
                            pointsGroup.getChildAt(i1).setBackgroundResource(unSelectRes);
                        }
                        pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    // State 1 is a user drag, which cancels the pending tick. State 0 is idle,
                    // which moves off a padding page and rearms the timer.
                    switch (i) {
                        case 1:
                            stopScroll();
                            if (disposables != null) {
                                disposables.clear();
                            }
                            break;
                        case 0:
                            if (itemCount > 1) {
                                // Jumping without animation to the real page with the same content
                                // hides the seam. For three items, idle at 0 goes to 3 and idle at
                                // 4 goes to 1; onPageSelected maps each pair to the same dot, so
                                // the dots stay unchanged.
                                if (bannerViewPager.getCurrentItem() == 0) {
                                    bannerViewPager.setCurrentItem(itemCount, false);
                                } else if (bannerViewPager.getCurrentItem() == itemCount + 1) {
                                    bannerViewPager.setCurrentItem(1, false);
                                }
                                if (isStopScroll) {
                                    startScroll();
                                }
                            }
                            break;
                    }
                }
            });
            BannerAdapter adapter = new BannerAdapter(viewList);
            bannerViewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Taps on any page call onItemClick below, which looks up the object by currentPos
            // rather than by the tapped view.
            adapter.itemClickListener = this;
            if (itemCount > 1) {
                // Starts on the first real item, skipping the leading copy at position 0.
                bannerViewPager.setCurrentItem(1);
            }
            if (itemCount > 1) {
                startScroll();
            }
        }
    }

    /**
     * The new delay, in seconds, takes effect the next time the timer is armed.
     */
    public BannerView delayTime(int time) {
        delayTime = time;
        return this;
    }

    /**
     * Cancels the pending tick and drops the pages and objects; notifying the adapter after
     * clearing viewList brings its page count to zero.
     */
    public void destroy() {
        if (disposables != null) {
            disposables.clear();
        }
        if (viewList.size() > 0) {
            viewList.clear();
            if (bannerViewPager.getAdapter() != null) {
                bannerViewPager.getAdapter().notifyDataSetChanged();
            }
        }
        if (bannerList.size() > 0) {
            bannerList.clear();
        }
    }

    @Override
    public void onItemClick() {
        if (ItemClickCallback != null) {
            ItemClickCallback.onItemClick(bannerList.get(currentPos));
        }
    }

    public void setDefaultBackGround(int id) {
        mDefaultBackGround = getContext().getResources().getDrawable(id);
    }

    public BannerView setItemClick(ItemClick callback) {
        ItemClickCallback = callback;
        return this;
    }

    public BannerView setItemViewCreate(ItemViewCreate callback) {
        ItemViewCreateCallback = callback;
        return this;
    }

    /**
     * Sizes the pager to 16:9 for the given width (1080 gives 9 * 1080 / 16 = 607), then drops the
     * dots' end and bottom alignment rules and places them below the pager. The margins are raw
     * pixel values.
     */
    public void setPointsLayoutCenter(int width, int pinotwidth) {
        bannerViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 9 * width / 16));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointsGroup.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
        params.removeRule(RelativeLayout.ALIGN_BOTTOM);
        params.addRule(RelativeLayout.BELOW, R.id.widget_banner_viewpager);
        params.bottomMargin = 15;
        params.topMargin = 15;
        pointsGroup.setLayoutParams(params);
        this.pinotwidth = pinotwidth;
    }

    /**
     * The dot drawables and width apply only to dots created by the next build.
     */
    public void setPointsRes(int selectRes, int unselectRes, int pinotwidth) {
        this.selectRes = selectRes;
        unSelectRes = unselectRes;
        this.pinotwidth = pinotwidth;
    }
}

/*
 * A looping banner pager. build copies the data and makes one page per item through the
 * view-create callback. With two or more items it also adds a copy of the last item in front and a
 * copy of the first behind, so the pager holds itemCount + 2 pages. The page listener maps each
 * pager position back to a data index for the dots and the click callback, and when scrolling
 * stops it jumps silently from a copy to its real page. Auto-advance is a one-shot RxJava timer
 * that the idle callback restarts and that a drag cancels.
 */
package general.smart.uicompotent.bannergallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.general.R;

import general.smart.common.utils.Utils;
import general.smart.uicompotent.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerGalleryView extends RelativeLayout implements BannerGalleryAdapter.ViewPagerOnItemClickListener {

    private List<View> viewList;
    private List<Object> bannerList;
    GalleryViewPager galleryPager;
    LinearLayout pointsLayout;
    /**
     * Holds the pending auto-advance timer; startScroll replaces it, and it is cleared on drag and
     * in destroy.
     */
    private CompositeDisposable disposables = null;
    private BannerGalleryAdapter bannerAdapter;
    /**
     * Data index (0 to itemCount - 1) of the selected page, not the pager position; the dots and
     * the click callback use it.
     */
    private int currentPos;
    private int itemCount;
    /**
     * Auto-advance delay in seconds, read each time startScroll builds its timer.
     */
    private int delayTime = 10;
    private int selectRes = R.drawable.shape_re_select, unSelectRes = R.drawable.shape_re_default, pinotwidth = 15;
    private BannerView.ItemClick ItemClickCallback = null;
    private BannerView.ItemViewCreate ItemViewCreateCallback = null;
    /**
     * Set once the timer has fired or a drag has begun; the idle handler restarts the timer only
     * when this is true, so each fired timer chains into the next.
     */
    private boolean isStopScroll = false;
    private Drawable mDefaultBackGround = null;

    public interface ItemViewCreate {

        /**
         * 创建视图回调
         *
         * @param data 广告list数据
         */
        View oneItemCreate(final Object data);

    }

    public interface ItemClick {

        /**
         * 点击Item时候
         *
         * @param data 点击的数据
         */
        void onItemClick(final Object data);

    }

    public BannerGalleryView(Context context) {
        this(context, null);
    }

    public BannerGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_gallery_banner, this, true);
        galleryPager = findViewById(R.id.widget_banner_viewpager);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The pager is 84% of the screen width wide and 46% of it high, centred in this layout;
        // for example, a width of 1080 px gives 907 x 496 after the int casts.
        RelativeLayout.LayoutParams lp = new LayoutParams((int) (dm.widthPixels * 0.84), (int) (dm.widthPixels * 0.46));
        lp.addRule(CENTER_IN_PARENT);
        galleryPager.setLayoutParams(lp);
        pointsLayout = findViewById(R.id.widget_banner_points_group);

        // Touches anywhere on the root, including the margins beside the narrower pager, are
        // passed to the pager so swipes there still turn pages.
        findViewById(R.id.root).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return galleryPager.dispatchTouchEvent(event);
            }
        });

        this.itemCount = 0;
        this.viewList = new ArrayList<>();
        this.bannerList = new ArrayList<>();
        bannerAdapter = new BannerGalleryAdapter(viewList);
        galleryPager.setPageTransformer(true, new ScalePageTransformer());
        galleryPager.setAdapter(bannerAdapter);
        // Keeps up to 8 pages on each side of the current one attached instead of recreating them.
        galleryPager.setOffscreenPageLimit(8);

    }

    /**
     * Schedules one advance after delayTime seconds on the main thread. It fires once, moves one
     * page and sets isStopScroll, and the idle handler then calls this again.
     */
    private void startScroll() {
        this.disposables = new CompositeDisposable();
        this.isStopScroll = false;
        final Disposable dis = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        if (!BannerGalleryView.this.isStopScroll) {
                            BannerGalleryView.this.galleryPager.setCurrentItem(BannerGalleryView.this.galleryPager.getCurrentItem() + 1);
                            BannerGalleryView.this.isStopScroll = true;
                        }
                    }
                });
        this.disposables.add(dis);
    }

    /**
     * Only sets the flag; the drag handler also clears disposables so that a pending timer does
     * not fire.
     */
    private void stopScroll() {
        this.isStopScroll = true;
    }

    /**
     * Rebuilds every page from list, which must not be null. An empty list shows
     * mDefaultBackGround on the pager if one is set, and otherwise hides this view.
     */
    public void build(final List<Object> list) {
        destroy();
        currentPos = 0;
        if (list.size() == 0) {
            this.bannerAdapter.notifyDataSetChanged();
            if (this.mDefaultBackGround != null) {
                this.galleryPager.setBackground(mDefaultBackGround);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(VISIBLE);
            this.galleryPager.setBackgroundColor(Color.parseColor("#ffffff"));
            // The data is copied into bannerList, so later changes to the caller's list do not
            // affect the pages.
            this.bannerList.addAll(list);
            itemCount = this.bannerList.size();
            if (this.pointsLayout.getChildCount() != 0) this.pointsLayout.removeAllViewsInLayout();
            for (int i = 0; i < itemCount; i++) {
                View v = new View(getContext());
                v.setBackgroundResource(unSelectRes);
                // Each dot is pinotwidth dp wide and 8 dp high, with a left margin of 15 raw
                // pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Utils.dp2px(pinotwidth, getResources()),
                        Utils.dp2px(8, getResources()));
                params.leftMargin = 15;
                v.setLayoutParams(params);
                v.setEnabled(false);
                this.pointsLayout.addView(v);
            }
            // The first dot starts selected, matching currentPos 0.
            this.pointsLayout.getChildAt(0).setBackgroundResource(selectRes);
            // With A, B, C the pages become [C, A, B, C, A], and the leading copy is made here.
            // This call is not null-checked, so the view-create callback must be set whenever
            // there is more than one item.
            if (itemCount > 1) {
                View view = this.ItemViewCreateCallback.oneItemCreate(this.bannerList.get(itemCount - 1));
                this.viewList.add(view);
            }
            for (int i = 0; i < itemCount; i++) {
                if (this.ItemViewCreateCallback != null) {
                    View view = this.ItemViewCreateCallback.oneItemCreate(this.bannerList.get(i));
                    this.viewList.add(view);
                }
            }
            // Trailing copy of the first item. With a single item no copies are added, and that
            // page does not loop.
            if (itemCount > 1) {
                View view = this.ItemViewCreateCallback.oneItemCreate(this.bannerList.get(0));
                this.viewList.add(view);
            }
            this.galleryPager.clearOnPageChangeListeners();
            this.galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // With A, B, C (itemCount 3), position 0 (the copy of C) maps to 2, position 4
                    // (the copy of A) maps to 0, and positions 1 to 3 map to 0 to 2. With one
                    // item, position 0 maps to 0.
                    int pos = 0;
                    if (position == 0) {
                        pos = itemCount - 1;
                    } else if (position == itemCount + 1) {
                        pos = 0;
                    } else {
                        pos = position - 1;
                    }
                    // Dots are redrawn only when the data index changes, so landing on a copy and
                    // then jumping to its real page redraws once.
                    if (BannerGalleryView.this.currentPos != pos) {
                        BannerGalleryView.this.currentPos = pos;
                        for (int i = 0; i < BannerGalleryView.this.pointsLayout.getChildCount(); i++) {
                            BannerGalleryView.this.pointsLayout.getChildAt(i).setBackgroundResource(unSelectRes);
                        }
                        BannerGalleryView.this.pointsLayout.getChildAt(BannerGalleryView.this.currentPos).setBackgroundResource(selectRes);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // States 0, 1 and 2 are ViewPager's idle, dragging and settling states.
                    switch (state) {
                        case 0://空闲
                            if (itemCount > 1) {
                                // Once scrolling stops on a copy, jump without animation to the
                                // real page holding the same item: 0 goes to itemCount, and
                                // itemCount + 1 goes to 1. onPageSelected maps both pages of each
                                // pair to the same index, so the dots stay put.
                                if (BannerGalleryView.this.galleryPager.getCurrentItem() == 0) {
                                    BannerGalleryView.this.galleryPager.setCurrentItem(itemCount, false);
                                } else if (BannerGalleryView.this.galleryPager.getCurrentItem() == itemCount + 1) {
                                    BannerGalleryView.this.galleryPager.setCurrentItem(1, false);
                                }
                                // Restarts auto-advance after a timed move or after a drag has
                                // ended.
                                if (BannerGalleryView.this.isStopScroll) {
                                    startScroll();
                                }
                            }
                            break;
                        case 1://被拖动
                            // A user drag cancels the pending advance; it restarts at the next
                            // idle state.
                            stopScroll();
                            if (BannerGalleryView.this.disposables != null)
                                BannerGalleryView.this.disposables.clear();
                            break;
                        case 2://打开一个新的页面
                            break;
                    }

                }
            });
            // The adapter shares viewList, so it is notified only after all pages have been added.
            this.bannerAdapter.notifyDataSetChanged();
            this.bannerAdapter.itemClickListener = this;

            // Starts on pager position 1, the first real item, because position 0 holds the copy
            // of the last item.
            if (itemCount > 1) this.galleryPager.setCurrentItem(1);
            if (itemCount > 1) startScroll();
        }
    }

    /**
     * Takes effect from the next timer that startScroll creates.
     */
    public BannerGalleryView delayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Cancels any pending timer and empties the page and data lists; build calls this first so
     * every build starts fresh.
     */
    public void destroy() {
        if (this.disposables != null) this.disposables.clear();
        if (this.viewList.size() > 0) this.viewList.clear();
        if (this.bannerList.size() > 0) this.bannerList.clear();
    }

    @Override
    public void onItemClick() {
        if (this.ItemClickCallback != null)
            this.ItemClickCallback.onItemClick(this.bannerList.get(this.currentPos));
    }

    /**
     * Used only when build receives an empty list.
     */
    public void setDefaultBackGround(Drawable drawable) {
        mDefaultBackGround = drawable;
    }

    public BannerGalleryView setItemClick(BannerView.ItemClick ItemClick) {
        this.ItemClickCallback = ItemClick;
        return this;
    }

    public BannerGalleryView setItemViewCreate(BannerView.ItemViewCreate ItemViewCreate) {
        this.ItemViewCreateCallback = ItemViewCreate;
        return this;
    }

    /**
     * Dots are created in build, so new resources and a new width apply at the next build.
     */
    public void setPointsRes(int selectRes, int unSelectRes, int pinotwidth) {
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth = pinotwidth;
    }
}

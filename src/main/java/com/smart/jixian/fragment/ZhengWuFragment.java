/*
 * Fragment that shows the sub-column entries of one column id (mLmID) in a list, optionally topped
 * by a swipeable banner header. finishCreateView builds the list, its header/footer wrapper and
 * the banner, then triggers lazyLoad. loadData sends a signed request and refills newsList and
 * bannerList in place; these lists are shared with ZhengwuAdapter and the BannerView, so
 * finishLoadData only rebuilds the banner and notifies the wrapper. Pulling to refresh calls
 * loadData again and blocks list touches until finishLoadData runs.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.ZhengwuAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhengWuFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;
    private static final int PAGE_SIZE = 8;

    /**
     * Set once the first fetch starts; after that lazyLoad only redraws from the lists already
     * held.
     */
    private boolean isInit = false;

    /**
     * True from a swipe refresh until finishLoadData; while true the touch listener swallows
     * touches on the list.
     */
    private boolean mIsRefreshing = false;
    private int mLmID;//需调用setmLmID设置

    private View headView = null;
    private BannerView bannerView = null;

    private ZhengwuAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * The BannerView is built from this same list object, so it is cleared and refilled rather
     * than replaced.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Passed to ZhengwuAdapter and indexed by the click handler, so it must also be changed in
     * place.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();

    /**
     * When false, every lazyLoad call fetches, whatever the visibility.
     */
    private boolean islazyload = true;
    /**
     * Decides both whether the banner header is created and the hasbanner flag sent in each
     * request.
     */
    private boolean hasbanner = true;

    /**
     * 禁止滚动交互
     */
    private void SetRecycleNoScroll() {
        // Returning true consumes the event, so the list cannot be scrolled during a refresh.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果正在刷新，就禁止滑动
                return mIsRefreshing;
            }
        });
    }


    /**
     * 转化成为整形，失败返回-1
     */
    public int parseInt(String str) {
        // Examples: "42" gives 42, "4x" or null gives -1, since Integer.parseInt throws
        // NumberFormatException for both.
        int temp;
        try {
            temp = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            temp = -1;
        }
        return temp;
    }

    private void createHeadView() {
        // Inflated against the list for layout params but not attached; the wrapper adapter adds
        // it as a header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Banner height is 9/16 of the screen width with integer division, e.g. 1080 * 9 / 16 =
        // 607 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object object) {
                // Each clicked item is cast to BannerInfo, so bannerList must hold only BannerInfo
                // entries.
                if (object != null) {
                    NewsUtil.showBannerContent(getActivity(),(BannerInfoList.BannerInfo) object);
                }

            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object t) {
                BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) t;
                NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                view.attachEntity(info);
                return view;
            }
        });
        // On first setup the list is still empty; finishLoadData rebuilds the banner after each
        // load.
        bannerView.build(bannerList);
        // Needs mHeaderFooterViewAdapter, so this may only run after initRecyclerView has created
        // it.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * Construct a new ZhengwuFragment.
     */

    public ZhengWuFragment() {
        // need a public empty constructor
    }

    /**
     * Factory method.
     */
    public static ZhengWuFragment newInstance(int LmID, boolean islazyload, int hasbanner) {
        // Values go both into fields and into the arguments bundle, so onCreate can restore them
        // when the system recreates the fragment through the empty constructor. Only hasbanner ==
        // 1 enables the banner; 0 or 2 both give false.
        ZhengWuFragment instance = new ZhengWuFragment();
        instance.setmLmID(LmID);
        instance.setMulti(true);
        instance.setIslazyload(islazyload);
        if (hasbanner == 1) {
            instance.setHasbanner(true);
        } else {
            instance.setHasbanner(false);
        }
        Bundle args = new Bundle();
        args.putInt("lmid", LmID);
        args.putBoolean("islazyload", islazyload);
        args.putBoolean("hasbanner", hasbanner == 1);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing keys fall back to the current field values.
        if (args != null && args.containsKey("lmid")) {
            setmLmID(args.getInt("lmid", mLmID));
            setMulti(true);
            setIslazyload(args.getBoolean("islazyload", islazyload));
            setHasbanner(args.getBoolean("hasbanner", hasbanner));
        }
    }

    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Refresh and load more.
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void finishCreateView(Bundle state) {
        // The list must be set up first, because it creates the wrapper adapter and banner that
        // finishLoadData uses; lazyLoaded is set so the first lazyLoad may fetch.
        initRecyclerView();
        initRefreshLayout();
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        //刷新卡片
        if (hasbanner) {
            // bannerView exists only if hasbanner was true when initRecyclerView ran.
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Re-enables touches on the list after a swipe refresh.
        mIsRefreshing = false;

    }

    @Override
    protected void finishLoadMoreData() {

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

    @Override
    protected final void loadMoreData() {

    }

    @Override
    protected void loadData() {
        String temp_time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is the MD5 of the time string followed by the app's api token, and the same
        // time string is sent beside it.
        map.put("apitoken", StringUtil.md5(temp_time + MyApplication.getInstance().getApitoken()));
        map.put("time", temp_time);
        map.put("lmid", mLmID);
        map.put("haslist", 0);
        if (hasbanner) {
            map.put("hasbanner", 1);
        } else {
            map.put("hasbanner", 0);
        }

        // The request runs on an io thread, results arrive on the main thread, and the stream ends
        // with the fragment's lifecycle.
        RetrofitHelper.getLminfolistAPI()
                .getsublmlist(map)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LmInforList>() {
                    @Override
                    public void accept(LmInforList lminfolist) {
                        if (lminfolist != null) {
                            // Only status 1 replaces the lists; a null response or other status
                            // keeps the previous contents. Status 1 with null data empties both
                            // lists.
                            if (lminfolist.getStatus() == 1) {
                                if (lminfolist.getData() != null) {
                                    newsList.clear();
                                    if (lminfolist.getData().getLmlist() != null) {
                                        newsList.addAll(lminfolist.getData().getLmlist());
                                    }
                                    bannerList.clear();
                                    if (lminfolist.getData().getBanner() != null) {
                                        bannerList.addAll(lminfolist.getData().getBanner());
                                    }
                                } else {
                                    newsList.clear();
                                    bannerList.clear();
                                }
                            }
                        }

                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the lists keep their old contents, but the loading state is
                        // still cleared so the refresh spinner stops and scrolling works again.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() {

                    }
                });

    }


    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    @Override
    protected final void lazyLoad() {
        // Example with islazyload true: the first call seen with lazyLoaded and visible both true
        // fetches and sets isInit; later such calls take the else branch and only redraw.
        if ((!islazyload) || (lazyLoaded && visible && !isInit)) {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        } else if (lazyLoaded && visible && isInit) {
            // Redraws from the held lists without a new request.
            finishLoadData();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    protected final void showProgressBar() {
        // mProgress is null once the views are unbound, so calls after that are ignored.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    protected final void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ZhengwuAdapter(mRecyclerView, newsList);
        //点击监听
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Opens the newsList entry at the clicked position.
                NewsUtil.showLMActivity(getActivity(), newsList.get(position));
            }
        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if (hasbanner) {
            // Adds the banner as the list's header only when the banner is enabled.
            createHeadView();
        }
        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading so touches are blocked while the lists are refilled; unlike
                // lazyLoad, no progress view is shown here.
                mIsRefreshing = true;
                loadData();
            }
        });
    }

}

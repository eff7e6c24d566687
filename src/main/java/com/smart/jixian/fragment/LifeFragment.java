/*
 * Shows one column's life-service items in a RecyclerView wrapped by a header/footer adapter, with
 * a photo banner and a paged grid carousel as headers above the items. loadData fetches items,
 * grid entries and banners for mLmID in one signed request, refills newsList, girdlist and
 * bannerList, then finishLoadData rebuilds the banner and redraws the wrapper adapter. Scrolling
 * to the end runs loadMoreData, which requests items keyed by the last shown item's id and appends
 * them. A page shorter than five removes the footer. The lists are shared with the adapters and
 * views, so they are cleared and refilled in place.
 */
package com.smart.jixian.fragment;

import android.content.Intent;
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
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.activity.LifeInfoActivity;
import com.smart.jixian.adapter.section.LifeListAdapter;
import com.smart.jixian.adapter.section.SingleGirdAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.banner.GirdBannerItemView;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeFragment extends RxLazyFragment {

    private static final int PAGE_SIZE = 5;
    private int preCount = 0;
    /**
     * Set once the first fetch has started; after that, lazyLoad only redraws on later visibility
     * instead of fetching again.
     */
    private boolean isInit = false;
    private int mLmID;
    /**
     * True from the start of a pull-to-refresh until finishLoadData; while true, the touch
     * listener swallows touches on the list.
     */
    private boolean mIsRefreshing = false;

    private View headView = null;
    private View centerView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    private LifeListAdapter mAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Holds LifeData.LifeBanner entries, which the banner callbacks cast back.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<LifeItems.LifeItem> newsList = new ArrayList<>();


    private BannerGirdView centerbannerView = null;
    private SingleGirdAdapter mGirdadapter;
    private RecyclerView centercycle;
    /**
     * Each element is a List of up to four LifeSidelist entries, one per carousel page, built by
     * CheckeList.
     */
    private List<Object> girdlist = new ArrayList<>();
    /**
     * Defaults to true, so the first fetch waits until the fragment is both created and visible.
     */
    private boolean  islazyload = true;

    // 按每页4个分组，交给宫格轮播
    private void CheckeList(List<LifeData.LifeSidelist> list){
        // Cleared first so that repeated loads replace the pages instead of adding to them.
        girdlist.clear();
        int mlistcount =  0 ;
        // Page count is the ceiling of size/4: for 10 entries, 10%4 is 2, so 10/4+1 gives 3 pages.
        // An empty list gives 0 pages.
        mlistcount =list.size()%4 == 0? list.size()/4:list.size()/4 + 1;

        for (int i = 0 ; i< mlistcount ; i++ ){
            List<LifeData.LifeSidelist> girdmodels = new ArrayList<LifeData.LifeSidelist>();
            // The bound checks let the last page be short: with 10 entries, page 2 takes only
            // indices 8 and 9.
            if (i*4 < list.size()){
                LifeData.LifeSidelist mmodele = list.get(i*4);
                girdmodels.add(mmodele);
            }
            if (i*4 +1 < list.size()){
                LifeData.LifeSidelist mmodele1 = list.get(i*4 +1);
                girdmodels.add(mmodele1);

            }
            if (i*4 + 2 < list.size()){
                LifeData.LifeSidelist mmodele2 = list.get(i*4 + 2);
                girdmodels.add(mmodele2);

            }
            if (i*4 + 3 < list.size()){
                LifeData.LifeSidelist mmodele3 = list.get(i*4 + 3);
                girdmodels.add(mmodele3);
            }
            girdlist.add(girdmodels);
        }

        centerbannerView.build(girdlist);

    }

    /**
     * Returning true from onTouch consumes the event, so the list can't be scrolled or tapped
     * during a pull-to-refresh. Once finishLoadData clears mIsRefreshing, touches pass through
     * again.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * These three fields are filled by LifeFragment_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;



    /**
     * Must run after mHeaderFooterViewAdapter exists, because it adds the headers to it: first the
     * banner, then the grid carousel.
     */
    private void createHeadView() {
        // 头部view
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot,R.drawable.shape_dot_,20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Banner height is screen width × 9/16 with integer division: a 1080 px screen gives 607
        // px.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        DisplayUtil.getScreenWidth(getApplicationContext())*9/16);
        bannerView.setLayoutParams(params1);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object entity) {
                // The entity is cast to LifeBanner, and its id goes to LifeInfoActivity under
                // "send_int".
                if (entity != null) {
                    Intent intent =new Intent();
                    intent.setClass(getContext(),LifeInfoActivity.class);
                    intent.putExtra("send_int",((LifeData.LifeBanner)entity).getId());
                    getContext().startActivity(intent);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(final Object entity) {
                LifeData.LifeBanner _entity = (LifeData.LifeBanner)entity;
                NewsBannerItemView mNewsBannerItemView = new NewsBannerItemView(bannerView.getContext(),R.layout.widget_banner_item);
                mNewsBannerItemView.attachEntity_Life(_entity);
                return mNewsBannerItemView;
            }
        });
        // bannerList is empty on first build; finishLoadData builds it again once data arrives.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center, mRecyclerView, false);
        centerbannerView = (BannerGirdView)centerView.findViewById(R.id.home_banner);
        centerbannerView.setPointsRes(R.drawable.shape_dot,R.drawable.shape_dot_,20);
        // Grid height is 3/10 of screen width: 1080 px gives 324 px.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) *3/10);
        centerbannerView.setLayoutParams(params2);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object entity) {
                // Each carousel entity is one of the four-item sublists made by CheckeList.
                List<LifeData.LifeSidelist> _entity = (List<LifeData.LifeSidelist>)entity;
                GirdBannerItemView mGirdBannerItemView = new GirdBannerItemView(bannerView.getContext(),R.layout.gird_gallery_item);
                mGirdBannerItemView.attachEntity_Life(_entity);
                return mGirdBannerItemView;
            }
        });
        centerbannerView.build(girdlist);
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    /**
     * The footer stays hidden until onLoadMore shows it. The load-more callbacks hide it again, or
     * remove it on the last page.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Stores the column id and the lazy flag before the fragment is shown; both are read later by
     * loadData and lazyLoad.
     */
    public static LifeFragment newInstance(int Lmid,boolean islazyload) {
        LifeFragment newsFragment = new LifeFragment();
        newsFragment.setmLmID(Lmid);
        newsFragment.setMulti(true);
        newsFragment.setIslazyload(islazyload);
        return newsFragment;
    }

    /**
     * Rebinds every header, item and footer through the wrapper adapter.
     */
    public void SetStyle(){
       mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * initRecyclerView must come first because it creates bannerView and loadMoreView, which later
     * calls use. lazyLoaded is set to true before lazyLoad so that the visibility-gated branch can
     * fetch.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();

        lazyLoaded = true;
        lazyLoad();
    }

    /**
     * Common end of every full load, success or failure, and of a repeat visit in lazyLoad. It
     * rebuilds the banner, stops the refresh spinner, redraws through the wrapper, and clears
     * mIsRefreshing so touches work again.
     */
    @Override
    protected void finishLoadData() {
        // 加载完成时
        bannerView.build(bannerList);
        // mRefreshLayout is null once the views are unbound.
        if ( mRefreshLayout != null && mRefreshLayout.isRefreshing() ) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * Only redraws and hides the spinner; the load-more callbacks set the footer's visibility
     * themselves.
     */
    @Override
    protected void finishLoadMoreData() {
        // 加载更多数据时
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    protected final void hideProgressBar() {
        // 隐藏加载
        if ( mProgress != null ) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected final void initRecyclerView() {
        // 初始化RecyclerView
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the newsList reference, so changes made to it show up after the
        // wrapper is notified.
        mAdapter = new LifeListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.GoLifeActivity(getContext(),newsList.get(position).getId());
            }
        });

        // The wrapper is what the RecyclerView displays, so every notify call in this class goes
        // through it, not through mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();
        // When the listener reports the end of the list, the next page is requested and the footer
        // is shown.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // 加载更多
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        // 初始化下拉刷新
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadData so touches are blocked at once, for the whole request.
                mIsRefreshing = true;
                loadData();
                if ( mLoadMoreOnScrollListener != null ) {
                    // Resets the scroll listener's stored count along with the reloaded list.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * In non-lazy mode every call shows the spinner and fetches. In lazy mode a fetch happens only
     * when lazyLoaded and visible are true and isInit is false, which is the first visible moment
     * after the view is created.
     */
    @Override
    protected final void lazyLoad() {
        if (!islazyload)
        {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        }
        else{
            if (!lazyLoaded || !visible || isInit) {
                // 已加载过且再次可见时，只刷新界面
                if (lazyLoaded && visible && isInit) {
                    finishLoadData();
                }
                return;
            }
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        }
    }

    @Override
    protected void loadData() {
        // 加载数据
        String timestr = DateUtil.getTempDate();
        HashMap<String, Object> mparams = new HashMap<String, Object>();
        String signstr = timestr + MyApplication.getInstance().getApitoken();
        String md5sign = StringUtil.md5(signstr);
        mparams.put("apitoken",md5sign);
        mparams.put("time",timestr);
        mparams.put("lmid",mLmID);
        // Asks for the item list and the banners in the same response; the grid entries come back
        // as sidelist.
        mparams.put("haslist",1);
        mparams.put("hasbanner",1);
        // bindToLifecycle ties the request to the fragment's lifecycle. The network call runs on
        // the io scheduler, and results arrive on the main thread, where views can be touched.
        RetrofitHelper.getLminfolistAPI().getsidelist(mparams)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            LifeData _data = (LifeData) o;
                            // Any status other than 1 leaves all lists unchanged, but
                            // finishLoadData still runs below.
                            if (_data.getStatus() == 1 )
                            {
                                if (_data.getData() != null) {
                                    newsList.clear();
                                    if (_data.getData().getItems() != null)
                                    {
                                        newsList.addAll(_data.getData().getItems());
                                    }

                                    // 宫格
                                    if (_data.getData().getSidelist() != null)
                                    {
                                        // Without sidelist, the previous grid pages stay as they
                                        // are.
                                        CheckeList(_data.getData().getSidelist());
                                    }

                                    bannerList.clear();
                                    if (_data.getData().getBanner() != null) {
                                        bannerList.addAll(_data.getData().getBanner());
                                    }
                                }
                                else
                                {
                                    // Empty data clears the item list and the banners, but not
                                    // girdlist.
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
                        // On error the old content stays, and the spinner and refresh state are
                        // reset as on success.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    protected final void loadMoreData() {
        // Skipped on an empty list because the request is keyed by the last item's id.
        if ( newsList.size() > 0 ) {

            showProgressBar();

            String timestr = DateUtil.getTempDate();
            HashMap<String, Object> mparams = new HashMap<String, Object>();
            String signstr = timestr + MyApplication.getInstance().getApitoken();
            String md5sign = StringUtil.md5(signstr);
            mparams.put("apitoken",md5sign);
            mparams.put("time",timestr);
            // The id of the last shown item is sent as a string.
            mparams.put("id",newsList.get(newsList.size()-1).getId()+"");
            RetrofitHelper.getLminfolistAPI().getinfolistmore(mparams)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                LifeItems _data = (LifeItems) o;
                                if (_data.getStatus() == 1)
                                {
                                    // Fewer than five items marks the last page, so the footer is
                                    // hidden and taken out of the wrapper.
                                    if (_data.getData().size() < 5)
                                    {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    // Appended after the check so that a short last page is still
                                    // shown.
                                    newsList.addAll(_data.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list is left unchanged; only the footer and spinner are
                            // hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs when the request completes and hides the footer.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    @Override
    protected final void showProgressBar() {
        // 显示加载
        if ( mProgress != null ) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

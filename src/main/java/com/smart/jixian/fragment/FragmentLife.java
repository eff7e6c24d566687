/*
 * Shows one column of life items, chosen by mLmID, in a vertical list with an optional banner
 * header, pull-to-refresh and scroll-triggered paging. finishCreateView builds the list and the
 * refresh layout, then lazyLoad decides whether loadData fetches the first page. loadData replaces
 * newsList and bannerList, then finishLoadData rebuilds the banner and redraws the list. Scrolling
 * to the end calls loadMoreData, which asks for items after the last shown id, appends them, and
 * drops the footer when a short page arrives. mIsRefreshing blocks touches on the list from the
 * moment a swipe starts until finishLoadData runs.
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
import android.view.ViewGroup;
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
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.activity.LifeInfoActivity;
import com.smart.jixian.adapter.section.LifeListAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentLife extends RxLazyFragment {
    /**
     * These three fields are filled by FragmentLife_ViewBinding from the same ids, and they are
     * null again after its unbind().
     */
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * A load-more reply with fewer than 8 items is taken as the last page. For example, 5 items
     * are appended and the footer is removed.
     */
    private static final int PAGE_SIZE = 8;

    private int preCount=0;
    /**
     * The column id, sent as "cid" with both the first-page request and the load-more request.
     */
    private int mLmID;
    /**
     * Set after the first fetch in lazyLoad, so later lazy calls redisplay the list instead of
     * fetching again.
     */
    private boolean isInit=false;
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    private LifeListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * This same list object is handed to BannerView.build, and its elements are cast to
     * LifeData.LifeBanner in the banner callbacks.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The same instance is given to LifeListAdapter, so clear and addAll here are what the adapter
     * shows after a notify. Item clicks index into this list by position.
     */
    private List<LifeItems.LifeItem> newsList = new ArrayList<>();
    private boolean islazyload=true;
    private boolean hasbanner=true;
    /**
     * Returning true from onTouch consumes the event, so the list ignores taps and drags while a
     * refresh is in flight.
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
     * Needs mHeaderFooterViewAdapter to exist already, which is why initRecyclerView calls it only
     * after creating that adapter. The layout is inflated against the recycler for its layout
     * params, but is not attached, because the adapter adds it as a header.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // The banner height is 9/16 of the screen width, using integer division. For example, 1080
        // px gives 1080*9/16 = 607.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16
        );

        bannerView.setLayoutParams(layoutParams);
        bannerView.delayTime(5)
                .setItemClick(new BannerView.ItemClick() {
                    @Override
                    public void onItemClick(Object entity) {
                        if (entity != null) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), LifeInfoActivity.class);
                            intent.putExtra("send_int", ((LifeData.LifeBanner) entity).getId());
                            getContext().startActivity(intent);
                        }
                    }
                })
                .setItemViewCreate(new BannerView.ItemViewCreate() {
                    @Override
                    public View oneItemCreate(Object entity) {
                        LifeData.LifeBanner banner = (LifeData.LifeBanner) entity;
                        NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                        itemView.attachEntity_Life(banner);
                        return itemView;
                    }
                });
        // Built here with whatever bannerList holds at this point, which may be empty.
        // finishLoadData builds it again after each first-page load.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);

    }

    /**
     * The footer is added and then hidden. It is shown only while a load-more request runs.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * An isalone value of 1 enables the banner header, and any other value disables it. The
     * setters must run before the view is created, since hasbanner is read in initRecyclerView.
     */
    public static FragmentLife newInstance(int lmid,boolean LazyLoad, int isalone) {
        final FragmentLife fragment = new FragmentLife();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(LazyLoad);
        if(isalone==1){
            fragment.setHasbanner(true);
        }else{
            fragment.setHasbanner(false);
        }
        return fragment;
    }

    /**
     * Only redraws the wrapped list; it changes no data.
     */
    public void SetStyle()
    {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * The list and the refresh layout must exist before lazyLoad, because the load callbacks use
     * mHeaderFooterViewAdapter. Setting lazyLoaded first makes this lazyLoad call eligible to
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
     * The common end of a first-page load, reached on success, on a non-1 status and on error. It
     * stops the refresh indicator and the spinner, and ends the touch block.
     */
    @Override
    protected void finishLoadData() {
        if(hasbanner)
            bannerView.build(bannerList);

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);

        // loadMoreData removes the footer after a short page. Re-adding it here lets paging work
        // again after a refresh or reload.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * Reached only from a successful load-more reply. The error and completion handlers hide the
     * footer and spinner themselves.
     */
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }
    /**
     * The null check covers calls made before the views are bound or after they are unbound.
     */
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new LifeListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), LifeInfoActivity.class);
                intent.putExtra("send_int", newsList.get(postion).getId());
                getContext().startActivity(intent);
            }
        });
        // The list adapter is wrapped so the banner header and the load-more footer sit around the
        // items. All later notifies go through this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        //初始化头部View
        if(hasbanner)
            createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                // Resets the scroll listener's count so that paging starts over from the reloaded
                // first page.
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * With islazyload false, every call fetches. With it true, a fetch happens only when
     * lazyLoaded and visible are true and isInit is false, which in practice means the first
     * visible call after finishCreateView. For example, an off-screen fragment does nothing,
     * fetches on a later call with visible true, and on calls after that only redisplays if
     * lazyLoaded is true again, since the fetch sets it to false.
     */
    @Override
    protected final void lazyLoad() {
        if (islazyload && (!lazyLoaded || !visible || isInit)) {
            if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
        } else {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit=true;
        }
    }

    /**
     * The request is signed with md5 of the timestamp followed by the app's api token, and the
     * same timestamp is sent as "time". Only a reply with status 1 replaces the lists. A null
     * reply or another status keeps the old data, but still finishes the load.
     */
    @Override
    protected void loadData() {
        String time= DateUtil.getTempDate();
        HashMap<String, Object> selfhashmap= new HashMap<>();
        selfhashmap.put("apitoken", StringUtil.md5(time+ MyApplication.getInstance().getApitoken()));
        selfhashmap.put("time",time);
        selfhashmap.put("cid",mLmID);
        RetrofitHelper.getLminfolistAPI().getinfolistbycid(selfhashmap)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res != null) {
                        LifeData basedata = res;
                        if (basedata.getStatus() == 1) {
                            // A status-1 reply whose data is null empties both the items and the
                            // banner.
                            if (basedata.getData() != null) {
                                newsList.clear();
                                if (basedata.getData().getItems() != null) {
                                    newsList.addAll(basedata.getData().getItems());
                                }
                                bannerList.clear();
                                if (basedata.getData().getBanner() != null) {
                                    bannerList.addAll(basedata.getData().getBanner());
                                }
                            } else {
                                newsList.clear();
                                bannerList.clear();
                            }
                        }
                    }

                    hideProgressBar();
                    finishLoadData();
                }, e -> {
                    hideProgressBar();
                    finishLoadData();
                }, () -> {

                });
    }

    /**
     * Pages by the id of the last shown item, so nothing is requested while newsList is empty. For
     * example, a last item with id 42 sends "id" 42 along with the same signed fields as loadData.
     */
    @Override
    protected final void loadMoreData() {
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> selfhashmap = new HashMap<>();
            selfhashmap.put("apitoken",StringUtil.md5(time+MyApplication.getInstance().getApitoken()));
            selfhashmap.put("time",time);
            selfhashmap.put("cid",mLmID);
            selfhashmap.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getinfolistmore(selfhashmap)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        if (res != null) {
                            LifeItems datalist = res;
                            if (datalist.getStatus() == 1) {
                                // A status-1 reply with null data is taken as the end of the list,
                                // and the footer is removed until the next first-page load.
                                if(datalist.getData()==null){
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }else {
                                    // A short page, for example 3 items against PAGE_SIZE 8,
                                    // removes the footer. Its items are still appended.
                                    if (datalist.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(datalist.getData());
                                }
                            }
                        }
                        finishLoadMoreData();


                    }, e -> {
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    }, () -> {
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    });
        }
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    @Override
    protected final void showProgressBar() {
        // mProgress is null before binding and after unbind, so the call is skipped then.
        if (mProgress != null) {
           mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

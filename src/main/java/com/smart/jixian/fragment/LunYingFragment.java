/*
 * Shows a two-column grid of news items for one lmid, optionally topped by a banner header, with
 * pull-to-refresh and scroll-triggered paging. loadData fetches the first page and the banners
 * into newsList and bannerList, and finishLoadData pushes both into the banner and the wrapping
 * adapter. loadMoreData appends later pages, using the last item's id as the cursor.
 * LunYingAdapter is wrapped in a HeaderFooterViewAdapter that holds the banner header and the
 * load-more footer, so initRecyclerView must build that wrapper before either view is added;
 * mIsRefreshing is shared by the refresh listener, the touch blocker and finishLoadData.
 */
package com.smart.jixian.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.LunYingAdapter;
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

public class LunYingFragment extends RxLazyFragment {

    /**
     * Expected page length from the load-more request; a shorter page is taken as the last one.
     */
    private final static int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;

    /**
     * Set by lazyLoad after the first request, so later lazyLoad calls only redraw instead of
     * fetching again.
     */
    private boolean isInit = false;

    /**
     * True from a pull-to-refresh until finishLoadData runs; while it is true, touches on the list
     * are consumed.
     */
    private boolean mIsRefreshing = false;

    private View loadMoreView = null;

    private LunYingAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Typed as Object because BannerView builds from plain objects; the click and item-create
     * callbacks cast each one back to BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<>();

    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private View headView = null;

    private BannerView bannerView = null;


    //是否需要懒加载
    private boolean islazyload = true;

    //栏目id
    private int lmid = 0;

    //是否头部有轮播
    private boolean hasbanner = true;


    /**
     * Returning true from onTouch consumes the event, so the list ignores touches while a refresh
     * is in flight and responds again once finishLoadData clears the flag.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Inflates the banner header and sizes it to a 16:9 strip of the screen width: a
     * 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 with integer division. It is built here
     * from the still-empty bannerList and rebuilt in finishLoadData once data arrives. It needs
     * mHeaderFooterViewAdapter to exist already.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16
        );
        bannerView.setLayoutParams(params);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object o) {
                if (o != null) {
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) o);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object o) {
                BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) o;
                NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                itemView.attachEntity(bannerInfo);
                return itemView;
            }
        });
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * The footer is attached at once but starts hidden; onLoadMore makes it visible, and the
     * load-more callbacks hide it again.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Any hasbanner value other than 1 turns the banner off: newInstance(5, true, 2) gives a
     * fragment for lmid 5 with lazy loading and no banner.
     */
    public static LunYingFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        LunYingFragment lunYingFragment = new LunYingFragment();
        lunYingFragment.setMulti(false);
        lunYingFragment.setLmid(lmid);
        lunYingFragment.setIslazyload(islazyload);
        if (hasbanner == 1){
            lunYingFragment.setHasbanner(true);
        }else {
            lunYingFragment.setHasbanner(false);
        }

        return lunYingFragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        if (hasbanner){
            bannerView.build(bannerList);
        }
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts the load-more footer back when the adapter reports no footer views, so paging can
        // work again after a refresh.
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null){
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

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

    public int getLmid() {
        return lmid;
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
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        mAdapter = new LunYingAdapter(mRecyclerView, newsList);
        //设置列表监听事件
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only if it was unread and DBHelper.addNews reports
                // success; the item opens either way.
                if (!newsList.get(position).isReaded()
                        && DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                    newsList.get(position).setReaded(true);
                    NewsUtil.updateView(holder, position);
                }
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if (hasbanner){
            createHeadView();
        }
        createLoadMoreView();
        // The listener is built on the same GridLayoutManager as the list; each time it fires, the
        // next page is requested and the footer is shown.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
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
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    public boolean isHasbanner() {
        return hasbanner;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    protected final void lazyLoad() {
        if (!islazyload || (lazyLoaded && visible && !isInit)) {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        } else {
            if (lazyLoaded && visible && isInit) {
                finishLoadData();
            }
        }
    }

    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();

        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("lmid", lmid);
        if (hasbanner) {
            params.put("hasbanner", 1);
        }else{
            params.put("hasbanner", 0);
        }

        RetrofitHelper.getLminfolistAPI()
                .getcolinfoList(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   // The lists are replaced only when the status is 1. Null data
                                   // clears both lists, and any other status or a null response
                                   // keeps the old contents. Success, status failure and error all
                                   // end in finishLoadData, so the spinner and the refresh state
                                   // are always reset.
                                   if (response != null) {
                                       LmInforList obj = (LmInforList) response;
                                       if (obj.getStatus() == 1) {
                                           if (obj.getData() != null) {
                                               newsList.clear();
                                               if (obj.getData().getItems() != null) {
                                                   newsList.addAll(NewsUtil.isRead(obj.getData().getItems()));
                                               }
                                               bannerList.clear();
                                               if (obj.getData().getBanner() != null) {
                                                   bannerList.addAll(obj.getData().getBanner());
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
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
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
        // An empty list has no last id to page from, so nothing is requested until the first page
        // has loaded.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();

            params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            params.put("time", time);
            params.put("lmid", lmid);
            // The last item's id acts as the cursor: the server is asked for the items that follow
            // it.
            params.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object response) throws Exception {
                                       if (response != null) {
                                           NewsInfoList obj = (NewsInfoList) response;
                                           if (obj.getStatus() == 1) {
                                               if (obj.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   // A short page ends paging: 5 items with a PAGE_SIZE
                                                   // of 8 hides and removes the footer, while exactly 8
                                                   // keeps it so the next scroll can ask again.
                                                   if (obj.getData().size() < PAGE_SIZE) {
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   newsList.addAll(NewsUtil.isRead(obj.getData()));
                                               }
                                           }
                                       }
                                       finishLoadMoreData();
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgressBar();
                                }
                            });
        }
    }

    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

/*
 * Shows the home news page: a RecyclerView of news items with two header views (a top image, and a
 * paged grid of module shortcuts with four per page) and a load-more footer. lazyLoad makes the
 * first loadData call. loadData fills the grid, the top image and newsList, then finishLoadData
 * stops the refresh spinner and redraws. Scrolling to the end calls loadMoreData, which asks for
 * items after the last news id and drops the footer when the reply holds fewer than PAGE_SIZE
 * items. mIsRefreshing is set by pull-to-refresh and cleared by finishLoadData, and while it is
 * set touches on the list are blocked.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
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
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页新闻列表
 */
public class XWMHomeFragment extends RxLazyFragment {

    /**
     * A load-more reply with fewer items than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.home_order)
    ImageView home_order;
    /**
     * Becomes true after the first visible load, so later lazyLoad calls only redraw instead of
     * fetching again.
     */
    private boolean isInit = false;
    /**
     * While true, the list's touch listener consumes every touch event.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private ImageView topimg = null;
    private View centerView = null;
    private BannerGirdView centerbannerView = null;
    private XWMNewsLinerAdapter mAdapter = null;
    private View loadMoreView = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * mAdapter is given this same list, so it is changed in place and the wrapping adapter is then
     * notified.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Holds one entry per banner page, each entry a list of up to four columns built by
     * CheckeList.
     */
    private List<Object> girdlist = new ArrayList<>();

    /**
     * Splits modules into pages of four, rounding up the page count. For example, 10 modules: 10 %
     * 4 = 2, so the count is 10 / 4 + 1 = 3, and the pages hold items 0–3, 4–7 and 8–9. The bounds
     * checks let the last page be shorter. The banner must already exist, created in
     * createHeadView. An empty list builds a banner with no pages.
     */
    private void CheckeList(List<ColInfoList.ColInfo> l) {
        girdlist.clear();
        int count = l.size() % 4 == 0 ? l.size() / 4 : l.size() / 4 + 1;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                List<ColInfoList.ColInfo> data = new ArrayList<>();
                if (i * 4 < l.size()) {
                    data.add(l.get(i * 4));
                }
                if (i * 4 + 1 < l.size()) {
                    data.add(l.get(i * 4 + 1));
                }
                if (i * 4 + 2 < l.size()) {
                    data.add(l.get(i * 4 + 2));
                }
                if (i * 4 + 3 < l.size()) {
                    data.add(l.get(i * 4 + 3));
                }
                girdlist.add(data);
            }
        }
        centerbannerView.build(girdlist);
    }

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list ignores touches while a refresh
                // is running.
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
        // The view is inflated against the list for layout params but not attached to it, because
        // the header adapter adds it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.xwm_topimg, mRecyclerView, false);
        topimg = (ImageView) headView.findViewById(R.id.top_img);
        // The height is screen width × 7 / 20. On a 1080-pixel-wide screen that is 378.
        LinearLayout.LayoutParams topparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 7 / 20);
        headView.setLayoutParams(topparams);
        mHeaderFooterViewAdapter.addHeaderView(headView);

        //中间的格子
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center, mRecyclerView, false);
        centerbannerView = (BannerGirdView) centerView.findViewById(R.id.home_banner);
        centerbannerView.setPointsResGone(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        // The grid height is screen width × 6 / 25 with integer division. On a 1080-pixel-wide
        // screen, 6480 / 25 gives 259.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 6 / 25);
        centerbannerView.setLayoutParams(params);
        centerbannerView.setItemViewCreate(new general.smart.uicompotent.bannergird.BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object item) {
                // Each page item is one of the up-to-four column lists that CheckeList puts into
                // girdlist.
                List<ColInfoList.ColInfo> data = (List<ColInfoList.ColInfo>) item;
                XWMGirdBannerItemView v = new XWMGirdBannerItemView(centerbannerView.getContext(), R.layout.gird_gallery_item);
                v.attachEntity_xwmhome(data);
                return v;
            }
        });
        // The first build uses the still-empty girdlist; CheckeList rebuilds the banner once data
        // arrives.
        centerbannerView.build(girdlist);
        // Headers are added top image first, then the grid, which sets their order above the news.
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer stays hidden until onLoadMore shows it.
        loadMoreView.setVisibility(View.GONE);
    }

    public static XWMHomeFragment newInstance() {
        XWMHomeFragment fragment = new XWMHomeFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The list and its adapters must exist before lazyLoad, because loadData's callbacks use
        // mHeaderFooterViewAdapter.
        initRecyclerView();
        initRefreshLayout();

        // lazyLoaded is forced to true so lazyLoad fetches right away if the fragment is visible.
        lazyLoaded = true;
        lazyLoad();

        // The order button is shown only when a user is logged in and that user's group id is 2.
        if(MyApplication.getInstance().getCurrentUser()!=null&&MyApplication.getInstance().getCurrentUser().getGroupid()==2){
            home_order.setVisibility(View.VISIBLE);
            home_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), XWMOrderActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A footer removed after the last page is added back here, so load-more works again after
        // a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgressBar();
        // Clearing the flag re-enables touches on the list.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // loadMoreView comes from createLoadMoreView, which initRecyclerView runs.
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.xwmhomepage_layout;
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
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new XWMNewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                // The item is marked read and its row updated only if it was unread and
                // DBHelper.addNews returns true. It opens either way.
                if (!newsList.get(position).isReaded() && DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                    newsList.get(position).setReaded(true);
                    XWMNewsUtil.updateView(vh, position);
                }
                XWMNewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The RecyclerView gets the wrapper, not mAdapter, so all change notifications go through
        // mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Headers and footer are added to the wrapper, so they are created only after it exists.
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is shown after the request is started.
                XWMHomeFragment.this.loadMoreData();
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
                // The flag is set before loading so touches are blocked at once. The load-more
                // listener's count is reset for the new first page.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    protected final void lazyLoad() {
        // On the first visible call this shows the spinner, fetches and marks isInit. Later
        // visible calls with lazyLoaded set only call finishLoadData.
        if (lazyLoaded && visible && !isInit) {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        } else if (lazyLoaded && visible && isInit) {
            finishLoadData();
        }
    }

    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The token is the md5 of the time string and the app api token, the same signing
        // XWMHomeActivity uses.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        RetrofitHelper.getXWMAPI().getindexinfo(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object returnData) throws Exception {
                                   // A null reply changes nothing, but finishLoadData still stops
                                   // the refresh.
                                   if (returnData == null) {
                                   } else {
                                       XWMIndexList resultData = (XWMIndexList) returnData;
                                       if (resultData != null && resultData.getStatus() == 1 && resultData.getData() != null) {
                                           // A null or empty module list keeps the previous grid.
                                           if (resultData.getData().getModuler() != null && resultData.getData().getModuler().size() > 0) {
                                               CheckeList(resultData.getData().getModuler());
                                           }
                                           if (resultData.getData().getLogo() != null && resultData.getData().getLogo().length() > 0) {
                                               if (topimg != null) {
                                                   // The logo replaces the placeholder and is cached on
                                                   // disk. It loads only if the header image exists.
                                                   GlideApp.with(getContext()).load(resultData.getData().getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                           .placeholder(R.drawable.xwm_topbg).dontAnimate().into(topimg);
                                               }
                                           }
                                           // The news list is replaced only by a non-empty reply,
                                           // after passing through NewsUtil.isRead.
                                           if (resultData.getData().getList() != null && resultData.getData().getList().size() > 0) {
                                               newsList.clear();
                                               newsList.addAll(NewsUtil.isRead(resultData.getData().getList()));
                                           }
                                       }
                                   }
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On error the current data stays, and only the refresh state
                                   // and spinner are reset.
                                   finishLoadData();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                               }
                           }
                );
    }

    @Override
    protected final void loadMoreData() {
        // The request uses the last item's id as its starting point, so nothing is sent when the
        // list is empty.
        if (newsList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            map.put("time", time);
            map.put("id", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getXWMAPI().getindexinfomore(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object returnData) throws Exception {
                                       if (returnData == null) {
                                       } else {
                                           NewsInfoList resultData = (NewsInfoList) returnData;
                                           if (resultData.getStatus() == 1) {
                                               // Null data means there are no more items, so the
                                               // footer is hidden and removed until finishLoadData
                                               // adds it back.
                                               if (resultData.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   // A short page still gets appended. For example, 5
                                                   // items (less than 8) are added and then the footer
                                                   // is removed.
                                                   if (resultData.getData().size() < PAGE_SIZE) {
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   newsList.addAll(NewsUtil.isRead(resultData.getData()));
                                               }
                                           }
                                       }
                                       // A status other than 1 only triggers a redraw, with the
                                       // data unchanged.
                                       finishLoadMoreData();
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {
                                       // On error the footer and spinner are hidden without
                                       // redrawing the list.
                                       loadMoreView.setVisibility(View.GONE);
                                       hideProgressBar();
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       // On completion the footer and spinner are hidden as well.
                                       loadMoreView.setVisibility(View.GONE);
                                       hideProgressBar();
                                   }
                               }
                    );
        }
    }

    @Override
    protected final void showProgressBar() {
        // mProgress is null-checked here and in hideProgressBar because the calls can come from
        // stream callbacks.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
}

/*
 * Shows one news column as a single scrolling list: a banner at the top (when enabled), a paged
 * grid of sub-column entries, then a list of news items. One request per load returns all three
 * data sets; the response fills bannerList, lmList (split into girdlist pages) and newsList, and
 * these lists are the same objects the banner, grid and news adapter draw from. Views are built in
 * finishCreateView before any load: initRecyclerView wraps the news adapter and adds the header
 * views, then lazyLoad starts the first loadData. Both the success and the error path of loadData
 * end in finishLoadData, which redraws everything and clears the refresh state. While
 * mIsRefreshing is true, touches on the list are swallowed so it cannot scroll during a
 * pull-to-refresh.
 */
package com.smart.core.xwmcenter;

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
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.NewsLinerAdapter;
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMCountryFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int mLmID;

    private static final int PAGE_SIZE = 8;

    private int preCount = 0;
    /**
     * Becomes true after the first loadData started by lazyLoad; after that, lazyLoad only redraws
     * the data already held instead of requesting again.
     */
    private boolean isInit = false;
    /**
     * True from the moment a pull-to-refresh starts until finishLoadData runs; the touch listener
     * from SetRecycleNoScroll reads it on every touch.
     */
    private boolean mIsRefreshing = false;

    //头视图
    private View headView = null;
    private View centerView = null;
    //焦点图
    private BannerView bannerView = null;
    private BannerGirdView centerbannerView = null;
    //接口适配器
    private NewsLinerAdapter mAdapter = null;
    //头视图接口适配器
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    //图片列表

    private List<Object> bannerList = new ArrayList<>();

    //栏目列表
    private List<XWMNewsInforList.XWMLmData> lmList = new ArrayList<>();

    //新闻列表

    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * When false, lazyLoad loads on every call, whatever the visibility state.
     */
    private boolean islazyload = true; //是否为懒加载

    /**
     * Decides both whether the banner header is inflated and the hasbanner value (1 or 0) sent
     * with the request; it must be set before initRecyclerView runs, because createHeadView reads
     * it.
     */
    private boolean hasbanner = true; //有焦点图

    /**
     * Returning true from onTouch consumes the event, so the list ignores touches while a refresh
     * runs; returning false lets the list handle them normally.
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
     * Holds one entry per grid page, each a List of up to four sub-column entries; the same list
     * object is handed to centerbannerView.build.
     */
    private List<Object> girdlist = new ArrayList<>();

    /**
     * Splits the entries into pages of four, rounding the page count up, and rebuilds the grid.
     * Example: 10 entries gives 10 % 4 = 2, so pagecount = 10 / 4 + 1 = 3, with pages of entries
     * 0-3, 4-7 and 8-9. The index checks keep the last page short instead of reading past the end.
     * An empty list gives zero pages and an empty grid.
     */
    private void CheckeList(List<XWMNewsInforList.XWMLmData> list) {
        girdlist.clear();
        int pagecount = 0;
        if(list.size() % 4==0){
            pagecount = list.size() / 4;
        }else{
            pagecount = list.size() / 4 +1;
        }
        for (int i = 0; i < pagecount; i++) {
            List<XWMNewsInforList.XWMLmData> temp = new ArrayList<>();
            if (i * 4 < list.size()) {
                temp.add(list.get(i * 4));
            }
            if (i * 4 + 1 < list.size()) {
                temp.add(list.get(i * 4 + 1));
            }
            if (i * 4 + 2 < list.size()) {
                temp.add(list.get(i * 4 + 2));
            }
            if (i * 4 + 3 < list.size()) {
                temp.add(list.get(i * 4 + 3));
            }
            girdlist.add(temp);
        }
        // centerbannerView is created in createHeadView, so this must not run before
        // initRecyclerView.
        centerbannerView.build(girdlist);
    }

    /**
     * Needs mHeaderFooterViewAdapter to exist already, since both headers are added to it. The
     * banner is added first and the grid second, so the banner appears above the grid.
     */
    private void createHeadView() {
        if (hasbanner) {
            headView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_head_banner,
                            mRecyclerView, false);
            bannerView = headView.findViewById(R.id.news_head_banner);
            bannerView.setPointsRes(R.drawable.shape_dot,
                    R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.drawable.xwmdefaut640_360);
            // The banner height is 9/16 of the screen width, using integer division: a 1080 px
            // wide screen gives 1080 * 9 / 16 = 607 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16));
            bannerView.setLayoutParams(layoutParams);

            bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
                @Override
                public void onItemClick(Object item) {
                    // Items come from bannerList, which holds NewsInfo objects from the response;
                    // a null item is ignored instead of opening content.
                    if (item != null) {
                        XWMNewsUtil.showNewsContent(getActivity(), (NewsInfoList.NewsInfo) item);
                    }
                }
            }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object item) {
                    NewsInfoList.NewsInfo it = (NewsInfoList.NewsInfo) item;
                    XWMNewsBannerItemView itemView = new XWMNewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                    itemView.attachEntity(it);
                    return itemView;
                }
            });
            // On first creation bannerList is still empty; finishLoadData builds the banner again
            // once data has arrived.
            bannerView.build(bannerList);

            mHeaderFooterViewAdapter.addHeaderView(headView);
        }

        centerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_home_center,
                        mRecyclerView, false);

        centerbannerView = centerView.findViewById(R.id.home_banner);
        centerbannerView.setPointsResGone(R.drawable.shape_dot,
                R.drawable.shape_dot_, 20);

        // The grid row height is a quarter of the screen width, for example 1080 / 4 = 270 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (DisplayUtil.getScreenWidth(getApplicationContext()) * 1 / 4));
        centerView.setLayoutParams(params);

        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object item) {
                // Each item is one page built by CheckeList, which is why the cast is to a list of
                // entries and not to a single entry.
                List<XWMNewsInforList.XWMLmData> it = (List<XWMNewsInforList.XWMLmData>) item;
                XWMGirdBannerItemView itemView = new XWMGirdBannerItemView(centerbannerView.getContext(), R.layout.gird_gallery_item);
                itemView.attachEntity_xwm(it);
                return itemView;
            }
        });
        centerbannerView.build(girdlist);

        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }

    /**
     * 创建实例，这里来填充mLmID的值
     */
    public static XWMCountryFragment newInstance(int lmid, boolean islazyload, int hasbanner) {
        XWMCountryFragment fragment = new XWMCountryFragment();
        fragment.setmLmID(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        if (hasbanner == 1) {
            fragment.setHasbanner(true);
        } else {
            fragment.setHasbanner(false);
        }

        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    /**
     * Redraws every row, headers included, without reloading data.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化各种布局
     */
    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // initRecyclerView must run first: it creates the adapter and the header views that
        // loadData and finishLoadData use.
        initRecyclerView();
        initRefreshLayout();

        // lazyLoaded is set just before the call so the first lazyLoad passes its lazyLoaded check
        // and can start loading.
        lazyLoaded = true;
        lazyLoad();
    }

    /**
     * 加载完成数据
     */
    @Override
    protected void finishLoadData() {
        // bannerView only exists when the banner is enabled, so this check avoids touching a null
        // view.
        if (this.hasbanner)
            bannerView.build(bannerList);
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }

        // The wrapper adapter is notified, not mAdapter, so the header rows and the news rows are
        // redrawn together.
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgressBar();
        // Clearing the flag lets the list scroll again.
        mIsRefreshing = false;
    }

    /**
     * 加载完更多数据
     */
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

    /**
     * 隐藏菊花图
     */
    @Override
    protected final void hideProgressBar() {
        // The checks allow these calls to run after the bound views have been cleared.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * 初始化列表
     */
    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only if its id is stored in the database successfully;
                // the row is then redrawn. The content opens whether or not the item was already
                // read.
                if (!newsList.get(position).isReaded()) {
                    //插入数据库阅读状态
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        XWMNewsUtil.updateView(holder, position);
                    }
                }
                XWMNewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });

        // The wrapper is created before createHeadView so the headers have somewhere to go; the
        // RecyclerView shows the wrapper, not mAdapter directly.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        SetRecycleNoScroll();
    }

    /**
     * 初始化滑动刷新
     */
    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loading starts, so list touches are blocked until
                // finishLoadData clears it.
                mIsRefreshing = true;
                loadData();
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
     * 懒加载，切换页面结束后数据加载
     */
    @Override
    protected final void lazyLoad() {
        // Loads when lazy loading is off, or on the first call that finds both lazyLoaded and
        // visible true. Later calls with both flags true only run finishLoadData on the data
        // already held. Example: with islazyload true, the first visible call loads and sets
        // isInit; the next visible call redraws without a request.
        if (!islazyload || (lazyLoaded && visible && !isInit)) {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        } else if (lazyLoaded && visible && isInit) {
            finishLoadData();
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        String temp_date = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // apitoken is the MD5 of the date string joined with the application token, and the same
        // date string is sent as "time".
        params.put("apitoken", StringUtil.md5(temp_date + MyApplication.getInstance().getApitoken()));
        params.put("time", temp_date);
        params.put("lmid", mLmID);
        params.put("haslist", 1);
        if (this.hasbanner)
            params.put("hasbanner", 1);
        else
            params.put("hasbanner", 0);
        // The request runs on an io thread and its results are handled on the main thread.
        // bindToLifecycle ends the subscription when the fragment's lifecycle ends.
        RetrofitHelper.getXWMAPI().getlminfolist(params).
                compose(bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                              @Override
                              public void accept(Object o) throws Exception {
                                  // A null result or a status other than 1 leaves all three lists
                                  // as they were, but the progress bar and refresh state are still
                                  // cleared.
                                  if (o != null) {
                                      XWMNewsInforList newsinfo_object = (XWMNewsInforList) o;
                                      if (newsinfo_object.getStatus() == 1) {
                                          //请求成功
                                          if (newsinfo_object.getData() != null) {
                                              //填充列表
                                              newsList.clear();
                                              if (newsinfo_object.getData().getItems() != null) {
                                                  newsList.addAll(NewsUtil.isRead(newsinfo_object.getData().getItems()));
                                                  mAdapter.notifyDataSetChanged();
                                              }

                                              // If the response has no sub-column entries, lmList
                                              // is cleared but CheckeList is not called, so the
                                              // grid keeps its previous pages.
                                              lmList.clear();
                                              if (newsinfo_object.getData().getClasss() != null) {
                                                  lmList.addAll(newsinfo_object.getData().getClasss());
                                                  CheckeList(lmList);
                                              }

                                              // bannerList is filled here, but the banner view is
                                              // only rebuilt by finishLoadData below.
                                              bannerList.clear();
                                              if (newsinfo_object.getData().getBanner() != null) {
                                                  bannerList.addAll(newsinfo_object.getData().getBanner());

                                              }
                                          } else {
                                              // A successful status with no data empties all three
                                              // lists.
                                              newsList.clear();
                                              lmList.clear();
                                              bannerList.clear();
                                          }
                                      }
                                  }
                                  hideProgressBar();
                                  finishLoadData();
                              }
                          },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On an error the lists keep their previous contents, and the
                                // spinner and refresh indicator still stop.
                                hideProgressBar();
                                finishLoadData();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * 加载更多数据
     */
    @Override
    protected final void loadMoreData() {
    }

    /**
     * Called from newInstance; it has effect only before initRecyclerView and loadData read the
     * flag.
     */
    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int lmID) {
        mLmID = lmID;
    }

    /**
     * 显示菊花图
     */
    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

/*
 * Shows the sub-columns of column mLmID as a three-column grid, optionally topped by a banner
 * header, and opens a column's screen when its cell is tapped. newInstance stores the id, lazy
 * flag and banner flag both in fields and in the arguments Bundle. finishCreateView reads them
 * back, builds the grid and banner, and calls lazyLoad to trigger loadData. loadData fetches the
 * sub-column list and the banner list in one request, replacing newsList and bannerList, and
 * finishLoadData rebuilds the banner and refreshes the adapter. Pull-to-refresh reruns loadData;
 * there is no paging.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.smart.jixian.adapter.section.XiangZhenGridViewAdapter;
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

public class XiangZhengFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;


    private final static int PAGE_SIZE = 8;
    private int preCount = 0;
    private boolean isInit = false;

    /**
     * True from a swipe refresh until finishLoadData runs. Meanwhile the SetRecycleNoScroll
     * listener swallows all touches on the grid.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView bannerView = null;

    private XiangZhenGridViewAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    /**
     * Typed as Object because the BannerView callbacks receive plain objects. The click and
     * item-creation callbacks cast each element back to BannerInfoList.BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private int mLmID;
    private boolean islazyload = true;
    /**
     * Decides whether a banner header is built and whether loadData asks for banners. bannerView
     * is created only when this is true.
     */
    private boolean hasbanner = true;

    private final static String ARG_LMID = "arg_lmid";
    private final static String ARG_LAZYLOAD = "arg_lazyload";
    private final static String ARG_HASBANNER = "arg_hasbanner";

    private void SetRecycleNoScroll()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView()
    {
        // Inflated against the RecyclerView without attaching; the header adapter places it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView)headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
        // Height is 9/16 of the screen width, giving a 16:9 banner. Multiplying first keeps
        // precision: 1080 px wide gives 9720 / 16 = 607 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9/16);
        bannerView.setLayoutParams(layoutParams);

        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object bean) {
                // Null beans are ignored. Others are cast to BannerInfo, so bannerList may only
                // hold that type.
                if(bean != null)
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo)bean);
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object bean) {
                BannerInfoList.BannerInfo entity = (BannerInfoList.BannerInfo)bean;
                NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                itemView.attachEntity(entity);
                return itemView;
            }
        });
        // Built with the list as it is now, which is empty before the first response.
        // finishLoadData builds it again once data arrives.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    public XiangZhengFragment()
    {
    }
    /**
     * hasbanner is an int flag where only 1 means a banner. The values go into the arguments
     * Bundle as well as the fields, so a fragment the system recreates through the empty
     * constructor gets them back in finishCreateView.
     */
    public static XiangZhengFragment newInstance(int id, boolean islazyload, int hasbanner)
    {
        XiangZhengFragment fragment = new XiangZhengFragment();
        fragment.setmLmID(id);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        if(hasbanner == 1)
            fragment.setHasbanner(true);
        else
            fragment.setHasbanner(false);
        Bundle args = new Bundle();
        args.putInt(ARG_LMID, id);
        args.putBoolean(ARG_LAZYLOAD, islazyload);
        args.putBoolean(ARG_HASBANNER, hasbanner == 1);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Re-binds every cell without fetching. It needs initRecyclerView to have run, since
     * mHeaderFooterViewAdapter is null before that.
     */
    public void SetStyle()
    {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        Bundle args = getArguments();
        // Arguments must be read before initRecyclerView, because hasbanner decides there whether
        // the header is created.
        if (args != null && args.containsKey(ARG_LMID)) {
            mLmID = args.getInt(ARG_LMID);
            islazyload = args.getBoolean(ARG_LAZYLOAD, true);
            hasbanner = args.getBoolean(ARG_HASBANNER, true);
        }
        initRecyclerView();
        initRefreshLayout();
        lazyLoaded = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        // Rebuilds the banner from bannerList, which loadData has just replaced. This is skipped
        // without a banner, since bannerView is then null.
        if(hasbanner)
            bannerView.build(bannerList);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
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

        final GridLayoutManager manager = new GridLayoutManager(getActivity(),3);

        mRecyclerView.setLayoutManager(manager);
        mAdapter = new XiangZhenGridViewAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // position is used directly as an index into newsList, the list handed to the grid
                // adapter.
                NewsUtil.showLMActivity(getActivity(),newsList.get(position));
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        if(hasbanner)
            createHeadView();


        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set first, so the touch listener blocks the grid until finishLoadData. A refresh
                // shows only the swipe animation, not the circle spinner.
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

    @Override
    protected final void lazyLoad() {
        // Fetches when lazy loading is off, or on the first call where the view is ready and
        // visible. Later visible calls after the view is recreated only re-run finishLoadData.
        if (!islazyload || (lazyLoaded && visible && (!isInit))) {
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit = true;
        } else if (lazyLoaded && visible && isInit)
            finishLoadData();
    }


    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String,Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time+ MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // haslist is always sent as 0. hasbanner is sent as 1 or 0 from the field, so banner data
        // is requested only when a header exists.
        params.put("lmid", mLmID);
        params.put("haslist", 0);
        if(hasbanner)
            params.put("hasbanner",1);
        else
            params.put("hasbanner",0);
        RetrofitHelper.getLminfolistAPI().getsublmlist(params)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // The lists change only on status 1. Null data empties both; otherwise
                        // each list is replaced by its part of the response, and a missing part
                        // leaves that list empty. Other statuses and a null result keep the
                        // previous content.
                        if(result != null) {
                            LmInforList lmUserBean = (LmInforList) result;
                            if (lmUserBean.getStatus() == 1) {
                                if(lmUserBean.getData() != null) {
                                    newsList.clear();
                                    if(lmUserBean.getData().getLmlist() != null) {
                                        newsList.addAll(lmUserBean.getData().getLmlist());
                                    }
                                    bannerList.clear();
                                    if(lmUserBean.getData().getBanner() != null) {
                                        bannerList.addAll(lmUserBean.getData().getBanner());
                                    }
                                }else
                                {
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
                        // Failures also end in finishLoadData, so the refresh animation and touch
                        // blocking stop.
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Does nothing; the whole grid comes from a single loadData request.
     */
    @Override
    protected final void loadMoreData() {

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
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

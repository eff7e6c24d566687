/*
 * Shows the list of special topics in a list with pull-to-refresh, optionally under an
 * auto-playing banner. finishCreateView builds the list, sets lazyLoaded and calls lazyLoad. The
 * first fetch therefore runs at once when lazy loading is off or the fragment is already visible.
 * loadData replaces newsList with the server's topics and ends in finishLoadData, which rebuilds
 * the banner from bannerList, stops the spinners and redraws. Tapping a topic opens it through
 * NewsUtil by its id and title.
 */
package com.smart.jixian.fragment;

import android.graphics.Color;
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
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.SubjectListAdapter;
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

public class SubjectListFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;
    private boolean isInit=false;
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    private SubjectListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private static final int PAGE_SIZE = 8;

    /**
     * Models handed to the banner in createHeadView and again on each finishLoadData. The item
     * factory and the click handler cast them to BannerInfoList.BannerInfo.
     */
    private List<Object> bannerList = new ArrayList<Object>();
    /**
     * Backing list of SubjectListAdapter, refilled by loadData and indexed directly by click
     * positions.
     */
    private List<SubjectContent.Subject> newsList = new ArrayList<SubjectContent.Subject>();

    private View headView = null;
    private BannerView bannerView = null;

    private boolean islazyload=true;
    /**
     * Decides whether the banner header is created and rebuilt. bannerView stays null when this is
     * false, so banner calls check this flag first.
     */
    private boolean hasbanner=true;

    // Swallow touches on the list while a refresh is in progress
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, which blocks scrolling and clicks until
                // finishLoadData clears mIsRefreshing.
                return mIsRefreshing;
            }
        });
    }

    /**
     * Sets up the banner with indicator dots, a default background and a delay of 5 passed to
     * delayTime. Its click handler opens non-null BannerInfo models, and its factory builds one
     * NewsBannerItemView per model. The banner is then built with the current bannerList and added
     * as the only header.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        bannerView.setDefaultBackGround(R.mipmap.defaut640_360);

        // The height is 9/16 of the screen width with integer division; for example, a width of
        // 720 px gives 720 * 9 / 16 = 405 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
        bannerView.setLayoutParams(layoutParams);
        bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object model) {
                if(model!=null)
                    NewsUtil.showBannerContent(getActivity(),(BannerInfoList.BannerInfo)model);
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object model) {
                BannerInfoList.BannerInfo localInfo = (BannerInfoList.BannerInfo) model;
                NewsBannerItemView bannerItemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                bannerItemView.attachEntity(localInfo);
                return bannerItemView;
            }
        });

        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    /**
     * hasbanner is an int flag: 1 turns the banner on and any other value turns it off.
     * setMulti(false) is passed to the base class.
     */
    public static SubjectListFragment newInstance(boolean islazyload,int hasbanner) {
        SubjectListFragment fragment = new SubjectListFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(islazyload);
        if(hasbanner==1){
            fragment.setHasbanner(true);
        }else{
            fragment.setHasbanner(false);
        }
        return fragment;
    }
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // lazyLoaded is set here so the first lazyLoad can fetch if the fragment is already
        // visible.
        lazyLoaded=true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        if(hasbanner)
            bannerView.build(bannerList);
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        mAdapter = new SubjectListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Opens the tapped topic by its id and title, passing the label and the flag 1
                // through to NewsUtil.
                NewsUtil.GoTypeinforActivity(getContext(),newsList.get(position).getId(),"SubjectFragment",newsList.get(position).getTitle(),1);

            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // The banner header can only be created after the wrapper adapter exists, because the
        // wrapper holds the header views.
        if(hasbanner)
            createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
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
                // Here the listener's count is reset on each refresh, after loadData has been
                // started.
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

    @Override
    protected final void lazyLoad() {
        if (!islazyload || (lazyLoaded && visible && !isInit) ){
            showProgressBar();
            loadData();
            lazyLoaded = false;
            isInit=true;
        }else if(lazyLoaded && visible && isInit){
            finishLoadData();
        }
    }

    @Override
    protected void loadData() {
        final String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map=new HashMap<String,Object>();
        // Signed like the topic request: the MD5 of the time string followed by the api token,
        // with the same string sent as "time".
        map.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
        map.put("time",tempDate);
        // No "id" is sent with this request, unlike the per-topic one.
        RetrofitHelper.getLminfolistAPI().
                getspeciallist(map)
                .compose(this.<SubjectContent>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null){
                            SubjectContent subjectContent=(SubjectContent)o;
                            // A status other than 1 leaves the current topics in place, while
                            // status 1 with null data empties the list.
                            if(subjectContent.getStatus()==1) {
                                if(subjectContent.getData()!=null) {
                                    newsList.clear();
                                    if(subjectContent.getData()!=null)
                                    newsList.addAll(subjectContent.getData());
                                }else{
                                    newsList.clear();
                                }
                            }
                        }
                        hideProgressBar();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error still finishes the load, so the refresh spinner stops and
                        // touches work again with the old list.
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

    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * Must be set before the view is created, because initRecyclerView reads it to decide whether
     * to add the banner header.
     */
    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
}

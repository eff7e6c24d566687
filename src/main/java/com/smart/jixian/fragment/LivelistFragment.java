/*
 * Shows a carousel of live entries, two per page, as a header above a two-column grid of on-demand
 * columns, and loadData fills both. finishCreateView builds the list and the header before it
 * starts loading, so centerbannerView already exists when CheckeList runs. loadData sends two
 * separate Retrofit requests on the IO scheduler and handles each result on the main thread. The
 * live list fills mlist and rebuilds the carousel pages in girdlist, while the column list
 * replaces newsList and finishLoadData redraws the grid and ends the refresh. Pull-to-refresh sets
 * mIsRefreshing, which blocks touches on the list until finishLoadData clears it.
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
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.LiveVodAdapter;
import com.smart.jixian.adapter.section.LivelistFragmentAdapter;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.banner.GirdBannerItemView;

import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播
 */
public class LivelistFragment extends RxLazyFragment {

    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;

    private boolean isInit = false;

    /**
     * True from the start of a pull-to-refresh until finishLoadData runs, and the touch listener
     * reads it to swallow touches during that time.
     */
    private boolean mIsRefreshing = false;

    private LivelistFragmentAdapter mAdapter = null;

    private LiveVodAdapter mGirdadapter;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    /**
     * Passed to LiveVodAdapter and read by position in the click listener; loadData clears and
     * refills this same list instead of assigning a new one.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private View centerView = null;
    private BannerGirdView centerbannerView = null;
    /**
     * Latest live entries, fully replaced on each non-null live response.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();
    /**
     * Carousel pages built by CheckeList, where each element is a List of one or two Liveinfor
     * handed to centerbannerView.build.
     */
    private List<Object> girdlist = new ArrayList<>();
    // 每两个直播项组成一页轮播
    private void CheckeList(List<LiveList.Liveinfor> list) {
        girdlist.clear();
        // Rounds up to pages of two: 5 entries give 5/2+1 = 3 pages, with the last page holding
        // only entry 4, and an empty list gives 0 pages and an empty carousel.
        int itemCount = list.size() % 2 == 0 ? (list.size() / 2) : (list.size() / 2 + 1);
        for (int rowNum = 0; rowNum < itemCount; rowNum++) {
            List<Object> rowList = new ArrayList<>();
            if ((rowNum * 2) < list.size()) {
                rowList.add(list.get(rowNum * 2));
            }
            // The second slot is filled only when it exists, so an odd count leaves a one-item
            // last page.
            if ((rowNum * 2 + 1) < list.size()) {
                rowList.add(list.get(rowNum * 2 + 1));
            }
            girdlist.add(rowList);
        }
        // oneItemCreate later casts each page back to a List of Liveinfor, so girdlist must hold
        // only such lists.
        centerbannerView.build(girdlist);
    }

    public LivelistFragment() {
    }

    public static LivelistFragment newInstance() {
        // The factory calls setMulti(false) on each new instance before it is returned.
        LivelistFragment livelistFragment = new LivelistFragment();
        livelistFragment.setMulti(false);
        return livelistFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {

        // Order matters: initRecyclerView creates centerbannerView and the adapters that the load
        // callbacks use, so it must run before loadData.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading, so the list ignores touches until finishLoadData resets the
                // flag.
                mIsRefreshing = true;
                loadData();
            }
        });

    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mGirdadapter = new LiveVodAdapter(mRecyclerView, newsList);
        mGirdadapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (newsList.get(position).getType() == 0){
                    NewsUtil.GoTypeinforActivity(getContext(), newsList.get(position).getId(), "ListvodFragment", newsList.get(position).getName(), 1);

                }else if (newsList.get(position).getType() == 1){
                    NewsUtil.GoTypeinforActivity(getContext(), newsList.get(position).getId(), "FragmentColNews", newsList.get(position).getName(), 1);

                }

            }
        });
        // Wraps the grid adapter so the carousel can sit above it as a header, and loadData
        // redraws through this wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mGirdadapter);


        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Needs mHeaderFooterViewAdapter to exist already, because createHeadView adds its view to
        // it.
        createHeadView();
        createLoadMoreView();
        SetRecycleNoScroll();
    }
    private void SetRecycleNoScroll() {
        // Returning true consumes the event, which is how touches are blocked.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;  // 刷新时屏蔽触摸
            }
        });
    }
    private void createLoadMoreView() {

    }

    final private void createHeadView() {
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.livetop_layout, mRecyclerView, false);
        centerbannerView = (BannerGirdView) centerView.findViewById(R.id.news_center);
        centerbannerView.setPointsResGone(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
        LinearLayout.LayoutParams para;
        para = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenWidth(getApplicationContext()) * 1 / 3);
        centerbannerView.setLayoutParams(para);
        centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object entity) {
                // Each entity is one page from girdlist, so this cast holds for the pages that
                // CheckeList builds.
                List<LiveList.Liveinfor> models = (List<LiveList.Liveinfor>) entity;
                GirdBannerItemView livetopLayout = new GirdBannerItemView(centerbannerView.getContext(),R.layout.gird_gallery_item);
                livetopLayout.attachEntity_Live(models);
                return livetopLayout;
            }
        });
        // Builds with the still-empty girdlist so the header is in place before the live data
        // arrives.
        centerbannerView.build(girdlist);

        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }
    @Override
    protected void loadData() {

        //获取直播
         String currentDate = DateUtil.getTempDate();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(currentDate + MyApplication.getInstance().getApitoken()));
        params.put("time", currentDate);
        RetrofitHelper.getLiveAPI().getList(params)
                .compose(this.<LiveList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LiveList>() {
                    @Override
                    public void accept(@NonNull LiveList listContentArrayTowInfo) throws Exception {
                        // The live result updates only the carousel and never calls
                        // finishLoadData, so ending the refresh is left to the column request.
                        if (listContentArrayTowInfo != null) {
                            mlist.clear();
                            mlist.addAll(listContentArrayTowInfo.getData());
                            CheckeList(mlist);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Either way the live request ends, it only hides the spinner and shows no
                        // failure message.
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });

        //获取点播
        final HashMap<String, Object> params1 = new HashMap<>();
        params1.put("apitoken", StringUtil.md5(currentDate + MyApplication.getInstance().getApitoken()));
        params1.put("time", currentDate);
        params1.put("lmid", 1);
        params1.put("haslist", 0);
        params1.put("hasbanner", 0);
        RetrofitHelper.getLminfolistAPI().getsublmlist(params1)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LmInforList>() {
                    @Override
                    public void accept(@NonNull LmInforList lminfors) throws Exception {
                        if (lminfors != null) {
                            // Only status 1 counts as success. Any other status leaves newsList
                            // untouched; finishLoadData still ends the refresh.
                            if (lminfors.getStatus() == 1) {
                                if (lminfors.getData() != null) {
                                    newsList.clear();
                                    if (lminfors.getData().getLmlist() != null) {
                                        newsList.addAll(lminfors.getData().getLmlist());
                                    }

                                } else {
                                    // A successful status with no data empties the grid.
                                    newsList.clear();
                                }
                            }
                        }
                        // Runs for every response that is not an error, whatever its status.
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failure shows an error and still ends the refresh, so the list takes
                        // touches again.
                        showLoadFail();
                        finishLoadData();
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });
    }

    @Override
    protected final void hideProgressBar() {
        // mProgress can be null once unbind has cleared the bound views.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    protected void finishLoadData() {
        // Only stops the indicator when a pull-to-refresh is showing; the first load started from
        // finishCreateView never turns it on.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Notifies the wrapper adapter that is set on the RecyclerView, not mGirdadapter directly.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {

        // loadMoreData is empty, so this only redraws the list and hides the spinner.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

    @Override
    protected final void loadMoreData() {

    }


}

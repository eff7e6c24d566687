/*
 * Shows one column's content as a pull-to-refresh list, with an optional auto-rotating banner and
 * a four-column grid of sub-columns as header views above a linear news list. finishCreateView
 * builds the recycler, the headers and the refresh layout, then calls lazyLoad, which runs
 * loadData when allowed. loadData fetches the column with a time-stamped token and refills the
 * shared newsList, lmList and bannerList in place; finishLoadData then rebuilds the banner, stops
 * the refresh indicator, notifies the wrapper adapter and hides the spinner. The adapters hold
 * these same list objects, so the lists are cleared and refilled, never reassigned.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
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
import com.smart.jixian.adapter.section.SingleGirdAdapter;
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

public class SingleFragment extends RxLazyFragment{
    @BindView(R.id.recycle)    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)SwipeRefreshLayout mRefreshLayout;
    private static final int PAGE_SIZE = 8;
    private int preCount=0;
    private boolean isInit=false;
    /**
     * Column id sent as lmid in every request; set through newInstance.
     */
    private int mLmID;
    /**
     * True from the start of a swipe refresh until finishLoadData runs; while true, the touch
     * listener swallows touches on the list.
     */
    private boolean mIsRefreshing =false;
    private View headView=null;
    private View centerView=null;
    private RecyclerView centercycle;
    private BannerView bannerView=null;
    private NewsLinerAdapter mAdapter=null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter=null;
    private SingleGirdAdapter mGirdadapter;
    /**
     * Typed as Object, but the banner callbacks cast each entry back to BannerInfo, so only
     * BannerInfo items may be added.
     */
    private List<Object> bannerList=new ArrayList<Object>();
    private List<LmInforList.LmData> lmList=new ArrayList<LmInforList.LmData>();
    private List<NewsInfoList.NewsInfo> newsList=new ArrayList<NewsInfoList.NewsInfo>();
    /**
     * When false, lazyLoad fetches regardless of visibility. hasbanner decides both whether the
     * banner header exists and the hasbanner request parameter.
     */
    private boolean islazyload=true;
    private boolean hasbanner=true;
    private void  SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so during a refresh the user cannot scroll or
                // tap rows while the lists are being cleared and refilled.
                return mIsRefreshing;
            }
        });
    }
    /**
     * Must run after mHeaderFooterViewAdapter is created, since both headers are added to it. The
     * banner is added first so it sits above the grid.
     */
    private void createHeadView(){
        if(hasbanner) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
            bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
            bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
            bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
            // Height is width*9/16 for a 16:9 banner; a 1080 px wide screen gives 9720/16 = 607 px
            // after integer division.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(getApplicationContext()) * 9) / 16);
            bannerView.setLayoutParams(params);
            bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
                @Override
                public void onItemClick(Object o) {
                    // Null entries are ignored; any other tapped entry opens its banner content.
                    if (o != null)
                        NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) o);
                }
            }).setItemViewCreate(new BannerView.ItemViewCreate() {
                @Override
                public View oneItemCreate(Object o) {

                    BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) o;
                    NewsBannerItemView itemview = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                    itemview.attachEntity(info);
                    return itemview;
                }
            });
            // Built here with the list as it stands, possibly empty; finishLoadData rebuilds it
            // after every load.
            bannerView.build(bannerList);
            mHeaderFooterViewAdapter.addHeaderView(headView);
        }
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lmcenter, mRecyclerView, false);
        centercycle = (RecyclerView) centerView.findViewById(R.id.news_center);
        centercycle.setHasFixedSize(true);
        // Four columns: six sub-columns show as two rows, four and then two.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        centercycle.setLayoutManager(manager);
        mGirdadapter = new SingleGirdAdapter(getContext(), R.layout.single_gv_item, lmList);
        centercycle.setAdapter(mGirdadapter);
        mGirdadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes lmList directly because the grid adapter was built on that same
                // list.
                NewsUtil.showLMActivity(getActivity(),lmList.get(position));
            }
        });
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }
    public static SingleFragment newInstance(int id, boolean lazy, int hasbannerflag){
        SingleFragment fragment=new SingleFragment();
        fragment.setmLmID(id);
        fragment.setMulti(true);
        fragment.setIslazyload(lazy);
        // Only the value 1 enables the banner; 0 or any other value disables it.
        if(hasbannerflag==1){
            fragment.setHasbanner(true);
        }
        else
            fragment.setHasbanner(false);
        return fragment;
    }

    /**
     * Only re-renders the list from the current data; nothing is fetched.
     */
    public void SetStyle(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }
    @Override
    public void finishCreateView(Bundle bundle) {
        // initRecyclerView creates the adapters and header views that loadData and finishLoadData
        // use, so it must come before lazyLoad. Setting lazyLoaded lets lazyLoad perform the first
        // fetch.
        initRecyclerView();
        initRefreshLayout();
        lazyLoaded=true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        // bannerView exists only when hasbanner is true, hence the guard.
        if(hasbanner)
            bannerView.build(bannerList);
        if(mRefreshLayout!=null && mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        // Clearing the flag re-enables touches on the list.
        mIsRefreshing=false;
    }
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
    }

    @Override
    protected final void hideProgressBar() {
        if (mProgress!=null){
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter=new NewsLinerAdapter(mRecyclerView,newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                // Only an unread item is recorded through DBHelper. It is marked read and its row
                // redrawn only if addNews reports success, while the content opens on every tap.
                if(!newsList.get(position).isReaded()){
                    if(DBHelper.getInstance().addNews(newsList.get(position).getId())){
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(vh,position);
                    }
                }
                NewsUtil.showNewsContent(getActivity(),newsList.get(position));
            }
        });
        // The news adapter is wrapped so header views can sit above its items; the wrapper is what
        // the recycler shows and what is notified after each load.
        mHeaderFooterViewAdapter=new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks touches before fetching; finishLoadData clears the flag on both the
                // success and the error path.
                mIsRefreshing=true;
                loadData();
            }
        });
    }
    public boolean isHasbanner(){
        return hasbanner;
    }
    public boolean islazyload(){return islazyload;}
    @Override
    protected final void lazyLoad() {
        // Fetches when lazy loading is off, or when lazyLoaded is set, the fragment is visible and
        // nothing has been loaded yet; it then clears lazyLoaded and sets isInit. After the first
        // load, a later call with lazyLoaded set and the fragment visible only re-applies
        // finishLoadData without a new request. With islazyload off, every call fetches again.
        if (!islazyload||(lazyLoaded &&visible&&!isInit)){
            showProgressBar();
            loadData();
            lazyLoaded=false;
            isInit=true;
        }
        else if(lazyLoaded&&visible&&isInit){
            finishLoadData();
        }
    }

    @Override
    protected void loadData() {
        // The token is the MD5 of the time string followed by the app's API token, sent together
        // with that same time value.
        String time= DateUtil.getTempDate();
        HashMap<String, Object> map=new HashMap<String,Object>();
        map.put("apitoken",StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time",time);
        map.put("lmid",mLmID);
        map.put("haslist",1);
        if(hasbanner)
            map.put("hasbanner",1);
        else
            map.put("hasbanner",0);
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // adapter updates below run on the UI thread. bindToLifecycle ties the subscription to the
        // fragment's lifecycle.
        RetrofitHelper.getLminfolistAPI().getsublmlist(map)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if(o!=null){
                                       LmInforList info=(LmInforList)o;
                                       // Only status 1 touches the lists. With status 1 and null
                                       // data, all three lists are emptied; a null result or
                                       // another status keeps the old contents but still finishes
                                       // the load.
                                       if(info.getStatus()==1){
                                           if(info.getData()!=null){
                                               newsList.clear();
                                               if(info.getData().getItems()!=null){
                                                   // newsList is filled from the list that
                                                   // NewsUtil.isRead returns, not from the raw items.
                                                   List<NewsInfoList.NewsInfo> templist=NewsUtil.isRead(info.getData().getItems());
                                                   newsList.addAll(templist);
                                                   mAdapter.notifyDataSetChanged();
                                               }
                                               lmList.clear();
                                               if(info.getData().getLmlist()!=null){
                                                   lmList.addAll(info.getData().getLmlist());
                                                   mGirdadapter.notifyDataSetChanged();
                                               }
                                               // Only the data is refilled here; the banner view
                                               // itself is rebuilt in finishLoadData.
                                               bannerList.clear();
                                               if(info.getData().getBanner()!=null){
                                                   bannerList.addAll(info.getData().getBanner());
                                               }
                                           }
                                           else{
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
                                // On error the lists keep their old contents and the same
                                // finishing steps run, so the spinner and the touch block are
                                // cleared in this case too.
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
    @Override
    protected final void loadMoreData() {

    }
    public void setHasbanner(boolean hasbanner) {
        this.hasbanner = hasbanner;
    }
    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }
    @Override
    protected final void showProgressBar() {
        if (mProgress!=null){
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }
}

/*
 * Shows the news items of one special topic in a list headed by the topic's image and title, with
 * pull-to-refresh and paging as the user scrolls. The RxLazyFragment hooks drive it:
 * finishCreateView builds the list and the refresh view, then lazyLoad decides whether to fetch
 * now. loadData replaces newsList with the first page and fills the header, and loadMoreData
 * appends the page after the last shown item. Both requests end in the finish methods, which stop
 * the spinners and notify the header/footer wrapper adapter. mIsRefreshing is set by the refresh
 * gesture and cleared in finishLoadData; while it is set, touches on the list are swallowed.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.SubjectInfo;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.NewsLinerAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectFragment extends RxLazyFragment{
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Footer shown while a next page is being fetched. Otherwise it stays in the wrapper as GONE.
     * When a short or empty page ends paging it is taken out of the wrapper, and finishLoadData
     * puts it back after the next full load.
     */
    private View loadMoreView = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private int preCount = 0;
    /**
     * Set after the first fetch, so later lazyLoad calls with the fragment visible only redraw
     * instead of requesting again.
     */
    private boolean isInit=false;
    /**
     * True from the swipe gesture until finishLoadData runs. The touch listener reads it on every
     * event to block the list meanwhile.
     */
    private boolean mIsRefreshing = false;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * A more-page with fewer items than this counts as the last one. For example, 5 returned items
     * are appended and then the footer is removed, while 8 keep it.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Backing list handed to NewsLinerAdapter. It is cleared and refilled on a full load, appended
     * on paging, and indexed directly by click positions.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<NewsInfoList.NewsInfo>();

    private ColInfoList mColInfoList = null;

    private ImageView topimg;
    private TextView title;

    private View TopView=null;
    /**
     * Topic id sent as "id" with both the full-load and the more-page request; newInstance sets
     * it.
     */
    private int mLmID;

    /**
     * When false, lazyLoad fetches on every call instead of waiting until the fragment is marked
     * lazyLoaded and visible.
     */
    private boolean islazyload=true;

    private List<ColInfoList.ColInfo> colList = new ArrayList<ColInfoList.ColInfo>();

    // Swallow touches on the list while a refresh is in progress
    private void SetRecycleNoScroll() {
        // Returning true consumes the event, which blocks both scrolling and item clicks. The flag
        // is read per event, so touches work again as soon as finishLoadData clears it.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Adds two headers ahead of the news rows: first the topic image and title, kept in topimg and
     * title for loadData to fill, then a divider line. It needs mHeaderFooterViewAdapter to exist
     * already.
     */
    private void createHeadView() {
        TopView= LayoutInflater.from(getActivity()).inflate(R.layout.subject_top_layout,mRecyclerView,false);
        topimg=(ImageView)TopView.findViewById(R.id.subject_content_image);
        title=(TextView)TopView.findViewById(R.id.subject_content_title);
        mHeaderFooterViewAdapter.addHeaderView(TopView);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.gov_centerlineview, mRecyclerView, false);
        mHeaderFooterViewAdapter.addHeaderView(view);
    }

    /**
     * Adds the load-more footer hidden. onLoadMore makes it visible, and the finish and error
     * paths hide it again.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    /**
     * The int colInfoList is stored as mLmID and later sent as the request id. setMulti(true) is
     * passed to the base class.
     */
    public static SubjectFragment newInstance(final int colInfoList,boolean islazyload) {
        SubjectFragment fragment = new SubjectFragment();
        fragment.setmLmID(colInfoList);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        lazyLoad();
    }
    @Override
    protected void finishLoadData() {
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
        return R.layout.fragment_subject_layout;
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
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An unread item is marked read and its row redrawn only when DBHelper.addNews
                // reports success. The item's content opens whether or not it was already read.
                if(!newsList.get(position).isReaded()){
                    if(DBHelper.getInstance().addNews(newsList.get(position).getId())){
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);
                    }
                }
                NewsUtil.showNewsContent(getActivity(),newsList.get(position));
            }
        });
        // Headers and the footer live in this wrapper, not in mAdapter, so createHeadView and
        // createLoadMoreView must run after it is built.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // When the scroll listener reports the end of the list, the next page is requested, the
        // footer is shown and the listener's count is reset.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A swipe reloads the first page through loadData. mIsRefreshing blocks touches until
        // finishLoadData runs.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    protected final void lazyLoad() {
        if (!islazyload || (lazyLoaded && visible && !isInit)){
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
        // The request is signed with the MD5 of the time string followed by the app's api token,
        // and that same string is sent as "time". Both must therefore come from this one tempDate
        // value.
        final String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map=new HashMap<String,Object>();
        map.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
        map.put("time",tempDate);
        map.put("id",mLmID);
        // bindToLifecycle ties the subscription to the fragment's lifecycle. The call runs on an
        // io thread, and the consumers run on the main thread where views may be changed.
        RetrofitHelper.getLminfolistAPI().
                getallspecialinfolist(map)
                .compose(this.<SubjectInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null){
                            SubjectInfo subjectInfo = (SubjectInfo)o;
                            // Only status 1 with non-null data and items replaces the list. Any
                            // other response keeps the old items and just redraws.
                            if(subjectInfo.getStatus()==1) {
                                if(subjectInfo.getData()!=null&&subjectInfo.getData().getItems()!=null) {
                                    newsList.clear();
                                    // Items pass through NewsUtil.isRead before they are stored,
                                    // here and in loadMoreData alike.
                                    newsList.addAll(NewsUtil.isRead(subjectInfo.getData().getItems()));
                                    if(subjectInfo.getData().getSpecial()!=null&&subjectInfo.getData().getSpecial().getImg()!=null) {
                                        GlideApp.with(getContext()).load(subjectInfo.getData().getSpecial().getImg())
                                                .fitCenter()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .placeholder(R.mipmap.defaut640_360)
                                                .dontAnimate()
                                                .into(topimg);
                                    }
                                    title.setText(""+subjectInfo.getData().getSpecial().getTitle());
                                }
                            }
                        }
                        // Reached for usable and unusable responses alike, so the spinners stop
                        // either way.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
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
        // Paging needs the last item's id, so nothing is requested while the list is empty.
        if (newsList.size() > 0) {
            showProgressBar();
            final String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> map=new HashMap<String,Object>();
            map.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
            map.put("time",tempDate);
            // The last shown item's id is sent as "infoid" together with the topic id.
            map.put("infoid",newsList.get(newsList.size()-1).getId());
            map.put("id",mLmID);
            RetrofitHelper.getLminfolistAPI().
                    getallspecialinfomore(map)
                    .compose(this.<NewsInfoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if(o!=null){
                                NewsInfoList newsInfoList=(NewsInfoList)o;
                                if(newsInfoList.getStatus()==1) {
                                    // A null list ends paging: the footer is hidden and taken out
                                    // of the wrapper until finishLoadData re-adds it on the next
                                    // full load.
                                    if (newsInfoList.getData() == null) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    } else {
                                        if (newsInfoList.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error nothing is appended; only the footer and the spinner are
                            // hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // The footer and the spinner are also hidden when the stream
                            // completes.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
}

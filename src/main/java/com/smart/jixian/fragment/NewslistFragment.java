/*
 * Shows a news list for a search key, with pull-to-refresh and paging as the user scrolls to the
 * end. finishCreateView builds the list, shows the spinner and runs the first load. loadData
 * replaces newsList with the server's results, and loadMoreData appends the page that follows the
 * last item's id. Both requests run on the IO scheduler, deliver on the main thread and are tied
 * to the fragment lifecycle. newsList is shared by reference with the adapter, so each change to
 * it takes effect on screen only after the wrapping adapter is notified. mIsRefreshing blocks
 * touches on the list while a refresh is running.
 */
package com.smart.jixian.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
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

public class NewslistFragment extends RxLazyFragment {

    /**
     * A load-more reply with fewer items than this is taken as the last page; for example, 5 items
     * is below 8, so the footer is removed.
     */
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
     * Set by pull-to-refresh and cleared in finishLoadData; while it is true the touch listener
     * swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;

    /**
     * Footer row shown while a further page is loading; it stays hidden until onLoadMore.
     */
    private View loadMoreView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * Search key sent as "key"; stays empty until seach sets it.
     */
    private String title = "";

    public NewslistFragment() {
    }

    /**
     * Returning true from onTouch consumes the event, so the list cannot be scrolled, and cannot
     * trigger load-more, while a refresh is replacing its data.
     */
    private void SetRecycleNoScroll() {

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {
    }

    /**
     * Inflated with attachToRoot false so the adapter decides where it goes. This needs
     * mHeaderFooterViewAdapter to exist already, which is why initRecyclerView calls it only after
     * creating the adapter.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public static NewslistFragment newInstance() {
        NewslistFragment fragment = new NewslistFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /**
     * The order matters: the adapter and footer must exist before loadData, because its callback
     * notifies mHeaderFooterViewAdapter.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    /**
     * Runs after both success and error. It stops the refresh indicator and lifts the touch block,
     * and it re-adds the footer if a short page had removed it; for example, after a 3-item page
     * removed the footer, the next refresh puts it back.
     */
    @Override
    protected void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * Only notifies the adapter and hides the footer and spinner; removing the footer on a short
     * page is done in the response handler before this runs.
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
     * Null check because mProgress is cleared when the view bindings are released.
     */
    @Override
    protected final void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * The NewsLinerAdapter is wrapped in a HeaderFooterViewAdapter, and the RecyclerView is given
     * the wrapper, so all notifications go to mHeaderFooterViewAdapter.
     */
    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // An item is marked read only once, and only if the database insert succeeds. The
                // news content opens on every click either way.
                if (!newsList.get(position).isReaded()) {
                    if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
                        newsList.get(position).setReaded(true);
                        NewsUtil.updateView(holder, position);//改变样式
                    }
                }
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // onLoadMore starts the request first and then shows the footer. When newsList is empty,
        // loadMoreData sends nothing, and the footer stays visible until the next
        // finishLoadMoreData call hides it.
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

    /**
     * A refresh sets the touch block before reloading, then resets the scroll listener's count for
     * the reloaded list.
     */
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

    @Override
    protected void loadData() {

        // One timestamp feeds both "time" and the md5 of timestamp plus app token, so the two
        // values always agree within a request.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
        params.put("time", tempDate);
        params.put("key", this.title);

        // The session id is sent only when a user is signed in; otherwise the request goes out
        // without "sid".
        if (MyApplication.getInstance().getCurrentUser() != null) {
            params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper
                .getLminfolistAPI()
                .searchinfolist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   // Status 1 replaces the list with the new items, each with its
                                   // read flag set. Any other status empties it. A null result
                                   // leaves the list unchanged, but finishLoadData still runs.
                                   if (o != null) {
                                       NewsInfoList mInfoList = (NewsInfoList) o;
                                       if (mInfoList.getStatus() == 1) {
                                           newsList.clear();
                                           newsList.addAll(NewsUtil.isRead(mInfoList.getData()));
                                       } else {
                                           newsList.clear();
                                       }
                                   }
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                    // On error the list is kept as it was, and finishLoadData clears the spinner
                    // and touch blocking.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    // Nothing to do on completion, since the success handler has already called
                    // finishLoadData.
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    protected final void loadMoreData() {

        // Requires a non-empty list, because the last item's id is the paging cursor; for example,
        // a last id of 1234 is sent as the string "1234".
        if (newsList.size() > 0) {
            showProgressBar();
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            params.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
            params.put("time", tempDate);
            params.put("key", this.title);
            params.put("id", newsList.get(newsList.size() - 1).getId() + "");
            RetrofitHelper
                    .getLminfolistAPI()
                    .searchinfomore(params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           NewsInfoList mInfoList = (NewsInfoList) o;
                                           if (mInfoList.getStatus() == 1) {
                                               // A page shorter than PAGE_SIZE hides and removes
                                               // the footer so no further loading row appears, and
                                               // its items are still appended.
                                               if (mInfoList.getData().size() < PAGE_SIZE) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }
                                               newsList.addAll(NewsUtil.isRead(mInfoList.getData()));
                                           }
                                       }
                                       finishLoadMoreData();
                                   }
                               }, new Consumer<Throwable>() {
                        // On error the footer and spinner are hidden without notifying the
                        // adapter, so the list stays as it was.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        // Runs after a successful reply as well and hides the footer and spinner a
                        // second time, which is harmless.
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * Sets the search key and reloads from the first page. Unlike pull-to-refresh it does not
     * reset the scroll listener's count. It must be called after the view exists, since the reply
     * notifies the adapter.
     */
    public void seach(String title) {
        this.title = title;
        loadData();
    }

    /**
     * Null check for the same reason as in hideProgressBar: mProgress is gone once bindings are
     * released.
     */
    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

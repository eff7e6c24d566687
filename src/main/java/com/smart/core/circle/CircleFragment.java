/*
 * Shows a paged feed of circle posts in a RecyclerView, with pull-to-refresh, paging on scroll and
 * a like toggle on each post. The RecyclerView shows a HeaderFooterViewAdapter that wraps
 * CircleAdapter. loadData fetches the first page for zone lmid and replaces circleList.
 * loadMoreData sends the id of the last loaded post to fetch the next page and appends it. Each
 * ends in finishLoadData or finishLoadMoreData, which redraw through the wrapping adapter and hide
 * the spinner, so initRecyclerView must run before any request. Every request is signed with a
 * timestamp and an MD5 of that timestamp followed by the application's api token.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;
import com.smart.jixian.activity.UploadImgActivity;
import com.smart.jixian.activity.UploadVodActivity;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Create it through newInstance so lmid is set before finishCreateView issues the first request.
 */
public class CircleFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_upload)
    ImageView circle_upload;

    /**
     * Zone id, sent as zoneid in both list requests and as send_int to the upload screens; it
     * stays 0 until newInstance or setLmid sets it.
     */
    private int lmid = 0; //栏目或活动id
    /**
     * Expected size of a load-more page: a reply with fewer posts than this, e.g. 5 of 8, is taken
     * as the end of the feed and the footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData; while it is true the touch
     * listener swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row holding the loading indicator. It is created once in createLoadMoreView, shown
     * while a load-more request runs, and detached from the adapter when the feed ends.
     */
    private View loadMoreView = null;//底部加载更多View
    private CircleAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Backing list shared with CircleAdapter. It is changed in place (cleared, refilled, appended)
     * so the adapter keeps the same list, and only in callbacks observed on the main thread.
     */
    private List<CircleItem.Circle> circleList = new ArrayList<>();

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so the list cannot be dragged while a refresh
                // clears and refills circleList; when false the RecyclerView handles touches as
                // usual.
                return mIsRefreshing;
            }
        });
    }


    /**
     * 点赞或者取消点赞
     *
     * @param holder
     * @param zone
     */
    private void StartCircleCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CircleItem.Circle zone) {
        // Sends a like or unlike for one post. Only after a status-1 reply does it flip isdigg,
        // move the count by one and redraw the icon and count in the holder showing the post, so a
        // failed call leaves the row as it was.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        signMap.put("time", time);
        signMap.put("id", zone.getId());
        signMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // isdigg 1 means the user already likes the post, so type 0 asks to remove the like; any
        // other value sends type 1 to add one.
        signMap.put("type", zone.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getCircleAPI()
                .diggzone(signMap)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object zoneData) throws Exception {
                        // A null reply is dropped with no toast and no change.
                        if (zoneData == null) {
                            return;
                        }
                        BaseInfo baseInfo = (BaseInfo) zoneData;
                        if (baseInfo.getStatus() == 1) {
                            // Branch on the state before the change: e.g. isdigg 1 with 12 likes
                            // becomes isdigg 0 with 11, and the row's count text is set to 11.
                            if (zone.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                zone.setIsdigg(0);
                                zone.setDiggs(zone.getDiggs() - 1);
                                // Image posts and video posts use different holder classes that
                                // each have dianzan and digg views, so each is cast on its own;
                                // any other holder gets only the model update.
                                if (holder instanceof CircleAdapter.CircleItemViewHolder) {
                                    CircleAdapter.CircleItemViewHolder itemViewHolder = (CircleAdapter.CircleItemViewHolder) holder;
                                    itemViewHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                    itemViewHolder.digg.setText("" + zone.getDiggs());
                                } else if (holder instanceof CircleAdapter.CircleVodViewHolder) {
                                    CircleAdapter.CircleVodViewHolder vodViewHolder = (CircleAdapter.CircleVodViewHolder) holder;
                                    vodViewHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                    vodViewHolder.digg.setText("" + zone.getDiggs());
                                }
                            } else {
                                ToastHelper.showToastShort("点赞成功");
                                zone.setIsdigg(1);
                                zone.setDiggs(zone.getDiggs() + 1);
                                if (holder instanceof CircleAdapter.CircleItemViewHolder) {
                                    CircleAdapter.CircleItemViewHolder itemViewHolder = (CircleAdapter.CircleItemViewHolder) holder;
                                    itemViewHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                    itemViewHolder.digg.setText("" + zone.getDiggs());
                                } else if (holder instanceof CircleAdapter.CircleVodViewHolder) {
                                    CircleAdapter.CircleVodViewHolder vodViewHolder = (CircleAdapter.CircleVodViewHolder) holder;
                                    vodViewHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                    vodViewHolder.digg.setText("" + zone.getDiggs());
                                }
                            }
                        } else {
                            // Any status other than 1 shows the server's message and leaves the
                            // post unchanged.
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing error only shows a toast; the post keeps its
                        // previous like state.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    private void createHeadView() {

    }

    /**
     * add load more view
     */
    private void createLoadMoreView() {
        //"正在加载···"
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        // This needs mHeaderFooterViewAdapter to exist, so it runs after the wrapper is built in
        // initRecyclerView; the footer starts hidden and onLoadMore makes it visible.
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    public static CircleFragment newInstance(int lmid) {
        // setMulti(false) is called and the zone id is stored on the instance before it is
        // returned, so the first loadData queries that zone.
        CircleFragment mRecreationFragment = new CircleFragment();
        mRecreationFragment.setMulti(false);
        mRecreationFragment.setLmid(lmid);
        return mRecreationFragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Order matters: the recycler setup builds the wrapping adapter and footer that
        // finishLoadData later uses, and the refresh listener refers to the scroll listener
        // created there.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
        // The upload button starts hidden, so its click handler below runs only after something
        // makes it visible.
        circle_upload.setVisibility(View.GONE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting needs a logged-in user; without one, a toast asks the user to log in
                // first.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int UploadType) {
                            // Choice 1 opens the image upload screen and 2 opens the video upload
                            // screen; both pass the zone id and the "circle" tag, and any other
                            // value does nothing.
                            if (UploadType == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), UploadImgActivity.class);
                                intent.putExtra("send_int", lmid);
                                intent.putExtra("send_int_string", 0);
                                intent.putExtra("send_string", "circle");
                                getContext().startActivity(intent);
                            } else if (UploadType == 2) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), UploadVodActivity.class);
                                intent.putExtra("send_int", lmid);
                                intent.putExtra("send_int_string", 0);
                                intent.putExtra("send_string", "circle");
                                getContext().startActivity(intent);
                            }
                        }
                    }, true).show(getChildFragmentManager(), "upload");
                } else {
                    ToastHelper.showToastShort("登录后才能发布内容");
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    protected void finishLoadData() {
        // Ends a first-page load or refresh: it stops the swipe spinner, puts back the footer if
        // paging had removed it at the end of the feed, redraws the list, hides the progress view
        // and unlocks touches. For example, after paging to the end removed the footer, a
        // pull-to-refresh reloads page one and the footer returns, so paging works again.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // Re-add only when no footer is attached, so the footer is never added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        // Runs after every load-more reply, including one with a status other than 1, so the
        // footer is hidden whether or not posts were appended.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.circle_layout;
    }

    public int getLmid() {
        return lmid;
    }

    @Override
    protected final void hideProgressBar() {
        // Hides and stops the circular spinner. Several paths call this more than once for one
        // request, which only sets the same state again.
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    protected final void initRecyclerView() {
        // Builds the list stack: CircleAdapter over circleList, wrapped in the
        // HeaderFooterViewAdapter that the RecyclerView shows, plus the footer, item clicks, the
        // scroll listener that pages and the touch lock used during refresh.
        mRecyclerView.setHasFixedSize(true);//item大小不变
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new CircleAdapter(mRecyclerView, circleList, new CircleAdapter.MyZanClickListener() {
            @Override
            public void onItemClick(CircleItem.Circle zoneData) {
                NewsUtil.GoCircleReplyActivity(getContext(), zoneData, false);
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle zoneData, int position) {
                // Position -1 marks the video of a video post, which opens Smallvideo only when
                // the post has a media URL; any other position is the index of the tapped picture
                // in the post's image list.
                if (position == -1) {
                    if (!StringUtil.isEmpty(zoneData.getMediaurl())) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Smallvideo.class);
                        intent.putExtra("send_object", (Serializable) zoneData);
                        intent.putExtra("send_int", 0);
                        startActivity(intent);
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                } else {
                    ScanPictureActivity.startActivity(getContext(), zoneData.getImgs(), position);
                }
            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle zone) {
                // Liking requires a logged-in user, because the request sends that user's sid.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartCircleCommentZan(holder, zone);
                } else {
                    ToastHelper.showToastShort("登录后才能点赞");
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Opens the reply screen for the tapped post, looked up in circleList by the
                // reported position.
                NewsUtil.GoCircleReplyActivity(getContext(), circleList.get(position), false);
            }
        });
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Reaching the end of the list while scrolling starts a next-page request and
                // shows the footer as the loading indicator.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    @Override
    protected final void initRefreshLayout() {
        // A pull sets mIsRefreshing to lock touches, reloads page one and resets the scroll
        // listener's count so paging starts over with the new list.
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    @Override
    protected void loadData() {
        // Requests the first page of zone lmid. The reply replaces circleList only when its status
        // is 1, so an error or a reply with another status keeps the old posts on screen.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> signMap = new HashMap<>();
        // The signature is the MD5 of the timestamp string followed by the app's api token, sent
        // with that same timestamp.
        signMap.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        signMap.put("time", time);
        signMap.put("zoneid", lmid);
        signMap.put("subid", 0);
        // sid is added only for a logged-in user; an anonymous request leaves it out.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            signMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI()
                .getzoneinfolist(signMap)
                .compose(this.<CircleItem>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object contentItems) throws Exception {
                                   if (contentItems != null) {
                                       CircleItem circleItem = (CircleItem) contentItems;
                                       if (circleItem.getStatus() == 1) {
                                           // Clearing first means a status-1 reply whose data is
                                           // null leaves an empty list, not stale posts.
                                           circleList.clear();
                                           if (circleItem.getData() != null) {
                                               circleList.addAll(circleItem.getData());
                                           }
                                       }
                                   }
                                   // This runs for every reply, even a null one or one with
                                   // another status, so the refresh spinner and touch lock are
                                   // always released.
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On error, finishLoadData still releases the refresh state
                                   // before the failure view is shown.
                                   finishLoadData();
                                   hideProgressBar();
                                   showLoadFail();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   hideProgressBar();
                               }
                           }
                );
    }

    @Override
    protected final void loadMoreData() {
        // With no posts there is no last id to page from, so no request is made.
        if (circleList.size() <= 0) {
            return;
        }
        showProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        signMap.put("time", time);
        signMap.put("zoneid", lmid);
        signMap.put("subid", 0);
        // Paging uses a cursor: the id of the last post held tells the server where the next page
        // starts.
        signMap.put("id", circleList.get(circleList.size() - 1).getId());
        if (MyApplication.getInstance().getCurrentUser() != null) {
            signMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        RetrofitHelper.getCircleAPI()
                .getzoneinfolistmore(signMap)
                .compose(this.<CircleItem>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object contentItems) throws Exception {
                                   if (contentItems != null) {
                                       CircleItem circleItem = (CircleItem) contentItems;
                                       if (circleItem.getStatus() == 1) {
                                           // A status-1 reply with null data means there are no
                                           // more posts, so the footer is hidden and detached and
                                           // no loading row shows again.
                                           if (circleItem.getData() == null) {
                                               loadMoreView.setVisibility(View.GONE);
                                               mHeaderFooterViewAdapter.removeFootView();
                                           } else {
                                               // A short page ends the feed: e.g. 3 posts when 8
                                               // were expected removes the footer, and the 3 posts
                                               // are still appended.
                                               if (circleItem.getData().size() < PAGE_SIZE) { //再回调回来的数据比请求数小就部在加载更多了
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }
                                               circleList.addAll(circleItem.getData());
                                           }
                                       }
                                   }

                                   finishLoadMoreData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On error the posts already loaded stay; only the footer and
                                   // the spinner are hidden.
                                   loadMoreView.setVisibility(View.GONE);
                                   hideProgressBar();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                                   // Completion follows a successful reply, so the footer and
                                   // spinner are hidden again here.
                                   loadMoreView.setVisibility(View.GONE);
                                   hideProgressBar();
                               }
                           }
                );
    }

    /**
     * This does not reload; the new id is used by the next loadData or loadMoreData.
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    @Override
    protected final void showProgressBar() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }
}

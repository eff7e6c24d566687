/*
 * Shows a paged feed of circle posts for one zone (lmid) and sub-zone (subid), with
 * pull-to-refresh, scroll-triggered paging, like toggling and an upload button. finishCreateView
 * restores both ids from the arguments Bundle, builds the list and refresh handlers, then calls
 * loadData. loadData replaces the contents of circleList and loadMoreData appends to it; because
 * CircleAdapter holds that same list, each load ends in finishLoadData or finishLoadMoreData,
 * which notify the HeaderFooterViewAdapter wrapper. Each request is signed with an MD5 of the
 * current time string joined to the application's api token. The footer view is the paging
 * indicator: a short page removes it and the next full load adds it back.
 */
package com.smart.core.circle2;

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
import com.smart.core.circle.CircleAdapter;
import com.smart.core.circle.Smallvideo;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleFragment2 extends RxLazyFragment {
    /**
     * A more-page with fewer items than this is taken as the last one. For example, a reply of 5
     * items is still appended, but the footer is removed so paging stops.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.circle_upload)
   ImageView  circle_upload;

    /**
     * Zone id, sent as zoneid in list requests and as send_int to the upload screens; setLmid also
     * keeps it in the arguments Bundle.
     */
    private int lmid = 0;

    private int preCount = 0;

    /**
     * Set to true once finishCreateView has built the views and started the first load.
     */
    private boolean isInit = false;

    /**
     * True from the start of a swipe refresh until finishLoadData runs. While it is true, the
     * touch listener from SetRecycleNoScroll swallows list touches.
     */
    private boolean mIsRefreshing = false;

    /**
     * Footer row inflated once in createLoadMoreView. It is visible while a more-page is in flight
     * and gone otherwise.
     */
    private View loadMoreView = null;

    private CircleAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Backing list shared by reference with mAdapter, so every load changes it in place instead of
     * assigning a new list.
     */
    private List<CircleItem.Circle> circleList=new ArrayList<>();
    private int subid=0;

    public int getSubid() {
        return subid;
    }

    public void setSubid(int subid) {
        // The value also goes into the arguments Bundle when one exists, so the later read of
        // "subid" in finishCreateView returns it rather than the default.
        this.subid = subid;
        if (getArguments() != null) getArguments().putInt("subid", subid);
    }

    /**
     * 刷新时屏蔽列表触摸
     */
    private void SetRecycleNoScroll() {
        // Returning true from onTouch consumes the event, so scrolls and taps are blocked only
        // while mIsRefreshing is true.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * 点赞或取消点赞
     */
    private void StartCircleCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final CircleItem.Circle itemCircle) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is the MD5 of the timestamp string concatenated with the app-wide api token,
        // and the same timestamp is sent as time.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        map.put("id",itemCircle.getId());
        // getCurrentUser() is dereferenced without a check here; the only caller, onItemZanClick,
        // invokes this method only when a user is logged in.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        // Requests the opposite of the current state: isdigg 1 sends type 0 (unlike), and any
        // other value sends type 1 (like).
        map.put("type", itemCircle.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getCircleAPI().diggzone(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null reply changes nothing. A reply whose status is not 1 only shows
                        // the server's message, and the item keeps its old like state.
                        if (o != null) {
                            BaseInfo info = (BaseInfo) o;
                            if (info.getStatus() == 1) {
                                // Example: isdigg 1 with 5 diggs becomes isdigg 0 with 4 diggs,
                                // the count text reads 4 and the icon becomes bottom_good_image.
                                if (itemCircle.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    itemCircle.setIsdigg(0);
                                    itemCircle.setDiggs(itemCircle.getDiggs() - 1);
                                    // Both row types expose the same dianzan and digg views. For
                                    // any other holder, the item's fields are updated but the row
                                    // keeps its old look until it is rebound.
                                    if (viewHolder instanceof CircleAdapter.CircleItemViewHolder){
                                        CircleAdapter.CircleItemViewHolder holder = (CircleAdapter.CircleItemViewHolder) viewHolder;
                                        holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                        holder.digg.setText(itemCircle.getDiggs()+"");
                                    }else if (viewHolder instanceof CircleAdapter.CircleVodViewHolder) {
                                        CircleAdapter.CircleVodViewHolder holder = (CircleAdapter.CircleVodViewHolder) viewHolder;
                                        holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                        holder.digg.setText(itemCircle.getDiggs()+"");
                                    }

                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    itemCircle.setIsdigg(1);
                                    // Example: isdigg 0 with 5 diggs becomes isdigg 1 with 6
                                    // diggs, and the icon becomes bottom_good_image_nor.
                                    itemCircle.setDiggs(itemCircle.getDiggs() + 1);
                                    if (viewHolder instanceof CircleAdapter.CircleItemViewHolder){
                                        CircleAdapter.CircleItemViewHolder holder = (CircleAdapter.CircleItemViewHolder) viewHolder;
                                        holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                        holder.digg.setText(itemCircle.getDiggs()+"");
                                    }else if (viewHolder instanceof CircleAdapter.CircleVodViewHolder) {
                                        CircleAdapter.CircleVodViewHolder holder = (CircleAdapter.CircleVodViewHolder) viewHolder;
                                        holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                        holder.digg.setText(itemCircle.getDiggs()+"");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network failure the item and its row stay as they were.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 创建headview
     */
    private void createHeadView() {
    }

    /**
     * 创建加载更多
     */
    private void createLoadMoreView() {
        // Inflating against mRecyclerView without attaching gives the view the list's layout
        // params. It starts hidden and is shown only when a load-more begins.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        // mHeaderFooterViewAdapter must already exist; initRecyclerView creates the wrapper before
        // calling this.
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /*
    * 必须的参数 lmid 子栏目id
    * */
    public static CircleFragment2 newInstance(int lmid,int subid) {
        CircleFragment2 fragment = new CircleFragment2();
        // The setters also store lmid and subid in the arguments Bundle, so they survive
        // recreation.
        fragment.setArguments(new Bundle());
        fragment.setMulti(false);
        // setArguments must run before these setters, or getArguments() is null and the ids are
        // kept only in fields.
        fragment.setLmid(lmid);
        fragment.setSubid(subid);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        if (getArguments() != null) {
            // The current field values act as defaults, so the ids put in by newInstance or the
            // setters win when they are present.
            lmid = getArguments().getInt("lmid", lmid);
            subid = getArguments().getInt("subid", subid);
        }
        // The recycler, wrapper and footer must exist before loadData, because its completion path
        // calls into mHeaderFooterViewAdapter.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
        circle_upload.setVisibility(View.VISIBLE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploading needs a logged-in user. Dialog type 1 opens image upload and type 2
                // opens video upload; other types do nothing. Both screens receive lmid as
                // send_int, subid as send_int_string and "circle" as send_string.
                if (MyApplication.getInstance().getCurrentUser()!=null){
                    new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            if (type==1){//上传图片
                                Intent intent=new Intent();
                                intent.setClass(getContext(), UploadImgActivity.class);
                                intent.putExtra("send_int",lmid);
                                intent.putExtra("send_int_string",subid);
                                intent.putExtra("send_string","circle");
                                getContext(). startActivity(intent);
                            }
                            else if (type==2){
                                Intent intent=new Intent();
                                intent.setClass(getContext(), UploadVodActivity.class);
                                intent.putExtra("send_int",lmid);
                                intent.putExtra("send_int_string",subid);
                                intent.putExtra("send_string","circle");
                                getContext(). startActivity(intent);
                            }
                        }
                    },true).show(getChildFragmentManager(),"upload");
                }
                else{
                    ToastHelper.showToastShort("登录后才能发布内容");
                }

            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Stops the swipe spinner if it is running. Together with the reset of mIsRefreshing
        // below, this ends a refresh and lets touches reach the list again.
        if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
        // Adds back the footer that loadMoreData removed after an empty or short page, so
        // scrolling can page again once the list is reloaded.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // Notifies the wrapper, because that is the adapter actually set on the RecyclerView, not
        // mAdapter.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        //加载完成后隐藏进度条
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Runs after every answered more-request, including one with a non-1 status, so the footer
        // never stays visible.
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

    public void setLmid(int lmid) {
        this.lmid = lmid;
        // Works like setSubid: the Bundle copy is what finishCreateView reads back.
        if (getArguments() != null) getArguments().putInt("lmid", lmid);
    }

    @Override
    protected final void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    protected final void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets circleList itself plus callbacks for row, image and like taps.
        mAdapter = new CircleAdapter(mRecyclerView, circleList, new CircleAdapter.MyZanClickListener() {
            @Override
            public void onItemClick(CircleItem.Circle itemCircle) {
                NewsUtil.GoCircleReplyActivity(getContext(),itemCircle,false);
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final CircleItem.Circle itemCircle, int idx) {
                //视频播放
                if (idx == -1) {
                    if (!StringUtil.isEmpty(itemCircle.getMediaurl())) {
                        Intent smallvideo = new Intent();
                        smallvideo.setClass(getContext(), Smallvideo.class);
                        smallvideo.putExtra("send_object", itemCircle);
                        smallvideo.putExtra("send_int", 0);
                        startActivity(smallvideo);
                    }else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
                //图片浏览
                else {
                    // Any other idx is the tapped image's position in getImgs(), used as the
                    // viewer's starting index.
                    ScanPictureActivity.startActivity(getContext(),itemCircle.getImgs(),idx);
                }
            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final CircleItem.Circle itemCircle) {
                // Liking requires a logged-in user, which StartCircleCommentZan relies on for the
                // sid.
                if (MyApplication.getInstance().getCurrentUser()!=null){
                    StartCircleCommentZan(viewHolder,itemCircle);
                }
                else {//未登录
                    ToastHelper.showToastShort("登录后才能点赞");
                }
            }
        });
        // The wrapper must be created before createLoadMoreView, which adds the footer to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        //创建headview
        createHeadView();
        createLoadMoreView();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // The tap position indexes circleList directly.
                NewsUtil.GoCircleReplyActivity(getContext(),circleList.get(position),false);
            }
        });
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is made visible after the request starts. The finish or error paths
                // of loadMoreData hide it again.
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
                // Set before loadData so list touches stay blocked until finishLoadData clears the
                // flag.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        // sid is added only for a logged-in user, so a guest still gets the feed.
        map.put("zoneid",lmid);
        map.put("subid",subid);
        if (MyApplication.getInstance().getCurrentUser()!=null)
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCircleAPI().getzoneinfolist(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       CircleItem circleItem = (CircleItem) o;
                                       // Only a status-1 reply replaces the list, and one with
                                       // null data leaves it empty. Any other reply keeps the old
                                       // rows, but finishLoadData still runs so the refresh
                                       // spinner stops.
                                       if (circleItem.getStatus() == 1) {
                                           circleList.clear();
                                           if (circleItem.getData() != null) {
                                               circleList.addAll(circleItem.getData());
                                           }
                                       }
                                   }
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On failure the refresh state is still reset, then the
                                   // load-fail view is shown. RxJava does not call the completion
                                   // action after an error.
                                   finishLoadData();
                                   hideProgressBar();
                                   showLoadFail();
                               }
                           }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // After a successful stream this hides the progress view again; hiding it
                        // a second time has no further effect.
                        hideProgressBar();
                    }
                });

    }

    @Override
    protected final void loadMoreData() {
        // Nothing is requested for an empty list, since the request needs the last item's id as
        // its anchor.
        if (circleList.size() > 0) {
            showProgressBar();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> map = new HashMap<>();
            map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
            map.put("time", time);
            map.put("zoneid",lmid);
            map.put("subid",subid);
            // The id of the last loaded item is the paging anchor. For example, with 8 rows, row
            // 7's id is sent.
            map.put("id", circleList.get(circleList.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser()!=null)
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getCircleAPI().getzoneinfolistmore(map)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           CircleItem circleItem = (CircleItem) o;
                                           if (circleItem.getStatus() == 1) {
                                               //数据为空时不再显示更多
                                               if (circleItem.getData() == null) {
                                                   // A status-1 reply with no data appends nothing and
                                                   // removes the footer, ending paging until the next
                                                   // full load.
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   //数据低于PAGE_SIZE时不再请求数据
                                                   if (circleItem.getData().size() < PAGE_SIZE) {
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
                                       // On failure the footer is hidden but kept attached, so a
                                       // later scroll can try again.
                                       loadMoreView.setVisibility(View.GONE);
                                       hideProgressBar();
                                   }
                               }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion hides the footer and progress once more after the success
                            // path has already done so.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }

    @Override
    protected final void showProgressBar() {
        // Counterpart of hideProgressBar: the view is shown and its spin started together.
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

}

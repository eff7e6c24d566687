/*
 * Shows the signed-in user's viewing history in a paged RecyclerView and lets the user open, digg
 * or delete entries while local state follows the server. finishCreateView sets up the list and
 * pull-to-refresh, then loadData fills newsList, which backs MyCollectAdapter inside a
 * HeaderFooterViewAdapter. Scrolling to the end calls loadMoreData, which appends pages keyed by
 * the last item's id. Every click handler checks editorStatus first: in edit mode it toggles the
 * row in selectlList, otherwise it routes on typeid to a detail loader, the live list or a digg
 * request. Each request sends a time string and an MD5-based apitoken.
 */
package com.smart.jixian.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.jixian.R;
import com.smart.jixian.activity.LiveActivity;
import com.smart.jixian.activity.ScanPictureActivity;
import com.smart.jixian.adapter.section.MyCollectAdapter;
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
 * Every request result here is observed on the Android main thread, so the callbacks below touch
 * views, newsList and selectlList directly.
 */
public class MyHistoryFragment extends RxLazyFragment {

    /**
     * End-of-data test used in loadMoreData: a returned page with fewer than 8 entries, say 5, is
     * treated as the last one and the load-more footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.check_rl)
    View check_rl;
    @BindView(R.id.delete_all)
    TextView delete_all;
    @BindView(R.id.delete_more)
    TextView delete_more;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    private int preCount = 0;

    private boolean isInit = false;

    /**
     * True from the start of a pull-to-refresh until finishLoadData runs. The touch listener set
     * in SetRecycleNoScroll returns this value, so the list ignores drags for as long as it is
     * true.
     */
    private boolean mIsRefreshing = false;

    /**
     * Footer row inflated once in createLoadMoreView. The field keeps it even after
     * removeFootView, so finishLoadData can add the same view back after a refresh or a clear.
     */
    private View loadMoreView = null;
    public MyCollectAdapter mAdapter = null;
    /**
     * Wrapper that adds the footer around mAdapter. It is the adapter actually set on the
     * RecyclerView, and finishLoadData and finishLoadMoreData notify it rather than mAdapter.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Scroll listener built in initRecyclerView that triggers loadMoreData. The refresh listener
     * resets its counter on every pull.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Backing list handed to MyCollectAdapter. loadData replaces its contents, loadMoreData
     * appends to it and startRemoveAll empties it. Click handlers index into it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();
    /**
     * Entries picked in edit mode, in tap order. Each one also carries setSelected(true) in
     * newsList. setEditorStatus(false) empties the list and resets the flags, and successful
     * deletes empty it as well.
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();

    /**
     * Gates every click handler. While true, taps select rows for deletion instead of opening or
     * digging them. It also stops pull-to-refresh from reloading the data.
     */
    private boolean editorStatus=false;//编辑状态


    private String title="";
    /**
     * 取出删除的id的列表
     */
    private String CheckList(){
        // Joins the ids in selectlList into one comma-separated string in selection order. For
        // example, ids 3, 7 and 12 give "3,7,12". An empty selection yields an empty string, which
        // startRemove treats as nothing to delete.
        String Id="";
        if (selectlList.size()>0){
            // The first id is written without a separator and the loop starts at index 1, so
            // commas fall only between ids and never at either end.
            Id=selectlList.get(0).getId()+"";
            for (int i=1;i<selectlList.size();i++){
                Id+=","+selectlList.get(i).getId();
            }
        }

        return  Id;
    }



    /**
     * 刷新时recycleview设置为不能拖动
     */
    private void SetRecycleNoScroll() {
        // Returning true from onTouch consumes the event before the RecyclerView sees it, so the
        // list cannot be dragged while mIsRefreshing is true. Once finishLoadData sets the flag
        // back to false, touches pass through again.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return mIsRefreshing;
            }
        });

    }


    /**
     * 点赞
     */
    private void StartCircleZan(final BaseRecyclerViewAdapter.BaseViewHolder newsItemViewHolder, final CollectList.Collect data){
        // Sends the digg toggle for a circle entry through the circle API's diggzone. The
        // parameters match the other Start...Zan methods; only the endpoint differs.
        String date = DateUtil.getTempDate();
        final HashMap<String, Object> map = new HashMap<>();
        // The apitoken is the MD5 of the time string followed by the app's api token, and that
        // same string is also sent as "time". Both values must therefore come from this single
        // getTempDate call.
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("id", data.getTargetid());
        // The sid comes from the current user, so this assumes a signed-in user is present when a
        // zan tap reaches here.
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // type is the inverse of the current state: an item with isdigg 1 sends 0, and any other
        // isdigg value sends 1.
        map.put("type",data.getIsdigg() == 1 ? 0 : 1);
        // bindToLifecycle ties the request to the fragment lifecycle. The call runs on the io
        // scheduler and results arrive on the main thread, where the zan view is updated.
        RetrofitHelper.getCircleAPI().diggzone(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            BaseInfo baseInfo = (BaseInfo)response;
                            // Local state changes only after the server answers with status 1. Any
                            // other status leaves isdigg, the count and the icon as they were and
                            // shows the server's message instead.
                            if (baseInfo.getStatus() == 1) {
                                // The branch is picked from the isdigg value held before the
                                // request, matching the type that was sent. A count of 5 with
                                // isdigg 1 becomes isdigg 0 and 5-1=4; with isdigg 0 it becomes
                                // isdigg 1 and 5+1=6.
                                if (data.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    data.setIsdigg(0);
                                    data.setDiggs(data.getDiggs()-1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);

                                    // setCompoundDrawables uses the drawable's existing bounds, so
                                    // the icon is sized here to 60% of its intrinsic size. A 40x40
                                    // drawable becomes 24x24 after the int cast.
                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    // Each supported holder class has its own zan TextView, so the
                                    // holder is matched by class before the icon and count are
                                    // written. A holder of any other class keeps its old display
                                    // even though the data object was changed.
                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");

                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    data.setIsdigg(1);
                                    data.setDiggs(data.getDiggs()+1);
                                    // Same sizing and holder dispatch as the branch above, but
                                    // with the zan_nor icon for the newly set state.
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);

                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"" );
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors only show a toast. The item keeps its earlier state
                        // because nothing was changed before the response.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 点赞生活类内容
     */
    private void StartLifeZan(final BaseRecyclerViewAdapter.BaseViewHolder newsItemViewHolder, final CollectList.Collect data){
        // Same digg toggle and state handling as StartCircleZan, sent through the Lminfolist API's
        // diggside. onItemZanClick uses it for typeid 29 entries.
        String date = DateUtil.getTempDate();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("id", data.getTargetid());
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type",data.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggside(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            BaseInfo baseInfo = (BaseInfo)response;
                            // Status 1 is again the only case that flips isdigg, moves the count
                            // by one and swaps the zan icon.
                            if (baseInfo.getStatus() == 1) {
                                if (data.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    data.setIsdigg(0);
                                    data.setDiggs(data.getDiggs()-1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);

                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");

                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    data.setIsdigg(1);
                                    data.setDiggs(data.getDiggs()+1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);

                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"" );
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 点赞资讯
     */
    private void StartNewsZan(final BaseRecyclerViewAdapter.BaseViewHolder newsItemViewHolder, final CollectList.Collect data){
        // Same digg toggle sent through the Lminfolist API's diggnews. onItemZanClick chooses it
        // for typeid 0 entries.
        String date = DateUtil.getTempDate();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("id", data.getTargetid());
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type",data.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggnews(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            BaseInfo baseInfo = (BaseInfo)response;
                            // Success handling matches StartCircleZan: the pre-request isdigg
                            // picks the branch, and the count moves by exactly one.
                            if (baseInfo.getStatus() == 1) {
                                if (data.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    data.setIsdigg(0);
                                    data.setDiggs(data.getDiggs()-1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);

                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");

                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    data.setIsdigg(1);
                                    data.setDiggs(data.getDiggs()+1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);

                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"" );
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 新闻点赞
     */
    private void StartXWMZan(final BaseRecyclerViewAdapter.BaseViewHolder newsItemViewHolder, final CollectList.Collect data){
        // Same digg toggle sent through the XWM API's diggnews. onItemZanClick calls it only for
        // typeid 59 entries whose ctype is 1.
        String date = DateUtil.getTempDate();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("id", data.getTargetid());
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type",data.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getXWMAPI().diggnews(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            BaseInfo baseInfo = (BaseInfo)response;
                            // Only status 1 updates the entry and its zan view; any other status
                            // shows the server message.
                            if (baseInfo.getStatus() == 1) {
                                if (data.getIsdigg() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    data.setIsdigg(0);
                                    data.setDiggs(data.getDiggs()-1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);

                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");

                                    }
                                } else {
                                    ToastHelper.showToastShort("点赞成功");
                                    data.setIsdigg(1);
                                    data.setDiggs(data.getDiggs()+1);
                                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);

                                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.6), (int)(drawable.getIntrinsicHeight()*0.6));

                                    if (newsItemViewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                        MyCollectAdapter.NewsItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.NewsItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"" );
                                    } else if (newsItemViewHolder instanceof MyCollectAdapter.PicItemViewHolder){
                                        MyCollectAdapter.PicItemViewHolder pictureItemViewHolder1 = (MyCollectAdapter.PicItemViewHolder) newsItemViewHolder;
                                        pictureItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        pictureItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextItemViewHolder){
                                        MyCollectAdapter.TextItemViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextItemViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs() + "");
                                    }else if (newsItemViewHolder instanceof MyCollectAdapter.TextImgViewHolder){
                                        MyCollectAdapter.TextImgViewHolder newsItemViewHolder1 = (MyCollectAdapter.TextImgViewHolder) newsItemViewHolder;
                                        newsItemViewHolder1.zan.setCompoundDrawables(drawable, null, null, null); //设置左图标
                                        newsItemViewHolder1.zan.setText(data.getDiggs()+"");
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    //添加尾部加载更多
    private void createLoadMoreView() {
        // The footer is inflated against mRecyclerView with attachToRoot false so it gets list
        // layout params. It is then added to the wrapper adapter and hidden; onLoadMore shows it
        // while a page loads. The wrapper must already exist, which initRecyclerView ensures.
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    //添加自定义头部
    private void createHeadView() {

    }

    /**
     * 加载新闻详情
     */
    private void loadXWMdetail(final CollectList.Collect data, final boolean isFromClick) {
        // Fetches the XWM detail for the entry's targetid only to read its mtype. XWMNewsUtil then
        // opens the history entry with mode 1 when mtype is 1 and mode 0 for any other value. The
        // blocking ProgressDialog stays up while the request runs.
        ShowProgressBar();
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("id", data.getTargetid());

        RetrofitHelper.getXWMAPI().getnewsdetail(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // The dialog is closed before the result is inspected, so it goes away on
                        // both the success path and the empty-data path.
                        HideProgressBar();
                        NewsDetailInfo newsDetailInfo = (NewsDetailInfo)response;
                        if (newsDetailInfo != null && newsDetailInfo.getData() != null) {
                            if (newsDetailInfo.getData().getMtype() == 1) {
                                XWMNewsUtil.showCollect(getContext(), data, 1, isFromClick);
                            } else {
                                XWMNewsUtil.showCollect(getContext(), data, 0, isFromClick);
                            }
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                        HideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * 加载直播数据
     */
    private void loadliveData(final int id) {
        // Loads the whole video live list rather than a single item, because LiveActivity receives
        // the full list under "send_object" and a start index under "send_int".
        showProgressBar();
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("type","video");
        RetrofitHelper.getLiveAPI().getList(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        hideProgressBar();
                        LiveList data = (LiveList)response;
                        // Only status 1 launches the activity; any other status shows the server
                        // message.
                        if (data != null && data.getStatus() == 1) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), LiveActivity.class);
                            if (id == 0){
                                //id为0时定位到第一项
                                intent.putExtra("send_int", 0);
                            }else {
                                //获取该id对应的item位次值
                                int item = 0;
                                // Linear scan without a break, so if several entries share the id
                                // the last match wins. If none matches, item stays 0 and the
                                // activity opens at the first entry. For example, ids [4, 9, 11]
                                // searched for 9 give index 1.
                                for (int i=0;i<data.getData().size();i++){
                                    if (data.getData().get(i).getId() == id){
                                        item = i;
                                    }
                                }
                                intent.putExtra("send_int", item);
                            }
                            // The list is cast to Serializable to travel in the Intent. This
                            // relies on the concrete list and its elements being serializable at
                            // runtime.
                            intent.putExtra("send_object", (Serializable) data.getData());
                            getContext().startActivity(intent);
                        } else {
                            ToastHelper.showToastShort(data.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("暂无内容");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    public static MyHistoryFragment newInstance() {
        // Factory for this fragment; setMulti(false) is applied before the instance is returned.
        MyHistoryFragment fragment = new MyHistoryFragment();
        fragment.setMulti(false);//是否唯一存在
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * must stay even though newInstance is the usual way in.
     */
    public MyHistoryFragment() {
    }
    /**
     * 删除选中的内容
     */
    private void startRemove(){
        // Deletes the selected entries on the server in one call, then updates the adapter and
        // resets the delete button. With an empty selection no request is made.
        String Id=CheckList();
        if (Id.length()==0){

        }else {

            String date = DateUtil.getTempDate();
            HashMap<String, Object> ParamMap = new HashMap<>();
            ParamMap.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
            ParamMap.put("time", date);
            ParamMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // All selected ids go in a single "id" parameter as the comma-joined string from
            // CheckList, alongside the signed time, token and sid.
            ParamMap.put("id", Id);

            RetrofitHelper.UpdateuserAPI().deleteview(ParamMap)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            // A null response changes nothing locally, so the selection stays and
                            // the user can try again.
                            if (response != null) {
                                BaseInfo baseInfo = (BaseInfo)response;
                                if (baseInfo.getStatus() == 1) {
                                    ToastHelper.showToastShort("删除成功");
                                    // On success the whole selection is handed to the adapter's
                                    // remove, then the selection is emptied and delete_more goes
                                    // back to its grey label without a count. Edit mode itself
                                    // stays on.
                                    mAdapter.remove(selectlList);
                                    selectlList.clear();
                                    delete_more.setText("删除");
                                    delete_more.setTextColor(Color.parseColor("#999999"));
                                } else {
                                    ToastHelper.showToastShort(baseInfo.getMessage());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a network error the selection and list are left untouched.
                            ToastHelper.showToastShort("删除失败,请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });

        }
    }

    /**
     * 是否是编辑状态
     */
    public boolean isEditorStatus() {
        // Read by the refresh listener to choose between reloading the data and only ending the
        // refresh animation.
        return editorStatus;
    }


    public void setEditorStatus(boolean editorStatus) {
        // Touches check_rl and delete_more, so it must only be called after the views are bound.
        // Entering edit mode shows the delete bar. Leaving it hides the bar, drops every
        // selection, resets each item's selected flag in newsList and restores the grey delete
        // label, so the next edit session starts with nothing selected.
        this.editorStatus = editorStatus;

        if (editorStatus == true){
            check_rl.setVisibility(View.VISIBLE);
        }else {
            check_rl.setVisibility(View.GONE);
            selectlList.clear();
            for (int i=0;i<newsList.size();i++){
                newsList.get(i).setSelected(false);
            }
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 清空
     */
    private void startRemoveAll(){

        // Asks the server to clear the whole history for the current sid. No ids are sent, so this
        // covers entries not yet paged in as well.
        String date = DateUtil.getTempDate();
        HashMap<String, Object> ParamMap = new HashMap<>();
        ParamMap.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        ParamMap.put("time", date);
        ParamMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.UpdateuserAPI().clearview(ParamMap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            BaseInfo baseInfo = (BaseInfo)response;
                            if (baseInfo.getStatus() == 1) {
                                ToastHelper.showToastShort("已清空");
                                // On success the local list and selection are emptied and
                                // finishLoadData refreshes the wrapper, so the list shows empty
                                // without another fetch.
                                newsList.clear();
                                selectlList.clear();
                                delete_more.setText("删除");
                                delete_more.setTextColor(Color.parseColor("#999999"));
                                finishLoadData();
                            } else {
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("清空失败,请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }



    @Override
    public int getLayoutResId() {
        // This layout must contain every view bound with BindView above, including check_rl and
        // the two delete buttons.
        return R.layout.fragment_mycollect;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // initRecyclerView must run first because it creates mHeaderFooterViewAdapter and the
        // footer, which finishLoadData uses when loadData's callback arrives. The inline spinner
        // shown here is hidden again by finishLoadData.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
    }

    @Override
    protected void loadData() {
        // Fetches the first page of history for the current sid and replaces newsList with it. The
        // refresh listener calls it too, outside edit mode.
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.UpdateuserAPI().getmyview(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            CollectList collectList = (CollectList)response;
                            // Status 1 replaces the list with the new data. Any other status
                            // empties it, so stale rows are not left showing. A null response
                            // leaves the list as it was.
                            if (collectList.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(collectList.getData());
                            } else {
                                newsList.clear();
                            }
                        }
                        // Runs on success and on error alike, so the refresh animation, the
                        // spinner and mIsRefreshing are reset on every outcome.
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
    protected void finishLoadData() {
        // Stops the pull-to-refresh animation only if one is running, since the first load starts
        // without it.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts the load-more footer back if loadMoreData removed it after a short last page, so
        // paging works again after a refresh or a clear.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // Notifies the wrapper rather than mAdapter, so footer positions are recomputed together
        // with the data rows.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected final void loadMoreData() {
        // Runs only when at least one item is loaded, because the next page is requested relative
        // to the last entry in newsList.
        if (newsList.size() > 0) {
            showProgressBar();
            String date = DateUtil.getTempDate();
            HashMap<String, Object> ParamMap = new HashMap<>();
            ParamMap.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
            ParamMap.put("time", date);
            ParamMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            // The id of the last entry in newsList is the paging cursor. With ids [..., 41, 37]
            // loaded, the request carries "37".
            ParamMap.put("id",newsList.get(newsList.size()-1).getId()+"");
            RetrofitHelper.UpdateuserAPI().getmyviewmore(ParamMap)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if (response != null) {
                                CollectList collectList = (CollectList)response;
                                if (collectList.getStatus() == 1) {
                                    // A page shorter than PAGE_SIZE marks the end. If 3 entries
                                    // come back, the footer is hidden and removed, and the 3
                                    // entries are still appended.
                                    if (collectList.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(collectList.getData());
                                }
                            }
                            // A non-1 status or a null response appends nothing but still runs
                            // finishLoadMoreData to hide the footer and spinner.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error nothing is appended; the footer and spinner are only
                            // hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // onComplete runs after the success consumer and hides the footer and
                            // spinner once more.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });

        }
    }

    @Override
    protected void finishLoadMoreData() {
        // Refreshes the wrapper so appended rows appear, then hides the footer shown by onLoadMore
        // and the spinner shown by loadMoreData.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected final void initRecyclerView() {
        // setHasFixedSize tells RecyclerView that adapter content changes do not change the list
        // view's own size.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // MyCollectAdapter receives newsList itself, so list changes appear after a notify call.
        // The listener receives taps on a row's comment area, the row, its images and its zan
        // view.
        mAdapter = new MyCollectAdapter(mRecyclerView, newsList, new MyCollectAdapter.MyZanClickListener() {
            @Override
            public void onCommentClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect data) {
                // In edit mode a tap on any part of a row toggles its selection: an unselected
                // item is flagged and appended to selectlList, and a selected one is unflagged and
                // removed. The delete_more label tracks the count; three picks show the count 3 in
                // red #f05f5c, and going back to none restores the grey plain label.
                if (editorStatus){
                    if (data.isSelected()!=true){
                        data.setSelected(true);
                        selectlList.add(data);
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    }else {
                        data.setSelected(false);
                        selectlList.remove(data);
                        if (selectlList.size()==0){
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        }else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }


                    }

                    // Rebinds all rows so each row's look follows the selection flag that just
                    // changed.
                    mAdapter.notifyDataSetChanged();

                }else {
                    // Outside edit mode, routing is by typeid: 0 fetches the news detail, 2 opens
                    // the live list, 19 the circle detail, 59 the XWM path, and any other value
                    // goes straight to NewsUtil.showCollect with mode 0. isFromClick is true here
                    // but false from the row taps.
                    if (data.getTypeid() == 0){
                        //前往新闻详情页
                        loaddetailData(data,true);

                    }else if (data.getTypeid()==2){
                        //前往视频和直播
                        loadliveData(data.getTargetid());
                    }else if (data.getTypeid()==19){
                        //前往圈子详情
                        loaddetailCircle(data,true);
                    }else if (data.getTypeid()==59){
                        // For typeid 59, only ctype 1 needs the detail lookup to read mtype; other
                        // ctypes open through XWMNewsUtil with mode 0 directly.
                        if (data.getCtype() == 1) {
                            loadXWMdetail(data,true);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), data, 0, true);
                        }
                    }else {
                        NewsUtil.showCollect(getContext(), data, 0, true);
                    }
                }

            }

            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Same selection toggle as onCommentClick, but the item is looked up in newsList
                // by position, so position must fall inside newsList.
                if (editorStatus){
                    if (newsList.get(position).isSelected()!=true){
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    }else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size()==0){
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        }else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }else {
                    if (newsList.get(position).getTypeid() == 0){
                        //前往新闻详情页
                        loaddetailData(newsList.get(position),false);

                    }else if (newsList.get(position).getTypeid()==2){
                        //前往视频和直播
                        loadliveData(newsList.get(position).getTargetid());
                    }else if (newsList.get(position).getTypeid()==19){
                        //前往圈子详情
                        loaddetailCircle(newsList.get(position),false);
                    }else if (newsList.get(position).getTypeid()==59){
                        if (newsList.get(position).getCtype() == 1) {
                            loadXWMdetail(newsList.get(position),false);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    }else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                }

            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect data, int position) {
                // In edit mode, image taps also toggle selection instead of opening the viewer.
                if (editorStatus){
                    if (data.isSelected()!=true){
                        data.setSelected(true);
                        selectlList.add(data);
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    }else {
                        data.setSelected(false);
                        selectlList.remove(data);
                        if (selectlList.size()==0){
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        }else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }else {
                    // Outside edit mode the viewer opens only when the entry has an image list and
                    // the tapped position lies inside it. For example, position 3 with 3 images is
                    // ignored.
                    if (data == null || data.getTargetimgs() == null || position >= data.getTargetimgs().size()) {
                        //空的不做处理
                    } else {
                        ScanPictureActivity.startActivity(getContext(), data.getTargetimgs(), position);
                    }
                }

            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect data) {
                // In edit mode, zan taps select the row instead of sending a digg.
                if (editorStatus){
                    if (data.isSelected()!=true){
                        data.setSelected(true);
                        selectlList.add(data);
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    }else {
                        data.setSelected(false);
                        selectlList.remove(data);
                        if (selectlList.size()==0){
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        }else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }else {
                    // Only four cases send a request: typeid 0, 29, 19, and 59 with ctype 1. Any
                    // other combination, typeid 2 included, does nothing.
                    if (data.getTypeid() ==0){
                        //资讯类点赞
                        StartNewsZan(holder,data);

                    }else if (data.getTypeid() == 29){
                        StartLifeZan(holder,data);

                    }else if (data.getTypeid() == 19){
                        StartCircleZan(holder,data);

                    }else if (data.getTypeid() == 59&&data.getCtype() == 1) {
                        StartXWMZan(holder,data);
                    }
                }
            }
        });
        // A second row listener, set on the adapter itself, with the same selection and routing
        // rules as the onItemClick above. Both copies must be changed together to keep taps
        // consistent.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                if (editorStatus){
                    if (newsList.get(position).isSelected()!=true){
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除("+selectlList.size()+")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    }else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size()==0){
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        }else {
                            delete_more.setText("删除("+selectlList.size()+")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    if (newsList.get(position).getTypeid() == 0){
                        //前往新闻详情页
                        loaddetailData(newsList.get(position),false);
                    }else if (newsList.get(position).getTypeid()==2){
                        //直播
                        loadliveData(newsList.get(position).getTargetid());
                    }else if (newsList.get(position).getTypeid()==19){
                        //前往圈子详情
                        loaddetailCircle(newsList.get(position),false);
                    }else if (newsList.get(position).getTypeid()==59){
                        if (newsList.get(position).getCtype() == 1) {
                            loadXWMdetail(newsList.get(position),false);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    }else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                }

            }
        });
        // The wrapper, not mAdapter, is set on the RecyclerView. It must exist before
        // createLoadMoreView adds the footer to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        // onLoadMore first starts the page request, then shows the footer. finishLoadMoreData or
        // the error and complete callbacks hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        //刷新时不能拖动
        SetRecycleNoScroll();

    }


    @Override
    protected final void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mIsRefreshing blocks drags until finishLoadData clears it. In edit mode the data
                // is not reloaded, so the objects held in selectlList stay the same ones that are
                // in newsList, and the refresh simply ends.
                mIsRefreshing = true;
                if (isEditorStatus()){
                    finishLoadData();
                }else {
                    loadData();
                }

                // The load-more listener's counter is reset on every refresh, in edit mode as
                // well.
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * 加载详情
     */
    public void loaddetailData(final CollectList.Collect data, final boolean isFromClick) {
        // Fetches the news detail from the Lminfolist API only to read mtype. NewsUtil then opens
        // the history entry with mode 1 for mtype 1 and mode 0 otherwise. The ProgressDialog is
        // closed on success and on error.
        ShowProgressBar();
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("id", data.getTargetid());

        RetrofitHelper.getLminfolistAPI().getnewsdetail(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        HideProgressBar();
                        NewsDetailInfo newsDetailInfo = (NewsDetailInfo)response;
                        if (newsDetailInfo != null && newsDetailInfo.getData() != null) {
                            if (newsDetailInfo.getData().getMtype() == 1) {
                                NewsUtil.showCollect(getContext(), data, 1, isFromClick);
                            } else {
                                NewsUtil.showCollect(getContext(), data, 0, isFromClick);
                            }
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                        HideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * 加载圈子详情
     */
    public void loaddetailCircle(final CollectList.Collect data, final boolean isFromClick) {
        ShowProgressBar();
        String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        map.put("apitoken", StringUtil.md5(date + MyApplication.getInstance().getApitoken()));
        map.put("time", date);
        map.put("id", data.getTargetid());
        // Unlike the news detail requests, this one also sends the user's sid.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCircleAPI().getdetail(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        HideProgressBar();
                        CircleDetail newsDetailInfo = (CircleDetail)response;
                        if (newsDetailInfo != null && newsDetailInfo.getData() != null) {
                            // The fetched detail object is passed on, not the history entry, so
                            // the next screen works from fresh server data.
                            NewsUtil.GoCircleReplyActivity(getContext(), newsDetailInfo.getData(), isFromClick);
                        } else {
                            ToastHelper.showToastShort("网络状态差，请稍后重试");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                        HideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    @Override
    protected final void showProgressBar() {
        // Inline spinner used for list loads and the live list. The null check covers calls made
        // while the view is not bound.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
           mProgress.spin();
        }
    }

    private ProgressDialog mProgressDialog = null;

    public void ShowProgressBar() {
        // Modal dialog used while a detail is fetched. It is created on first use and the same
        // instance is reused by later calls.
        if (mProgressDialog == null) {
        /* 创建ProgressDialog对象 */
            mProgressDialog = new ProgressDialog(getContext());

		/* 设置ProgressDialog 提示信息 */
            mProgressDialog.setMessage("正在加载...");
		/* 设置ProgressDialog 是否可以按退回按键取消 */
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void HideProgressBar() {
        // Cancels the shared dialog. This relies on ShowProgressBar having created it, and each
        // caller in this fragment calls that first.
        mProgressDialog.cancel();
    }

    @Override
    protected final void hideProgressBar() {
        // Counterpart of showProgressBar; it stops the spin as well as hiding the view.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();

        }
    }

    @OnClick({R.id.delete_all, R.id.delete_more})
    public void onViewClicked(View view) {
        // delete_all asks for confirmation and then clears the whole history. delete_more confirms
        // with the selection count in its message and then calls startRemove.
        switch (view.getId()) {
            case R.id.delete_all:
                // An empty list shows a toast instead of a dialog, so no clear request is sent
                // when there is nothing to clear.
                if (newsList.size()>0){
                    new android.app.AlertDialog.Builder(getActivity())
                            .setMessage("确认要清空历史记录吗？")
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startRemoveAll();//执行点击确定按钮的业务逻辑
                                }
                            }).setNegativeButton("取消", null).show();//添加取消按钮
                }else {
                    ToastHelper.showToastShort("还没有历史记录");
                }


                break;
            case R.id.delete_more:
                // With no selection only a toast is shown; startRemove's own empty check is a
                // second guard.
                if (selectlList.size()>0){
                    new android.app.AlertDialog.Builder(getActivity())
                            .setMessage("确认删除"+selectlList.size()+"条历史记录吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startRemove();//执行点击确定按钮的业务逻辑
                                }
                            }).setNegativeButton("取消", null).show();//添加取消按钮
                }else {
                    ToastHelper.showToastShort("没选择任何项");
                }



                break;
        }
    }
}

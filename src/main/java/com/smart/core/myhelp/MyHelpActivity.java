/*
 * Shows a pull-to-refresh list of help requests that loads more items as the user scrolls, and
 * lets a signed-in user follow items or post a new request. loadData fetches the first page and
 * replaces mlist, and loadMoreData appends the items after the last item's id. Both hand off to
 * finishLoadData or finishLoadMoreData, which redraw the HeaderFooterViewAdapter that wraps
 * MyHelpAdapter; mlist is the list both adapters show. Every request is signed with an md5 of a
 * timestamp plus the app's api token. initViews builds the list before calling loadData, because
 * the finish methods use the footer adapter.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.graphics.Color;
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

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialog;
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

public class MyHelpActivity extends RxBaseActivity {
    /**
     * Expected number of items in a load-more page. A reply with fewer items is taken as the last
     * page: for example, 3 items are appended and then the footer is removed.
     */
    private static final int PAGE_SIZE = 4;
    /**
     * Set to true at the end of initViews, after the first load has been started.
     */
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData. While it is true, the touch
     * listener consumes every event on the list.
     */
    private boolean mIsRefreshing = false;
    private MyHelpAdapter mAdapter;
    /**
     * Wraps mAdapter so the load-more view can be attached as a footer, and removed again once the
     * last page has arrived.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Footer row for load more. It is created hidden and shown only while a load-more request
     * runs.
     */
    private View loadMoreView = null;
    @BindView(R.id.back)
    View back;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    @BindView(R.id.myhelp_upload)
    ImageView myhelp_upload;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The one list shown by MyHelpAdapter. Click positions index into it, and the last item's id
     * is the paging cursor.
     */
    private List<ProblemList.ProblemInfo> mlist = new ArrayList<>();

    /**
     * Returning true from onTouch consumes the event, so the list can neither scroll nor be tapped
     * while a refresh replaces mlist.
     */
    private void SetRecycleNoScroll()//在刷新时，屏蔽掉点击事件
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Toggles follow on one item: sends type 0 if the item is already followed, otherwise 1. On
     * status 1, it flips isfollow, changes the follower count by one and restyles the given holder
     * in place without reloading. For example, a followed item with 5 followers becomes unfollowed
     * and shows 4 followed by the follower label.
     */
    private void StartCare(final BaseRecyclerViewAdapter.BaseViewHolder b,final ProblemList.ProblemInfo a)
    {
        String tempDate= DateUtil.getTempDate();
        HashMap<String,Object> map=new HashMap<>();
        // The token is the md5 of the timestamp followed by the app token, and the same timestamp
        // is sent as "time", so the server can compute the same hash. loadData and loadMoreData
        // sign their requests the same way.
        map.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
        map.put("time",tempDate);
        map.put("id", a.getId());
        // Needs a signed-in user. The click handler checks for one before calling this method.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type",a.getIsfollow() == 1?0:1);
        // bindToLifecycle ends the subscription with the activity. The request runs on the io
        // scheduler and the reply is handled on the main thread, which is where views may be
        // touched.
        RetrofitHelper.getMyHelpAPI().followhelp(map).compose(this.<Object>bindToLifecycle()) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        if(o!=null)
                        {
                            // The follow reply is read as a plain BaseInfo, so only its status and
                            // message are used.
                            BaseInfo result=(BaseInfo)o;
                            if(result.getStatus()==1)
                            {
                                if(a.getIsfollow()==1)
                                {
                                    ToastHelper.showToastShort("已取消");
                                    a.setIsfollow(0);
                                    a.setFollows(a.getFollows()-1);
                                    // Only the two known holder types are restyled. For any other
                                    // holder, only the model is updated.
                                    if(b instanceof MyHelpAdapter.MyHelpItemViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpItemViewHolder h=(MyHelpAdapter.MyHelpItemViewHolder)b;
                                        // After unfollowing, the label shows the new count in
                                        // grey.
                                        h.myhelp_follows.setText(a.getFollows()+"人关注");
                                        h.myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                        h.myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                    }
                                    else if(b instanceof MyHelpAdapter.MyHelpVodViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpVodViewHolder h=(MyHelpAdapter.MyHelpVodViewHolder)b;
                                        h.followsText.setText(a.getFollows()+"人关注");
                                        h.followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                                        h.followsText.setTextColor(Color.parseColor("#b0b0b0"));
                                    }
                                }
                                else
                                {
                                    ToastHelper.showToastShort("关注成功");
                                    a.setIsfollow(1);
                                    a.setFollows(a.getFollows()+1);
                                    if(b instanceof MyHelpAdapter.MyHelpItemViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpItemViewHolder h=(MyHelpAdapter.MyHelpItemViewHolder)b;
                                        // After following, the label shows a followed text in red
                                        // instead of the count.
                                        h.myhelp_follows.setText("已关注");
                                        h.myhelp_follow.setBackgroundResource(R.drawable.myhelp_cancel);
                                        h.myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    else if(b instanceof MyHelpAdapter.MyHelpVodViewHolder)
                                    {
                                        MyHelpAdapter.MyHelpVodViewHolder h=(MyHelpAdapter.MyHelpVodViewHolder)b;
                                        h.followsText.setText("已关注");
                                        h.followIcon.setBackgroundResource(R.drawable.myhelp_cancel);
                                        h.followsText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                }
                            }
                            else
                                ToastHelper.showToastShort(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // On a network error the item's follow state and count stay unchanged.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action()
                {
                    @Override
                    public void run() throws Exception
                    {

                    }
                });
    }
    private void createLoadMoreView()
    {
        // attachToRoot is false because the footer adapter, not the RecyclerView, adds this view
        // to the list.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more,mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    /**
     * Ends a full load: stops the swipe spinner, redraws the list and clears mIsRefreshing so
     * touches work again. If an earlier last page removed the footer, it is added back so paging
     * can resume on the reloaded list.
     */
    @Override
    public void finishLoadData()
    {
        if(mRefreshLayout!=null&&mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        if(mHeaderFooterViewAdapter.getFooterViews().size()==0&& loadMoreView!=null)
        {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * Ends a load-more by redrawing the appended rows and hiding the footer and progress. It
     * relies on loadMoreView having been created in initRecyclerView.
     */
    @Override
    public void finishLoadMoreData()
    { mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_my_help;
    }

    /**
     * Builds the list in an order that matters: mAdapter is created, then wrapped in the footer
     * adapter, and only then does createLoadMoreView add the footer to that wrapper.
     */
    @Override
    public void initRecyclerView()
    {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyHelpAdapter(mRecyclerView,mlist,new MyHelpAdapter.MyHelpClickListener()
        {
            @Override
            public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder b, ProblemList.ProblemInfo a)
            {

                // Following requires a signed-in user, because StartCare reads the user's sid.
                if(MyApplication.getInstance().getCurrentUser()!=null)
                {
                    StartCare(b,a);
                }
                else
                {
                    ToastHelper.showToastShort("登录后才能关注");
                }
            }

            @Override
            public void onItemClick(int i)
            {
                // Opens the detail screen with the item's id under the extra key "send_int".
                Intent intent = new Intent();
                intent.setClass(MyHelpActivity.this, HelpInfoActivity.class);
                intent.putExtra("send_int",mlist.get(i).getId());
                startActivity(intent);
            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder b, ProblemList.ProblemInfo a, int i)
            {
                // A non-negative index selects that picture from the item's image list. A negative
                // index opens the item's video, if it has a media URL.
                if(i >= 0)
                {
                    ScanPictureActivity.startActivity(MyHelpActivity.this, a.getImgs(), i);
                }
                else//i=-1 视频
                {
                    if(!StringUtil.isEmpty(a.getMediaurl())){
                        PlayVideoDialog playVideoDialog=new PlayVideoDialog(MyHelpActivity.this,a.getMediaurl());
                        playVideoDialog.show();
                    }
                    else{
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Row clicks reported through the base adapter's listener open the same detail screen as
        // onItemClick.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int i, BaseRecyclerViewAdapter.BaseViewHolder holder)
            {
                Intent intent = new Intent();
                intent.setClass(MyHelpActivity.this, HelpInfoActivity.class);
                intent.putExtra("send_int",mlist.get(i).getId());
                startActivity(intent);
            }
        });
        createLoadMoreView();
        SetRecycleNoScroll();
        // When the scroll listener reports the end of the list, it requests the next page and
        // shows the footer row.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager)
        {
            @Override
            public void onLoadMore()
            {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    @Override
    public void initRefreshLayout()
    {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                // The flag is set before the reload starts, so touches are blocked at once. The
                // scroll listener's counter is reset along with the reload.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public void initToolBar()
    {

    }

    /**
     * Wires the back button and the title, builds the list and refresh layout, shows the progress
     * view and starts the first load. The upload button is set up last.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        titleview.setText("咨询求助");
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit=true;
        myhelp_upload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Posting requires a signed-in user. The dialog's choice 1 opens picture upload
                // and choice 2 opens video upload, and both pass "help" under "send_string".
                if(MyApplication.getInstance().getCurrentUser()!=null)
                {
                    UploadTypeDialog d= new UploadTypeDialog(new UploadTypeDialog.ClickListener()
                    {
                        @Override
                        public void ClickType(int type)
                        {
                            if(type==1)//图片
                            {
                                Intent intent = new Intent();
                                intent.setClass(MyHelpActivity.this, UploadImgActivity.class);
                                intent.putExtra("send_string", "help");
                                startActivity(intent);
                            }
                            else if(type==2)//视频
                            {
                                Intent intent = new Intent();
                                intent.setClass(MyHelpActivity.this, UploadVodActivity.class);
                                intent.putExtra("send_string", "help");
                                startActivity(intent);
                            }
                        }
                    },true);
                    d.show(getSupportFragmentManager(),"upload");
                }
                else
                    ToastHelper.showToastShort("登录后才能发布求助");
            }
        });
    }

    /**
     * Loads the first page. The sid is added only for a signed-in user. Status 1 with non-null
     * data replaces mlist entirely; any other reply leaves the list as it was.
     */
    @Override
    public void loadData()
    {
        String tempDate= DateUtil.getTempDate();
        HashMap<String,Object> map=new HashMap<>();
        map.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
        map.put("time",tempDate);
        if(MyApplication.getInstance().getCurrentUser()!=null)
            map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getMyHelpAPI().gethelpinfolist(map).compose(this.<Object>bindToLifecycle()) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>()
                {
                    @Override
                    public void accept(Object o) throws Exception
                    {
                        if(o!=null)
                        {
                            ProblemList result=(ProblemList)o;
                            if(result!=null&&result.getStatus()==1)
                            {
                                if(result.getData()!=null)
                                {
                                    mlist.clear();
                                    mlist.addAll(result.getData());
                                }
                            }
                        }

                        // Called for every reply, empty or not, so the spinner stops and touches
                        // are enabled again.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // A failed request also ends the load, so the screen does not stay blocked
                        // by mIsRefreshing.
                        finishLoadData();
                    }
                }, new Action()
                {
                    @Override
                    public void run() throws Exception
                    {

                    }
                });
    }

    /**
     * Loads the page after the last item in mlist, using that item's id as the cursor. It does
     * nothing while mlist is empty.
     */
    @Override
    protected final void loadMoreData()
    {
        if(mlist.size()>0)
        {
            showProgressBar();
            String tempDate= DateUtil.getTempDate();
            HashMap<String,Object> map=new HashMap<>();
            map.put("apitoken", StringUtil.md5(tempDate+ MyApplication.getInstance().getApitoken()));
            map.put("time",tempDate);
            map.put("id",mlist.get(mlist.size()-1).getId());
            if(MyApplication.getInstance().getCurrentUser()!=null)
                map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getMyHelpAPI().gethelpinfomore(map).compose(this.<Object>bindToLifecycle()) .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>()
                    {
                        @Override
                        public void accept(Object o) throws Exception
                        {
                            if(o!=null)
                            {
                                ProblemList result=(ProblemList)o;
                                if(result.getStatus()==1)
                                {
                                    // Null data means no more items: the footer is hidden and
                                    // removed, which stops further paging until finishLoadData
                                    // adds it back.
                                    if(result.getData()==null)
                                    {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    else
                                    {
                                        // A short page is still appended, but the footer is
                                        // removed first. A page of exactly PAGE_SIZE items keeps
                                        // the footer so paging continues.
                                        if(result.getData().size()<PAGE_SIZE)
                                        {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        mlist.addAll(result.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(Throwable throwable) throws Exception
                        {
                            // On error, only the footer and the progress view are hidden; mlist is
                            // unchanged.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    }, new Action()
                    {
                        @Override
                        public void run() throws Exception
                        {
                            // When the request completes, the footer and the progress view are
                            // hidden again.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgressBar();
                        }
                    });
        }
    }
}

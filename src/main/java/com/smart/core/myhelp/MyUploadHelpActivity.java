/*
 * Lists the signed-in user's own help requests in a pull-to-refresh list and lets them start a new
 * image or video upload. initViews wires the back button and title, builds the RecyclerView, sets
 * up refresh, shows the progress view and calls loadData. initRecyclerView wraps MyHelpAdapter in
 * a HeaderFooterViewAdapter with a hidden load-more footer. loadData signs the request, fetches on
 * an IO thread and replaces the contents of mlist. mlist is the same object the adapter holds, so
 * finishLoadData only has to notify the wrapper. mIsRefreshing blocks touches on the list from the
 * start of a pull until finishLoadData.
 */
package com.smart.core.myhelp;

import android.content.Intent;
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
import java.util.Map;

//我发布的求助
public class MyUploadHelpActivity extends RxBaseActivity{
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.back)
    View back;//返回
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;
    private MyHelpAdapter mAdapter;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    /**
     * Set once initViews has started the first load.
     */
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData, and read by the touch
     * listener to swallow list touches.
     */
    private boolean mIsRefreshing = false;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    private static final int PAGE_SIZE = 4;
    /**
     * Created in initRecyclerView. finishLoadData, loadMoreData and finishLoadMoreData dereference
     * these, so they must run after it.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;

    /**
     * This object is never reassigned. The adapter keeps this exact instance, so clearing and
     * refilling it is what changes the rows.
     */
    private List<ProblemList.ProblemInfo> mlist= new ArrayList<>();

    @BindView(R.id.myhelp_upload)
    ImageView myhelp_upload;

    /**
     * Returning true consumes the touch, so the list cannot be scrolled or tapped while a refresh
     * is in progress.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * The footer is inflated with the list as parent for its layout params but not attached
     * (false). It is then added to the wrapper as a footer and kept hidden.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater
                .from(this)
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Runs after both success and failure. It stops the spinner and re-adds the footer if
     * loadMoreData removed it. It then notifies the wrapper rather than the inner adapter, hides
     * the progress view and clears the refresh flag.
     */
    @Override
    public void finishLoadData() {
        //停止刷新
        if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //重新添加loadMoreView
        if ((mHeaderFooterViewAdapter.getFooterViews().size() == 0)
                && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        //通知更新
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * No request is made here. The footer is hidden and removed, and the wrapper is then told to
     * redraw.
     */
    @Override
    protected final void loadMoreData() {

        loadMoreView.setVisibility(View.GONE);

        mHeaderFooterViewAdapter.removeFootView();

        finishLoadMoreData();
    }

    @Override
    public void finishLoadMoreData() {
        //通知更新
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_help;
    }

    @Override
    public void initRecyclerView() {
        // A LinearLayoutManager gives a single vertical column, and the scroll listener below
        // reads this same manager.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManage);

        // A final alias of mlist so the anonymous listeners can read it. Positions from taps index
        // into this list.
        final List<ProblemList.ProblemInfo> temp = mlist;

        //创建adapter
        mAdapter = new MyHelpAdapter(mRecyclerView, temp, new MyHelpAdapter.MyHelpClickListener() {
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo _situationstypeentity, int position) {
                // Indexes of zero or more come from the image grid and open the picture viewer at
                // that index. -1 comes from the video area and plays the media URL, or shows a
                // toast when the URL is empty.
                if (position >= 0) {
                    ScanPictureActivity.startActivity(MyUploadHelpActivity.this,
                            _situationstypeentity.getImgs(), position);
                } else if (!StringUtil.isEmpty(_situationstypeentity.getMediaurl())) {
                    //视频播放
                    PlayVideoDialog dialog = new PlayVideoDialog(MyUploadHelpActivity.this,
                            _situationstypeentity.getMediaurl());
                    dialog.show();
                } else {
                    ToastHelper.showToastShort("视频不存在");
                }
            }

            // Follow taps are accepted by the adapter but do nothing on this screen.
            @Override
            public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo _situationstypeentity) {
            }

            // A content tap opens the detail screen with the entry id under "send_int". The base
            // item-click listener below does the same.
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent();
                i.setClass(MyUploadHelpActivity.this, HelpInfoActivity.class);
                i.putExtra("send_int", temp.get(position).getId());
                startActivity(i);
            }
        });

        // The wrapper, not MyHelpAdapter, is set on the RecyclerView, so notifications must go
        // through it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                Intent i = new Intent();
                i.setClass(MyUploadHelpActivity.this, HelpInfoActivity.class);
                i.putExtra("send_int", temp.get(position).getId());
                startActivity(i);
            }
        });

        // This must come after the wrapper exists, because the footer is added to it.
        createLoadMoreView();

        SetRecycleNoScroll();

        // The footer is made visible only after loadMoreData returns, because loadMoreData itself
        // hides it.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManage) {
            @Override
            public void onLoadMore() {
                MyUploadHelpActivity.this.loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is raised before the request so the list ignores touches until
                // finishLoadData clears it.
                mIsRefreshing = true;

                loadData();

                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }


    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText("我的求助");
        initRecyclerView();
        initRefreshLayout();
        // Shown before the first request and hidden again in finishLoadData or finishLoadMoreData.
        showProgressBar();
        loadData();
        isInit = true;

        //上传求助
        myhelp_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploading needs a logged-in user. Dialog type 1 opens image upload and type 2
                // opens video upload, both tagged "help", and any other type does nothing.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    UploadTypeDialog dialog = new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            if (type == 1) {
                                Intent i = new Intent();
                                i.setClass(MyUploadHelpActivity.this, UploadImgActivity.class);
                                i.putExtra("send_string", "help");
                                startActivity(i);
                            } else if (type == 2) {
                                Intent i = new Intent();
                                i.setClass(MyUploadHelpActivity.this, UploadVodActivity.class);
                                i.putExtra("send_string", "help");
                                startActivity(i);
                            }
                        }
                    }, true);
                    dialog.show(getSupportFragmentManager(), "upload");
                } else {
                    ToastHelper.showToastShort("登录后才能发布求助");
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The apitoken field is the MD5 of the time string followed by the app's API token. The
        // same time string is also sent as its own field.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> myhelp_list_params = new HashMap<>();
        myhelp_list_params.put("apitoken",
                StringUtil.md5(time
                        + MyApplication.getInstance().getApitoken()));
        myhelp_list_params.put("time", time);
        // Without a current user the request goes out with no sid.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            myhelp_list_params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        }
        // The request is subscribed on an IO thread, results are delivered on the main thread, and
        // bindToLifecycle ties the subscription to this activity.
        RetrofitHelper.getMyHelpAPI().
                getuserhelplist(myhelp_list_params).
                compose(this.<ProblemList>bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Rows are replaced only when status is 1 and data is non-null. Otherwise
                        // the previous rows stay, and finishLoadData still runs so the spinner
                        // stops.
                        if (o != null) {
                            ProblemList items = (ProblemList) o;
                            if (items != null && items.getStatus() == 1) {
                                if (items.getData() != null) {
                                    mlist.clear();
                                    mlist.addAll(items.getData());
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request just ends the loading state and shows no message.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}

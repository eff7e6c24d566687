/*
 * Shows one column's entries as a three-column grid of LmData items, optionally topped by a banner
 * carousel and always by a notice header, with swipe-to-refresh. finishCreateView reads the
 * arguments back, builds the RecyclerView and refresh layout, then lazyLoad decides whether to
 * fetch now. loadData requests the column's list and refills newsList and bannerList, and
 * finishLoadData rebuilds the banner and notifies the wrapping HeaderFooterViewAdapter. newsList
 * is handed to the grid adapter and bannerList to the banner, and both are only cleared and
 * refilled, never reassigned. mIsRefreshing is shared by the swipe listener, the touch blocker and
 * finishLoadData.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XWMFragment extends RxLazyFragment{

	/**
	 * 分页读取栏目数据的 条数
	 */
	private final static int PAGE_SIZE = 8;
	/**
	 * 截取数据时辅助变量
	 */
	private int preCount = 0;

	/**
	 * Becomes true once lazyLoad has started the first fetch; after that, a lazyLoad call with the
	 * fragment visible only redraws through finishLoadData instead of fetching again.
	 */
	private boolean isInit = false; //延迟加载状态下 控制加载时数据的动作

	@BindView(R.id.circle_progress) CircleProgressView mProgress;
	@BindView(R.id.recycle)         RecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_layout)   SwipeRefreshLayout mRefreshLayout;


	/**
	 * 栏目ID
	 */
	private int mLmID;
	/**
	 * Set by the swipe listener before loadData and cleared at the end of finishLoadData; while it
	 * is true, the listener from SetRecycleNoScroll swallows touches on the list.
	 */
	private boolean mIsRefreshing  = false;  //是否正在刷新
	/**
	 * RecyclerView的头部view  加载 轮播 图
	 */
	private View headView = null;
	/**
	 * 第一行位置 加载 公告
	 */
	private View centerView = null;


	//轮播滚动
	private BannerView bannerView = null;

	/**
	 *
	 * recyclerview Adapter 加载
	 */
	private XWMGirdAdapter mAdapter =null;
	private HeaderFooterViewAdapter mHeaderFooterViewAdapter =null;


	/**
	 * 轮播广告数据
	 */
	private List<Object> bannerList = new ArrayList<>();
	/**
	 * 新闻 条目数据
	 */
	private List<LmInforList.LmData> newsList = new ArrayList<>();


	/**
	 * Both flags are set by newInstance and read back from the arguments in finishCreateView.
	 * hasbanner must be settled before initRecyclerView, because the banner header and bannerView
	 * are created only there.
	 */
	private boolean islazyload = true;
	private boolean hasbanner = true;

	/**
	 * Only re-notifies the wrapper adapter so the grid rebinds. It needs initRecyclerView to have
	 * run first, or mHeaderFooterViewAdapter is still null.
	 */
	public void SetStyle()
	{
		mHeaderFooterViewAdapter.notifyDataSetChanged();
	}

	private void SetRecycleNoScroll()
	{
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the event, so the list can be neither scrolled nor
				// tapped while a refresh is in flight.
				return mIsRefreshing;
			}
		});
	}

	/**
	 * 公告 headview
	 */
	private void createCenterView(){
		// Inflated against the RecyclerView for its layout params but not attached (false), so
		// that the adapter can add it as a header row.
		centerView = LayoutInflater.from(getActivity()).inflate(R.layout.center_xwm_layout, mRecyclerView, false);
		mHeaderFooterViewAdapter.addHeaderView(centerView);

	}
	/**
	 * 轮播 headview
	 */
	private void createHeadView(){
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
		bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
		bannerView.setPointsRes(R.drawable.shape_dot , R.drawable.shape_dot_ , 20);
		bannerView.setDefaultBackGround(R.drawable.xwmdefaut640_360);

		// The height is the screen width times 9/16 with integer division. For example, a
		// 1080-pixel-wide screen gives 9720 / 16 = 607 pixels, about a 16:9 banner.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
		bannerView.setLayoutParams(params);

		// The click handler and the item-view factory both cast each slide to NewsInfo, so
		// bannerList must hold only NewsInfo objects or a ClassCastException follows.
		bannerView.delayTime(5)
				.setItemClick(new BannerView.ItemClick() {
					@Override
					public void onItemClick(Object object) {
						if (object != null)
						{
							XWMNewsUtil.showNewsContent(getActivity(), (NewsInfoList.NewsInfo)object);
						}
					}
				})
				.setItemViewCreate(new BannerView.ItemViewCreate(){
					@Override
					public View oneItemCreate(Object obj) {
						//获取资讯
						NewsInfoList.NewsInfo entity = (NewsInfoList.NewsInfo) obj;
						//设置自定义ViewItem，可实现每条一样
						XWMNewsBannerItemView item = new XWMNewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
						item.attachEntity(entity);
						return item;
					}
				});
		// Built here with whatever bannerList holds, which is empty on first creation;
		// finishLoadData builds it again after every fetch.
		bannerView.build(bannerList);
		mHeaderFooterViewAdapter.addHeaderView(headView);
	}


	/**
	 * 创建Fragment
	 */
	public static XWMFragment newInstance(int lmId ,boolean islazyload, int banner){
		XWMFragment fragment = new XWMFragment();
		fragment.setmLmID(lmId);
		fragment.setMulti(true);
		fragment.setIslazyload(islazyload);
		// banner is an int flag. Exactly 1 turns the banner on, and any other value, such as 0 or
		// 2, turns it off.
		if (banner == 1 )
		{
			fragment.setHasbanner(true);
		}
		else {
			fragment.setHasbanner(false);
		}
		// The same values also go into the arguments bundle, which the platform keeps across
		// fragment recreation, whereas the fields set by the setters above would be lost.
		Bundle args = new Bundle();
		args.putInt("lmid", lmId);
		args.putBoolean("islazyload", islazyload);
		args.putBoolean("hasbanner", fragment.isHasbanner());
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void finishCreateView(Bundle state) {
		Bundle args = getArguments();
		if (args != null)
		{
			// Each getter falls back to the current field value when its key is absent.
			mLmID = args.getInt("lmid", mLmID);
			islazyload = args.getBoolean("islazyload", islazyload);
			hasbanner = args.getBoolean("hasbanner", hasbanner);
		}

		initRecyclerView();
		initRefreshLayout();
		// lazyLoaded is forced true just before lazyLoad, so this first call can fetch, provided
		// the fragment is visible or lazy loading is off.
		lazyLoaded=true;
		lazyLoad();
	}
	@Override
	protected  void finishLoadData()
	{
		// bannerView exists only if hasbanner was true when initRecyclerView ran. The flag must
		// not turn true after that point, or this line dereferences null.
		if(hasbanner)
		{
			bannerView.build(bannerList);
		}
		// Stops the pull-to-refresh spinner when this load came from a swipe.
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}


		mHeaderFooterViewAdapter.notifyDataSetChanged();


		hideProgressBar();
		// Cleared only after the adapter has been notified, so touches stay blocked until the new
		// data has reached it.
		mIsRefreshing = false;

	}

	@Override
	protected void finishLoadMoreData()
	{
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		hideProgressBar();
	}
	@Override
	public int getLayoutResId() {
		return R.layout.fragment_col_news;
	}


	@Override
	protected final void hideProgressBar() {
		if(mProgress!=null){
			mProgress.setVisibility(View.GONE);
			mProgress.stopSpinning();
		}
	}

	@Override
	protected final void initRecyclerView() {

		mRecyclerView.setHasFixedSize(true);
		GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
		mRecyclerView.setLayoutManager(manager);
		mAdapter = new XWMGirdAdapter(mRecyclerView, newsList);
		// set click listener
		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
				XWMNewsUtil.showLMActivity(getActivity(), newsList.get(position));
			}
		});



		// The grid adapter is wrapped so that header views can sit above the items; all later
		// notifications go to this wrapper.
		mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
		// set adapter
		mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

		// createHeadView runs before createCenterView, so when both exist the banner header is
		// added first.
		if (hasbanner)
		{
			createHeadView();// add head view
		}
		createCenterView();
		SetRecycleNoScroll();

	}

	@Override
	protected final void initRefreshLayout() {


		// set color scheme
		mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

		// set swipe refresh listener(refresh data)
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mIsRefreshing = true;
				loadData();


			}
		});
	}



	@Override
	protected final void lazyLoad() {

		// Skips fetching when lazy loading is on and the fragment is not ready (lazyLoaded false,
		// not visible, or already initialised). Example: with lazy on, lazyLoaded true, visible
		// true and isInit false, the call falls through and fetches; the same call once isInit is
		// true only reruns finishLoadData. With lazy off, every call fetches.
		if(islazyload
				&&
				(!lazyLoaded || !visible || isInit) )
		{
			if (lazyLoaded
					&& visible && isInit)
			{
				finishLoadData();
			}
			return;
		}

		showProgressBar();
		loadData();
		// After this, a call with lazyLoaded still false does nothing until something sets
		// lazyLoaded to true again.
		lazyLoaded =false;
		isInit = true;
	}

	@Override
	protected final void loadMoreData() {
	}

	@Override
	protected void loadData() {


		String tempDate = DateUtil.getTempDate();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The token is the MD5 of the time string followed by the app's API token, and the same
		// time string is sent alongside as "time".
		params.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
		params.put("time", tempDate);
		params.put("lmid", mLmID);

		if (hasbanner)
		{
			params.put("hasbanner", 1);
		}
		else {
			params.put("hasbanner", 0);
		}


		// The request runs on the io scheduler, and its result is delivered on the main thread,
		// where the lists and views are changed.
		RetrofitHelper.getXWMAPI().getsublmlist(params)
				.compose(bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new Consumer<Object>() {
							@Override
							public void accept(Object object) throws Exception {
								// A null result or a status other than 1 leaves both lists as they
								// were. finishLoadData still runs, so the spinners stop and
								// mIsRefreshing is reset.
								if(object!=null){
									XWMLmInforList response = (XWMLmInforList)object;
									if(response.getStatus() == 1)
									{
										// Status 1 with no data empties both lists. Otherwise each
										// list is replaced, and a null cols or banner part leaves
										// that list empty.
										if(response.getData() == null)
										{
											newsList.clear();
											bannerList.clear();
										}
										else {
											newsList.clear();
											if (response.getData().getCols()!=null)
											{
												newsList.addAll(response.getData().getCols());
											}

											bannerList.clear();
											if (response.getData().getBanner()!=null)
											{
												bannerList.addAll(response.getData().getBanner());
											}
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
								// A failure keeps the old data but ends the load the same way, so
								// a failed swipe refresh does not leave touches blocked.
								hideProgressBar();
								finishLoadData();
							}
						},
						new Action() {
							@Override
							public void run() throws Exception {

							}
						}
				);

	}

	@Override
	protected final void showProgressBar() {
		if(mProgress!=null){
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

	public void setHasbanner(boolean hasbanner) {
		this.hasbanner = hasbanner;
	}

	public boolean isHasbanner() {
		return hasbanner;
	}

	public boolean islazyload() {
		return islazyload;
	}
}

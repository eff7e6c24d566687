/*
 * Shows one column's news as a vertical list with an optional banner header, swipe-to-refresh, and
 * a footer that pages in more items on scroll. finishCreateView builds the list and refresh layout
 * and calls lazyLoad, which may start loadData. loadData replaces newsList and bannerList, and
 * finishLoadData redraws them. Scrolling to the end runs loadMoreData, which sends the last loaded
 * item's id, appends what comes back, and drops the footer once a page returns short. A classid
 * other than -1 is added to both requests, and tapping an item records it as read before opening
 * it.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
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

public class XWMFragmentColNews extends RxLazyFragment{

	/**
	 * 分页读取栏目数据的 条数
	 */
	private final static int PAGE_SIZE = 8;
	/**
	 * 截取数据时辅助变量
	 */
	private int preCount = 0;

	/**
	 * Becomes true when lazyLoad starts the first fetch; later visible lazyLoad calls then only
	 * redraw instead of reloading.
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
	 * True from a swipe until finishLoadData ends, and the touch listener swallows list touches
	 * meanwhile; loadMoreData neither sets nor clears it.
	 */
	private boolean mIsRefreshing  = false;  //是否正在刷新
	/**
	 * RecyclerView的头部view  加载 轮播 图
	 */
	private View headView = null;
	//轮播滚动
	private BannerView bannerView = null;

	/**
	 * RecyclerView的底部view  加载更多
	 */
	private View loadMoreView =null;
	/**
	 * 滚动到底部时 加载更多
	 */
	private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
	/**
	 *
	 * recyclerview Adapter 加载
	 */
	private XWMNewsLinerAdapter mAdapter =null;
	private HeaderFooterViewAdapter mHeaderFooterViewAdapter =null;


	/**
	 * 轮播广告数据
	 */
	private List<Object> bannerList = new ArrayList<>();
	/**
	 * 新闻 条目数据
	 */
	private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();


	/**
	 * Set only through the setters, from newInstance; finishCreateView reads no arguments here, so
	 * these values live in the fields alone.
	 */
	private boolean islazyload = true;
	private boolean hasbanner = true;

	/**
	 * -1 means no topic. Any other value is sent as "classid" with both the first load and every
	 * later page.
	 */
	private int classid = -1;//专题

	private void SetRecycleNoScroll()
	{
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, blocking scrolling and taps during a swipe
				// refresh.
				return mIsRefreshing;
			}
		});
	}
	/**
	 * 轮播 headview
	 */
	private void createHeadView(){
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
		bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
		bannerView.setPointsRes(R.drawable.shape_dot , R.drawable.shape_dot_ , 20);
		bannerView.setDefaultBackGround(R.drawable.xwmdefaut640_360);

		// Screen width times 9/16 with integer division; for example, a 720-pixel-wide screen
		// gives 6480 / 16 = 405 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
		bannerView.setLayoutParams(params);

		// Both callbacks cast each slide to NewsInfo, so bannerList must contain only NewsInfo
		// objects.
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
		// Built with the still-empty bannerList; finishLoadData rebuilds it after each load.
		bannerView.build(bannerList);
		mHeaderFooterViewAdapter.addHeaderView(headView);
	}

	private void createLoadMoreView(){
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
		mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		// Added as a footer but hidden until onLoadMore makes it visible.
		loadMoreView.setVisibility(View.GONE);
	}

	/**
	 * 创建Fragment
	 */
	public static XWMFragmentColNews newInstance(int lmId ,boolean islazyload, int banner){
		XWMFragmentColNews fragment = new XWMFragmentColNews();
		fragment.setmLmID(lmId);
		fragment.setMulti(true);
		fragment.setIslazyload(islazyload);
		// Only banner == 1 enables the banner; 0, 2 or any other value disables it.
		if (banner == 1 )
		{
			fragment.setHasbanner(true);
		}
		else {
			fragment.setHasbanner(false);
		}
		return fragment;
	}

	/**
	 * 创建带专题Fragment
	 */
	public static XWMFragmentColNews newInstance(int lmId ,boolean islazyload, int banner,int classid){
		XWMFragmentColNews fragment = new XWMFragmentColNews();
		fragment.setmLmID(lmId);
		fragment.setMulti(true);
		fragment.setClassid(classid);//专题
		fragment.setIslazyload(islazyload);
		if (banner == 1 )
		{
			fragment.setHasbanner(true);
		}
		else {
			fragment.setHasbanner(false);
		}
		return fragment;
	}

	public void SetStyle()
	{
		// Requires initRecyclerView to have run, since the wrapper adapter is created there.
		mHeaderFooterViewAdapter.notifyDataSetChanged();
	}
	@Override
	public void finishCreateView(Bundle state) {

		initRecyclerView();
		initRefreshLayout();
		lazyLoaded=true;
		lazyLoad();
	}
	@Override
	protected  void finishLoadData()
	{
		if(hasbanner)
		{
			// Relies on bannerView, which createHeadView makes only if hasbanner was true during
			// initRecyclerView.
			bannerView.build(bannerList);
		}
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}

		// After removeFootView, the footer list is empty, so a fresh load puts loadMoreView back
		// and paging can continue. The size check keeps the footer from being added twice.
		if(mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
		{
			mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		}
		mHeaderFooterViewAdapter.notifyDataSetChanged();


		hideProgressBar();
		mIsRefreshing = false;

	}

	@Override
	protected void finishLoadMoreData()
	{
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		// Hides the footer only after the appended items have been handed to the adapter.
		loadMoreView.setVisibility(View.GONE);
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
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);
		mAdapter = new XWMNewsLinerAdapter(mRecyclerView, newsList);
		// set click listener
		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
				// Only an unread item is written to the read store through DBHelper, and it is
				// marked read and its row redrawn only if addNews reports success. The news page
				// opens in every case.
				if (!newsList.get(position).isReaded()) {
					if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
						newsList.get(position).setReaded(true);
						XWMNewsUtil.updateView(baseViewHolder , position);
					}
				}
				XWMNewsUtil.showNewsContent(getContext(), newsList.get(position));
			}
		});



		// Wrapping lets the banner sit above the items and the load-more view below them; all
		// notifications go to this wrapper.
		mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
		// set adapter
		mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

		if (hasbanner)
		{
			createHeadView();// add head view
		}

		// The footer is created after the optional banner header, so it is in place before the
		// scroll listener can fire.
		createLoadMoreView();// add foot view
		// add scroll listener
		mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
			@Override
			public void onLoadMore() {
				// Runs the fetch, then shows the footer; when newsList is empty, loadMoreData
				// sends nothing but the footer is still made visible.
				loadMoreData();
				loadMoreView.setVisibility(View.VISIBLE);
			}
		};
		mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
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

				// The scroll listener's count is reset right after the reload starts.
				if(mLoadMoreOnScrollListener != null){
					mLoadMoreOnScrollListener.resetCurrentCount();
				}
			}
		});
	}



	@Override
	protected final void lazyLoad() {

		// With lazy loading on, this returns early unless lazyLoaded and visible are both true and
		// isInit is still false. For example, if the fragment is not visible, nothing is fetched;
		// a visible call after the first fetch only reruns finishLoadData. With lazy loading off,
		// every call fetches.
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
		lazyLoaded =false;
		isInit = true;
	}

	@Override
	protected final void loadMoreData() {
		// At least one item must already be loaded, because the request is keyed on the last
		// item's id; with an empty list, nothing is requested.
		if(newsList.size() > 0)
		{
			showProgressBar();

			String tempDate = DateUtil.getTempDate();

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
			params.put("time", tempDate);
			params.put("lmid", mLmID);

			if (classid != -1)
				params.put("classid",classid);
			// The id of the current last item is sent instead of a page number.
			params.put("id", newsList.get(newsList.size()-1).getId());
			RetrofitHelper.getXWMAPI().getlminfomore(params)
					.compose(bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							new Consumer<Object>() {
								@Override
								public void accept(Object object) throws Exception {
									if(object!=null){
										NewsInfoList response = (NewsInfoList)object;
										if(response.getStatus() == 1)
										{

											if(response.getData() == null)
											{
												loadMoreView.setVisibility(View.GONE);
												mHeaderFooterViewAdapter.removeFootView();
											}
											else {
												// PAGE_SIZE is 8. For example, a reply of 5 items
												// removes the footer yet still appends those 5,
												// while exactly 8 items keeps the footer for another
												// page.
												if (response.getData().size() < PAGE_SIZE)
												{
													loadMoreView.setVisibility(View.GONE);
													mHeaderFooterViewAdapter.removeFootView();
												}
												newsList.addAll(NewsUtil.isRead(response.getData()));
											}

										}
									}
									// Runs for every delivered result, whatever its status, so the
									// footer and spinner are always hidden afterwards.
									finishLoadMoreData();

								}
							},
							new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) throws Exception {
									// On failure, the footer and spinner are hidden, but nothing
									// is appended and the adapter is not notified.
									loadMoreView.setVisibility(View.GONE);
									hideProgressBar();
								}
							},
							new Action() {
								@Override
								public void run() throws Exception {
									// Completion hides them again, which covers a result that
									// finishLoadMoreData has already handled.
									loadMoreView.setVisibility(View.GONE);
									hideProgressBar();
								}
							}
					);

		}
	}

	@Override
	protected void loadData() {


		String tempDate = DateUtil.getTempDate();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("apitoken", StringUtil.md5(tempDate + MyApplication.getInstance().getApitoken()));
		params.put("time", tempDate);
		params.put("lmid", mLmID);

		// The topic filter applies to the first load too, so a refresh stays within the topic.
		if (classid != -1)
			params.put("classid",classid);

		if (hasbanner)
		{
			params.put("hasbanner", 1);
		}
		else {
			params.put("hasbanner", 0);
		}


		// Runs on the io scheduler, and the result is handled on the main thread, where the lists
		// are changed.
		RetrofitHelper.getXWMAPI().getlminfolist(params)
				.compose(bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new Consumer<Object>() {
							@Override
							public void accept(Object object) throws Exception {
								// A null result or a status other than 1 keeps the current lists,
								// but finishLoadData still stops the spinners and clears
								// mIsRefreshing.
								if(object!=null){
									XWMNewsInforList response = (XWMNewsInforList)object;
									if(response.getStatus() == 1)
									{
										// Status 1 with no data empties both lists. Otherwise the
										// items pass through NewsUtil.isRead before replacing
										// newsList, the banner items replace bannerList, and a
										// null part leaves its list empty.
										if(response.getData() == null )
										{
											newsList.clear();
											bannerList.clear();
										}
										else {
											newsList.clear();
											if (response.getData().getItems()!=null)
											{
												newsList.addAll(NewsUtil.isRead(response.getData().getItems()));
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
								// An error keeps the old data but ends the load like a success, so
								// a failed refresh does not leave the list blocked.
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

	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}

	public boolean isHasbanner() {
		return hasbanner;
	}

	public boolean islazyload() {
		return islazyload;
	}
}

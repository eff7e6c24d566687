/*
 * Hosts the app's four bottom tabs plus a search overlay, all sharing one fragment container. Tab
 * taps, broadcasts and searches all go through replaceFragment, which hides the current fragment
 * and shows or adds the target in main_fl. Index 4 is the search results list. A search term can
 * come from the fixed or hot-search grids, the history grid, the typed text, or the hint layout's
 * current title. Each search passes through SetHistory, which runs it, moves the term to the front
 * of both history lists and saves historyList. initViews logs in from stored credentials, starts
 * the update check and push, builds fragments and tabs, then loads data and builds the grids.
 */
package com.smart.jixian.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.qiniu.pili.droid.shortvideo.demo.PermissionChecker;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.KeywordList;
import com.smart.core.cmsdata.model.v1_1.Register;
import com.smart.core.cmsdata.model.v1_1.User;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.ContentAdapter1;
import com.smart.jixian.adapter.section.ContentAdapter2;
import com.smart.jixian.adapter.section.OnItemClickListener;
import com.smart.jixian.adapter.section.OnItemDeleteListener;
import com.smart.jixian.app.MyApplication;
import com.smart.jixian.fragment.BianMingFragment;
import com.smart.jixian.fragment.LivelistFragment;
import com.smart.jixian.fragment.MyColFragment;
import com.smart.jixian.fragment.MyFragment;
import com.smart.jixian.fragment.NewslistFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as a RadioGroup listener; onCheckedChanged passes the checked id straight to
 * replaceFragment as a fragment index.
 */
public class MainActivity extends RxBaseActivity implements
        RadioGroup.OnCheckedChangeListener {

	@BindView(R.id.main_bottom)
	CommonTabLayout mMainBottomRG;

	@BindView(R.id.top_search_layout)
	AutoHintLayout top_search_layout;// 搜索栏

	@BindView(R.id.left_topimg)
	ImageView left_topimg;// 左上角

	@BindView(R.id.right_topimg)
	ImageView right_topimg;// 右上角

	@BindView(R.id.main_topimg)
	ImageView main_topimg;// 首页

	@BindView(R.id.mian_back)
	ImageView mian_back;// 返回

	@BindView(R.id.top_search)
	EditText top_search;// 搜索文本
	
	@BindView(R.id.mian_top)
	View mian_top;

	@BindView(R.id.mian_search)
	TextView mian_search;// 搜索

	@BindView(R.id.home_topview)
	View home_topview;

    @BindView(R.id.rl_bottom)
    View rl_bottom;

    @BindView(R.id.line)
    View line;

	@BindView(R.id.search_scrollview)
	NestedScrollView search_scrollview;

        @BindView(R.id.linear_recommendbar1)
        LinearLayout llRecommend1Bar;

        @BindView(R.id.linear_recommendbar2)
        LinearLayout llRecommend2Bar;

        @BindView(R.id.rv_recommend_bar_1)
        RecyclerView recyclerViewRecommend1;

        @BindView(R.id.rv_recommend_bar_2)
        RecyclerView recyclerViewRecommend2;

	@BindView(R.id.rv_recommend_bar_history)
	RecyclerView recyclerViewHistory;

	@BindView(R.id.tv_history)
	TextView tvHistory;

	@BindView(R.id.iv_delete)
	ImageView ivHistoryDelete;

	@BindView(R.id.tv_finish)
	TextView tvHistoryDeleteFinish;

        @BindView(R.id.linear_show_recommend)
        LinearLayout llShowRecommendBar;

        @BindView(R.id.main_fl)
        FrameLayout main_fl;

        /**
         * Only read in onKeyDown: while true, back is consumed without collapsing search or
         * showing the exit prompt.
         */
        private boolean playerIsFullScreen = false;//视频播放器是否全屏
        /**
         * Order matters: indexes 0 to 3 match the tabs in mTitles, and index 4 is the search
         * results fragment; replaceFragment reads this list by index.
         */
        private List<Fragment> mFragments = new ArrayList<>();
        /**
         * Kept separately so returning to tab 0 can reset its ViewPager to the first page.
         */
        private MyColFragment mMyColFragment;
        /**
         * Receives every search through seach() and is shown at index 4 of mFragments.
         */
        private NewslistFragment searchFragment;//搜索直接复用新闻列表

        /**
         * Time of the last back press that showed the exit prompt; a second press within 2000 ms
         * exits.
         */
        private long exitTime = 0;
        /**
         * Starts at -1 until the first replaceFragment, then holds the last bottom tab. It is
         * never 4, so leaving search can return to that tab.
         */
        private int curIndex = -1;
        /**
         * True while the search bar is the small icon. right_topimg sets it false; mian_back's
         * second stage sets it back to true.
         */
        boolean isSearchCollapsed = true;

        //初始化推荐内容列表
        private List<String> recommend1ContentList = new ArrayList<>();
        /**
         * Filled by loadData's hot-search response, which appends rather than replaces.
         */
        private List<String> recommend2ContentList = new ArrayList<>();
        /**
         * Non-blank history terms shown in the grid, most recent first.
         */
        private List<String> historyContentList = new ArrayList<>();
        /**
         * The list saved through PreferencesHelper; it may hold blank entries, which initData
         * skips. Both lists are edited at the same positions, which relies on their non-blank
         * entries sitting at the front in the same order.
         */
        private List<String> historyList = new ArrayList<>();
        private ContentAdapter1 recommend1Adapter;
        private ContentAdapter1 recommend2Adapter;
        private ContentAdapter2 historyAdapter;

	/**
	 * Registered in initViews and unregistered in onDestroy, so it lives exactly as long as the
	 * activity's views.
	 */
	private BroadcastReceiver mReceiver;// 定义Receiver

	/**
	 * Starts true, so both recommend bars are visible at first.
	 */
	private boolean isShowRecommend = true;
	/**
	 * While true, the history grid shows at most 4 entries.
	 */
	private boolean isHidePartialHistory = true;
	/**
	 * While true, the adapter shows delete controls and history taps start no search.
	 */
	private boolean isInHistoryDelete = false;
	/**
	 * Replaced with a new 300 ms AutoTransition each time the search bar animates.
	 */
	private TransitionSet mSet;

        //初始化底部状态
        private String[] mTitles = {
    		"首页","视听","服务","我的"
	    };
	    /**
	     * Parallel to mTitles by index, as are the unselected icons below; all three arrays must
	     * keep the same length and order.
	     */
	    private int mIconSelectIds[] = {
	        R.mipmap.home_1_sel, R.mipmap.home_3_sel,
	        R.mipmap.home_4_sel,R.mipmap.home_5_sel
	    };
	    private int mIconUnselectIds[] = {
	        R.mipmap.home_1, R.mipmap.home_3,
	        R.mipmap.home_4,R.mipmap.home_5
	    };
	    /**
	     * Built once in setRadioButtonId and handed to the tab bar.
	     */
	    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	    
	    //推荐1被点击
	    private OnItemClickListener recommend1BarItemClickListener = new OnItemClickListener() {
		        @Override
		        public void onItemClick(View view, int position) {
			// Runs the tapped fixed term as a search and records it in history.
			SetHistory(recommend1ContentList.get(position));
		}
	};
	    
	    //推荐2被点击
	    private OnItemClickListener recommend2BarItemClickListener = new OnItemClickListener() {
		        @Override
		        public void onItemClick(View view, int position) {
			    SetHistory(recommend2ContentList.get(position));
		}
	};
	    
		//历史被点击
		private OnItemClickListener historyBarItemClickListener = new OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// In delete mode a tap does nothing here; only the delete listener acts on the
				// grid.
				if (!isInHistoryDelete)
				{
					top_search.setText(historyContentList.get(position));
					searchFragment.seach(historyContentList.get(position));
					// Moves the tapped term to the front of both lists. Example: history [a, b,
					// c], tap position 2, giving [c, a, b].
					String str = historyContentList.get(position);
					historyList.remove(position);
					historyList.add(0, str);
					historyContentList.remove(position);
					historyContentList.add(0, str);
					PreferencesHelper.getInstance().saveSearch(historyList);
					// Shows the search results fragment; curIndex stays on the last tab.
					replaceFragment(4);
					// main_fl can be hidden while the search panel is open, so results need it
					// made visible again.
					if (main_fl.getVisibility()==View.GONE)
					{
						main_fl.setVisibility(View.VISIBLE);
					}
					// The list length is unchanged, so the display count is left as it is.
					historyAdapter.notifyDataSetChanged();
				}
			}
		};

	    //历史删除
	    private OnItemDeleteListener historyBarItemDeleteListener = new OnItemDeleteListener() {
		        @Override
		        public void onItemDelete(View view, int position) {
			    // The same position is removed from both lists, keeping them aligned.
			    historyContentList.remove(position);
			    historyList.remove(position);
			    // a blank takes the freed slot, so the four saved entries come from four list entries
			    historyList.add("");
			    PreferencesHelper.getInstance().saveSearch(historyList);
			    // Showing every remaining entry is consistent here, because entering delete mode
			    // already expanded the history.
			    historyAdapter.setDisplayCount(historyContentList.size());
			    historyAdapter.notifyDataSetChanged();
		}
	};
	
	//设置历史
	private void SetHistory(String str)
	{
		// Puts the term in the box, runs it, moves it to the front of both lists, caps the
		// displayed list at 4, saves historyList, then shows the results fragment.
		top_search.setText(str);
		searchFragment.seach(str);
		//已经热搜过先删除上次热搜记录位置，添加到第一条
		int oldpostion = -1;
		// Finds where the term already sits so it moves to the front instead of appearing twice.
		// Example: history [a, b, c] searching b, so oldpostion is 1 and the result is [b, a, c].
		for(int i=0;i<historyContentList.size();i++)
		{
			if(historyContentList.get(i).equals(str))
			{
				oldpostion = i;
			}
		}
		if(oldpostion != -1)
		{
			historyList.remove(oldpostion);
			historyContentList.remove(oldpostion);
		}
		historyList.add(0,str);
		historyContentList.add(0,str);
		// Only the displayed list is capped. Example: [a, b, c, d] plus e gives a display of [e,
		// a, b, c] while the saved historyList keeps [e, a, b, c, d].
		if(historyContentList.size()>4)
		{
			historyContentList.remove(historyContentList.size()-1);
		}
		PreferencesHelper.getInstance().saveSearch(historyList);
		replaceFragment(4);
		if (main_fl.getVisibility()==View.GONE)
		{
			main_fl.setVisibility(View.VISIBLE);
		}
		historyAdapter.setDisplayCount(historyContentList.size());
		historyAdapter.notifyDataSetChanged();
	}
	//权限申请
	private boolean CheckPermission()
	{
		// Builds the permission checker for this activity; only its result decides the toast.
		PermissionChecker mPermissionChecker = new PermissionChecker(this);
		boolean isPermissionOK = true;
		// Runtime permission checks exist only from API 23, so older devices are treated as
		// granted.
		if (Build.VERSION.SDK_INT >= 23)
		{
			isPermissionOK = mPermissionChecker.checkPermission();
		}
		if (!isPermissionOK)
		{
			ToastHelper.showToastShort("部分权限被禁止");
		}
		return isPermissionOK;
	}
    
	//更新
	private void startToUpdate(){
		// The choice callback does nothing with the user's choice; checkUpdateInfo starts the
		// check.
		UpdateHelper updateHelper=new UpdateHelper(MainActivity.this, new UpdateHelper.ChooseListener() {
			@Override
			public void ChooseCallBack(int choose) {
				
			}
		});
		updateHelper.checkUpdateInfo();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initToolBar() {

	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// createFragment must run before setRadioButtonId, because that ends with
		// replaceFragment(0), which reads mFragments.
		initLogin();
		startToUpdate();
		createFragment();
		setRadioButtonId();
		initPush();
		CheckPermission();

		//监听搜索栏右侧删除图标是否发生点击事件
		top_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 of getCompoundDrawables is the right-hand drawable.
				Drawable drawable = top_search.getCompoundDrawables()[2];
				//如果右边没有图片，不再处理
				if (drawable == null)
					return false;
				//如果不是抬起事件，不再处理
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				// A touch counts as on the right icon when x is past width minus right padding
				// minus icon width. Example: width 600, padding 20, icon 40, so any x above 540
				// clears the text.
				if (event.getX() > top_search.getWidth() - top_search.getPaddingRight()
						- drawable.getIntrinsicWidth()) {
					top_search.setText("");
				}
				// Returning false lets the EditText still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});
		//监听搜索按钮被点击
		mian_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty box, the hint layout's current title is searched instead; a toast
				// is shown only when that is empty too.
				if(TextUtils.isEmpty(top_search.getText().toString()))
				{
					if(!top_search_layout.getcurrenttitle().equals(""))
					{
						SetHistory(top_search_layout.getcurrenttitle());
					}
					else
					{
						ToastHelper.showToastShort("请输入搜索内容");
					}
				}
				else
				{
					SetHistory(top_search.getText().toString());
				}

			}
		});

		//监听返回按钮被点击
		mian_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back works in two stages: first it hides results and returns to the search
				// panel, then it collapses the search bar and restores the corner icons.
				if (main_fl.getVisibility() == View.VISIBLE)
				{
					main_fl.setVisibility(View.GONE);
					search_scrollview.setVisibility(View.VISIBLE);
				} else {
					expand();
					isSearchCollapsed = true;
					top_search.setVisibility(View.GONE);
					left_topimg.setVisibility(View.VISIBLE);
					right_topimg.setVisibility(View.VISIBLE);
					hideSoftKeybord();

				}
			}
		});

		// loadData's response is delivered later on the main thread, after intView has created
		// recommend2Adapter. initData must run before intView, which sizes the history grid from
		// historyContentList.
		loadData();
		initData();
		intView();
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// send_int 1, 2 or 3 selects that tab. getInt returns 0 when the extra is missing,
				// which matches no branch, so tab 0 cannot be chosen this way.
				if (intent.getAction().equals(
						"com.smatrt.jixian.bc.homepage_turn_on")) {
					if (intent.getExtras().getInt("send_int") == 3) {
						// Both the tab bar's highlight and the shown fragment are switched.
						mMainBottomRG.setCurrentTab(3);
						replaceFragment(3);
					} else if (intent.getExtras().getInt("send_int") == 1) {
						mMainBottomRG.setCurrentTab(1);
						replaceFragment(1);
					} else if (intent.getExtras().getInt("send_int") == 2) {
						mMainBottomRG.setCurrentTab(2);
						replaceFragment(2);
					}
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.smatrt.jixian.bc.homepage_turn_on");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, myIntentFilter);
		right_topimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while collapsed. Expanding hides this icon, so it cannot be tapped
				// again until mian_back collapses the bar.
				if(isSearchCollapsed) {
					// 搜索框扩大
					top_search_layout.setVisibility(View.VISIBLE);
					left_topimg.setVisibility(View.GONE);
					right_topimg.setVisibility(View.GONE);
					top_search.setVisibility(View.VISIBLE);
					reduce();
					isSearchCollapsed = false;
				}
			}
		});

	}
	private void initLogin() {
		// Index 0 is sent as the login name and index 1 as the password. Index 4 is used as a sid
		// when there are no credentials.
		String[] user = PreferencesHelper.getInstance().getUser();// 读取存储的用户登录信息
		String time = DateUtil.getTempDate();// 获取时间
		if (!StringUtil.isEmpty(user[0]) && !StringUtil.isEmpty(user[1])) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", user[0]);
			params.put("pwd", StringUtil.md5(user[1]));
			// The token is the md5 of the time string joined with the app's token, and the same
			// time string is sent as well, so both must come from one DateUtil call.
			params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
			params.put("time", time);
			RetrofitHelper.LoginAPI().login(params)
					.compose(this.<Register>bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Register>() {
						@Override
						public void accept(Register data) throws Exception {
							if (data.getStatus() == 1) {
								// The returned sid is passed as both arguments.
								PreferencesHelper
										.getInstance()
										.saveuserid(
												data.getData().getSid(),
												data.getData().getSid());
								// Passes the stored plain password along so GetUserInfo can attach
								// it to the user object.
								GetUserInfo(data.getData().getSid(), user[1]);
							}

						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
						}
					}, new Action() {
						@Override
						public void run() throws Exception {
						}
					});
		} else {
			// Without a name and password, a stored sid alone is enough to fetch user info, with
			// an empty password.
			if (!StringUtil.isEmpty(user[4])) {
				GetUserInfo(user[4], "");
			}
		}
	}

	//获取用户信息
	private void GetUserInfo(final String sid, final String pwd) {
		// Uses the same time-plus-token md5 scheme as login.
		String time = DateUtil.getTempDate();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("apitoken", StringUtil.md5(time + MyApplication.getInstance()
				.getApitoken()));
		param.put("time", time);
		param.put("sid", sid);
		RetrofitHelper.LoginAPI().getInfo(param)
				.compose(this.<User>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<User>() {
					@Override
					public void accept(User user) throws Exception {
						// Status 1 means success. pwd and sid come from the caller, not the
						// response, and are set before the user becomes the app's current user.
						if (user.getStatus() == 1) {
							user.getData().setPwd(pwd);
							user.getData().setSid(sid);
							MyApplication.getInstance().setCurrentUser(
									user.getData());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				}, new Action() {
					@Override
					public void run() throws Exception {

					}
				});

	}

	private void initPush() {
		// 以apikey的方式启动百度推送服务
		PushManager.startWork(this,
				0,
				"YOUR_BAIDU_PUSH_API_KEY");
		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				R.layout.notification_custom_builder,
				R.id.notification_icon, R.id.notification_title,
				R.id.notification_text);
		// Notifications clear when tapped and use the default vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		// 指定状态栏小图标
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		// getIdentifier returns 0 when no drawable has that name.
		cBuilder.setLayoutDrawable(getResources().getIdentifier("simple_notification_icon", "drawable", getPackageName()));
		// The sound is given as a string URI under the internal audio content URI.
		cBuilder.setNotificationSound(Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
		// The custom builder is registered under id 1.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	private void intView() {
		
		// These two decorations draw grid lines in both directions and are shared by all three
		// grids.
		DividerItemDecoration dividerItem1 = new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.HORIZONTAL);
		dividerItem1.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
	    DividerItemDecoration dividerItem2 = new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.VERTICAL);
	    dividerItem2.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
	    
	    //初始化固定推荐
	    recommend1Adapter = new ContentAdapter1(getApplicationContext(),recommend1ContentList);
		recommend1Adapter.setItemClickListener(recommend1BarItemClickListener);
		// Fixed recommendations use 3 columns; hot searches and history below use 2.
		GridLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(), 3);
		recyclerViewRecommend1.setLayoutManager(layoutManager1);
		recyclerViewRecommend1.addItemDecoration(dividerItem1);
		recyclerViewRecommend1.addItemDecoration(dividerItem2);
		recyclerViewRecommend1.setAdapter(recommend1Adapter);
		
		//初始化热搜
		recommend2Adapter = new ContentAdapter1(getApplicationContext(),recommend2ContentList);
		recommend2Adapter.setItemClickListener(recommend2BarItemClickListener);
		GridLayoutManager layoutManager2 = new GridLayoutManager(getApplicationContext(), 2);
		recyclerViewRecommend2.setLayoutManager(layoutManager2);
		recyclerViewRecommend2.addItemDecoration(dividerItem1);
		recyclerViewRecommend2.addItemDecoration(dividerItem2);
		recyclerViewRecommend2.setAdapter(recommend2Adapter);
		
		//初始化历史，最多显示4条
		historyAdapter = new ContentAdapter2(getApplicationContext(),historyContentList);
		// Caps the first display at 4. Example: 6 stored terms show 4 until the history is
		// expanded.
		int showcount = historyContentList.size() <= 4 ? historyContentList.size() : 4;
		historyAdapter.setDisplayCount(showcount);
		historyAdapter.setItemClickListener(historyBarItemClickListener);
		historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);
		GridLayoutManager layoutManager3 = new GridLayoutManager(getApplicationContext(), 2);
		recyclerViewHistory.setLayoutManager(layoutManager3);
		recyclerViewHistory.addItemDecoration(dividerItem1);
		recyclerViewHistory.addItemDecoration(dividerItem2);
		recyclerViewHistory.setAdapter(historyAdapter);
		//搜索栏初始为收起状态
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_search_layout
				.getLayoutParams();
		// Collapsed layout: a 45 dp square at the right edge with a 5 dp right margin. expand sets
		// the same values, so the two must stay in sync.
		int width = DisplayUtil.dp2px(this, 5);
		int height = DisplayUtil.dp2px(this, 45);
		layoutParams.setMargins(0, 0, width, 0);
		layoutParams.height = height;
		layoutParams.width = height;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		top_search_layout.setLayoutParams(layoutParams);
	}
	
	//推荐栏展示/隐藏
	private void onRecommendBarToggle() {
		// llShowRecommendBar is visible only while both recommend bars are hidden, giving a way to
		// bring them back.
		isShowRecommend = !isShowRecommend;
		llRecommend1Bar.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
		llRecommend2Bar.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
		llShowRecommendBar.setVisibility(isShowRecommend ? View.GONE : View.VISIBLE);
	}
	//历史隐藏/展示
	private void onHistoryHideToggle() {
		isHidePartialHistory = !isHidePartialHistory;
		// Example: with 7 entries, hiding shows 4 and expanding shows all 7.
		if (isHidePartialHistory) {
			int showcount = historyContentList.size() > 4 ? 4 : historyContentList.size();
			historyAdapter.setDisplayCount(showcount);
		} else {
			historyAdapter.setDisplayCount(historyContentList.size());
		}
		historyAdapter.notifyDataSetChanged();
	}
	//历史删除/删除展示
	private void onHistoryDeleteToggle() {
		isInHistoryDelete = !isInHistoryDelete;
		if (isInHistoryDelete) {
			// Entering delete mode first expands the history, so every entry can be deleted.
			if (isHidePartialHistory) {
				onHistoryHideToggle();
			}
			historyAdapter.setShowDelete(true);
			ivHistoryDelete.setVisibility(View.GONE);
			tvHistoryDeleteFinish.setVisibility(View.VISIBLE);
		} else {
			historyAdapter.setShowDelete(false);
			ivHistoryDelete.setVisibility(View.VISIBLE);
			tvHistoryDeleteFinish.setVisibility(View.GONE);
		}
		// tvHistory cannot toggle the partial view while delete mode is on.
		tvHistory.setClickable(!isInHistoryDelete);
		historyAdapter.notifyDataSetChanged();
	}
	//伸缩动画开始
	private void beginDelayedTransition(ViewGroup view) {
		// beginDelayedTransition animates the layout changes on this view group over 300 ms.
		mSet = new AutoTransition();
		mSet.setDuration(300);
		TransitionManager.beginDelayedTransition(view, mSet);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initViews.
		unregisterReceiver(mReceiver);
	}

	// 初始化推荐数据和本地历史
	private void initData() {
		// The fixed recommendations are built in; only the hot-search list comes from the server.
		recommend1ContentList.add("国际");
		recommend1ContentList.add("新闻");
		recommend1ContentList.add("领导");
		//获取本地历史
		historyList = PreferencesHelper.getInstance().getSearch();
		for(int i=0;i<historyList.size();i++) {
			if(!historyList.get(i).equals(""))
				{historyContentList.add(historyList.get(i));}
		}

	}

	// Fragment集合
	private void createFragment() {
        mMyColFragment = new MyColFragment();
		mFragments.add(mMyColFragment);
		mFragments.add(LivelistFragment.newInstance());
		mFragments.add(BianMingFragment.newInstance());
		mFragments.add(new MyFragment());

		//搜索结果页
		searchFragment = NewslistFragment.newInstance();
		mFragments.add(searchFragment);
	}

	// button样式
	private void setRadioButtonId() {
		// Builds one tab per title, pairing it with the selected and unselected icon at the same
		// index.
		for (int i = 0; i < mTitles.length;i++){
			mTabEntities.add(new TabEntity(mTitles[i],mIconSelectIds[i],mIconUnselectIds[i]));
		}
		mMainBottomRG.setTabData(mTabEntities);

		mMainBottomRG.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Reselecting the current tab does not replace the fragment.
				if (curIndex != position) {
					replaceFragment(position);
				}
			}

			@Override
			public void onTabReselect(int position) {
			}
		});

		// Shows tab 0 first. curIndex is still -1, so it is added without hiding anything.
		replaceFragment(0);

	}

	// 替换主页主fragment
	private void replaceFragment(int index) {

		// Sets the header per tab. Tab 3 hides both main_topimg and home_topview. Tabs 1 and 2
		// show main_topimg. Tab 0 shows home_topview. Index 4 leaves the header as it was.
		if (index == 3) {
			home_topview.setVisibility(View.GONE);
			mian_top.setVisibility(View.VISIBLE);
			main_topimg.setVisibility(View.GONE);
		} else if (index == 2 || index == 1) {
			home_topview.setVisibility(View.GONE);
			main_topimg.setVisibility(View.VISIBLE);
			mian_top.setVisibility(View.VISIBLE);
		} else if (index == 0) {
			// Returning to tab 0 smoothly resets its pager to the first page if it had moved.
			if (mMyColFragment!=null && mMyColFragment.mViewPager !=null && mMyColFragment.mViewPager.getCurrentItem() != 0) {
				mMyColFragment.mViewPager.setCurrentItem(0, true);
			}
			main_topimg.setVisibility(View.GONE);
			mian_top.setVisibility(View.VISIBLE);
			home_topview.setVisibility(View.VISIBLE);
		}
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		// The first visit adds the fragment into main_fl, hiding the current one if there is one.
		// Later visits only hide and show.
		if (!mFragments.get(index).isAdded()) {
			try {
                this.getSupportFragmentManager().beginTransaction();
                if (curIndex != -1) {
    				ft.hide(mFragments.get(curIndex)).add(R.id.main_fl, mFragments.get(index));
    			} else {
    				ft.add(R.id.main_fl, mFragments.get(index));
    			}
    			ft.addToBackStack(null);
            } catch (Exception e) {
                e.getMessage();
            }		
			
		} else {
			// curIndex equals index when expand leaves search. Example: on tab 1 with results
			// open, replaceFragment(1) hides index 4 and shows tab 1.
			if (curIndex == index) {
				ft.hide(mFragments.get(4));
				ft.show(mFragments.get(index));
			} else {
				ft.hide(mFragments.get(curIndex));
				ft.show(mFragments.get(index));
			}
		}
		// The transaction is committed even when adding failed and nothing was queued.
		ft.commit();
		// 搜索页不记为当前底部页
		if (index != 4)
		{
			curIndex = index;
		}
	}

	@Override
	public void loadData() {

		// Uses the same time-plus-token md5 scheme for the hot-search request.
		String time = DateUtil.getTempDate();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("apitoken", StringUtil.md5(time + MyApplication.getInstance()
				.getApitoken()));
		param.put("time", time);
		//加载热搜
		RetrofitHelper.getLminfolistAPI().gethotsearchlist(param)
				.compose(this.<KeywordList>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<KeywordList>() {
					@Override
					public void accept(KeywordList lists) throws Exception {
						// Keywords are appended only when status is 1 and both data and its list
						// are non-null; anything else leaves the grid unchanged.
						if (lists != null && lists.getStatus() == 1 && lists.getData() != null) {
							List<String> list = lists.getData().getKeywords();
							if (list != null) {
								recommend2ContentList.addAll(list);
								recommend2Adapter.notifyDataSetChanged();
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				}, new Action() {
					@Override
					public void run() throws Exception {

					}
				});

	}

	@Override
	public void finishLoadData() {

	}

	@Override
	public void finishLoadMoreData() {
	}

	// 主Radio监听事件
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id is used directly as an mFragments index.
		if (curIndex != checkedId) {
			replaceFragment(checkedId);
		}
	}

	// 退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Only the back key's down event is handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!playerIsFullScreen) {
				// With the search panel open, back behaves like mian_back. With results showing,
				// the panel is hidden, so back falls through to the exit prompt.
				if (!isSearchCollapsed && search_scrollview.getVisibility() == View.VISIBLE) {
					mian_back.performClick();
					isExit = true;
				} else {
					// Example: a press at t shows the prompt. Another at t+1500 ms exits, while
					// one at t+2500 ms prompts again.
					if (System.currentTimeMillis() - exitTime > 2000) {
						ToastHelper.showToastShort("再按一次退出程序");
						exitTime = System.currentTimeMillis();
						isExit = true;
					} else {
						// Finishes all activities, then ends the process.
						removeALLActivity();
						android.os.Process.killProcess(android.os.Process
								.myPid());// 获取PID
						return true;
					}
				}
			}
			// Back is always consumed, including while the player is full screen, so super never
			// receives it.
			isExit = true;

		}
		return isExit ? true : super.onKeyDown(keyCode, event);

	}

	// 隐藏软键盘
	private void hideSoftKeybord() {
		// Hides the keyboard using the decor view's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().peekDecorView()
				.getWindowToken(), 0);
	}

	// 收起搜索栏
	private void expand() {
		// Restores the collapsed layout, clears the text and hides the back and search buttons. It
		// then returns main_fl to the last tab and brings the bottom bar back.
		top_search.setText("");
		top_search_layout.restart();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_search_layout
				.getLayoutParams();
		int width = DisplayUtil.dp2px(this, 5);
		int height = DisplayUtil.dp2px(this, 45);
		layoutParams.setMargins(0, 0, width, 0);
		layoutParams.height = height;
		layoutParams.width = height;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		top_search_layout.setLayoutParams(layoutParams);
		beginDelayedTransition(top_search_layout);
		mian_back.setVisibility(View.GONE);
		mian_search.setVisibility(View.GONE);
		// Hides the search results and shows the tab in curIndex again.
		replaceFragment(curIndex);
		search_scrollview.setVisibility(View.GONE);
		main_fl.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		rl_bottom.setVisibility(View.VISIBLE);
	}

	// 展开搜索栏
	private void reduce() {
		top_search_layout.stop();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) top_search_layout
				.getLayoutParams();
		// Fills the width between two 45 dp margins, leaving room for the back and search buttons.
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		layoutParams.setMargins(DisplayUtil.dp2px(this, 45), 0,
				(DisplayUtil.dp2px(this, 45)), 0);
		top_search_layout.setLayoutParams(layoutParams);
		beginDelayedTransition(top_search_layout);
		mian_back.setVisibility(View.VISIBLE);
		mian_search.setVisibility(View.VISIBLE);
		Drawable PlantDrawable = getResources().getDrawable(R.mipmap.main_topsearch);
		// Scales the search icon to 60%, truncating. Example: a 50 px icon is drawn 30 px.
		PlantDrawable.setBounds(0, 0, (int)((double)PlantDrawable.getIntrinsicWidth() * 0.6), (int)((double)PlantDrawable.getIntrinsicHeight() * 0.6));
    	top_search.setCompoundDrawables(PlantDrawable, null, null, null);
	      
		// The search panel replaces the content area, and the bottom tabs are hidden while
		// searching.
		search_scrollview.setVisibility(View.VISIBLE);
		main_fl.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		rl_bottom.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		// Dispatches by view id, with each pair of ids sharing one toggle.
		switch (v.getId()) {
			case R.id.linear_show_recommend:
            case R.id.iv_recommend_toggle:
				// 推荐菜单显示或隐藏
				onRecommendBarToggle();
				break;
			case R.id.iv_delete:
			case R.id.tv_finish:
				// 历史搜索删除开关
				onHistoryDeleteToggle();
				break;
			case R.id.iv_arrow:
			case R.id.tv_history:
				// 历史搜索菜单隐藏或显示
				onHistoryHideToggle();
				break;
		}
	}
}

/*
 * Hosts a list screen with a collapsible search bar. A content frame shows either a LifeFragment
 * built from the intent's "send_int" extra or a LifeSearchFragment; replaceFragment swaps them and
 * records the choice in curIndex. Focusing the search field narrows the bar and shows a grid of
 * recent searches in place of the frame, and losing focus widens the bar again. Running a search,
 * from the button or a history tap, moves the term to the front of the history, saves it through
 * PreferencesHelper and switches the frame to the search fragment. The back button steps back
 * through these states before finishing.
 */
package com.smart.jixian.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.ContentAdapter2;
import com.smart.jixian.adapter.section.OnItemClickListener;
import com.smart.jixian.adapter.section.OnItemDeleteListener;
import com.smart.jixian.fragment.LifeFragment;
import com.smart.jixian.fragment.LifeSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class LifeActivity extends RxBaseActivity {

    @BindView(R.id.life_fl)
    FrameLayout life_fl;
    @BindView(R.id.life_search)
    EditText life_search;
    @BindView(R.id.life_search_bt)
    TextView life_search_bt;
    @BindView(R.id.life_history)
    LinearLayout life_history;
    @BindView(R.id.life_back)
    View back;
    @BindView(R.id.top_search_layout)
    AutoHintLayout top_search_layout;

    /**
     * Index into mFragments of the fragment now in life_fl: 0 for the list, 1 for search, and -1
     * only until createFragment runs. The back button reads it to pick its step.
     */
    private int curIndex = -1;

    /**
     * Mirrors the search field's focus and is written by its focus listener. The back button steps
     * back through the search states only while it is true.
     */
    boolean searchFocused = false;

    /**
     * Entries shown in the history grid. Blanks from storage are skipped and SetHistory trims it
     * to four, while historyList keeps every stored entry and is what gets saved. The click and
     * delete listeners edit both lists at the same position.
     */
    private List<String> historyContentList = new ArrayList<>();
    private List<String> historyList = new ArrayList<>();
    private ContentAdapter2 historyAdapter;
    @BindView(R.id.rv_recommend_bar_history)
    RecyclerView recyclerViewHistory;
    /**
     * True while the grid is in delete mode. Item taps are ignored then, so a tap meant for
     * deleting does not start a search.
     */
    private boolean isInHistoryDelete = false;

    private LifeSearchFragment searchFragment;

    private TransitionSet mSet;
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Animates the next layout change of viewGroup over 300 ms. expand and reduce call it right
     * after changing the bar's layout params, so the resize is animated rather than instant.
     */
    private void beginDelayedTransition(ViewGroup viewGroup) {
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(viewGroup, mSet);
    }

    /**
     * Read from the "send_int" extra (0 if absent) and passed to LifeFragment, so it must be set
     * before createFragment runs.
     */
    private int id = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_life;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void initViews(Bundle savedInstanceState) {
        // createFragment needs id. intData creates historyAdapter, which SetHistory uses, so both
        // must run before any listener below can fire.
        id = getIntent().getExtras().getInt("send_int", 0);
        createFragment();
        intData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three steps. When results are showing with history hidden, back
                // returns to the list fragment, hides the frame and shows history again. When the
                // list is in place with history visible and the frame hidden, back drops focus,
                // hides the keyboard and restores the frame. In any other state it closes the
                // screen.
                if (searchFocused && curIndex == 1 && life_history.getVisibility() == View.GONE) {
                    life_fl.setVisibility(View.GONE);
                    replaceFragment(0);
                    life_history.setVisibility(View.VISIBLE);
                } else if (searchFocused && curIndex == 0 && life_history.getVisibility() == View.VISIBLE && life_fl.getVisibility() == View.GONE) {
                    life_fl.setVisibility(View.VISIBLE);
                    life_history.setVisibility(View.GONE);
                    life_search.clearFocus();
                    hideSoftKeybord();
                } else {
                    finish();
                }
            }
        });

        life_search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断搜索输入框 是否为空
                if (TextUtils.isEmpty(life_search.getText().toString())) {
                    // With an empty field the search falls back to
                    // top_search_layout.getcurrenttitle(). Only if that is also empty is the user
                    // asked to type something, and nothing is searched.
                    if (!top_search_layout.getcurrenttitle().equals("")) {
                        SetHistory(top_search_layout.getcurrenttitle());
                    } else {
                        ToastHelper.showToastShort("请输入搜索内容");
                        return;
                    }
                } else {
                    SetHistory(life_search.getText().toString());
                }
            }
        });

        life_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus narrows the bar and swaps the content frame for history, and
                // losing focus restores it. expand also clears the typed text.
                if (b) {//获得焦点，显示搜索按钮和历史记录
                    reduce();
                    searchFocused = b;
                } else {//失去焦点，隐藏搜索按钮
                    expand();
                    searchFocused = b;
                }
            }
        });

        //监听删除键
        life_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Lifting a finger
                // inside that drawable's width, measured in from the right padding edge, clears
                // the field; for example, width 600, padding 20 and drawable 40 give a hit zone of
                // x > 540. Returning false lets the EditText still handle the touch for cursor and
                // focus.
                Drawable drawable = life_search.getCompoundDrawables()[2];
                if (drawable != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (motionEvent.getX() > life_search.getWidth()
                            - life_search.getPaddingRight()
                            - drawable.getIntrinsicWidth()) {
                        life_search.setText("");
                    }
                }
                return false;
            }
        });
    }

    /**
     * The delete icon and the finish label both toggle delete mode, so one press enters it and the
     * other leaves it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
            case R.id.tv_finish:
                onHistoryDeleteToggle();
                break;
        }
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Runs a search for s and records it. The loop keeps the last index where s matches, so a
     * repeat is removed before the fresh copy goes to the front; history a,b,c,d with s = c gives
     * c,a,b,d. A new term on a full list, such as e, gives e,a,b,c,d; the grid list then drops d,
     * while historyList keeps all five and saves them.
     */
    private void SetHistory(String s) {
        //搜索框设置内容
        life_search.setText(s);
        //显示搜索内容
        searchFragment.seach(s);
        int point = -1;
        //判断历史记录 是否重复 如果有则删除后再重新插入
        for (int i = 0; i < historyContentList.size(); i++) {
            if (historyContentList.get(i).equals(s)) {
                point = i;
            }
        }
        if (point != -1) {
            historyList.remove(point);
            historyContentList.remove(point);
        }
        //直接插入到最前面
        historyList.add(0, s);
        historyContentList.add(0, s);
        //只显示四条数据
        if (historyContentList.size() > 4) {
            historyContentList.remove(historyContentList.size() - 1);
        }
        PreferencesHelper.getInstance().saveLifeSearch(historyList);
        //显示搜索内容
        replaceFragment(1);
        //显示资讯列表
        if (life_fl.getVisibility() == View.GONE) {
            life_fl.setVisibility(View.VISIBLE);
            life_history.setVisibility(View.GONE);
        }
        // After the trim above the count is at most four, so the grid never shows more rows than
        // that.
        historyAdapter.setDisplayCount(historyContentList.size());
        historyAdapter.notifyDataSetChanged();
    }

    //搜索框展开
    private void expand() {
        //设置输入框文字为空
        life_search.setText("");
        //重设置搜索框尺寸
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) top_search_layout.getLayoutParams();
        // -1 is MATCH_PARENT, so the bar takes the full row width once the button is hidden.
        params.width = -1;
        params.setMargins(0, 0, 0, 0);
        top_search_layout.setLayoutParams(params);
        beginDelayedTransition(top_search_layout);
        //隐藏按钮
        life_search_bt.setVisibility(View.GONE);
        life_fl.setVisibility(View.VISIBLE);
        life_history.setVisibility(View.GONE);
        //重设置图片大小
        Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
        // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to 60% of
        // the intrinsic size; a 40 by 40 px icon draws at 24 by 24.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        life_search.setCompoundDrawables(drawable, null, null, null);
    }

    //搜索框缩回
    private void reduce() {
        top_search_layout.stop();
        //重设置搜索框尺寸
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) top_search_layout.getLayoutParams();
        // The width is left as expand set it; only the margins change, leaving a 1 dp right gap
        // beside the now-visible button.
        params.setMargins(DisplayUtil.dp2px(this, 0f), 0, DisplayUtil.dp2px(this, 1f), 0);
        top_search_layout.setLayoutParams(params);
        beginDelayedTransition(top_search_layout);
        //显示按钮
        life_search_bt.setVisibility(View.VISIBLE);
        life_fl.setVisibility(View.GONE);
        life_history.setVisibility(View.VISIBLE);
        //重设置图片大小
        Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        life_search.setCompoundDrawables(drawable, null, null, null);
    }

    @SuppressLint("RestrictedApi")
    private void replaceFragment(int idx) {
        // openTransaction is a restricted support-library call, hence the SuppressLint. idx must
        // be 0 or 1. commit only schedules the swap, and curIndex is updated at once so the back
        // button sees the new state.
        getSupportFragmentManager().openTransaction().replace(R.id.life_fl, mFragments.get(idx)).commit();
        curIndex = idx;
    }

    /**
     * The order fixes the indices used everywhere: 0 is the list fragment and 1 is searchFragment,
     * which SetHistory and the history click also call directly.
     */
    private void createFragment() {
        LifeFragment fragment = LifeFragment.newInstance(id, false);
        mFragments.add(fragment);
        searchFragment = LifeSearchFragment.newInstance();
        mFragments.add(searchFragment);
        replaceFragment(0);

        //重设置图片大小
        Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
        // This is the same 60% icon that expand and reduce set, applied here so the field has its
        // icon before any focus change.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        life_search.setCompoundDrawables(drawable, null, null, null);
    }

    //隐藏键盘
    private void hideSoftKeybord() {
        (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)))
                .hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
    }

    private void intData() {
        //恢复历史数据
        historyList = PreferencesHelper.getInstance().getLifeSearch();
        for (int i = 0; i < historyList.size(); i++) {
            if (!historyList.get(i).equals("")) {
                historyContentList.add(historyList.get(i));
            }
        }
        // Horizontal and vertical dividers in the same light grey draw both row and column lines
        // in the two-column grid.
        DividerItemDecoration divider = new DividerItemDecoration(
                getApplicationContext(), DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(
                new ColorDrawable(Color.parseColor("#e0e0e0"))
        );

        DividerItemDecoration divider1 = new DividerItemDecoration(
                getApplicationContext(), DividerItemDecoration.VERTICAL);
        divider1.setDrawable(
                new ColorDrawable(Color.parseColor("#e0e0e0"))
        );

        historyAdapter = new ContentAdapter2(getApplicationContext(), historyContentList);
        // The display count is capped at four even when more entries are stored; six stored
        // non-blank entries show four.
        int displayCount = historyContentList.size() > 4 ? 4 : historyContentList.size();
        historyAdapter.setDisplayCount(displayCount);
        historyAdapter.setItemClickListener(historyBarItemClickListener);
        historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewHistory.setLayoutManager(layoutManager);
        recyclerViewHistory.addItemDecoration(divider);
        recyclerViewHistory.addItemDecoration(divider1);
        recyclerViewHistory.setAdapter(historyAdapter);
    }

    /**
     * Re-runs a history entry. The tapped position is moved to the front of both lists and saved,
     * then the frame switches to results as in SetHistory. No trim is needed because the list
     * length is unchanged.
     */
    private OnItemClickListener historyBarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (!isInHistoryDelete) {
                //设置搜索框文字
                life_search.setText(historyContentList.get(position));
                //请求内容
                searchFragment.seach(historyContentList.get(position));
                //记录下 当前插入
                String temp = historyContentList.get(position);
                //移除和 添加记录
                historyList.remove(position);
                historyList.add(0, temp);
                historyContentList.remove(position);
                historyContentList.add(0, temp);
                PreferencesHelper.getInstance().saveLifeSearch(historyList);
                //显示搜索内容
                replaceFragment(1);
                //显示资讯列表
                if (life_fl.getVisibility() == View.GONE) {
                    life_fl.setVisibility(View.VISIBLE);
                    life_history.setVisibility(View.GONE);
                }

                historyAdapter.notifyDataSetChanged();
            }
        }
    };
    private OnItemDeleteListener historyBarItemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onItemDelete(View view, int position) {
            // Removes the same position from the grid list and from historyList, then shrinks the
            // adapter's count to the new grid size.
            historyContentList.remove(position);
            // Deletions are saved here, so the persisted history drops the entry at once; a blank
            // takes the freed slot, so the four saved entries always come from four list entries.
            historyList.remove(position);
            historyList.add("");
            PreferencesHelper.getInstance().saveLifeSearch(historyList);
            historyAdapter.setDisplayCount(historyContentList.size());
            historyAdapter.notifyDataSetChanged();
        }
    };

    @BindView(R.id.iv_delete)
    ImageView ivHistoryDelete;
    @BindView(R.id.tv_finish)
    TextView tvHistoryDeleteFinish;

    /**
     * Flips delete mode. The adapter shows or hides its delete controls, and the header shows the
     * delete icon normally and the finish label in delete mode. notifyDataSetChanged redraws the
     * rows in the new state.
     */
    private void onHistoryDeleteToggle() {
        isInHistoryDelete = !isInHistoryDelete;
        if (isInHistoryDelete) {
            historyAdapter.setShowDelete(true);
            ivHistoryDelete.setVisibility(View.GONE);
            tvHistoryDeleteFinish.setVisibility(View.VISIBLE);
        } else {
            historyAdapter.setShowDelete(false);
            ivHistoryDelete.setVisibility(View.VISIBLE);
            tvHistoryDeleteFinish.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

}

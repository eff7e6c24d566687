/*
 * Each day tab builds a program-list fragment for its date and puts it in the screen's container.
 * A program pick arrives as a broadcast and closes the screen with the result. The receiver is
 * registered in initViews and unregistered in onDestroy. It relies on curFragment, which the first
 * tab check in initViews has already set.
 */
package com.smart.jixian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.DateUtil;
import com.smart.jixian.R;
import com.smart.jixian.fragment.ListRadioProgramFragMent;

/**
 * 电台回听：一个频道最近五天的节目单。选中一个节目后，把节目单交给播放服务，
 * 并以 RadioPlayActivity.RESULT_CODE 返回节目序号（current）和日期序号（send_int）。
 */
public class BroadcastList extends RxBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TextView title;
    private View back;
    private RadioGroup radio_top;

    /**
     * Channel id from the caller's send_int extra, passed on to every day's fragment.
     */
    private int id;
    private String liveurl;
    /**
     * Day offset of the checked tab: 0 is today, 1 is yesterday and so on. It starts from the
     * caller's value and is sent back with the result.
     */
    private int page;
    private ListRadioProgramFragMent curFragment;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // curFragment belongs to the tab last checked, so that day's program list is the one
            // handed over.
            curFragment.setPlayList();
            Intent data = new Intent();
            // The broadcast's send_int becomes current, or -1 if the sender left it out.
            data.putExtra("current", intent.getIntExtra("send_int", -1));
            data.putExtra("send_int", page);
            BroadcastList.this.setResult(RadioPlayActivity.RESULT_CODE, data);
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadcast_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        title = (TextView) findViewById(R.id.title);
        back = findViewById(R.id.back);
        radio_top = (RadioGroup) findViewById(R.id.live_radio_top);
        id = getIntent().getIntExtra("send_int", 0);
        liveurl = getIntent().getStringExtra("send_string");
        page = getIntent().getIntExtra("send_fragmenttype", 0);
        title.setText("回听");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < radio_top.getChildCount(); i++) {
            // Each button's id is set to its child index, replacing any id from the layout. That
            // makes checkedId in onCheckedChanged the day offset.
            radio_top.getChildAt(i).setId(i);
            ((RadioButton) radio_top.getChildAt(i)).setText(i == 0 ? "今天" : i == 1 ? "昨天" : i == 2 ? "前天"
                    : DateUtil.get_day_of_day(i * -1).substring(5));
        }
        radio_top.setOnCheckedChangeListener(this);
        // The receiver is registered before the first check, so it already exists when the first
        // fragment is created.
        registerReceiver(mReceiver, new IntentFilter("com.smart.jixian." + "bc.bro_program_change"));
        // Checking the tab calls onCheckedChanged, which creates the first fragment and sets
        // curFragment.
        radio_top.check(page);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        page = checkedId;
        // checkedId × −1 turns the tab index into a day offset into the past; for example, tab 2
        // asks for the day two days back. Only tab 0 is flagged as today.
        curFragment = ListRadioProgramFragMent.newInstance(id, DateUtil.day_of_day(checkedId * -1), checkedId == 0, liveurl);
        // commitAllowingStateLoss lets the swap go through even after state has been saved, but
        // the change can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.live_radio_fl, curFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration in initViews; Android reports a leaked receiver if an activity
        // is destroyed with one still registered.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void finishLoadData() {
    }

    @Override
    public void finishLoadMoreData() {
    }
}

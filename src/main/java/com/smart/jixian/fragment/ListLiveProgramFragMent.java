/*
 * Shows one channel's programme schedule for a given day, marks the programme on air and reports a
 * chosen programme to the rest of the app by broadcast. loadData requests the playbill for id and
 * playDate; on status 1 getDataOk turns each programme's enabled flag into a list state, moves the
 * selection to the on-air entry and replaces mList, which LivePlayerListViewAdapter reads. Clicks
 * on playable entries update the adapter's highlighted row and send a "bc.live_program_change"
 * broadcast with the programme's record and state. id, playDate and isFirst come from newInstance
 * and are read back from the arguments in onCreate.
 */
package com.smart.jixian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.jixian.R;
import com.smart.jixian.adapter.section.LivePlayerListViewAdapter;
import com.smart.jixian.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListLiveProgramFragMent extends RxLazyFragment {


    @BindView(R.id.list_view)
    ListView listview;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    private List<ProgramInfoList.LiveProgram> mList = new ArrayList<>();
    private LivePlayerListViewAdapter mAdapter;
    private int id;
    private int curPlayProgramIndex;
    private String playDate;

    private int loadType;

    private boolean isFirst = false;//false表示这个频道没有正在播放的节目。

    private boolean isIdRight = false;//播放的节目是不是跟当前tab播放器播放的是同一个id
    private boolean stopData = false;//是否暂停请求，暂停还有刷新节目单

    private boolean isLastProgram = false;//是否在后台运行的节目的最后一个

    /**
     * Maps enabled 2 to state 0, enabled 1 to state 1 with playing set and the selection moved
     * there, and anything else to state 2; e.g. enabled [2, 1, 0] gives states [0, 1, 2] with row
     * 1 selected. If several entries have enabled 1, the last one keeps the selection. A null or
     * empty list leaves mList untouched.
     */
    private void getDataOk(final List<ProgramInfoList.LiveProgram> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getEnabled() == 2) {
                    data.get(i).setState(0);
                } else {
                    if (data.get(i).getEnabled() == 1) {
                        data.get(i).setState(1);
                        data.get(i).setPlaying(true);
                        listview.setSelection(i);
                    } else
                        data.get(i).setState(2);
                }
            }

            mList.clear();
            mList.addAll(data);
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Fields are set directly on the new instance and also kept in the fragment arguments.
     */
    public static ListLiveProgramFragMent newInstance(int id, String s, boolean isFirst) {
        ListLiveProgramFragMent fragment = new ListLiveProgramFragMent();
        fragment.id = id;
        fragment.playDate = s;
        fragment.isFirst = isFirst;
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("play_date", s);
        args.putBoolean("is_first", isFirst);
        fragment.setArguments(args);
        fragment.setMulti(true);
        return fragment;
    }

    /**
     * The arguments take priority over the fields, so the values survive when the system recreates
     * the fragment and the direct field writes from newInstance are lost; each current field value
     * is the default.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            id = args.getInt("id", id);
            playDate = args.getString("play_date", playDate);
            isFirst = args.getBoolean("is_first", isFirst);
        }
    }

    /**
     * Passes the row to the adapter, which decides how the highlighted programme changes.
     */
    public void changeLiveProgramState(int index) {
        mAdapter.changeData(index);

    }


    @Override
    public void finishCreateView(Bundle state) {
        mAdapter = new LivePlayerListViewAdapter(getActivity(), mList, listview);
        listview.setAdapter(mAdapter);

        showProgressBar();
        loadData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mList.get(i).getState() == 2 || mList.get(i).getState() == 3) {//未开始//或没有回放
                    return;
                } else {

                    // The broadcast action is "com.smart.jixian." plus the suffix; it carries the
                    // programme's record string as "send_string" and its state as "send_int".
                    curPlayProgramIndex = i;
                    changeLiveProgramState(i);


                    Intent receiver = new Intent("com.smart.jixian." + "bc.live_program_change");
                    receiver.putExtra("send_string", mList.get(i).getRecord());
                    receiver.putExtra("send_int", mList.get(i).getState());
                    getActivity().sendBroadcast(receiver);
                }
            }
        });
    }

    @Override
    protected void finishLoadData() {

        // Only refreshes the list; the progress view is hidden by the completion and error
        // callbacks of loadData.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void finishLoadMoreData() {

    }


    @Override
    public int getLayoutResId() {
        return R.layout.live_play_list;
    }

    @Override
    protected final void hideProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }


    @Override
    protected void loadData() {
        // Signed like the other requests: md5 of the time string plus the app token, with that
        // time string sent alongside as "time".
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        params.put("id", id);
        params.put("day", playDate);
        RetrofitHelper.getLiveAPI()
                .getplaybill(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            ProgramInfoList list = (ProgramInfoList) o;
                            // A null response or any status other than 1 leaves the previous
                            // schedule on screen.
                            if (list.getStatus() == 1) {
                                getDataOk(list.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                })
        ;
    }


    @Override
    protected final void showProgressBar() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

}

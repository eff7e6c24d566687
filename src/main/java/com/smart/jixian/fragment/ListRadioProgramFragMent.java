/*
 * Shows a radio channel's schedule for one day, marks the programme on air with the live stream
 * address, and keeps a matching list of Audio entries for playback. loadData fetches the playbill;
 * on status 1 getDataOk sets each programme's state, replaces mList and rebuilds radioCache in the
 * same order, one Audio per programme with its seq, title and record. Clicking a programme in
 * state 0 or 1 highlights it, remembers its index and broadcasts "bc.bro_program_change" with its
 * record and index. setPlayList pushes radioCache to the audio service when one exists, and always
 * to the application.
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
import com.smart.jixian.adapter.section.RadioPlayerListViewAdapter;
import com.smart.jixian.app.MyApplication;

import general.smart.uicompotent.radioservice.Audio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListRadioProgramFragMent extends RxLazyFragment {


    @BindView(R.id.list_view)
    ListView listview;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    private List<ProgramInfoList.LiveProgram> mList = new ArrayList<>();
    private RadioPlayerListViewAdapter mAdapter;
    private int id;
    /**
     * Row last chosen by a click; set to -1 by changeLiveProgramState(-1).
     */
    private int curPlayProgramIndex;
    private String playDate;

    private int loadType;

    private boolean isFirst = false;//false表示这个频道没有正在播放的节目。

    private boolean isIdRight = false;//播放的节目是不是跟当前tab播放器播放的是同一个id
    private boolean stopData = false;//是否暂停请求，暂停还有刷新节目单

    private boolean isLastProgram = false;//是否在后台运行的节目的最后一个

    private String liveurl;//当前直播直播的地址

    /**
     * Built from the same data as mList, so index i refers to the same programme in both; the
     * click broadcast sends i, which matches this list.
     */
    private List<Audio> radioCache = new ArrayList<>();

    //正在直播的节目状态置为1，并生成播放列表缓存
    private void getDataOk(List<ProgramInfoList.LiveProgram> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getEnabled() == 2) {
                    data.get(i).setState(0);
                } else {
                    if (data.get(i).getEnabled() == 1) {
                        data.get(i).setState(1);
                        // The on-air entry's record is replaced by liveurl, so both its click
                        // broadcast and its Audio path use the live address; playing follows
                        // isFirst instead of being set to true.
                        data.get(i).setRecord(liveurl);
                        data.get(i).setPlaying(isFirst);
                        listview.setSelection(i);
                    } else
                        data.get(i).setState(2);
                }
            }


            mList.clear();
            mList.addAll(data);
            // Rebuilt after mList from the same data, e.g. three programmes give three Audio items
            // in schedule order.
            radioCache.clear();
            if(data != null && data.size() > 0){
                for(int i = 0;i < data.size();i++){
                    Audio audio = new Audio();
                    audio.setId(data.get(i).getSeq());
                    audio.setTitle(data.get(i).getTitle());
                    audio.setPath(data.get(i).getRecord());
                    radioCache.add(audio);
                }
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Values are written straight to the fields; no arguments Bundle is set here.
     */
    public static ListRadioProgramFragMent newInstance(int id, String s, boolean isFirst,String liveurl) {
        ListRadioProgramFragMent fragment = new ListRadioProgramFragMent();
        fragment.id = id;
        fragment.playDate = s;
        fragment.liveurl = liveurl;
        fragment.isFirst = isFirst;
        fragment.setMulti(true);
        return fragment;
    }

    //改变状态
    public void changeLiveProgramState(int index) {
        // -1 clears curPlayProgramIndex; any other index also scrolls the list to that row.
        mAdapter.changeData(index);
        if(index == -1){
            curPlayProgramIndex = -1;
        }else{
            listview.setSelection(index);
        }
    }


    @Override
    public void finishCreateView(Bundle state) {
        // No progress view is used here, since showProgressBar and hideProgressBar are empty in
        // this class.
        mAdapter = new RadioPlayerListViewAdapter(getActivity(), mList, listview);
        listview.setAdapter(mAdapter);

        loadData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only states 0 and 1 react; state 2 entries from getDataOk are ignored. Unlike
                // the live list, "send_int" carries the row index, not the state.
                if (mList.get(i).getState() == 0 || mList.get(i).getState() == 1) {
                    curPlayProgramIndex = i;
                    changeLiveProgramState(i);
                    Intent receiver = new Intent("com.smart.jixian." + "bc.bro_program_change");
                    receiver.putExtra("send_int_string", mList.get(i).getRecord());
                    receiver.putExtra("send_int", i);
                    getActivity().sendBroadcast(receiver);
                    curPlayProgramIndex = i;
                }
            }
        });
    }

    @Override
    protected void finishLoadData() {

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void finishLoadMoreData() {

    }

    /**
     * Lets callers know which row was chosen, e.g. to line it up with radioCache.
     */
    public int getCurPlayProgramIndex() {
        return curPlayProgramIndex;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.radio_play_list;
    }

    @Override
    protected final void hideProgressBar() {
    }


    @Override
    protected void loadData() {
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
                            if (list.getStatus() == 1) {
                                getDataOk(list.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // Errors and completion do nothing, so the list stays as it was.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
        ;
    }


    @Override
    protected final void showProgressBar() {
    }

    /**
     * Called before a successful load, this pushes the still-empty cache.
     */
    public void setPlayList(){
        if(MyApplication.getAudioService() != null){
            MyApplication.getAudioService().setPlayList(getRadioCache());
        }
        MyApplication.getInstance().setRadioCache(getRadioCache());
    }

    public List<Audio> getRadioCache() {
        return radioCache;
    }

    /**
     * Replaces the reference; a later getDataOk clears and refills whatever list was set here.
     */
    public void setRadioCache(List<Audio> radioCache) {
        this.radioCache = radioCache;
    }
}

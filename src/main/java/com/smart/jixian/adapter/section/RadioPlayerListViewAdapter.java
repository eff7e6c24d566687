/*
 * Binds a list of live programs to a ListView, one row per program, showing its title, time and a
 * state label whose text and color depend on the program's state code and playing flag. changeData
 * moves the playing flag to a given index and redraws the list. getView reuses rows through
 * Holder, runs an entry animation for rows past the furthest one animated so far, and then fills
 * the row from the item.
 */
package com.smart.jixian.adapter.section;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.tools.AnimHelper;
import com.smart.jixian.R;

import java.util.List;

/**
 * Radio播放列表
 *
 */
public class RadioPlayerListViewAdapter extends BaseAdapter {

    /**
     * Held by reference, so the playing flags that changeData writes are seen by whoever else
     * holds this list.
     */
    private List<ProgramInfoList.LiveProgram> mList;
    private LayoutInflater mInflater;
    private ListView mListView;

    /**
     * Animation bookkeeping handed to AnimHelper. mLastAnimatedPosition starts at 0, so position 0
     * never takes the animation branch. mFirstAnimatedPosition keeps the first row that did
     * animate. mAnimationStartMillis is never changed here and stays -1.
     */
    private int mFirstAnimatedPosition = -1;
    private int mLastAnimatedPosition;
    private long mAnimationStartMillis = -1;


    public RadioPlayerListViewAdapter(Context ctx, List<ProgramInfoList.LiveProgram> list, ListView mListView) {
        this.mList = list;
        this.mListView = mListView;
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Any playing item other than currentPostion is switched off, and the item at currentPostion
     * is switched on. Afterwards exactly that one item is playing, or none if the index is outside
     * the list.
     */
    public void changeData(int currentPostion) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isPlaying() && i != currentPostion) {
                mList.get(i).setPlaying(false);
            } else if ((!mList.get(i).isPlaying()) && i == currentPostion) {
                mList.get(i).setPlaying(true);
            }
        }
        // Redraws the rows so the new highlight color and label take effect.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder m = null;
        if (convertView == null) {
            m = new Holder();
            // Inflated with a null parent, so the row root's layout params from the XML are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.radio_player_list_item, null);
            m.programName = (TextView) convertView.findViewById(R.id.play_program_name);
            m.playTime = (TextView) convertView.findViewById(R.id.play_time);
            m.playState = (TextView) convertView.findViewById(R.id.play_state);
            m.bestFlag = (ImageView) convertView.findViewById(R.id.radio_best);
            convertView.setTag(m);
        } else {
            m = (Holder) convertView.getTag();
        }

        // Only rows further down than any animated before get the animation; scrolling back to
        // earlier rows shows them without it.
        if (position > mLastAnimatedPosition) {

            if (mFirstAnimatedPosition == -1) {
                mFirstAnimatedPosition = position;
            }

            AnimHelper.buildShowAnimatorList(parent, mListView, convertView,
                    mAnimationStartMillis, mLastAnimatedPosition, mFirstAnimatedPosition).start();

            mLastAnimatedPosition = position;
        }

        // States 0 and 1 use #f7b94b while playing and white otherwise, and only state 1 shows
        // bestFlag. State 3 and every other value are gray, and state 3 reuses the label text of
        // state 0. bestFlag is set in every branch because a recycled row may still carry another
        // item's visibility.
        int color = -1;
        String text = "";
        ProgramInfoList.LiveProgram liveProgram = mList.get(position);
        if (liveProgram.getState() == 0) {
            if (liveProgram.isPlaying()) {
                color = Color.parseColor("#f7b94b");
                text = "正在回播";
            } else {
                color = Color.parseColor("#ffffff");
                text = "回播";
            }
            m.bestFlag.setVisibility(View.INVISIBLE);
        } else if (liveProgram.getState() == 1) {
            if (liveProgram.isPlaying()) {
                color = Color.parseColor("#f7b94b");
                text = "正在直播";
            } else {
                color = Color.parseColor("#ffffff");
                text = "直播";
            }
            m.bestFlag.setVisibility(View.VISIBLE);
        } else if (liveProgram.getState() == 3) {
            color = Color.GRAY;
            text = "回播";
            m.bestFlag.setVisibility(View.INVISIBLE);
        } else {
            color = Color.GRAY;
            text = "等待";
            m.bestFlag.setVisibility(View.INVISIBLE);
        }
        m.programName.setTextColor(color);
        m.programName.setText(liveProgram.getTitle());
        m.playTime.setText(liveProgram.getTime());
        m.playState.setTextColor(color);
        m.playState.setText(text);
        // The row index is rewritten on every bind, so the tag stays correct after the view is
        // recycled for another position.
        m.playState.setTag(position);

        return convertView;
    }

    /**
     * Caches the four child views, so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView programName, playTime, playState;
        ImageView bestFlag;
    }

}

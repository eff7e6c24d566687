/*
 * Lists programme entries for a live player, colouring each row and choosing a label and icon from
 * the entry's state and playing flag. Rows reuse their views through a Holder stored in the view
 * tag. Rows reached at increasing positions get an entrance animation from AnimHelper. The first
 * and last animated positions are tracked, so scrolling back does not replay it. changeData moves
 * the playing flag to one position and redraws.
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
 * 节目单适配器
 */
public class LivePlayerListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ProgramInfoList.LiveProgram> mList;
	/**
	 * Passed to AnimHelper when building row animations.
	 */
	private ListView mListView;
	/**
	 * -1 means no row has been animated yet; it is set once, to the first row that animates.
	 */
	private int mFirstAnimatedPosition = -1;
	/**
	 * The highest position animated so far, starting at 0; a row animates only when its position
	 * is greater.
	 */
	private int mLastAnimatedPosition;
	/**
	 * Never changed in this class and passed to AnimHelper as is.
	 */
	private long mAnimationStartMillis = -1;

	public LivePlayerListViewAdapter(Context context, List<ProgramInfoList.LiveProgram> list, ListView listView) {
		mList = list;
		mListView = listView;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 通过position，更换正在播放状态
	 */
	public void changeData(int position) {
		// A single pass that clears every playing item except position and sets the one at
		// position; an out-of-range position leaves none playing.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).isPlaying() && i != position) {
				mList.get(i).setPlaying(false);
			} else if (!mList.get(i).isPlaying() && i == position) {
				mList.get(i).setPlaying(true);
			}
		}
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.live_player_list_item, null);
			holder.programName = (TextView) convertView.findViewById(R.id.play_program_name);
			holder.time = (TextView) convertView.findViewById(R.id.play_time);
			holder.state = (TextView) convertView.findViewById(R.id.play_state);
			holder.statue = (ImageView) convertView.findViewById(R.id.live_statue);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// animation
		if (position > mLastAnimatedPosition) {
			if (mFirstAnimatedPosition == -1) mFirstAnimatedPosition = position;
			AnimHelper.buildShowAnimatorList(parent, mListView, convertView,
					mAnimationStartMillis, mLastAnimatedPosition, mFirstAnimatedPosition).start();
			// Recorded after starting, so this position is not animated again when it is rebound.
			mLastAnimatedPosition = position;
		}
		//data
		ProgramInfoList.LiveProgram item = mList.get(position);
		int color;
		String statueText;
		// State 0 while playing gets the highlight colour and live icon; otherwise it is black
		// with the replay icon.
		if (item.getState() == 0) {
			if (item.isPlaying()) {
				color = Color.parseColor("#03a4b6");
                statueText = "正在回播";
                holder.statue.setVisibility(View.VISIBLE);
                holder.statue.setImageResource(R.drawable.statue_live);
			} else {
				color = Color.BLACK;
				statueText = "回播";
                holder.statue.setVisibility(View.VISIBLE);
                holder.statue.setImageResource(R.drawable.statue_replay);
			}
		} else if (item.getState() == 1) {
			// State 1 follows the same pattern as state 0, with live labels.
			if (item.isPlaying()) {
				color = Color.parseColor("#03a4b6");
                statueText = "正在直播";
                holder.statue.setVisibility(View.VISIBLE);
                holder.statue.setImageResource(R.drawable.statue_live);
			} else {
				color = Color.BLACK;
                holder.statue.setVisibility(View.VISIBLE);
                holder.statue.setImageResource(R.drawable.statue_replay);
				statueText = "直播";
			}
		} else if (item.getState() == 3){
            // State 3 is grey with the replay icon and is never highlighted, whatever its playing
            // flag.
            color = Color.GRAY;
            statueText = "回播";
            holder.statue.setVisibility(View.VISIBLE);
            holder.statue.setImageResource(R.drawable.statue_replay);
        }

        else {
			// Any other state, e.g. 2, gives a grey waiting row with its icon hidden.
			color = Color.GRAY;
			statueText = "等待";
            holder.statue.setVisibility(View.GONE);
            holder.statue.setImageResource(R.drawable.statue_wait);
		}
		// The same colour is applied to the name, time and state text.
		holder.programName.setTextColor(color);
		holder.programName.setText(item.getTitle());
		holder.time.setTextColor(color);
		holder.time.setText(item.getTime());
		holder.state.setTextColor(color);
		holder.state.setText(statueText);
		// Stores the row position on the state view as an Integer tag, readable by any code that
		// gets hold of that view.
		holder.state.setTag(Integer.valueOf(position));
		return convertView;
	}

	class Holder {
		TextView programName;
		TextView time;
		TextView state;
        ImageView statue;
	}
}

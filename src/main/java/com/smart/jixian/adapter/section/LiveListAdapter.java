/*
 * Feeds an AdapterView with live entries, each row showing a rounded image, a title and a
 * description. Rows reuse views through the view-holder pattern: a new view stores its child views
 * in its tag, and a recycled view reads them back. changeData keeps a playing flag per item so
 * that only the selected position stays marked, then asks the attached view to redraw.
 */
package com.smart.jixian.adapter.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.jixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播适配器
 */
public class LiveListAdapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the one the constructor receives. The caller's list is
	 * therefore used directly, and changes to it appear after notifyDataSetChanged.
	 */
	private List<LiveList.Liveinfor> mlist = new ArrayList<>();
	private Context mContext;

	public LiveListAdapter(Context context, List<LiveList.Liveinfor> list) {
		this.mlist = list;
		this.mContext = context;
	}

	/**
	 * 通过position，更换正在播放状态
	 */
	public void changeData(int position) {
		// Walks every item once, clearing any playing item other than position and setting the one
		// at position. For example, with items 0 to 3 and item 1 playing, changeData(2) leaves
		// only item 2 playing. A position outside the list clears every flag.
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).isplaying() && i != position) {
				mlist.get(i).setIsplaying(false);
			} else if (!mlist.get(i).isplaying()&&i == position) {
				mlist.get(i).setIsplaying(true);
			}
		}
		// Makes the attached view call getView again for visible rows, so the new state is drawn.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and looked up. Because the parent is null, the layout
		// root's own width and height attributes are not applied.
		if (convertView == null) {
			holder = new ViewHolder();
			//通过LayoutInflater的from()方法构建出来
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.live_item_layout, null);
			//适配器里的每一项的基本view，就是与xml相关联的对象
			holder.image = (ImageView) convertView
					.findViewById(R.id.live_gv_img);
			holder.back = (ImageView) convertView
					.findViewById(R.id.live_gv_back);
			holder.title = (TextView) convertView
					.findViewById(R.id.live_gv_title);
			holder.author = (TextView) convertView
					.findViewById(R.id.live_gv_author);
			holder.content = (TextView) convertView
					.findViewById(R.id.live_content);
			//setTag是将已经加载出来的view，存在convertView中，然后setTag给holder
			convertView.setTag(holder);
		} else {
			//getTag是为了复用已经比存过的view，对于那些已经显示出来的view 直接使用它提高效率
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置icon
		GlideApp.with(mContext).load(mlist.get(position).getImg()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut400_300).transform(new GlideRoundTransform(mContext, 4)).dontAnimate().into(holder.image);
		holder.title.setText(mlist.get(position).getTitle());
		holder.author.setText(mlist.get(position).getDes());
		// Cleared on every bind, so recycled rows never keep earlier text.
		holder.content.setText("");
		return convertView;
	}

	private class ViewHolder {
		ImageView image, back;
		TextView title, author, content;
	}
}

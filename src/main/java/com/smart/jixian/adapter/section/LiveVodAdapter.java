/*
 * Shows LmData entries as cards, each half the screen wide, with a rounded cover image and a name.
 * The caller's list is kept by reference and read again on every bind, so changes to it show only
 * after the RecyclerView is notified. onCreateViewHolder binds the context from the parent view
 * before it inflates anything. Every later getContext call, in the holder constructor and while
 * binding, relies on that context.
 */
package com.smart.jixian.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

public class LiveVodAdapter extends BaseRecyclerViewAdapter {

	/**
	 * Null is allowed; getItemCount then reports zero rows, so no bind reads it.
	 */
	private List<LmInforList.LmData> _list = null;

	public LiveVodAdapter(final RecyclerView recyclerview, List<LmInforList.LmData> list) {
		super(recyclerview);
		this._list = list;
	}
	@Override
	public int getItemCount() {
		return _list == null ? 0 : _list.size();
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof LiveVodAdapterViewHolder) {
			final LiveVodAdapterViewHolder viewHolder = (LiveVodAdapterViewHolder) holder;
			final LmInforList.LmData data = _list.get(position);
			// The round transform gets a corner radius of 7, and the default picture fills the
			// view while the image loads.
			GlideApp.with(getContext()).load(data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 7)).dontAnimate().into(viewHolder.image);
			viewHolder.title.setText(data.getName());

		}
		super.onBindViewHolder(holder, position);
	}
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// This has to come before getContext is used below and in the holder constructor, which
		// needs the context to read the screen width.
		bindContext(viewGroup.getContext());
		return new LiveVodAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.live_vod_item_layout, viewGroup, false));
	}

	private class LiveVodAdapterViewHolder extends BaseViewHolder {
		ImageView image;
		TextView title;
		public LiveVodAdapterViewHolder(View itemView) {
			super(itemView);
			image= $(R.id.xz_gv_img);
			title = $(R.id.xz_gv_textview);
			// each item takes half the screen width
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(LiveVodAdapter.this.getContext())/ 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(params);
		}
	}

}

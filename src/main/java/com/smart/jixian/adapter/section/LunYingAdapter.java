/*
 * Shows NewsInfo items as rows with the item's first image, a title, a hit count and an author.
 * The title color shows whether the item has been read. Each bind writes every one of these views
 * again, so a reused holder keeps nothing from the item it showed before.
 */
package com.smart.jixian.adapter.section;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.jixian.R;

import java.util.List;

public class LunYingAdapter extends BaseRecyclerViewAdapter {

	/**
	 * Null is allowed; getItemCount then reports zero rows.
	 */
	private List<NewsInfoList.NewsInfo> _list = null;

	public LunYingAdapter(final RecyclerView recyclerview, List<NewsInfoList.NewsInfo> list) {
		super(recyclerview);
		this._list = list;
	}
	@Override
	public int getItemCount() {
		return _list == null ? 0 : _list.size();
	}


	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof LunYingAdapterViewHolder) {
			final LunYingAdapterViewHolder viewHolder = (LunYingAdapterViewHolder) holder;
			final NewsInfoList.NewsInfo data = _list.get(position);
			// Only the first image of each news item is shown; with no images the default
			// picture is shown instead.
			if (data.getImgs() != null && data.getImgs().size()> 0) {
				GlideApp.with(getContext()).load(data.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(viewHolder.image);
			} else {
				// Clearing cancels any Glide load still pending on this reused view, so an older
				// item's image cannot replace the default picture.
				GlideApp.with(getContext()).clear(viewHolder.image);
				viewHolder.image.setImageResource(R.mipmap.defaut640_360);
			}
			// already read items are shown in gray
			if (data.isReaded()){
				viewHolder.lueying_lm_title.setTextColor(Color.GRAY);
			}else {
				viewHolder.lueying_lm_title.setTextColor(Color.BLACK);
			}
			viewHolder.lueying_lm_title.setText(data.getTitle());
			// The hit count goes between a fixed label and a trailing space; hits of 25 show as
			// the label, then 25, then a space.
			viewHolder.hits.setText("阅读量:"+data.getHits()+" ");
			viewHolder.author.setText(data.getAuthor());
		}
		super.onBindViewHolder(holder, position);
	}
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		bindContext(viewGroup.getContext());
		return new LunYingAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.lunying_gv_item, viewGroup, false));
	}

	/**
	 * Public, with a public title field, so code that holds this holder can reach the title view
	 * directly.
	 */
	public class LunYingAdapterViewHolder extends BaseViewHolder {
		ImageView image;
		TextView hits;
		TextView author;
		public TextView lueying_lm_title;
		public LunYingAdapterViewHolder(View itemView) {
			super(itemView);
			image= $(R.id.lueying_lm_img);
			lueying_lm_title = $(R.id.lueying_lm_title);
			// The view ids do not match the roles: the hit count goes into vod_lm_look and the
			// author into lueying_title.
			hits = $(R.id.vod_lm_look);
			author = $(R.id.lueying_title);
		}
	}
}

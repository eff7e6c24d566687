/*
 * Shows a user's Baoliao posts, each with an avatar, nickname, post date, collapsible text and a
 * grid of attachments. When a post has attachments, each bind builds a new BaoliaoGirdAdapter for
 * it. Taps on its images are forwarded through the optional MyHelpClickListener, along with the
 * row holder and the post. The grid and the text are set to GONE when the post has nothing for
 * them, so they take no space.
 */
package com.smart.jixian.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.SmartGridView;
import com.smart.jixian.R;

import java.util.List;

public class MyBaoliaoAdapter extends BaseRecyclerViewAdapter {

	private List<MyBaoliao.Baoliao> _list = null;
	/**
	 * Points only at the grid adapter built by the latest bind; each row's grid keeps its own
	 * adapter through setAdapter.
	 */
	private BaoliaoGirdAdapter adapter;
	/**
	 * Null when the two-argument constructor is used, and then image taps are dropped by the check
	 * in the grid callback.
	 */
	private MyHelpClickListener mListener;

	public MyBaoliaoAdapter(final RecyclerView recyclerview, List<MyBaoliao.Baoliao> list) {
		super(recyclerview);
		this._list = list;
	}
	public MyBaoliaoAdapter(final RecyclerView recyclerview, List<MyBaoliao.Baoliao> list, MyHelpClickListener listener) {
		super(recyclerview);
		this._list = list;
		this.mListener=listener;
	}

	@Override
	public int getItemCount() {
		return _list == null ? 0 : _list.size();
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof MyHelpItemViewHolder) {
			final MyHelpItemViewHolder viewHolder = (MyHelpItemViewHolder) holder;
			final MyBaoliao.Baoliao data = _list.get(position);
			if(data!=null){
				if(data.getAttachlist()!=null&&data.getAttachlist().size()>0){
					// Each post has its own attachment list, so every bind of a post with
					// attachments gets a new grid adapter.
					adapter=new BaoliaoGirdAdapter(getContext(),data.getAttachlist(),new BaoliaoGirdAdapter.MyClickListener() {
						@Override
						public void onItemImgClick(MyBaoliao.Attachlist listdata, int position) {
							if(mListener!=null){
								// The holder and data captured from this bind tell the listener
								// which row and which post the tapped grid belongs to.
								mListener.onItemImgClick(holder,data,position);
							}
						}
					});
					viewHolder.gridView.setAdapter(adapter);
					viewHolder.gridView.setVisibility(View.VISIBLE);
				}else {
					viewHolder.gridView.setVisibility(View.GONE);
				}
				if(data.getUgcuface()!=null&&data.getUgcuface().length()>0){
					GlideApp.with(getContext()).load(data.getUgcuface()).fitCenter()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.mipmap.default_myicon)
							.dontAnimate().transform(new GlideRoundTransform(getContext(), 3))
							.into(viewHolder.headImage);
				}else {
					// Clearing cancels a pending avatar load on the reused view before the default
					// icon is set, so an earlier user's face cannot appear on this post.
					GlideApp.with(getContext()).clear(viewHolder.headImage);
					viewHolder.headImage.setImageResource(R.mipmap.default_myicon);
				}
				// A null name becomes an empty string so that a reused holder does not keep the
				// previous post's name.
				viewHolder.nickname.setText(data.getUgcuname() != null ? data.getUgcuname() : "");
				// addtime is in seconds
				viewHolder.postTime.setText(DateUtil.getDateday(data.getAddtime()*1000L));
				viewHolder.content.setFullString(data.getContent());
				// Null or empty content hides the collapsible text view entirely.
				if(data.getContent()!=null&&data.getContent().length()>0){
					viewHolder.content.setVisibility(View.VISIBLE);
				}else {
					viewHolder.content.setVisibility(View.GONE);
				}

			}
		}
	super.onBindViewHolder(holder, position);
	}
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		bindContext(viewGroup.getContext());
		return new MyHelpItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.mybaoliaoitem_layout, viewGroup, false));
	}

	/**
	 * Public, and some of its fields are public too, so a listener that gets this holder can reach
	 * the follow and finish views.
	 */
	public class MyHelpItemViewHolder extends BaseViewHolder {
		ImageView headImage;
		public ImageView myhelp_follow;
		public ImageView myhelp_finish;
		TextView nickname;
		TextView postTime;
		TextView finishCount;
		public TextView myhelp_follows;
		CollapsibleTextView content;
		SmartGridView gridView;
		public MyHelpItemViewHolder(View itemView) {
			super(itemView);
			headImage= $(R.id.myhelp_headimage);
			myhelp_finish = (ImageView) $(R.id.myhelp_finish);
			nickname = (TextView) $(R.id.myhelp_nickname);
			postTime = (TextView) $(R.id.myhelp_posttime);
			finishCount = (TextView) $(R.id.myhelp_finishs);
			myhelp_follows = (TextView) $(R.id.myhelp_follows);
			gridView = (SmartGridView) $(R.id.myhelp_gridviwe);
			myhelp_follow = (ImageView) $(R.id.myhelp_follow);
			content=(CollapsibleTextView) $(R.id.myhelp_text_content);

		}
	}
	public interface MyHelpClickListener {
		/**
		 * Gets the row's holder, the whole post and the index of the tapped image within that
		 * post's attachment grid.
		 */
		void onItemImgClick(BaseViewHolder holder, MyBaoliao.Baoliao data, int position);
	}

}

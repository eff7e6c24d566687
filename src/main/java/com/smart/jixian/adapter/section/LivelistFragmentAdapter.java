/*
 * Shows LiveList entries as rows, each with a sized image and a title. The image size is worked
 * out once per holder in its constructor from the screen width, not on each bind. An entry with a
 * null or empty image URL gets the default picture instead of a load.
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
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

/************************************************************************

 * API说明:栏目数据适配器
 **********************************************************************/
public class LivelistFragmentAdapter extends BaseRecyclerViewAdapter {

	/**
	 * Null is allowed; getItemCount then reports zero rows, so onBindViewHolder never reads it.
	 */
	private List<LiveList.Liveinfor> _list = null;

	public LivelistFragmentAdapter(final RecyclerView recyclerview, List<LiveList.Liveinfor> list) {
		super(recyclerview);
		this._list = list;
	}
	@Override
	public int getItemCount() {
		return _list == null ? 0 : _list.size();
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof TextItemViewHolder) {
			final TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
			final LiveList.Liveinfor data = _list.get(position);

            if(data!=null) {
                // An empty URL string counts as missing, the same as null, so Glide is never asked
                // to load it.
                if (data.getImg() != null && data.getImg().length() > 0) {
                    GlideApp.with(getContext()).load(data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().into(viewHolder.image);
                } else {
                    // Clearing cancels any pending Glide request on this reused view, so the
                    // previous item's image cannot arrive late and cover the default. The drawable
                    // is then emptied so that the default picture set as the background shows.
                    GlideApp.with(getContext()).clear(viewHolder.image);
                    viewHolder.image.setImageDrawable(null);
                    viewHolder.image.setBackgroundResource(R.mipmap.defaut640_360);
                }
                viewHolder.title.setText(data.getTitle());
            }
		}
		super.onBindViewHolder(holder, position);
	}
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		bindContext(viewGroup.getContext());
        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.livelinitem_layout, viewGroup, false));
	}

	private class TextItemViewHolder extends BaseViewHolder {
		ImageView image;
		TextView title;
		public TextItemViewHolder(View itemView) {
			super(itemView);
			image= $(R.id.radio_img);
			title = $(R.id.radio_title);
			// image size follows the screen width minus the side margins, with a 4:3 ratio
			int len= DisplayUtil.getScreenWidth(LivelistFragmentAdapter.this.getContext())- DisplayUtil.dip2px(LivelistFragmentAdapter.this.getContext(),160);
			int padd=DisplayUtil.dip2px(LivelistFragmentAdapter.this.getContext(),40);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(len/2, 3*len/8);
			// Margins of 40 dp are added on the left and right only; top and bottom stay at zero.
			params.setMargins(padd,0,padd,0);
			image.setLayoutParams(params);
		}
	}

}

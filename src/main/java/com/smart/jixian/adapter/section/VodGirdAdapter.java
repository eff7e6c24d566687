/*
 * RecyclerView adapter for a two-column grid of LmInforList.LmData items, each with a 16:9
 * center-cropped image and a name. onCreateViewHolder records the parent's context with
 * bindContext, and onBindViewHolder reads it to measure the screen and to run Glide, so rows must
 * be created before they are bound. Each bind ends by handing the holder to the base adapter.
 */
package com.smart.jixian.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

public class VodGirdAdapter extends BaseRecyclerViewAdapter {

    /**
     * getItemCount treats a null list as zero items.
     */
    private List<LmInforList.LmData> _list = null;

    public VodGirdAdapter(RecyclerView recyclerView, List<LmInforList.LmData> _list) {
        super(recyclerView);
        this._list = _list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of any other type skip straight to the base class call.
        if (holder instanceof VodGirdAdapterViewHolder) {
            VodGirdAdapterViewHolder viewHolder = (VodGirdAdapterViewHolder) holder;
            LmInforList.LmData lm = _list.get(position);

            // Half of the screen width minus 35 px. For 1080 px: (1080-35)/2 = 522, then the
            // height is 522/16 = 32 and 32*9 = 288, a little under true 16:9 because of integer
            // division.
            int width = (DisplayUtil.getScreenWidth(getContext()) - 35) / 2;

            // RelativeLayout params, so vod_lm_img must sit in a RelativeLayout; both width and
            // height are fixed in pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (width / 16) * 9);
            viewHolder.image.setLayoutParams(layoutParams);

            // centerCrop fills the fixed box and trims whatever of the image falls outside it.
            GlideApp.with(getContext())
                    .load(lm.getImg())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.defaut640_360)
                    .dontAnimate()
                    .into(viewHolder.image);

            // Set on every bind, because the holder is recycled across items.
            viewHolder.title.setText(lm.getName());
        }

        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stores the context that getContext() returns here and during every later bind.
        bindContext(viewGroup.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vod_gv_item, viewGroup, false);
        return new VodGirdAdapterViewHolder(view);
    }

    private class VodGirdAdapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView image;
        TextView title;

        public VodGirdAdapterViewHolder(View view) {
            super(view);
            image = (ImageView) $(R.id.vod_lm_img);
            title = (TextView) $(R.id.vod_lm_title);
        }
    }

}

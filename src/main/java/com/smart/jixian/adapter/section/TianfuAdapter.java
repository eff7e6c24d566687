/*
 * RecyclerView adapter that shows one full-width image per LmInforList.LmData item, sized from the
 * screen width and loaded with Glide. onCreateViewHolder stores the parent's context through
 * bindContext, and onBindViewHolder uses that context for sizing and loading, so creation must
 * come before binding. Each bind ends by passing the holder to the base adapter.
 */
package com.smart.jixian.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

public class TianfuAdapter extends BaseRecyclerViewAdapter {

    /**
     * getItemCount treats a null list as empty.
     */
    private List<LmInforList.LmData> _list = null;

    public TianfuAdapter(RecyclerView recyclerView, List<LmInforList.LmData> _list) {
        super(recyclerView);
        this._list = _list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Only this adapter's own holder type is filled; any other holder goes straight to the
        // base class.
        if (holder instanceof TianfuAdapterViewHolder) {

            TianfuAdapterViewHolder viewHolder = (TianfuAdapterViewHolder) holder;
            LmInforList.LmData lm = _list.get(position);

            // The row width is the screen minus 40 px. Height follows at 16:6 with truncation, so
            // 1080 gives 1040/16*6 = 390.
            int width = DisplayUtil.getScreenWidth(getContext()) - 40;

            // These are LinearLayout params: the width stays MATCH_PARENT and only the computed
            // height is fixed, which fits only when tianfu_img sits in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width / 16) * 6);
            viewHolder.image.setLayoutParams(layoutParams);

            // No crop or transform is requested, so the image's scaling comes from the ImageView's
            // own scaleType. defaut640_240 shows until the image arrives.
            GlideApp.with(getContext())
                    .load(lm.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.defaut640_240)
                    .dontAnimate()
                    .into(viewHolder.image);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Must run before getContext() is read here and in onBindViewHolder.
        bindContext(viewGroup.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tianfu_listview_item, viewGroup, false);
        return new TianfuAdapterViewHolder(view);
    }

    /**
     * Holds the single image view, found once when the row is created.
     */
    private class TianfuAdapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        ImageView image;

        public TianfuAdapterViewHolder(View view) {
            super(view);
            image = (ImageView) $(R.id.tianfu_img);
        }
    }

}

/*
 * RecyclerView adapter for a list of LmInforList.LmData items, each row showing an image and its
 * name. onCreateViewHolder saves the parent's context with bindContext and inflates
 * zhengwu_listview_item, and onBindViewHolder reads that context to start Glide loads, so creation
 * must come first. Each bind passes the holder on to the base adapter after setting its own views.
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
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.jixian.R;

import java.util.List;

/**
 * 政务大厅
 */
public class ZhengwuAdapter extends BaseRecyclerViewAdapter {

    /**
     * getItemCount counts a null list as zero rows.
     */
    private List<LmInforList.LmData> _list = null;

    public ZhengwuAdapter(RecyclerView recyclerView, List<LmInforList.LmData> _list) {
        super(recyclerView);
        this._list = _list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of other types are not filled here and only reach the base class call.
        if (holder instanceof ZhengwuAdapterViewHolder) {
            ZhengwuAdapterViewHolder viewHolder = (ZhengwuAdapterViewHolder) holder;
            LmInforList.LmData lm = _list.get(position);

            // No layout params, crop or transform are set, so the image keeps the size and
            // scaleType defined in zhengwu_listview_item.
            GlideApp.with(getContext())
                    .load(lm.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.defaut640_360)
                    .dontAnimate()
                    .into(viewHolder.image);

            // Rewritten on every bind so a recycled row never shows an earlier item's name.
            viewHolder.title.setText(lm.getName());
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Must precede getContext() here and the Glide calls made during binding.
        bindContext(viewGroup.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zhengwu_listview_item, viewGroup, false);
        return new ZhengwuAdapterViewHolder(view);
    }

    /**
     * Looks up the image and title once, when the row is created.
     */
    private class ZhengwuAdapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView image;
        TextView title;

        public ZhengwuAdapterViewHolder(View view) {
            super(view);
            image = (ImageView) $(R.id.zhengwu_item_img);
            title = (TextView) $(R.id.zhengwu_item_title);
        }
    }

}

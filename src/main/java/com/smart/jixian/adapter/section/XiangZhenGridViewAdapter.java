/*
 * RecyclerView adapter for a grid of LmInforList.LmData items, each showing a rounded-corner image
 * and its name. No size is set in code, so each cell's dimensions come from xz_gv_item. The
 * context saved by bindContext in onCreateViewHolder is what onBindViewHolder passes to Glide and
 * to the rounding transform, so creation must come first. After its own views are set, each bind
 * passes the holder to the base adapter.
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
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.jixian.R;

import java.util.List;

public class XiangZhenGridViewAdapter extends BaseRecyclerViewAdapter {

    /**
     * getItemCount counts a null list as zero items.
     */
    private List<LmInforList.LmData> _list = null;

    public XiangZhenGridViewAdapter(RecyclerView recyclerView, List<LmInforList.LmData> _list) {
        super(recyclerView);
        this._list = _list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only this adapter's holder is filled; any other holder goes straight to the base class.
        if (holder instanceof XiangZhenAdapterViewHolder) {
            XiangZhenAdapterViewHolder viewHolder = (XiangZhenAdapterViewHolder) holder;
            LmInforList.LmData lm = _list.get(position);

            // A new GlideRoundTransform, built with the bound context and 7, is made on every bind
            // and applied to the loaded image. The placeholder is shown until the image arrives.
            GlideApp.with(getContext())
                    .load(lm.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.defaut640_360)
                    .transform(new GlideRoundTransform(getContext(), 7))
                    .dontAnimate()
                    .into(viewHolder.image);

            // Rewritten on every bind, since recycled holders keep the previous item's text.
            viewHolder.text.setText(lm.getName());
        }

        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Must run before getContext() is read below and in onBindViewHolder.
        bindContext(viewGroup.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.xz_gv_item, viewGroup, false);
        return new XiangZhenAdapterViewHolder(view);
    }

    /**
     * Finds the image and text views once, when the row is created.
     */
    private class XiangZhenAdapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView image;
        TextView text;

        public XiangZhenAdapterViewHolder(View view) {
            super(view);
            image = (ImageView) $(R.id.xz_gv_img);
            text = (TextView) $(R.id.xz_gv_textview);
        }
    }

}

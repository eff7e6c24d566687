package com.smart.jixian.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.jixian.R;

import java.util.List;

/**
 * 首页功能宫格适配器：每格一个图标和名称。The grid's layout manager sets the columns; taps go to
 * the OnItemClickListener with the position in the list.
 */
public class HomeGridAdapter extends BaseRecyclerViewAdapter {

    private List<HomeGridItem> _list = null;

    public HomeGridAdapter(RecyclerView recyclerView, List<HomeGridItem> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ImgItemViewHolder) {
            ImgItemViewHolder viewHolder = (ImgItemViewHolder) holder;
            HomeGridItem item = _list.get(position);
            if (item.getIcon() != null && !item.getIcon().isEmpty()) {
                if (item.getIcontype() == 0) {
                    // Icontype 0: the icon is a drawable resource id written in decimal.
                    viewHolder.icon.setImageResource(Integer.parseInt(item.getIcon()));
                } else {
                    // Icontype 1: the icon is an image URL.
                    GlideApp.with(getContext()).load(item.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut500_500).dontAnimate().into(viewHolder.icon);
                }
            } else {
                // No icon: the default picture, and the title still shows.
                viewHolder.icon.setImageResource(R.mipmap.defaut500_500);
            }
            viewHolder.title.setText(item.getTitle());
        }
        // The base class wires the cell's click after the cell is filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_grid_item, parent, false));
    }

    private class ImgItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView icon = (ImageView) $(R.id.home_item_icon);
        TextView title = (TextView) $(R.id.home_item_title);

        public ImgItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}

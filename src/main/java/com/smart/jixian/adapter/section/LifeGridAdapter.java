/*
 * Binds a list of HomeGridItem entries to grid cells that each show an icon and a title, sized so
 * that four cells span the screen width. onCreateViewHolder records the parent's context through
 * bindContext before inflating, and onBindViewHolder later uses that same context for Glide, so
 * creation must run before binding. The icon source depends on the item's icontype: 0 treats the
 * icon string as a resource id, and 1 loads it as an image address through Glide with a
 * placeholder. After the cell is filled, the base class's onBindViewHolder is called for every
 * holder.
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
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

public class LifeGridAdapter extends BaseRecyclerViewAdapter {

    /**
     * Held by reference, not copied; a null list gives zero rows rather than an error.
     */
    private List<HomeGridItem> _list = null;

    public LifeGridAdapter(RecyclerView recyclerView, List<HomeGridItem> list) {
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
            ImgItemViewHolder imageItemViewHolder = (ImgItemViewHolder) holder;
            HomeGridItem item = _list.get(position);

            // 设置icon
            if (item.getIcon() != null && !item.getIcon().isEmpty()){
                // Type 0 expects the icon string to be a decimal resource id; a non-numeric value
                // makes Integer.parseInt throw NumberFormatException.
                if (item.getIcontype() == 0) {
                    imageItemViewHolder.icon.setBackgroundResource(Integer.parseInt(item.getIcon()));
                    imageItemViewHolder.title.setText(item.getTitle());
                }else if (item.getIcontype() == 1){
                    // 设置icon
                    if (item.getIcon() != null && item.getIcon() != "") {
                        // Disk cache ALL keeps both the source and the transformed image, and
                        // dontAnimate avoids a fade when a recycled cell gets a new image.
                        GlideApp.with(getContext()).load(item.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut500_500).dontAnimate().into(imageItemViewHolder.icon);
                    } else {
                        // Clearing cancels any pending Glide request on the recycled view, so a
                        // late result cannot overwrite the placeholder.
                        GlideApp.with(getContext()).clear(imageItemViewHolder.icon);
                        imageItemViewHolder.icon.setImageResource(R.mipmap.defaut500_500);
                    }
                    // 设置title
                    imageItemViewHolder.title.setText(item.getTitle());
                }
            }else {
                // A null or empty icon shows the placeholder, but the title is still set.
                imageItemViewHolder.icon.setImageResource(R.mipmap.defaut500_500);
                imageItemViewHolder.title.setText(item.getTitle());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must come before getContext() below and in the holder constructor, which reads the
        // context to size the cell.
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_grid_item, parent, false));
    }


    private class ImgItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView icon = (ImageView) $(R.id.home_item_icon);
        TextView title = (TextView) $(R.id.home_item_title);

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            // The width is a quarter of the screen width, e.g. 1080 px gives 270 px cells, and the
            // height fills the parent.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(LifeGridAdapter.this.getContext()) / 4, LinearLayout.LayoutParams.MATCH_PARENT));

        }
    }
}

/*
 * Shows a horizontal row of images, one per address string, with each cell sized from the screen
 * width. Binding loads the address with Glide. For a null or empty string it instead clears any
 * pending request and shows a placeholder. The context used for loading and sizing is captured in
 * onCreateViewHolder via bindContext, so it is set before any binding happens.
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
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

/**
 * 便民 - 水平图片列表
 */
public class LifeHorAdapter extends BaseRecyclerViewAdapter {

    /**
     * getItemCount treats a null list as empty.
     */
    private List<String> _list = null;

    public LifeHorAdapter(RecyclerView recyclerView, List<String> list) {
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
            String url = _list.get(position);
            // 设置icon
            if (url != null && url.length() > 0) {
                GlideApp.with(getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut500_500).dontAnimate().into(imageItemViewHolder.icon);
            } else {
                // Clears a request left over from the view's previous position before showing the
                // placeholder.
                GlideApp.with(getContext()).clear(imageItemViewHolder.icon);
                imageItemViewHolder.icon.setImageResource(R.mipmap.defaut500_500);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the context that the holder constructor and the Glide calls rely on.
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_hor_grid_item, parent, false));
    }


    private class ImgItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView icon = (ImageView) $(R.id.home_item_icon);

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            // Both sides subtract a fixed 120 px margin. On a 1080 px screen the width is
            // (1080-120)/3 = 320 and the height is (1080-240)/3 = 280, so cells are slightly wider
            // than tall.
            itemView.setLayoutParams(new LinearLayout.LayoutParams((DisplayUtil.getScreenWidth(LifeHorAdapter.this.getContext()) - 120) / 3, (DisplayUtil.getScreenWidth(LifeHorAdapter.this.getContext()) - 120 * 2) / 3));

        }
    }
}

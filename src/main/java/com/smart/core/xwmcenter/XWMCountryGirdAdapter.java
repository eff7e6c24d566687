/*
 * Shows each sub-column entry as a cell with an icon and a title. The adapter keeps a reference to
 * the caller's list, so changes to that list appear after the caller notifies the adapter; a null
 * list shows zero cells.
 */
package com.smart.core.xwmcenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.jixian.R;

import java.util.List;

public class XWMCountryGirdAdapter extends BaseRecyclerViewAdapter {

    private List<XWMNewsInforList.XWMLmData> _list = null;

    public XWMCountryGirdAdapter(RecyclerView recyclerView, List<XWMNewsInforList.XWMLmData> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    /**
     * 设置数据
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ImgItemViewHolder) {
            ImgItemViewHolder imgHolder = (ImgItemViewHolder) holder;
            XWMNewsInforList.XWMLmData data = _list.get(position);
            // An icon URL that is non-null and non-empty is loaded with Glide, cached on disk,
            // with a placeholder and no fade animation. Otherwise a fixed default image is set.
            // Both branches set the title.
            if (data.getIcon() != null && !data.getIcon().isEmpty()) {
                GlideApp.with(getContext())
                        .load(data.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.xwmdefaut500_500)
                        .dontAnimate()
                        .into(imgHolder.icon);
                imgHolder.title.setText(data.getTitle());
            } else {
                imgHolder.icon.setImageResource(R.mipmap.defaut500_500);
                imgHolder.title.setText(data.getTitle());
            }
        }
        // The base class's binding runs after this cell's data is filled in.
        super.onBindViewHolder(holder, position);
    }

    /**
     * 创建视图
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is bound before getContext is used for inflating here and for Glide in
        // onBindViewHolder.
        bindContext(parent.getContext());
        BaseViewHolder holder
                = new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwmcountrygird_item_layout, parent, false));
        return holder;
    }

    private class ImgItemViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(itemView), so $ can look up child views of the
         * inflated cell.
         */
        ImageView icon = (ImageView) $(R.id.home_item_icon);
        TextView title = (TextView) $(R.id.home_item_title);

        public ImgItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}

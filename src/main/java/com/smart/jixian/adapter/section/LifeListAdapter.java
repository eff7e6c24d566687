/*
 * Renders a list of LifeItem entries as rows, each with a rounded cover image, a title, a category
 * line and an address with a location icon. There is only one view type, so onCreateViewHolder
 * builds every row as a LifeItemViewHolder, whose constructor sizes the image from the screen
 * width. Binding uses the first entry of the item's image list when there is one and otherwise
 * shows a placeholder. Null items are skipped.
 */
package com.smart.jixian.adapter.section;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

/**
 * 便民服务列表
 */
public class LifeListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Returned for every position, so the adapter has a single row layout.
     */
    private static final int ITEM_TYPE_ONE = 1;

    private List<LifeItems.LifeItem> _list = null;

    public LifeListAdapter(RecyclerView recyclerView, List<LifeItems.LifeItem> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_ONE;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LifeItemViewHolder) {
            LifeItemViewHolder lifeItemViewHolder = (LifeItemViewHolder) holder;
            LifeItems.LifeItem item = _list.get(position);
            if (item != null){
                // 图片
                if (item.getImgs() != null && item.getImgs().size() > 0){
                    // Only the first image is shown. GlideRoundTransform with radius 10 rounds the
                    // corners, and the cache keeps the transformed result for reuse.
                    GlideApp.with(getContext()).load(item.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).dontAnimate().transform(new GlideRoundTransform(getContext(), 10)).into(lifeItemViewHolder.image);
                }else{
                    // Clears any request left from the row's previous item before showing the
                    // placeholder.
                    GlideApp.with(getContext()).clear(lifeItemViewHolder.image);
                    lifeItemViewHolder.image.setImageResource(R.mipmap.defaut640_360);
                }
                // The icon is loaded again on each bind and drawn at half its intrinsic size.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.location);
                // For example, a 48x48 icon becomes 24x24; the int cast truncates, so odd sizes
                // round down.
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                // setCompoundDrawables uses the bounds exactly as given, which is why they are set
                // on the line before.
                lifeItemViewHolder.address.setCompoundDrawables(drawable, null, null, null);
                //标题
                lifeItemViewHolder.title.setText(item.getTitle());
                //描述
                lifeItemViewHolder.description.setText("分类："+item.getCname());
                //地址
                lifeItemViewHolder.address.setText(item.getAddress());
            }
        }
        // Called for every holder after its fields are filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run first: getContext() in the holder constructor and in every bind depends on it.
        bindContext(parent.getContext());
        return new LifeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_item_layout, parent, false));
    }

    public class LifeItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView image = (ImageView) $(R.id.homepage_sub_item_img);
        public TextView title = (TextView) $(R.id.homepage_sub_item_title);
        TextView description = (TextView) $(R.id.item_description);
        TextView address = (TextView) $(R.id.item_posttime);

        public LifeItemViewHolder(View itemView) {
            super(itemView);
            // The image is half of the screen width minus 120 px, at a 4:3 ratio. On a 1080 px
            // screen it is (1080-120)/2 = 480 wide and 960*3/8 = 360 high. These params assume the
            // image's parent is a RelativeLayout.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams((DisplayUtil.getScreenWidth(LifeListAdapter.this.getContext()) - 120) / 2 , (DisplayUtil.getScreenWidth(LifeListAdapter.this.getContext()) - 120) * 3 / 8);
            image.setLayoutParams(relativeLayoutParams);

        }
    }
}

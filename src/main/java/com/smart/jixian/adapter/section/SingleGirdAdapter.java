/*
 * Grid adapter on BaseQuickAdapter that loads each item's image into single_gv_img with Glide,
 * using full disk caching, a placeholder and no crossfade animation. The base adapter calls the
 * Object overload of convert for each row, and that overload casts the item to LmInforList.LmData
 * before starting the load.
 */
package com.smart.jixian.adapter.section;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.jixian.R;

import java.util.List;

public class SingleGirdAdapter extends BaseQuickAdapter {

    private Context mContext;

    public SingleGirdAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LmInforList.LmData> gridList) {
        super(layoutResId, gridList);
        this.mContext = context;
    }

    private void convert(BaseViewHolder helper, LmInforList.LmData item) {
        GlideApp.with(mContext)
                .load(item.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.defaut500_500)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.single_gv_img));
    }

    /**
     * Any item that is not LmInforList.LmData fails the cast with ClassCastException. A new load
     * starts on every bind, so a recycled cell is given the new item's image.
     */
    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        LmInforList.LmData data = (LmInforList.LmData) item;
        GlideApp.with(mContext)
                .load(data.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.defaut500_500)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.single_gv_img));
    }
}

/*
 * Adapter for a list of credit-shop goods that shows each item's first image, its name, its cost
 * and the quantity left. The list is held by reference, so the caller's changes appear after a
 * notify. Each holder sizes its image from the screen width when it is created.
 */
package com.smart.core.creditshop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CreditGoods;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.UIUtils;
import com.smart.jixian.R;

import java.util.List;

public class CreditGoodsListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Held by reference; getItemCount treats null as an empty list.
     */
    private List<CreditGoods.CreditGood> _list = null;

    public CreditGoodsListAdapter(RecyclerView recyclerView, List<CreditGoods.CreditGood> list){
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null?0:_list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if(holder instanceof TextItemViewHolder){
            TextItemViewHolder viewHolder =(TextItemViewHolder)holder;
            CreditGoods.CreditGood bean= _list.get(position);
            // Loads the first image with a corner transform of radius 10 dp and a placeholder;
            // with no images, clear cancels any load still running on the recycled view before the
            // default image is set.
            if(bean.getImgs()!=null && bean.getImgs().size()>0){
                CornerTransform cornerTransform = new CornerTransform(getContext(),UIUtils.dip2Px_(10));
                cornerTransform.setExceptCorner(false,false,true,true);
                GlideApp.with(getContext()).load(bean.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(cornerTransform)
                        .dontAnimate()
                        .into(viewHolder.goodsImage);
            }
            else {
                GlideApp.with(getContext()).clear(viewHolder.goodsImage);
                viewHolder.goodsImage.setImageResource(R.mipmap.defaut500_500);
            }
            viewHolder.goodsTitle.setText(bean.getName());
            viewHolder.goodsPoints.setText(bean.getCost()+"");
            viewHolder.goodsAmount.setText("剩余"+bean.getNum()+"件");
        }
        // Called after the item's own binding so the base adapter's handling also runs for this
        // position.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is bound before getContext is used for inflation and image loading.
        bindContext(parent.getContext());
        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.creditgood_item_layout,parent,false));
    }

    private class TextItemViewHolder extends BaseViewHolder{

        ImageView goodsImage=(ImageView)$(R.id.goods_img);
        TextView goodsTitle=(TextView)$(R.id.goods_title);
        TextView goodsPoints=(TextView)$(R.id.goods_points);
        TextView goodsAmount=(TextView)$(R.id.goods_amount);

        public TextItemViewHolder(View itemView) {
            super(itemView);

            // The image fills the width and is half of (screen width − 100 px) tall: on a 1080 px
            // screen, (1080 − 100) / 2 = 490 px.
            int width=DisplayUtil.getScreenWidth(CreditGoodsListAdapter.this.getContext())-100;
            goodsImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,width/2));
        }
    }
}

/*
 * Adapter that shows a list of HomeGridItem as fixed-width tiles, each an icon with a title.
 * onCreateViewHolder binds the parent's context before inflating, and each new holder sizes itself
 * to a quarter of the screen width. onBindViewHolder chooses how to fill the icon from the item's
 * icon string and icontype, then hands on to the base adapter.
 */
package com.smart.core.xwmcenter;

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

public  class XWMhomeGirdAdapter extends  BaseRecyclerViewAdapter{
    private List<HomeGridItem> _list=null;
    public XWMhomeGirdAdapter(RecyclerView rv, List<HomeGridItem> targetList){
        super(rv);
        this._list=targetList;
    }
    public int getItemCount()
    {
        // A null list counts as empty, so the adapter can be built before its data arrives.
        return   _list==null ? 0: _list.size();
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Must run before getContext() is used for the inflation here and for Glide loading and
        // the screen-width lookup later.
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwmhome_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        if(holder instanceof ImgItemViewHolder){
            ImgItemViewHolder _holder=(ImgItemViewHolder)holder;
            HomeGridItem item= _list.get(position);
            if(item.getIcon()!=null&&!item.getIcon().isEmpty()){
                // With icontype 0, icon holds a drawable resource id written as decimal text.
                // Integer.parseInt throws NumberFormatException if the text is anything else.
                if(item.getIcontype()==0){//加载本地图片

                    _holder.icon.setBackgroundResource(Integer.parseInt(item.getIcon()));

                    _holder.label.setText(item.getTitle());
                }
                else if(item.getIcontype()==1){//根据url加载图片
                    if(item.getIcon()!=null&&item.getIcon()!=""){
                        // Caches both the fetched and the transformed image on disk and shows the
                        // placeholder while loading. dontAnimate skips the fade, so recycled tiles
                        // swap at once.
                        GlideApp.with(getContext())
                                .load(item.getIcon())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.xwmdefaut500_500)
                                .dontAnimate()
                                .into(_holder.icon);
                    }
                    else{
                        // Clearing cancels any Glide request still tied to this recycled
                        // ImageView, so a late load cannot overwrite the default image.
                        GlideApp.with(getContext()).clear(_holder.icon);
                        _holder.icon.setImageResource(R.mipmap.defaut500_500);
                    }

                    _holder.label.setText(item.getTitle());
                }
            }
            else
            {
                _holder.icon.setImageResource(R.mipmap.defaut500_500);
                _holder.label.setText(item.getTitle());
            }
        }

        super.onBindViewHolder(holder, position);
    }
    private class  ImgItemViewHolder extends BaseViewHolder {

        ImageView icon =(ImageView) $( R.id.home_item_icon);
        TextView label =(TextView) $(R.id.home_item_title);
        public ImgItemViewHolder( View view)
        {
            super(view);
            // Integer division of the screen width by four, e.g. a 1080-pixel screen gives tiles
            // 270 pixels wide at the parent's full height.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(XWMhomeGirdAdapter.this.getContext()) / 4, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(param);
        }
    }
}

/*
 * Recycler adapter that shows each column of the given list as a grid cell with a cover image and
 * a title. The list is held by reference, so its size at each call decides the item count, and a
 * null list shows nothing.
 */
package com.smart.core.xwmcenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.NiceImageView;
import com.smart.jixian.R;

import java.util.List;

public class XWMGirdAdapter extends BaseRecyclerViewAdapter {

    private List<LmInforList.LmData> _list=null;

    public XWMGirdAdapter(RecyclerView recycle, List<LmInforList.LmData> grid){
        super(recycle);
        _list=grid;
    }



    @Override
    public int getItemCount() {
        return _list==null?0:_list.size();
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {

        if(holder instanceof VodGirdAdapterViewHolder){
            VodGirdAdapterViewHolder vodholder=(VodGirdAdapterViewHolder)holder;
            LmInforList.LmData coldata=_list.get(position);
            // Three cells share the screen width minus 120 pixels, and the image height is 16:9 by
            // integer math. A 720-pixel screen gives (720-120)/3 = 200 wide and (200/16)*9 = 12*9
            // = 108 high.
            int gridwith=(DisplayUtil.getScreenWidth(getContext())-60*2)/3;
            RelativeLayout.LayoutParams mRlp = new RelativeLayout.LayoutParams(gridwith,(gridwith/16)*9);
            mRlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            vodholder.coverImage.setLayoutParams(mRlp);
            GlideApp.with(getContext()).load(coldata.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut640_360).dontAnimate().into(vodholder.coverImage);
            vodholder.titleText.setText(coldata.getName());
        }
        // The base class binding runs after the cell is filled, for every holder type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public  BaseRecyclerViewAdapter.BaseViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is bound before getContext is used for inflating the cell.
        super.bindContext(parent.getContext());
        return new VodGirdAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_gv_item, parent, false));

    }


    private class VodGirdAdapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public VodGirdAdapterViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * Field initializers run after super(itemView) returns, so these lookups see the holder's
         * item view.
         */
        NiceImageView coverImage = (NiceImageView) $(R.id.vod_lm_img);
        TextView  titleText= (TextView)$(R.id.vod_lm_title);
    }
}

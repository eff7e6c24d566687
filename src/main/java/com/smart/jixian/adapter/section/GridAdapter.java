package com.smart.jixian.adapter.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.jixian.R;

import java.util.List;

/**
 * 图片九宫格适配器（圈子、求助的配图）：每格一张居中裁剪的图片，点击报告图片列表和位置，
 * 由调用方打开大图浏览。
 */
public class GridAdapter extends BaseAdapter {
    private List<String> item;
    private LayoutInflater inflater;
    private Context context;
    private MyClickListener mListener;

    public GridAdapter(Context context, List<String> item, MyClickListener mListener) {
        this.inflater = LayoutInflater.from(context);
        this.item = item;
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells instead of throwing.
        return item == null ? 0 : item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface MyClickListener {
        void onItemImgClick(List<String> stringlist, int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
            holder.vod_bg = (ImageView) convertView.findViewById(R.id.common_load_image_video_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set again on every bind, so a recycled cell reports the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看图片
                if (mListener != null) {
                    mListener.onItemImgClick(item, position);
                }
            }
        });
        GlideApp.with(context).load(item.get(position)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.defaut500_500).dontAnimate().into(holder.image);
        // Only pictures are shown here, never the video badge.
        holder.vod_bg.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView vod_bg;
    }
}

/*
 * Shows a grid of attachment thumbnails for a list of MyBaoliao.Attachlist entries. getView
 * inflates item_circle_grid once per new cell and caches its two ImageViews in a ViewHolder stored
 * as the view's tag. It then loads the entry's file path with Glide and shows the video overlay
 * only for video attachments. A tap on a cell goes to the optional MyClickListener with the entry
 * and its position. With the two-argument constructor the listener stays null, so taps do nothing.
 */
package com.smart.jixian.adapter.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.jixian.R;

import java.util.List;

public class BaoliaoGirdAdapter extends BaseAdapter {
    private List<MyBaoliao.Attachlist> item;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null unless the three-argument constructor is used; the click handler checks it before every
     * call.
     */
    private MyClickListener mListener;

    public BaoliaoGirdAdapter(Context context, List<MyBaoliao.Attachlist> item) {
        this.inflater = LayoutInflater.from(context);
        this.item = item;
        this.context = context;
    }

    public BaoliaoGirdAdapter(Context context, List<MyBaoliao.Attachlist> item, MyClickListener mListener) {
        this.inflater = LayoutInflater.from(context);
        this.item = item;
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells and getView is never asked for a
        // position.
        return (item != null) ? item.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // When the list is null this returns the boxed position instead of an entry.
        return (item != null) ? item.get(position) : position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Implemented by the screen that owns the grid to react to a tapped attachment, for example to
     * view the picture.
     */
    public interface MyClickListener {
        void onItemImgClick(MyBaoliao.Attachlist aticleAttachList, int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh cell that must be inflated and have its views looked
        // up; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);

            holder.vod_bg = (ImageView) convertView.findViewById(R.id.common_load_image_video_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind, so a recycled cell reports its current position
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看图片
                if (mListener != null) {
                    mListener.onItemImgClick(item.get(position), position);
                }
            }
        });
        if (item != null) {
            // centerCrop fills the square cell; the placeholder shows while loading, and
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
            GlideApp.with(context).load(item.get(position).getFilepath()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut500_500).dontAnimate().into(holder.image);
        }

        // Only the exact string "video" shows the overlay; every other type sets it to GONE, which
        // clears a VISIBLE state left on a recycled cell.
        if (item.get(position).getFiletype().equals("video")) {
            holder.vod_bg.setVisibility(View.VISIBLE);
        } else {
            holder.vod_bg.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView vod_bg;
    }
}

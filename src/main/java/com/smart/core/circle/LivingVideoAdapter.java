/*
 * Binds circle items into grid cells that show a rounded cover image, a round avatar, the user
 * name, the content text and the digg count. onCreateViewHolder records the parent's context and
 * inflates a cell sized from the screen width. onBindViewHolder fills that cell from the shared
 * list at its position and then defers to the base adapter.
 */
package com.smart.core.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

/**
 * Des   : Video
 */

public class LivingVideoAdapter extends BaseRecyclerViewAdapter {

    /**
     * Held by reference, so changes the owning fragment makes to its list show up here once the
     * adapter is notified.
     */
    private List<CircleItem.Circle> _list = null;
    /**
     * type and mActivity are set only by the four-argument constructor; the two-argument one
     * leaves them at 0 and null.
     */
    private int type = 0;
    private Activity mActivity;

    public LivingVideoAdapter(RecyclerView recyclerView, List<CircleItem.Circle> list) {
        super(recyclerView);
        _list = list;
    }

    public LivingVideoAdapter(RecyclerView recyclerView,List<CircleItem.Circle> list, int t, Activity activity) {
        super(recyclerView);
        _list = list;
        type = t;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Only holders created by this adapter are filled; any other holder passes straight to the
        // base class.
        if(holder instanceof TextItemViewHolder){
            final TextItemViewHolder baseHolder = (TextItemViewHolder) holder;
            CircleItem.Circle item = _list.get(position);
            if (item != null) {
                // A null or empty URL takes the else branch. That branch first cancels any Glide
                // request still bound to this recycled view, so a late load for an earlier item
                // cannot replace the placeholder.
                if(item.getMediaurl() != null && item.getMediaurl().length()> 0){
                    GlideApp.with(getContext()).load(item.getMediaurl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut375_667)
                            .transform(new GlideRoundTransform(getContext(), 6))
                            .dontAnimate()
                            .into(baseHolder.imageView);
                }else{
                    // Sets the placeholder as the image source, like the avatar branch below.
                    GlideApp.with(getContext()).clear(baseHolder.imageView);
                    baseHolder.imageView.setImageResource(R.mipmap.defaut375_667);
                }

                // The avatar follows the same pattern, with its own placeholder and a circle
                // transform instead of rounded corners.
                if(item.getUserface() != null && item.getUserface().length() > 0){
                    GlideApp.with(getContext()).load(item.getUserface())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_myicon)
                            .dontAnimate()
                            .transform(new GlideCircleTransform(getContext()))
                            .into(baseHolder.iconView);
                }else{
                    GlideApp.with(getContext()).clear(baseHolder.iconView);
                    baseHolder.iconView.setImageResource(R.mipmap.default_myicon);
                }

                baseHolder.usernameView.setText(item.getUsername());
                baseHolder.descriptionView.setText(item.getContent());
                // String concatenation turns the digg count into text before it reaches setText.
                baseHolder.hitsView.setText("" + item.getDiggs());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is bound before getContext is used to inflate the cell and, inside
        // the holder constructor, to read the screen width.
        bindContext(parent.getContext());
        return new LivingVideoAdapter.TextItemViewHolder(LayoutInflater
                .from(getContext())
                .inflate(R.layout.livingvideo_item_layout, parent, false));
    }


    private class TextItemViewHolder extends BaseViewHolder {
        TextView usernameView;
        TextView hitsView;
        TextView descriptionView;
        ImageView imageView;
        ImageView iconView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            // Each cell is half the screen wide and eight ninths of the screen width tall, which
            // fits the two-column grid; on a 1080-pixel-wide screen that is 540 by 960.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(getContext()) / 2, DisplayUtil.getScreenWidth(getContext())*8/9));
            usernameView = (TextView) $(R.id.video_username);
            hitsView = (TextView) $(R.id.video_hits);
            descriptionView = (TextView) $(R.id.video_des);
            imageView = (ImageView) $(R.id.video_img);
            iconView = (ImageView) $(R.id.video_icon);
        }
    }
}

package com.smart.jixian.adapter.section;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import java.util.List;

/**
 * 活动列表适配器：每条活动一张横幅大图、活动标记、标题和活动时间。
 * The list is the caller's own; after changing it the caller notifies the adapter.
 */
public class HuoDongAdapter extends BaseRecyclerViewAdapter {

    private List<NewsInfoList.NewsInfo> _list = null;

    public HuoDongAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof HuoDongViewHolder) {
            HuoDongViewHolder viewHolder = (HuoDongViewHolder) holder;
            NewsInfoList.NewsInfo news = _list.get(position);
            if (news != null) {
                // About 16:6 over the screen width minus the 40 px margins, as the subject list.
                int width = DisplayUtil.getScreenWidth(getContext()) - 40;
                viewHolder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 16) * 6));
                // Both branches set the picture, so a recycled row never keeps another item's.
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext())
                            .load(news.getImgs().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_240)
                            .dontAnimate()
                            .into(viewHolder.thumbnail);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.thumbnail);
                    viewHolder.thumbnail.setImageResource(R.mipmap.defaut640_240);
                }

                // Read items get a gray title (NewsUtil.updateView does the same on a tap).
                viewHolder.hd_title.setTextColor(news.isReaded() ? Color.GRAY : Color.BLACK);
                viewHolder.hd_title.setText(news.getTitle());

                // The times are in seconds. An activity with its period set shows it, otherwise
                // the publishing date is shown.
                if (news.getStarttime() > 0 && news.getEndtime() > 0) {
                    viewHolder.postTime.setText(DateUtil.getDateThree(news.getStarttime() * 1000L)
                            + " 至 " + DateUtil.getDateThree(news.getEndtime() * 1000L));
                } else {
                    viewHolder.postTime.setText(DateUtil.getDateThree(news.getTime() * 1000L));
                }
                viewHolder.flagImage.setBackgroundResource(R.drawable.flag_huodong);
                viewHolder.flagImage.setVisibility(View.VISIBLE);
            }
        }
        // The base class wires the row's click after the row is filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new HuoDongViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.huodong_item, parent, false));
    }

    public class HuoDongViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        ImageView thumbnail, flagImage;
        public TextView hd_title;
        TextView postTime;

        public HuoDongViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) $(R.id.hd_img);
            hd_title = (TextView) $(R.id.hd_title);
            postTime = (TextView) $(R.id.hd_posttime);
            flagImage = (ImageView) $(R.id.hd_img_flag);
        }
    }
}

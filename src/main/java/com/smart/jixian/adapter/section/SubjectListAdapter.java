/*
 * RecyclerView adapter for subject entries. Each row shows a 16:6 banner image, a title, a
 * formatted post time and a fixed flag drawable. onCreateViewHolder binds the parent's context
 * before inflating, and onBindViewHolder later reads that context for sizing and for Glide, so
 * binding relies on creation having run first. After filling its own views, each bind passes the
 * holder on to the base adapter.
 */
package com.smart.jixian.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.jixian.R;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class SubjectListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Held by reference; getItemCount counts a null list as zero rows.
     */
    private List<SubjectContent.Subject> _list = null;

    public SubjectListAdapter(RecyclerView recyclerView, List<SubjectContent.Subject> _list) {
        super(recyclerView);
        this._list = _list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of any other type are not filled here and only reach the base class call below.
        if (holder instanceof HuoDongViewHolder) {
            HuoDongViewHolder viewHolder = (HuoDongViewHolder) holder;
            SubjectContent.Subject subject = _list.get(position);

            // Images with an empty path are not loaded; the recycled holder then shows the
            // placeholder.
            // The height comes from the screen width minus 40 px, at about 16:6. For example,
            // 1080 gives 1040/16*6 = 390.
            int width = DisplayUtil.getScreenWidth(getContext()) - 40;
            viewHolder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (width / 16) * 6));
            if (subject.getImg() != null && subject.getImg().length() > 0) {
                GlideApp.with(getContext())
                        .load(subject.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_240)
                        .dontAnimate()
                        .into(viewHolder.thumbnail);
            } else {
                // Clearing cancels any Glide request still pending for this view, so an earlier
                // item's image cannot arrive after the placeholder is set.
                GlideApp.with(getContext()).clear(viewHolder.thumbnail);
                viewHolder.thumbnail.setImageResource(R.mipmap.defaut640_240);
            }

            viewHolder.hd_title.setText(subject.getTitle());
            // The time is multiplied by 1000 as a long, so the product cannot overflow an int
            // before DateUtils.getDateThree formats it.
            viewHolder.postTime.setText(DateUtils.getDateThree(subject.getTime() * 1000L));
            // The flag's background and visibility are set on every bind, since a recycled holder
            // keeps whatever an earlier bind left.
            viewHolder.flagImage.setBackgroundResource(R.drawable.flag_huodong);
            viewHolder.flagImage.setVisibility(View.VISIBLE);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Must run before getContext() below and before any bind, because both read this context.
        bindContext(viewGroup.getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.huodong_item, viewGroup, false);
        return new HuoDongViewHolder(view);
    }

    /**
     * Finds its four views once, through the base holder's $ lookup, when the row is created.
     */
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

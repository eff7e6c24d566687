/*
 * Renders a list of NewsInfo items using one of five row layouts. getItemViewType maps each item's
 * style to a view type, and onCreateViewHolder inflates the layout for that type into a matching
 * holder class. onBindViewHolder then picks its binding branch by the holder's class, so all three
 * steps must agree for a row to be filled. The item list is shared by reference with the caller.
 * Cover images load through Glide with a size-specific placeholder, read items get a gray title,
 * and rows with a post time get a scaled item_posttime icon.
 */
package com.smart.jixian.adapter.section;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.NiceImageView;
import com.smart.jixian.R;

import java.util.List;

public class NewsLinerAdapter extends BaseRecyclerViewAdapter {
    /**
     * Shared by reference with the caller. A null list gives zero in getItemCount, but
     * getItemViewType and the binding code index into it directly.
     */
    private List<NewsInfoList.NewsInfo> _list = null;
    /**
     * onCreateViewHolder compares these values to choose a holder and layout, and getItemViewType
     * produces them from the item's style.
     */
    private final static int ITEM_TYPE_ZERO = 0;
    private final static int ITEM_TYPE_ONE = 1;//Img
    private final static int ITEM_TYPE_TWO = 2;//BigImg
    private final static int ITEM_TYPE_THREE = 3;//Pic
    private final static int ITEM_TYPE_FOUR = 4;//ADGG
    public NewsLinerAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Style 2 gives type 2 and style 1 gives type 3. Style 3 gives type 0, and any other
        // style, such as 0 or 5, falls through to type 1.
        return _list.get(position).getStyle() == 2?ITEM_TYPE_TWO: (_list.get(position).getStyle() == 1 ? ITEM_TYPE_THREE : (_list.get(position).getStyle() == 3 ? ITEM_TYPE_ZERO : ITEM_TYPE_ONE));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Branches test the holder's class rather than the view type, so each holder class has
        // exactly one binding path. A holder matching no branch is only passed to super.
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
            NewsInfoList.NewsInfo news = _list.get(position);
            if (news != null) {
                // The first image fills the cover. In the else branch, clear() cancels any pending
                // Glide request on the recycled view before the placeholder is set, so a late
                // result from a previous item cannot overwrite it.
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext())
                            .load(news.getImgs().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .dontAnimate()
                            .into(viewHolder.coverImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.coverImage);
                    viewHolder.coverImage.setImageResource(R.mipmap.defaut400_300);
                }
                // mtype 1 shows the video overlay image. Both branches set visibility so a
                // recycled row does not keep the previous item's state.
                if(news.getMtype() == 1){
                    viewHolder.videoBgImage.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.videoBgImage.setVisibility(View.GONE);
                }

                // Read items get a gray title and others black. Both colours are set because
                // holders are reused for different items.
                if(news.isReaded()){
                    viewHolder.title.setTextColor(Color.GRAY);
                }else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }

                viewHolder.title.setText(news.getTitle());
                // Concatenating "" turns the hit count into text for setText.
                viewHolder.viewsText.setText(news.getHits() + "");
                viewHolder.postTimeText.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.desText.setText(news.getDes());
                viewHolder.copyFromText.setText(news.getCopyfrom());
                // tj 1 shows the tjText label and any other value hides it, again in both
                // directions because of recycling.
                if(news.getTj() == 1)
                    viewHolder.tjText.setVisibility(View.VISIBLE);
                else
                    viewHolder.tjText.setVisibility(View.GONE);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set first.
                // The 0.8 factor makes a 40×40 icon 32×32 after the int cast.
                Drawable top = getContext().getResources().getDrawable(R.drawable.item_posttime);
                top.setBounds(0, 0,  (int) (top.getIntrinsicWidth() * 0.8), (int) (top.getIntrinsicHeight() * 0.8));
                viewHolder.postTimeText.setCompoundDrawables(top, null, null, null);
            }
        }else if (holder instanceof PicItemViewHolder) {
            PicItemViewHolder viewHolder = (PicItemViewHolder) holder;
            NewsInfoList.NewsInfo news = _list.get(position);
            if (news != null) {
                // Each of the three slots loads its image only when the list has that many
                // entries; otherwise it is cleared and given the placeholder. With two images,
                // pic1 and pic2 load and pic3 shows defaut400_300.
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext())
                            .load(news.getImgs().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .dontAnimate()
                            .into(viewHolder.pic1Image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.pic1Image);
                    viewHolder.pic1Image.setImageResource(R.mipmap.defaut400_300);
                }

                if (news.getImgs() != null && news.getImgs().size() >= 2) {
                    GlideApp.with(getContext())
                            .load(news.getImgs().get(1))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .dontAnimate()
                            .into(viewHolder.pic2Image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.pic2Image);
                    viewHolder.pic2Image.setImageResource(R.mipmap.defaut400_300);
                }

                if (news.getImgs() != null && news.getImgs().size() >= 3) {
                    GlideApp.with(getContext())
                            .load(news.getImgs().get(2))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .dontAnimate()
                            .into(viewHolder.pic3Image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.pic3Image);
                    viewHolder.pic3Image.setImageResource(R.mipmap.defaut400_300);
                }

                if(news.isReaded()){
                    viewHolder.title.setTextColor(Color.GRAY);
                }else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }
                viewHolder.title.setText(news.getTitle());
                viewHolder.viewsText.setText(news.getHits() + "");
                viewHolder.postTimeText.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.copyFromText.setText(news.getCopyfrom());
                if(news.getTj() == 1)
                    viewHolder.tjText.setVisibility(View.VISIBLE);
                else
                    viewHolder.tjText.setVisibility(View.GONE);
                Drawable top = getContext().getResources().getDrawable(R.drawable.item_posttime);
                top.setBounds(0, 0,  (int) (top.getIntrinsicWidth() * 0.8), (int) (top.getIntrinsicHeight() * 0.8));
                viewHolder.postTimeText.setCompoundDrawables(top, null, null, null);
            }
        }else if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
            NewsInfoList.NewsInfo news = _list.get(position);
            if (news != null) {

                // Text-only rows load no image and show the description instead.
                if(news.isReaded()){
                    viewHolder.title.setTextColor(Color.GRAY);
                }else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }
                viewHolder.title.setText(news.getTitle());
                viewHolder.viewsText.setText(news.getHits() + "");
                viewHolder.desText.setText(news.getDes());
                viewHolder.postTimeText.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.copyFromText.setText(news.getCopyfrom());
                if(news.getTj() == 1)
                    viewHolder.tjText.setVisibility(View.VISIBLE);
                else
                    viewHolder.tjText.setVisibility(View.GONE);
                Drawable top = getContext().getResources().getDrawable(R.drawable.item_posttime);
                top.setBounds(0, 0,  (int) (top.getIntrinsicWidth() * 0.8), (int) (top.getIntrinsicHeight() * 0.8));
                viewHolder.postTimeText.setCompoundDrawables(top, null, null, null);
            }
        }else if (holder instanceof GGItemViewHolder) {
            // GG rows bind only the cover image, with the 640_240 placeholder, and nothing else in
            // the row is set.
            GGItemViewHolder viewHolder = (GGItemViewHolder) holder;
            NewsInfoList.NewsInfo news = _list.get(position);
            if (news != null) {
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext())
                            .load(news.getImgs().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_240)
                            .dontAnimate()
                            .into(viewHolder.coverImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.coverImage);
                    viewHolder.coverImage.setImageResource(R.mipmap.defaut640_240);
                }

            }
        }else if (holder instanceof TextImgViewHolder) {
            // Big-image rows use the 640_360 placeholder and bind no description text.
            TextImgViewHolder viewHolder = (TextImgViewHolder) holder;
            NewsInfoList.NewsInfo news = _list.get(position);
            if (news != null) {
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext())
                            .load(news.getImgs().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_360)
                            .dontAnimate()
                            .into(viewHolder.coverImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.coverImage);
                    viewHolder.coverImage.setImageResource(R.mipmap.defaut640_360);
                }
                if(news.isReaded()){
                    viewHolder.title.setTextColor(Color.GRAY);
                }else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }

                viewHolder.title.setText(news.getTitle());
                viewHolder.viewsText.setText(news.getHits() + "");
                viewHolder.postTimeText.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.copyFromText.setText(news.getCopyfrom());
                if(news.getTj() == 1)
                    viewHolder.tjText.setVisibility(View.VISIBLE);
                else
                    viewHolder.tjText.setVisibility(View.GONE);
                Drawable top = getContext().getResources().getDrawable(R.drawable.item_posttime);
                top.setBounds(0, 0,  (int) (top.getIntrinsicWidth() * 0.8), (int) (top.getIntrinsicHeight() * 0.8));
                viewHolder.postTimeText.setCompoundDrawables(top, null, null, null);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext runs first. getContext() is then used here, in the holder constructors
        // (TextImgViewHolder and GGItemViewHolder read the screen width through it) and during
        // binding.
        bindContext(parent.getContext());
        // View type 3 builds the three-picture holder, 0 the text holder, 2 the big-image holder
        // and 4 the GG holder. Anything else, including type 1, gets NewsItemViewHolder with the
        // linear layout.
        if(viewType == ITEM_TYPE_THREE){
            return new PicItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_piclayout_item, parent, false));
        }else if(viewType == ITEM_TYPE_ZERO){
            return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_textlayout_item, parent, false));
        }else if(viewType == ITEM_TYPE_TWO){
            return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_imglayout_item, parent, false));
        }else if(viewType == ITEM_TYPE_FOUR){
            return new GGItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_gglayout_item, parent, false));
        }
        return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_linearlayout_item, parent, false));
    }

    /**
     * Holder for big-image rows. Its cover height is fixed once, at construction, from the screen
     * width.
     */
    public class TextImgViewHolder extends BaseViewHolder {
        NiceImageView coverImage;
        public TextView title;
        TextView viewsText;
        TextView postTimeText;
        TextView copyFromText;
        TextView tjText;

        public TextImgViewHolder(View itemView) {
            super(itemView);
            coverImage = (NiceImageView) $(R.id.homepage_sub_item_img);
            // The height keeps a 16:9 ratio for the screen width less 60. For a width of 1080,
            // (1080 - 60) * 9 / 16 = 9180 / 16 = 573, with the fraction dropped by integer
            // division.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT),(DisplayUtil.getScreenWidth(NewsLinerAdapter.this.getContext())-60)*9/16));
            coverImage.setLayoutParams(mParams);
            title = (TextView) $(R.id.homepage_sub_item_title);
            viewsText = (TextView) $(R.id.views_news);
            postTimeText = (TextView) $(R.id.item_posttime);
            copyFromText = (TextView) $(R.id.item_copyfrom);
            tjText = (TextView) $(R.id.item_tj);
        }
    }

    /**
     * Holder for GG rows; only the cover image is looked up.
     */
    public class GGItemViewHolder extends BaseViewHolder {
        NiceImageView coverImage;

        public GGItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (NiceImageView) $(R.id.homepage_sub_item_img);
            // The height is three eighths of the screen width, multiplied before dividing. For a
            // width of 1080 this gives 3240 / 8 = 405.
            ViewGroup.LayoutParams mParams = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT),3*DisplayUtil.getScreenWidth(NewsLinerAdapter.this.getContext())/8));
            coverImage.setLayoutParams(mParams);
        }
    }

    /**
     * Holder for three-picture rows; pic_1 to pic_3 receive the item's first three images in
     * order.
     */
    public class PicItemViewHolder extends BaseViewHolder {
        NiceImageView pic1Image;
        NiceImageView pic2Image;
        NiceImageView pic3Image;
        public TextView title;
        TextView viewsText;
        TextView postTimeText;
        TextView copyFromText;
        TextView tjText;

        public PicItemViewHolder(View itemView) {
            super(itemView);
            pic1Image = (NiceImageView) $(R.id.pic_1);
            pic2Image = (NiceImageView) $(R.id.pic_2);
            pic3Image = (NiceImageView) $(R.id.pic_3);
            title = (TextView) $(R.id.homepage_sub_item_title);
            viewsText = (TextView) $(R.id.views_news);
            postTimeText = (TextView) $(R.id.item_posttime);
            copyFromText = (TextView) $(R.id.item_copyfrom);
            tjText = (TextView) $(R.id.item_tj);
        }
    }

    /**
     * Holder for text-only rows, with a description view and no image.
     */
    public class TextItemViewHolder extends BaseViewHolder {

        TextView desText;
        public TextView title;
        TextView viewsText;
        TextView postTimeText;
        TextView copyFromText;
        TextView tjText;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            desText = (TextView) $(R.id.homepage_sub_item_des);
            title = (TextView) $(R.id.homepage_sub_item_title);
            viewsText = (TextView) $(R.id.views_news);
            postTimeText = (TextView) $(R.id.item_posttime);
            copyFromText = (TextView) $(R.id.item_copyfrom);
            tjText = (TextView) $(R.id.item_tj);
        }
    }

    /**
     * Default holder for any view type not matched in onCreateViewHolder. It has a cover, a video
     * overlay and a description.
     */
    public class NewsItemViewHolder extends BaseViewHolder {
        NiceImageView coverImage;
        ImageView videoBgImage;
        public TextView title;
        TextView viewsText;
        TextView postTimeText;
        TextView desText;
        TextView copyFromText;
        TextView tjText;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            coverImage = (NiceImageView) $(R.id.homepage_sub_item_img);
            videoBgImage = (ImageView) $(R.id.common_item_image_video_bg);
            title = (TextView) $(R.id.homepage_sub_item_title);
            viewsText = (TextView) $(R.id.views_news);
            postTimeText = (TextView) $(R.id.item_posttime);
            desText = (TextView) $(R.id.item_description);
            copyFromText = (TextView) $(R.id.item_copyfrom);
            tjText = (TextView) $(R.id.item_tj);
        }
    }

}

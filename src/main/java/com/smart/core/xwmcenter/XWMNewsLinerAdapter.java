/*
 * Turns a list of NewsInfo records into RecyclerView rows and picks one of several row layouts for
 * each record. getItemViewType maps each record's ctype and style to a view-type code.
 * onCreateViewHolder maps that code to a layout and a holder class, and the holder looks up its
 * child views once. onBindViewHolder checks which holder class it received and fills that holder's
 * views from the record at the same position. The list given to the constructor is read directly
 * by all three methods, so a caller that changes it must notify the adapter before the next layout
 * pass. The context stored by bindContext in onCreateViewHolder is reused by binding and by the
 * holder constructors.
 */
package com.smart.core.xwmcenter;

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
import com.smart.core.cmsdata.model.v1_1.NewsInfoList.NewsInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.NiceImageView;
import com.smart.jixian.R;

import java.util.List;

public class XWMNewsLinerAdapter extends BaseRecyclerViewAdapter {
    /**
     * Backing data, kept as passed in rather than copied. A null list is reported as zero rows.
     * Every position the other methods receive is used directly as an index into this list.
     */
    private List<NewsInfo> _list = null;

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. A code that
     * onCreateViewHolder does not test for, such as ITEM_TYPE_ONE, falls through to the default
     * single-thumbnail news row.
     */
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;
    private static final int ITEM_TYPE_THREE = 3;
    private static final int ITEM_TYPE_SIX = 6;
    private static final int ITEM_TYPE_SEVEN = 7;
    private static final int ITEM_TYPE_ZERO = 0;
    private static final int ITEM_TYPE_FOUR = 4;
    private static final int ITEM_TYPE_FIVE = 5;

    public XWMNewsLinerAdapter(RecyclerView recyclerView, List<NewsInfo> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list gives an empty view instead of an exception.
        return _list == null ? 0 : _list.size();
    }

    /**
     * Only ctype 1 and 4 look at style. Style 2 gives the large-image row, style 1 the
     * three-picture row, style 3 the text-only row, and any other style the default row. ctype 2
     * gives the recruit row, ctype 3 the live row, and every other ctype the default row. For
     * example, ctype 4 with style 3 returns 0, which onCreateViewHolder turns into a
     * TextItemViewHolder, and ctype 1 with style 5 returns 1, which becomes a NewsItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (_list.get(position).getCtype() == 1 || _list.get(position).getCtype() == 4) {
            if (_list.get(position).getStyle() == 2) {
                return ITEM_TYPE_TWO;
            } else if (_list.get(position).getStyle() == 1) {
                return ITEM_TYPE_THREE;
            } else if (_list.get(position).getStyle() == 3) {
                return ITEM_TYPE_ZERO;
            } else {
                return ITEM_TYPE_ONE;
            }
        } else if (_list.get(position).getCtype() == 2) {
            return ITEM_TYPE_SIX;
        } else if (_list.get(position).getCtype() == 3) {
            return ITEM_TYPE_FIVE;
        } else {
            return ITEM_TYPE_ONE;
        }
    }

    /**
     * Dispatches on the concrete holder class built by onCreateViewHolder, not on the view-type
     * code, and reads the record at the same position. Holders are recycled, so each branch writes
     * both states of every toggled property (title colour, tag visibility, image). That way
     * nothing from the previously shown row survives. A null record leaves the recycled views
     * exactly as they were.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
            NewsInfo news = _list.get(position);
            if (news != null) {
                // Only the first URL is used. For a null or empty image list, clearing cancels any
                // Glide load still pending on this recycled view, so a late result for an earlier
                // row cannot overwrite the default picture set next.
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    // DiskCacheStrategy.ALL caches both the source and the resized image, and
                    // dontAnimate shows the loaded image without a transition from the
                    // placeholder.
                    GlideApp.with(getContext()).load(news.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut400_300).dontAnimate().into(viewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.image);
                    viewHolder.image.setImageResource(R.drawable.xwmdefaut400_300);
                }

                // mtype 1 shows the overlay image on top of the thumbnail; any other value hides
                // it and removes it from the layout.
                if (news.getMtype() == 1) {
                    viewHolder.videoBackground.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.videoBackground.setVisibility(View.GONE);
                }

                // Read records get a grey title and unread ones a black title. Both branches are
                // needed because the holder may previously have shown the other state.
                if (news.isReaded()) {
                    viewHolder.title.setTextColor(Color.GRAY);
                } else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }

                viewHolder.title.setText(news.getTitle());
                // Concatenating with an empty string turns the hit count into a String, so the
                // CharSequence overload of setText is used.
                viewHolder.views.setText("" + news.getHits());
                // getSubTime receives the raw time value here, while the live rows multiply it by
                // 1000 before formatting.
                viewHolder.postTime.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.description.setText(news.getDes());
                viewHolder.copyFrom.setText(news.getCopyfrom());
                // Only tj 1 shows the recommend tag; every other value hides it.
                if (news.getTj() == 1) {
                    viewHolder.recommendTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendTag.setVisibility(View.GONE);
                }

                // The post-time icon is loaded again on every bind and scaled to 80% of its
                // natural size. For example, a 40 by 40 icon gets bounds of 32 by 32. setBounds
                // must come first because setCompoundDrawables, unlike the WithIntrinsicBounds
                // variant, draws the drawable at whatever bounds it already has.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.item_posttime);
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8), (int) (drawable.getIntrinsicHeight() * 0.8));
                viewHolder.postTime.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (holder instanceof PicItemViewHolder) {
            PicItemViewHolder viewHolder = (PicItemViewHolder) holder;
            NewsInfo news = _list.get(position);
            if (news != null) {

                // The three picture slots take imgs indexes 0, 1 and 2. Each slot past the end of
                // the list is cleared and given the placeholder, so a two-image list leaves only
                // the third slot on the default picture.
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext()).load(news.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut400_300).dontAnimate().into(viewHolder.firstImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.firstImage);
                    viewHolder.firstImage.setImageResource(R.drawable.xwmdefaut400_300);
                }

                if (news.getImgs() != null && news.getImgs().size() >= 2) {
                    GlideApp.with(getContext()).load(news.getImgs().get(1)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut400_300).dontAnimate().into(viewHolder.secondImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.secondImage);
                    viewHolder.secondImage.setImageResource(R.drawable.xwmdefaut400_300);
                }

                if (news.getImgs() != null && news.getImgs().size() >= 3) {
                    GlideApp.with(getContext()).load(news.getImgs().get(2)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut400_300).dontAnimate().into(viewHolder.thirdImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.thirdImage);
                    viewHolder.thirdImage.setImageResource(R.drawable.xwmdefaut400_300);
                }

                // Same read/unread colouring as the default row, for the same recycling reason.
                if (news.isReaded()) {
                    viewHolder.title.setTextColor(Color.GRAY);
                } else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }

                viewHolder.title.setText(news.getTitle());
                viewHolder.views.setText("" + news.getHits());
                viewHolder.postTime.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.copyFrom.setText(news.getCopyfrom());
                if (news.getTj() == 1) {
                    viewHolder.recommendTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendTag.setVisibility(View.GONE);
                }

                Drawable drawable = getContext().getResources().getDrawable(R.drawable.item_posttime);
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8), (int) (drawable.getIntrinsicHeight() * 0.8));
                viewHolder.postTime.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (holder instanceof TextItemViewHolder) {
            // The text-only row has no image to load but shows the description, unlike the
            // three-picture row.
            TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
            NewsInfo news = _list.get(position);
            if (news != null) {
                if (news.isReaded()) {
                    viewHolder.title.setTextColor(Color.GRAY);
                } else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }

                viewHolder.title.setText(news.getTitle());
                viewHolder.views.setText("" + news.getHits());
                viewHolder.description.setText(news.getDes());
                viewHolder.postTime.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.copyFrom.setText(news.getCopyfrom());
                if (news.getTj() == 1) {
                    viewHolder.recommendTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendTag.setVisibility(View.GONE);
                }

                Drawable drawable = getContext().getResources().getDrawable(R.drawable.item_posttime);
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8), (int) (drawable.getIntrinsicHeight() * 0.8));
                viewHolder.postTime.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (holder instanceof GGItemViewHolder) {
            // The banner row binds only the first image and uses the wider placeholder resource;
            // title, hits and time are not shown.
            GGItemViewHolder viewHolder = (GGItemViewHolder) holder;
            NewsInfo news = _list.get(position);
            if (news != null) {

                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext()).load(news.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut640_240).dontAnimate().into(viewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.image);
                    viewHolder.image.setImageResource(R.drawable.xwmdefaut640_240);
                }
            }
        } else if (holder instanceof TextImgViewHolder) {
            TextImgViewHolder viewHolder = (TextImgViewHolder) holder;
            NewsInfo news = _list.get(position);
            if (news != null) {

                // The first image uses a placeholder sized for the large-image row.
                if (news.getImgs() != null && news.getImgs().size() > 0) {
                    GlideApp.with(getContext()).load(news.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut640_360).dontAnimate().into(viewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.image);
                    viewHolder.image.setImageResource(R.drawable.xwmdefaut640_360);
                }

                if (news.isReaded()) {
                    viewHolder.title.setTextColor(Color.GRAY);
                } else {
                    viewHolder.title.setTextColor(Color.BLACK);
                }

                viewHolder.title.setText(news.getTitle());
                viewHolder.views.setText("" + news.getHits());
                viewHolder.postTime.setText(DateUtil.getSubTime(news.getTime()));
                viewHolder.copyFrom.setText(news.getCopyfrom());
                if (news.getTj() == 1) {
                    viewHolder.recommendTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendTag.setVisibility(View.GONE);
                }

                Drawable drawable = getContext().getResources().getDrawable(R.drawable.item_posttime);
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.8), (int) (drawable.getIntrinsicHeight() * 0.8));
                viewHolder.postTime.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (holder instanceof LIVEItemViewHolder) {
            // The live row shows hits as the audience count and formats its time through
            // getDateThree instead of getSubTime.
            LIVEItemViewHolder viewHolder = (LIVEItemViewHolder) holder;
            NewsInfo info = _list.get(position);
            if (info != null) {
                if (info.getImgs() != null && info.getImgs().size() > 0) {
                    GlideApp.with(getContext()).load(info.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut640_240).dontAnimate().into(viewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.image);
                    viewHolder.image.setImageResource(R.drawable.xwmdefaut640_240);
                }

                viewHolder.peopleCount.setText(info.getHits() + "");
                viewHolder.liveTitle.setText(info.getTitle());
                // getTime is in seconds, as a long, so the multiply by 1000 to milliseconds cannot
                // overflow.
                viewHolder.time.setText(DateUtil.getDateThree(info.getTime() * 1000));

                // Status 1 and 2 both use the primary colour with different labels, and status 3
                // uses red. Any other status sets neither the label nor the background.
                if (info.getStatus() == 1) {
                    viewHolder.statue.setText("  预告  ");
                    viewHolder.statue.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (info.getStatus() == 2) {
                    viewHolder.statue.setText(" 直播中 ");
                    viewHolder.statue.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (info.getStatus() == 3) {
                    viewHolder.statue.setText(" 已结束 ");
                    viewHolder.statue.setBackgroundColor(getContext().getResources().getColor(R.color.red));
                }
            }
        } else if (holder instanceof RecruitItemViewHolder) {
            // The recruit row uses the same banner image handling as the live row.
            RecruitItemViewHolder viewHolder = (RecruitItemViewHolder) holder;
            NewsInfo info = _list.get(position);
            if (info != null) {
                if (info.getImgs() != null && info.getImgs().size() > 0) {
                    GlideApp.with(getContext()).load(info.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut640_240).dontAnimate().into(viewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.image);
                    viewHolder.image.setImageResource(R.drawable.xwmdefaut640_240);
                }

                viewHolder.recruitTitle.setText(info.getTitle());
                // The count reads as gets over needs, padded with spaces. For example, gets 3 and
                // needs 10 give " 3 / 10 ".
                viewHolder.peopleCount.setText(" " + info.getGets() + " / " + info.getNeeds() + " ");
                // The date comes from starttime rather than time, scaled by 1000 to milliseconds
                // just like the live row.
                viewHolder.time.setText(DateUtil.getDateThree(info.getStarttime() * 1000));

                // Same three-way status colouring as the live row, with recruit-specific labels.
                if (info.getStatus() == 1) {
                    viewHolder.statue.setText(" 招募中 ");
                    viewHolder.statue.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (info.getStatus() == 2) {
                    viewHolder.statue.setText(" 进行中 ");
                    viewHolder.statue.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (info.getStatus() == 3) {
                    viewHolder.statue.setText(" 已结束 ");
                    viewHolder.statue.setBackgroundColor(getContext().getResources().getColor(R.color.red));
                }
            }
        }else if(holder instanceof WapItemViewHolder){
            // The wap row fills the same fields as the live row.
            WapItemViewHolder viewHolder = (WapItemViewHolder) holder;
            NewsInfo info = _list.get(position);
            if (info != null) {
                if (info.getImgs() != null && info.getImgs().size() > 0) {
                    GlideApp.with(getContext()).load(info.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.xwmdefaut640_240).dontAnimate().into(viewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.image);
                    viewHolder.image.setImageResource(R.drawable.xwmdefaut640_240);
                }

                viewHolder.peopleCount.setText(info.getHits() + "");
                viewHolder.liveTitle.setText(info.getTitle());
                viewHolder.time.setText(DateUtil.getDateThree(info.getTime() * 1000));

                // The wap row never shows a status label.
                viewHolder.statue.setVisibility(View.GONE);
            }

        }
        // Base-class binding runs only after the type-specific fields above have been filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored before anything else, because the inflation below and the
        // holder constructors, which size images from the screen width, all call getContext().
        bindContext(parent.getContext());
        // Each code maps to exactly one layout and holder class. Any code not listed, including
        // ITEM_TYPE_ONE, gets the default single-thumbnail news row.
        if (viewType == ITEM_TYPE_THREE) {
            return new PicItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_piclayout_item, parent, false));
        } else if(viewType == ITEM_TYPE_ZERO){
            return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_textlayout_item, parent, false));
        }else if(viewType == ITEM_TYPE_TWO){
            return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_imglayout_item, parent, false));
        }else if(viewType == ITEM_TYPE_FOUR){
            return new GGItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_gglayout_item, parent, false));
        }else if(viewType == ITEM_TYPE_FIVE){
            return new LIVEItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_livelayout_item, parent, false));
        }else if(viewType == ITEM_TYPE_SIX){
            return new RecruitItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_recruitlayout, parent, false));
        }else if(viewType == ITEM_TYPE_SEVEN){
            return new WapItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_wap_layout, parent, false));
        }else {
            return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_linearlayout_item, parent, false));
        }
    }

    /**
     * Default row holder. Its views are found once at creation and reused on every bind. The
     * fields are package-visible so that onBindViewHolder can write them, and title is also
     * public.
     */
    public class NewsItemViewHolder extends BaseViewHolder {
        NiceImageView image;
        ImageView videoBackground;
        public TextView title;
        TextView views;
        TextView postTime;
        TextView description;
        TextView copyFrom;
        TextView recommendTag;

        public NewsItemViewHolder(View convertView) {
            super(convertView);
            image = (NiceImageView) $(R.id.homepage_sub_item_img);
            videoBackground = (ImageView) $(R.id.common_item_image_video_bg);
            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            description = (TextView) $(R.id.item_description);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommendTag = (TextView) $(R.id.item_tj);


        }
    }

    /**
     * Three-picture row holder. Its three image slots are filled in order from the record's image
     * list.
     */
    public class PicItemViewHolder extends BaseViewHolder {
        NiceImageView firstImage;
        NiceImageView secondImage;
        NiceImageView thirdImage;
        public TextView title;
        TextView views;
        TextView postTime;
        TextView copyFrom;
        TextView recommendTag;

        public PicItemViewHolder(View convertView) {
            super(convertView);
            firstImage = (NiceImageView) $(R.id.pic_1);
            secondImage = (NiceImageView) $(R.id.pic_2);
            thirdImage = (NiceImageView) $(R.id.pic_3);
            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommendTag = (TextView) $(R.id.item_tj);

        }

    }

    /**
     * Text-only row holder. Its description view uses a different id from the default row's
     * description view.
     */
    public class TextItemViewHolder extends BaseViewHolder {
        TextView description;
        public TextView title;
        TextView views;
        TextView postTime;
        TextView copyFrom;
        TextView recommendTag;

        public TextItemViewHolder(View convertView) {
            super(convertView);
            description = (TextView) $(R.id.homepage_sub_item_des);
            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommendTag = (TextView) $(R.id.item_tj);

        }
    }

    /**
     * Banner row holder. The image height is fixed at creation to three eighths of the screen
     * width, computed with integer arithmetic. A 1080-pixel screen gives 1080 × 3 / 8 = 405
     * pixels.
     */
    public class GGItemViewHolder extends BaseViewHolder {
        NiceImageView image;

        public GGItemViewHolder(View convertView) {
            super(convertView);
            image = (NiceImageView) $(R.id.homepage_sub_item_img);

            // RelativeLayout params are used here, so the image's parent in this layout must be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext())) * 3 / 8));

            image.setLayoutParams(params);
        }
    }

    public class TextImgViewHolder extends BaseViewHolder {
        NiceImageView image;
        public TextView title;
        TextView views;
        TextView postTime;
        TextView copyFrom;
        TextView recommendTag;

        public TextImgViewHolder(View convertView) {
            super(convertView);
            image = (NiceImageView) $(R.id.homepage_sub_item_img);

            // (screen width − 60) × 9 / 16 keeps a 16:9 image for a width 60 pixels narrower than
            // the screen. At 1080 pixels that is 1020 × 9 / 16 = 573, because integer division
            // drops the fraction. Multiplying before dividing keeps that loss under one pixel.
            // LinearLayout params require the image's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext()) - 60) * 9 / 16));

            image.setLayoutParams(params);

            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommendTag = (TextView) $(R.id.item_tj);

        }
    }

    /**
     * Live row holder. The image gets the same three-eighths-of-screen-width height as the banner
     * row.
     */
    public class LIVEItemViewHolder extends BaseViewHolder {
        ImageView image;
        TextView statue;
        TextView peopleCount;
        TextView liveTitle;
        TextView time;
        public LIVEItemViewHolder(View view) {
            super(view);
            image = (ImageView) $(R.id.homepage_sub_item_img);
            statue = (TextView) $(R.id.live_statue);
            peopleCount = (TextView) $(R.id.live_peoplecount);
            liveTitle = (TextView) $(R.id.live_title);
            time = (TextView) $(R.id.live_time);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext())) * 3 / 8));

            image.setLayoutParams(params);
        }
    }

    /**
     * Recruit row holder. statue and recruitTitle reuse the live layout's view ids, and the image
     * height follows the same three-eighths rule.
     */
    public class RecruitItemViewHolder extends BaseViewHolder {
        ImageView image;
        TextView peopleCount;
        TextView time;
        TextView statue;
        TextView recruitTitle;
        public RecruitItemViewHolder(View view) {
            super(view);
            image = (ImageView) $(R.id.homepage_sub_item_img);
            peopleCount = (TextView) $(R.id.recruit_people);
            time = (TextView) $(R.id.recruit_time);
            statue = (TextView) $(R.id.live_statue);
            recruitTitle = (TextView) $(R.id.live_title);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext())) * 3 / 8));

            image.setLayoutParams(params);
        }
    }

    /**
     * Wap row holder. It uses the same view ids and image height as the live holder; statue is
     * looked up only so that binding can hide it.
     */
    public class WapItemViewHolder extends BaseViewHolder {
        ImageView image;
        TextView statue;
        TextView peopleCount;
        TextView liveTitle;
        TextView time;
        public WapItemViewHolder(View view) {
            super(view);
            image = (ImageView) $(R.id.homepage_sub_item_img);
            statue = (TextView) $(R.id.live_statue);
            peopleCount = (TextView) $(R.id.live_peoplecount);
            liveTitle = (TextView) $(R.id.live_title);
            time = (TextView) $(R.id.live_time);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext())) * 3 / 8));

            image.setLayoutParams(params);
        }
    }

}

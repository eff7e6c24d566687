/*
 * Banner item view that inflates a caller-chosen layout into itself, binds five child views, and
 * fills them from a news entry in attachEntity. attachEntity loads the entry's first image with
 * Glide or falls back to a default drawable. It shows the title with its background strip, sets a
 * status label for content types 2 and 3, and can reveal a media marker for media type 1.
 */
package com.smart.core.xwmcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.jixian.R;

public class XWMNewsBannerItemView extends RelativeLayout {

    @BindView(R.id.widget_banner_item_img)
    ImageView img;
    @BindView(R.id.banner_item_title_bg)
    ImageView img_bg;
    @BindView(R.id.widget_banner_item_title)
    TextView title;
    @BindView(R.id.widget_banner_item_content_flag)  // 信息类型
    TextView contentType;
    @BindView(R.id.widget_banner_item_media_flag)    // 信息媒体类型
    ImageView mediaType;


    /**
     * Only this constructor inflates and binds. The layout is attached with attachToRoot true so
     * that this view is its parent, and it must contain all five bound ids.
     */
    public XWMNewsBannerItemView(Context context, int layoutResId) {
        this(context, null);

        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Creates an empty layout with no inflation or binding, so the bound fields stay null when
     * this path is used.
     */
    public XWMNewsBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWMNewsBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachEntity(NewsInfoList.NewsInfo newsInfo) {
        // Entries that are null or have an id of zero or less leave every child view as it was.
        if (newsInfo != null && newsInfo.getId() > 0) {

            // Only the first image is used. The fetched data is cached on disk, a placeholder
            // shows while it loads, and no crossfade is applied.
            if (newsInfo.getImgs() != null && newsInfo.getImgs().size() > 0) {
                GlideApp.with(this)
                        .load(newsInfo.getImgs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.xwmdefaut640_360)
                        .dontAnimate()
                        .into(img);

            } else {
                img.setImageResource(R.mipmap.defaut640_360);
            }
            // The title and its background strip are always shown or hidden together.
            if (newsInfo.getTitle() != null && newsInfo.getTitle().length() > 0) {
                title.setText(newsInfo.getTitle());
                img_bg.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
            } else {
                img_bg.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }

            // Activity entries, per the inline note, get a label by status: recruiting (1), in
            // progress (2) or ended (3). Ended uses red and the others use the primary color. Any
            // other status leaves the text and color from an earlier bind.
            if (newsInfo.getCtype() == 2) {//活动
                contentType.setVisibility(VISIBLE);
                if (newsInfo.getStatus() == 1) {
                    contentType.setText(" 招募中 ");
                    contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (newsInfo.getStatus() == 2) {
                    contentType.setText(" 进行中 ");
                    contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (newsInfo.getStatus() == 3) {
                    contentType.setText(" 已结束 ");
                    contentType.setBackgroundColor(getContext().getResources().getColor(R.color.red));
                }
            } else if (newsInfo.getCtype() == 3) {
                contentType.setVisibility(VISIBLE);
                if (newsInfo.getStatus() == 1) {
                    contentType.setText("  预告  ");
                    contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (newsInfo.getStatus() == 2) {
                    contentType.setText(" 直播中 ");
                    contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                } else if (newsInfo.getStatus() == 3) {
                    contentType.setText(" 已结束 ");
                    contentType.setBackgroundColor(getContext().getResources().getColor(R.color.red));
                }
            } else {
                contentType.setVisibility(GONE);
            }

            // Video entries, per the inline note, reveal the marker. This method never hides it,
            // so for other media types its visibility comes from the layout or an earlier bind.
            if (newsInfo.getMtype() == 1) {//视频
                mediaType.setVisibility(View.VISIBLE);
            }
        }
    }
}
